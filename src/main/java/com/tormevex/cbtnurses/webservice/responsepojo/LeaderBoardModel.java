/*
 * Plain holder for one leaderboard row: the empty constructor leaves all three fields null, and
 * the caller then fills them through the setters or the public fields directly, with no checks on
 * the values.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

/**
 * One leaderboard row, filled field by field from the leaderboard JSON. time is in seconds, as
 * text.
 */
public class LeaderBoardModel {

    public String name;
    public String total_question;
    public String time;

    public LeaderBoardModel() {
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getTotal_question() {
        return total_question;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal_question(String total_question) {
        this.total_question = total_question;
    }
}
