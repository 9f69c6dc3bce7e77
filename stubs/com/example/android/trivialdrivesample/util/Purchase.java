/*
 * Stand-in for a purchase of Google's billing sample (see IabHelper): its SKU and the payload that
 * the buyer sent with it.
 */
package com.example.android.trivialdrivesample.util;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    /**
     * Built from SKU and payload alone; the sample's Purchase parses the store's signed JSON.
     */
    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase of " + sku;
    }
}
