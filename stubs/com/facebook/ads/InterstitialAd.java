// Stand-in for the Facebook Audience Network API: a load fills as adnetwork.AdNetwork says, its
// result going to the listener set by then; show() of a loaded ad displays and dismisses it, and it
// is no longer loaded. A destroyed ad neither loads nor calls back.
package com.facebook.ads;

import android.content.Context;

import adnetwork.AdNetwork;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.later(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = AdNetwork.fills(placementId);
                if (loaded) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, new AdError());
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
