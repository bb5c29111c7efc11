/*
 * Stand-in for the Play Billing library (com.android.billingclient.api), which needs the Play
 * Store: see BillingClient. Only the members the app calls.
 */
package com.android.billingclient.api;

/**
 * A product as querySkuDetailsAsync describes it: its id and type.
 */
public class SkuDetails {

    final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    /**
     * Only productId and type appear here, unlike the library, which prints the product's whole
     * JSON.
     */
    @Override
    public String toString() {
        return "SkuDetails: {\"productId\":\"" + sku + "\",\"type\":\"" + type + "\"}";
    }
}
