/*
 * Stand-in for the in-app billing helper of Google's billing sample, which talks to the Play Store
 * app; neither can be had here. It answers unpaid: setup succeeds, the inventory holds only what was
 * bought and not yet consumed (nothing at first), and a purchase fails unless a test's own call to
 * markPaid(sku) paid for it: that purchase then succeeds, once, and consuming it succeeds.
 * Listeners are called at once, on the caller's thread.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public class IabHelper {

    public static final String ITEM_TYPE_INAPP = "inapp";

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final HashSet<String> paid = new HashSet<String>();
    private static final HashMap<String, Purchase> owned = new HashMap<String, Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The context and key are ignored; the sample's helper keeps them for binding and for checking
     * signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the store takes one payment for this SKU. */
    public static void markPaid(String sku) {
        paid.add(sku);
    }

    /**
     * Does nothing, unlike the sample, which turns its debug log on or off.
     */
    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public boolean subscriptionsSupported() {
        // Always true here; the sample's helper reports what setup found.
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."),
                new Inventory(owned));
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        // remove both tests and uses up the payment, so a second purchase without a new markPaid
        // fails.
        if (!paid.remove(sku)) {
            listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_ERROR, "No payment for " + sku + "."), null);
            return;
        }
        Purchase purchase = new Purchase(sku, extraData);
        owned.put(sku, purchase);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (owned.remove(purchase.getSku()) == null)
            listener.onConsumeFinished(purchase,
                    new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, purchase.getSku() + " is not owned."));
        else
            listener.onConsumeFinished(purchase,
                    new IabResult(BILLING_RESPONSE_RESULT_OK, purchase.getSku() + " consumed."));
    }
}
