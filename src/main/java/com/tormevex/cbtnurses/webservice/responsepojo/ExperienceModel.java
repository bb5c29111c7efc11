/*
 * Holder for one experience card; ReferFragment sets each field only when its key exists, so
 * either may stay null.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

/**
 * One card of the experience list, filled field by field from the JSON.
 */
public class ExperienceModel {

    public String image_url;
    public String button_name;

    public ExperienceModel() {
    }

    public String getButton_name() {
        return button_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
