/*
 * Connects the billing library to the app's premium flag and to purchase requests sent over
 * EventBus. The owning activity creates it, calls onStart and onStop to register for sticky
 * PremiumPurchaseRequestedEvents, forwards onActivityResult, and calls onDestroy to release the
 * billing connection. A request that arrives before billing is initialized stays sticky and is
 * replayed from onBillingInitialized. Each billing callback refreshes AppSettings.isPremium
 * through restorePremiumPurchase and broadcasts a PremiumChangedEvent.
 */
package com.renbenix.energybook.util;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.widget.Toast;

import com.renbenix.energybook.R;
import com.renbenix.energybook.analytics.AnalyticsUtil;
import com.renbenix.energybook.analytics.TrackingHelper;
import com.renbenix.energybook.events.PremiumChangedEvent;
import com.renbenix.energybook.events.PremiumPurchaseRequestedEvent;
import com.renbenix.energybook.settings.AppSettings;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PremiumHelper implements BillingProcessor.IBillingHandler {
    private final BillingProcessor billingProcessor;
    private Activity activity;
    /**
     * Set only when a purchase flow starts, so analytics events before that report a null sku.
     */
    private String currentlyProcessedSKU;

    public PremiumHelper(Activity activity) {
        this.activity = activity;

        billingProcessor = new BillingProcessor(activity.getApplicationContext(),
                "YOUR_LICENSE_KEY",
                this);
    }

    /**
     * Takes the flag from the library's purchase record, so it can also clear premium when no
     * successful purchase is found.
     */
    private void restorePremiumPurchase() {
        boolean isPremium = hasPurchasedPremium();
        Timber.d("premium purchased " + isPremium);
        AppSettings.get().isPremium.set(isPremium);

        EventBus.getDefault().post(new PremiumChangedEvent(isPremium));
    }

    private boolean hasPurchasedPremium() {
        TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails("premium");
        // Only a purchase in the PurchasedSuccessfully state counts; a missing record counts as
        // not purchased.
        return transactionDetails != null && transactionDetails.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully;
    }

    private boolean isInAppBillingSupported() {
        return billingProcessor != null && billingProcessor.isInitialized() && billingProcessor.isOneTimePurchaseSupported();
    }

    @Override
    public void onBillingInitialized() {
        restorePremiumPurchase();
        PremiumPurchaseRequestedEvent event = EventBus.getDefault().getStickyEvent(PremiumPurchaseRequestedEvent.class);
        if (event != null) {
            onPremiumPurchaseRequested(event);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        restorePremiumPurchase();
        TrackingHelper.sendEvent("purchase_successful", getProductIdentifierAnalyticsParam());
    }

    @Override
    public void onPurchaseHistoryRestored() {
        restorePremiumPurchase();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Timber.e(error, "In-App billing error: " + errorCode);
        TrackingHelper.sendException(error, "In-App billing error: " + errorCode);
        TrackingHelper.sendEvent("purchase_error", getProductIdentifierAnalyticsParam(), new Pair<String, String>("purchase_error_code", String.valueOf(errorCode)));
    }

    public void onStart() {
        EventBus.getDefault().register(this);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onDestroy() {
        activity = null;
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPremiumPurchaseRequested(PremiumPurchaseRequestedEvent event) {
        // If billing is not initialized, the event stays for onBillingInitialized. Once billing is
        // ready, the event is removed whether or not a purchase started, so each request is
        // handled once.
        if (billingProcessor != null && billingProcessor.isInitialized()) {
            if (!isInAppBillingSupported()) {
                Toast.makeText(activity, R.string.in_app_billing_not_available, Toast.LENGTH_LONG).show();
            } else if (!hasPurchasedPremium()) {
                currentlyProcessedSKU = "premium";
                billingProcessor.purchase(activity, currentlyProcessedSKU);
                Pair<String, String>[] exerciseParams = AnalyticsUtil.getExerciseAnalyticsParams(event.clickedExercise);
                // Copies the exercise parameters into an array one slot longer and puts the sku
                // pair in that last slot.
                Pair[] params = Arrays.copyOf(exerciseParams, exerciseParams.length + 1);
                params[params.length - 1] = getProductIdentifierAnalyticsParam();
                TrackingHelper.sendEvent("purchase_shown", params);
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @NonNull
    private Pair<String, String> getProductIdentifierAnalyticsParam() {
        return new Pair<>("sku", currentlyProcessedSKU);
    }
}
