package com.alranix.ad;

import com.alranix.words.AppActivity;

/**
 * Common lifecycle and placement calls that each ad network wrapper implements.
 */
public interface AdInterface {
    void initAd(AppActivity appActivity);

    void onDestroy();

    void onPause();

    void onResume();

    void playBanner(String str, int i);

    void playInterstitialAd(String str);

    void playVideo(String str);
}
