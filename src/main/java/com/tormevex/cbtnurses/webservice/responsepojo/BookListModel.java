/*
 * Plain holder for one book with public fields, matching getters and setters, no validation and no
 * Gson annotations, so it is filled by hand from parsed JSON. Fields and accessors touch the same
 * state, so either may be used. Every value stays text except payment, a primitive boolean that is
 * false until set.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

/**
 * One book of the getbook list, filled field by field from the JSON by BookListScreen.
 */
public class BookListModel {

    public String id;
    public String title;
    public String image;
    public String pdfFile;
    /**
     * Kept as the server's text; nothing here parses it into a number.
     */
    public String price;
    public String description;
    /**
     * True once the user has bought the book.
     */
    public boolean payment;
    public String product_id;

    public BookListModel() {
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPdfFile() {
        return pdfFile;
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

    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public void setPdfFile(String pdfFile) {
        this.pdfFile = pdfFile;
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
}
