/*
 * Stand-in for the in-app billing library's BillingProcessor. The app store's billing service is
 * not rebuilt: the stand-in reports itself initialized, supports one-time purchases, never holds
 * a purchase, and answers every purchase with a billing error, so nothing is ever paid.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBillingHandler eventHandler;
    private boolean initialized;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler eventHandler) {
        this.eventHandler = eventHandler;
        handler.post(() -> {
            initialized = true;
            eventHandler.onBillingInitialized();
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isOneTimePurchaseSupported() {
        return true;
    }

    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        return null;
    }

    public boolean purchase(Activity activity, String productId) {
        handler.post(() -> eventHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                new IllegalStateException("Billing is unavailable: " + productId + " can't be bought")));
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
