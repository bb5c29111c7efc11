/*
 * Stand-in for the Play Billing library (com.android.billingclient.api), which needs the Play
 * Store: see BillingClient. Only the members the app calls.
 */
package com.android.billingclient.api;

/**
 * A missing purchase token gives a null token here; the library's build() throws.
 */
public class AcknowledgePurchaseParams {

    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
