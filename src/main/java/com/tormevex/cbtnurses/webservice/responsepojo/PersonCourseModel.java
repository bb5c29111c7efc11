/*
 * Holds one course offering as public String fields with matching accessors; dates, time and price
 * are all text and are never parsed here. toString returns only the course name, so wherever an
 * instance is turned into text, as in string concatenation, only that name appears.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import androidx.annotation.NonNull;

public class PersonCourseModel {
    public String id;
    public String course_name;
    public String start_date;
    public String end_date;
    public String time;
    public String price;
    public String location;
    public String address;

    public PersonCourseModel() {
    }

    /**
     * Fills every field except address, which stays null until setAddress is called.
     */
    public PersonCourseModel(String id, String course_name, String start_date, String end_date, String time, String price, String location) {
        this.id = id;
        this.course_name = course_name;
        this.start_date = start_date;
        this.end_date = end_date;
        this.time = time;
        this.price = price;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getPrice() {
        return price;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTime() {
        return time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns course_name as stored and no other field, so two courses with the same name print
     * identically.
     */
    @NonNull
    @Override
    public String toString() {
        return course_name;
    }
}
