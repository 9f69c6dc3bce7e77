/*
 * Stand-in for the listener of an ad of Google's ad network (see InterstitialAd).
 */
package com.google.android.gms.ads;

/**
 * Has only onAdClosed, unlike the library's listener, which also reports loads and openings.
 */
public class AdListener {

    public void onAdClosed() {
    }
}
