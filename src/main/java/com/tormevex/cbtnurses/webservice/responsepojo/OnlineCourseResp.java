/*
 * Parses a reply whose only extra field is the "link" string; getLink() returns null when the
 * server sends no link.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * status and message, with the page to open under "link".
 */
public class OnlineCourseResp extends ForgotPassResp {

    @SerializedName("link")
    @Expose
    private String link;

    public String getLink() {
        return link;
    }
}
