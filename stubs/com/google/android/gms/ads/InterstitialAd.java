// Stand-in for the old Google Mobile Ads API: a load fills as adnetwork.AdNetwork says; show() of a
// loaded ad opens and closes it, and it is no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;

import adnetwork.AdNetwork;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdNetwork.later(new Runnable() {
            @Override
            public void run() {
                loaded = AdNetwork.fills(adUnitId);
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
