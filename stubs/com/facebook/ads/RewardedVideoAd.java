// Stand-in for the Facebook Audience Network API: a load fills as adnetwork.AdNetwork says; show()
// of a loaded video completes it unless the placement closes early, then closes it, and it is no
// longer loaded. A destroyed ad neither loads nor calls back.
package com.facebook.ads;

import android.content.Context;

import adnetwork.AdNetwork;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void setRewardData(RewardData rewardData) {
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
                    listener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    listener.onError(RewardedVideoAd.this, new AdError());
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
            if (AdNetwork.watchedToEnd(placementId)) {
                listener.onRewardedVideoCompleted();
            }
            listener.onRewardedVideoClosed();
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
