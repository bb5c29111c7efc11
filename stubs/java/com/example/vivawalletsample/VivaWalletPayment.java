/*
 * Stand-in for the Viva Wallet card payment sample SDK (com.example.vivawalletsample), which takes
 * card payments through Viva Wallet's servers. Here no payment is ever taken: a payment flow
 * ends unpaid, the listener is not told of a payment, and the given progress dialog is left as
 * it is. Only a test's own call to completeNextPaymentForTest() makes the next flow succeed
 * (onPaymentSuccess on the main thread).
 */
package com.example.vivawalletsample;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import java.util.List;

public class VivaWalletPayment {

    private static boolean completeNextPayment;

    private VivaWalletPayment() {
    }

    /**
     * FOR TESTS ONLY: the next initPaymentFlow succeeds. The app never calls this.
     */
    public static synchronized void completeNextPaymentForTest() {
        completeNextPayment = true;
    }

    /**
     * amount is in the currency's minor unit (pence).
     */
    public static void initPaymentFlow(FragmentManager fragmentManager, double amount, String email,
                                       List<String> tags, Dialog progressDialog,
                                       final OnPaymentCompletedListener listener) {
        boolean paid;
        synchronized (VivaWalletPayment.class) {
            paid = completeNextPayment;
            completeNextPayment = false;
        }
        if (paid) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPaymentSuccess();
                }
            });
        }
    }
}
