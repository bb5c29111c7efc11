/*
 * Stand-in for the Viva Wallet card payment sample SDK (com.example.vivawalletsample): told when
 * a card payment has gone through. See VivaWalletPayment.
 */
package com.example.vivawalletsample;

public interface OnPaymentCompletedListener {

    void onPaymentSuccess();
}
