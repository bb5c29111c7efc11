/*
 * Parses the skills-video list: Gson turns each entry of "result" into a Result holding a
 * thumbnail image, a title and the video's link, on top of the status and message from
 * ForgotPassResp. Every value is filled by Gson and then read only through getters.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * status and message, with the skills videos under "result".
 */
public class SkilldemoResp extends ForgotPassResp {

    /**
     * Null when the reply has no "result" key.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * The video's link, handed to VideoPlayActivity as "VideoId".
         */
        @SerializedName("video_id")
        @Expose
        private String videoId;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
