/*
 * Wraps the Facebook Audience Network SDK behind AdInterface for one AppActivity, holding one
 * interstitial and one rewarded video ad. initAd has to run first: it stores the activity, creates
 * both ads and starts loading them, and the play, query and destroy calls all read those fields. A
 * play call shows an ad only if it reports loaded, and it saves the caller's place id in a static
 * field. SDK callbacks then send success or cancel with that place id to native code through
 * JniService on the GL thread. A dismissed or closed ad starts the next load.
 */
package com.alranix.ad;

import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.alranix.common.Common;
import com.alranix.common.CommonConfig;
import com.alranix.service.JniService;
import com.alranix.words.AppActivity;

/**
 * The instance is itself the rewarded video listener (registered in initRewardedVideoAd), so the
 * onRewardedVideo and onAd methods below get that ad's events; the interstitial has its own
 * anonymous listener.
 */
public class FacebookAd implements AdInterface, RewardedVideoAdListener {

    private AppActivity appActivity;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private static String bannerPlaceId;
    /**
     * The place ids are static, so every instance shares them, and a callback reports whatever
     * value the latest play call stored when its runnable runs.
     */
    private static String interstitialPlaceId;
    private static String videoPlaceId;

    public FacebookAd() {
    }

    @Override
    public void initAd(AppActivity appActivity) {
        this.appActivity = appActivity;
        initInterstitialAd();
        initRewardedVideoAd();
    }

    @Override
    public void playBanner(String placeId, int adPos) {
        bannerPlaceId = placeId;
    }

    public void removeBannerAtADType(int bannerTag) {

    }

    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(appActivity, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // runOnGLThread posts the notification to the game's GL thread, so JniService is
                // called there rather than on the SDK's callback thread.
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_Interstitial,
                                interstitialPlaceId);
                    }
                });
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdManager.getInstance().isInterstitial = false;

                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniService.onVideoAdReward(CommonConfig.CALL_CANCEL, CommonConfig.AT_Interstitial,
                                interstitialPlaceId);
                    }
                });
                // Asks for the next interstitial at once, so canPlayInterstitialAd can become true
                // again.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                interstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Toast.makeText(appActivity, "Impression logged!", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initRewardedVideoAd() {
        // Destroys any earlier ad before replacing it, so calling initAd again does not leave the
        // old ad alive with this listener attached.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

        // Instantiate an RewardedVideoAd object.
        rewardedVideoAd = new RewardedVideoAd(appActivity, "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID");

        rewardedVideoAd.setAdListener(this);
        rewardedVideoAd.setRewardData(new RewardData(Common.m_deviceId, "100"));

        // Load a new rewarded video ad.
        rewardedVideoAd.loadAd();
    }

    @Override
    public void playVideo(String placeId) {
        // Shows the ad only if it has loaded. Otherwise it requests a load and sends nothing to
        // native code for this call.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            videoPlaceId = placeId;
            rewardedVideoAd.show();
        } else {
            showToast("Ad not loaded.");
            if (rewardedVideoAd != null) {
                rewardedVideoAd.loadAd();
            }
        }
    }

    public boolean canPlayVideo() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public void playInterstitialAd(String placeId) {
        if (interstitialAd.isAdLoaded()) {
            interstitialPlaceId = placeId;
            interstitialAd.show();
        }
    }

    public boolean canPlayInterstitialAd() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void onRewardedVideoCompleted() {
        showToast("Rewarded Video View Complete");

        // A completed view sends CALL_SUCCESS for the reward video type. Because
        // onRewardedVideoClosed later sends CALL_CANCEL for the same place id, a video that is
        // watched and then closed reaches native code as success followed by cancel.
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_RewardVideo,
                        videoPlaceId);
            }
        });
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        showToast("Rewarded Video Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        showToast("Rewarded Video Impression");
    }

    @Override
    public void onRewardedVideoClosed() {
        showToast("Rewarded Video Closed");
        rewardedVideoAd.loadAd();

        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniService.onVideoAdReward(CommonConfig.CALL_CANCEL, CommonConfig.AT_RewardVideo,
                        videoPlaceId);
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        interstitialAd.destroy();
        // The field is nulled after destroy, so canPlayVideo returns false and playVideo shows
        // nothing instead of using a destroyed ad.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    private void showToast(String message) {
    }
}
