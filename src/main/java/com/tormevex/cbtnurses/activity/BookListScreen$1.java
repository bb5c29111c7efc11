package com.tormevex.cbtnurses.activity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public class BookListScreen$1 implements AcknowledgePurchaseResponseListener {
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // nothing to do after acknowledgement
    }
}
