/*
 * Stand-in for a full-screen ad of Google's ad network, behind MenuActivity's interstitial and its
 * video for coins; the network can't be had here. show() shows the ad by keeping a record of its
 * ad unit (getShownAds), and then reports it closed to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {

    private static final List<String> shownAds = new ArrayList<String>();

    private String adUnitId;
    private AdListener listener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public static List<String> getShownAds() {
        return shownAds;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Needs no loadAd and closes at once; in the library, show() does nothing until an ad has
     * loaded.
     */
    public void show() {
        shownAds.add(adUnitId);
        listener.onAdClosed();
    }
}
