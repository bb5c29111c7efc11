/*
 * Holds a promo code list reply: a status flag, a message and a list of Result entries, each with
 * a user id, a code, a code id and its own status text. No field has a mapping annotation, so a
 * name-based JSON mapper needs these exact field names. The outer status is a Boolean while each
 * entry's status is a String, and the two are separate values.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import java.util.List;

public class PromoListtModel {

    private Boolean status;
    private String message;
    /**
     * Explicitly null, so a missing list must be checked for before iterating.
     */
    private List<Result> result = null;

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Static nested, so entries can be created without an outer PromoListtModel instance.
     */
    public static class Result {

        private String user_id;
        private String promocode;
        private String status;
        private String promocode_id;

        public String getPromocode() {
            return promocode;
        }

        public String getPromocode_id() {
            return promocode_id;
        }

        public String getStatus() {
            return status;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setPromocode(String promocode) {
            this.promocode = promocode;
        }

        public void setPromocode_id(String promocode_id) {
            this.promocode_id = promocode_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
