/*
 * Contract for ad wrappers: activity setup, lifecycle forwarding, and showing banners,
 * interstitials or rewarded videos by place id.
 */
package com.alranix.ad;

import com.alranix.words.AppActivity;

public interface AdInterface {
    void initAd(AppActivity appActivity);

    void onDestroy();

    void onPause();

    void onResume();

    void playBanner(String placeId, int bannerType);

    void playInterstitialAd(String placeId);

    void playVideo(String placeId);
}
