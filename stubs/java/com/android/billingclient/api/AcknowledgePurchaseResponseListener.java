/*
 * Stand-in for the Play Billing library (com.android.billingclient.api), which needs the Play
 * Store: see BillingClient. Only the members the app calls.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
