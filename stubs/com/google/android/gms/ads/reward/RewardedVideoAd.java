// Stand-in for the old Google Mobile Ads API: a load fills as adnetwork.AdNetwork says; show() of a
// loaded video opens it, plays it, rewards the viewer unless the unit closes early, and closes it;
// it is then no longer loaded.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

import adnetwork.AdNetwork;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    final class Instance implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private String adUnitId;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(final String adUnitId, AdRequest request) {
            AdNetwork.later(new Runnable() {
                @Override
                public void run() {
                    Instance.this.adUnitId = adUnitId;
                    loaded = AdNetwork.fills(adUnitId);
                    if (loaded) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(3);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            if (AdNetwork.watchedToEnd(adUnitId)) {
                listener.onRewarded(new RewardItem() {
                });
            }
            listener.onRewardedVideoAdClosed();
        }
    }
}
