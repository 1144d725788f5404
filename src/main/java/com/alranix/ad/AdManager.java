/*
 * Routes the game's ad requests to several wrappers, all built inline inside the single shared
 * instance that getInstance returns. initAd must run first: it hands every wrapper the activity,
 * and the toast in playVideo uses that activity too. Interstitial and video requests walk a fixed
 * priority chain and go to the first wrapper that reports a loaded ad; when none has one, a
 * failure goes out through JniService.onVideoAdReward. Banners switch between AdmobAd and
 * AdmobAd2, and admobBannerIdx remembers which one is showing. The AdMob wrappers write
 * isLoadedBanner and isInterstitial back through getInstance, and lifecycle calls are passed to
 * all five wrappers.
 */
package com.alranix.ad;

import android.widget.Toast;

import com.alranix.common.CommonConfig;
import com.alranix.service.JniService;
import com.alranix.words.AppActivity;

public class AdManager implements AdInterface {
    /**
     * Assigned lazily by getInstance. The wrappers' listeners reach this same object through
     * getInstance.
     */
    public static AdManager instance;
    private AdmobAd admobAd = new AdmobAd();
    private AdmobAd2 admobAd2 = new AdmobAd2();
    private FacebookAd facebookAd = new FacebookAd();
    private FacebookAd2 facebookAd2 = new FacebookAd2();
    private UnityAd unityAd = new UnityAd();
    private AppActivity m_activity = null;
    /**
     * Tells which AdMob wrapper owns the visible banner: 1 for admobAd, 2 for admobAd2. It starts
     * at 1, so the first removeBannerAtADType targets admobAd.
     */
    private int admobBannerIdx = 1;
    /**
     * Set true by either AdMob wrapper's bottom-banner onAdLoaded; no method in this class clears
     * it.
     */
    public boolean isLoadedBanner = false;
    /**
     * True from the start of playInterstitialAd until no wrapper can play, or until an AdMob
     * interstitial closes.
     */
    public boolean isInterstitial = false;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    @Override
    public void initAd(AppActivity activity) {
        this.m_activity = activity;
        if (this.admobAd != null) {
            this.admobAd.initAd(this.m_activity);
        }
        if (this.admobAd2 != null) {
            this.admobAd2.initAd(this.m_activity);
        }
        if (this.facebookAd != null) {
            this.facebookAd.initAd(this.m_activity);
        }
        if (this.facebookAd2 != null) {
            this.facebookAd2.initAd(this.m_activity);
        }
        if (this.unityAd != null) {
            this.unityAd.initAd(this.m_activity);
        }
    }

    @Override
    public void playBanner(String placeId, int bannerType) {
        // Hides the banner of the wrapper recorded so far, then records which wrapper owns the
        // shown banner, so removeBannerAtADType hides the right one.
        removeBannerAtADType(bannerType);
        this.admobBannerIdx = 1;
        this.admobAd.playBanner(placeId, bannerType);
    }

    /**
     * Fallback entry used by AdmobAd's bottom banner when its load fails. Example: after
     * playBanner(p, bottom) the load fails, so this hides admobAd's bottom view, sets the index to
     * 2 and shows admobAd2's bottom view.
     */
    public void playBanner2(String placeId, int bannerType) {
        removeBannerAtADType(bannerType);
        this.admobBannerIdx = 2;
        this.admobAd2.playBanner(placeId, bannerType);
    }

    /**
     * An admobBannerIdx other than 1 or 2 hides nothing.
     */
    public void removeBannerAtADType(int bannerType) {
        if (this.admobBannerIdx == 1) {
            this.admobAd.removeBannerAtADType(bannerType);
        } else if (this.admobBannerIdx == 2) {
            this.admobAd2.removeBannerAtADType(bannerType);
        }
    }

    @Override
    public void playInterstitialAd(String placeId) {
        // The flag is set before the chain so it is already true while a wrapper shows the ad; it
        // is reset below if none can.
        this.isInterstitial = true;
        if (this.admobAd.canPlayInterstitialAd()) {
            this.admobAd.playInterstitialAd(placeId);
        } else if (this.facebookAd.canPlayInterstitialAd()) {
            this.facebookAd.playInterstitialAd(placeId);
        } else if (this.facebookAd2.canPlayInterstitialAd()) {
            this.facebookAd2.playInterstitialAd(placeId);
        } else if (this.admobAd2.canPlayInterstitialAd()) {
            this.admobAd2.playInterstitialAd(placeId);
        } else {
            this.isInterstitial = false;
            JniService.onVideoAdReward(CommonConfig.CALL_FAILED, CommonConfig.AT_Interstitial,
                    placeId);
        }
    }

    @Override
    public void playVideo(String placeId) {
        // The video order differs from the interstitial order: facebookAd comes first, and
        // admobAd2 is not in this chain.
        if (this.facebookAd.canPlayVideo()) {
            this.facebookAd.playVideo(placeId);
        } else if (this.admobAd.canPlayVideo()) {
            this.admobAd.playVideo(placeId);
        } else if (this.unityAd.canPlayVideo()) {
            this.unityAd.playVideo(placeId);
        } else if (this.facebookAd2.canPlayVideo()) {
            this.facebookAd2.playVideo(placeId);
        } else {
            // Nothing is loaded, so (2, 4) is reported and a short toast is shown.
            JniService.onVideoAdReward(CommonConfig.CALL_FAILED, CommonConfig.AT_RewardVideo,
                    placeId);
            // Needs m_activity from initAd as the toast context.
            Toast.makeText(this.m_activity, "Loading video……", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        // AdmobAd and AdmobAd2 use adViewBottom here without a null check, so initAd must run
        // before any lifecycle call.
        this.admobAd.onResume();
        this.admobAd2.onResume();
        this.facebookAd.onResume();
        this.facebookAd2.onResume();
        this.unityAd.onResume();
    }

    @Override
    public void onPause() {
        this.admobAd.onPause();
        this.admobAd2.onPause();
        this.facebookAd.onPause();
        this.facebookAd2.onPause();
        this.unityAd.onPause();
    }

    @Override
    public void onDestroy() {
        this.admobAd.onDestroy();
        this.admobAd2.onDestroy();
        this.facebookAd.onDestroy();
        this.facebookAd2.onDestroy();
        this.unityAd.onDestroy();
    }
}
