/*
 * Plain holder for one introduction entry: an id, a title, time text, a video file name and a flag
 * for whether the entry is a video. The fields are public as well as having accessors, so code can
 * bypass the setters; the no-argument constructor leaves every String null and isVideo false.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

public class IntroduceModel {

    public String id;
    public String question_title;
    public String time;
    public String video_file;
    public boolean isVideo;

    public IntroduceModel() {
    }

    public String getId() {
        return id;
    }

    public String getQuestion_title() {
        return question_title;
    }

    public String getTime() {
        return time;
    }

    public String getVideo_file() {
        return video_file;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }
}
