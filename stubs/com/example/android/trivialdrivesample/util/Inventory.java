/*
 * Stand-in for the inventory of Google's billing sample (see IabHelper): the purchases owned when it
 * was queried.
 */
package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no SKU details, unlike the sample's Inventory, which also gives prices and titles.
 */
public class Inventory {

    private final HashMap<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = new HashMap<String, Purchase>(purchases);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
