/*
 * Stand-in for the Play Billing library (com.android.billingclient.api), which needs the Play
 * Store. It connects at once, describes every requested product by its id and type, and answers
 * every purchase flow as cancelled by the user (USER_CANCELED, no purchase): nothing is ever
 * bought through it. Only a test's own call to completeNextPurchaseForTest() makes the next flow
 * end in a purchase of the product it was launched for. Listeners are called on the main thread.
 * Only the members the app calls.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static boolean completeNextPurchase;
    private static final Map<String, Purchase> purchases = new HashMap<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * FOR TESTS ONLY: the next launchBillingFlow ends in a purchase of its product instead of a
     * cancellation. The app never calls this.
     */
    public static synchronized void completeNextPurchaseForTest() {
        completeNextPurchase = true;
    }

    private static synchronized boolean takeCompleteNextPurchase() {
        boolean complete = completeNextPurchase;
        completeNextPurchase = false;
        return complete;
    }

    /**
     * The context is ignored in this stub, unlike the library, whose client uses it to reach the
     * Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * No purchase screen is shown over the activity here, unlike the library, whose flow opens one
     * on top of it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SkuDetails must be set");
        }
        final BillingResult result;
        final List<Purchase> bought;
        if (takeCompleteNextPurchase()) {
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase(params.skuDetails.sku, "GPA.TEST-" + token.substring(0, 8), token);
            synchronized (BillingClient.class) {
                purchases.put(token, purchase);
            }
            result = new BillingResult(BillingResponseCode.OK, "");
            bought = new ArrayList<>();
            bought.add(purchase);
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase not completed");
            bought = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, bought);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = purchases.get(params.purchaseToken);
        }
        final BillingResult result;
        if (purchase != null) {
            purchase.acknowledged = true;
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        /**
         * Does nothing in this stub; the library's build() throws unless pending purchases were
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even when no listener was set, unlike the library, which throws on a missing
         * listener.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
