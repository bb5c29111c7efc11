/*
 * Mutable holder for one video lesson: it is built empty and then filled through its setters or
 * public fields. Nothing here checks the values, so any field left unset stays null, and payment
 * stays false.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

/**
 * One video lesson of the getvideo list, filled field by field from the JSON by
 * VideoListActivity. video holds the "video_id" link that is played.
 */
public class VideoListModel {

    public String id;
    public String title;
    /**
     * Has a setter but no getter, so readers use the public field.
     */
    public String image;
    public String video;
    /**
     * Kept as text; any arithmetic needs parsing first.
     */
    public String price;
    public String description;
    /**
     * True once the user has bought the video.
     */
    public boolean payment;
    public String product_id;

    public VideoListModel() {
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public boolean isPayment() {
        return payment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * payment is the only primitive field, so a model that was never filled reads as not bought
     * rather than as null.
     */
    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
