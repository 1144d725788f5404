/*
 * Wraps the Mobile Ads SDK for one set of ad units: initAd sets up a bottom banner, an
 * interstitial and a rewarded video against the activity. Banner views are added to the activity
 * hidden, and playBanner and removeBannerAtADType only toggle their visibility. A failed
 * bottom-banner load hands the banner to AdmobAd2 through AdManager.playBanner2. Place ids are
 * kept in static fields when an ad is shown, so the asynchronous SDK listeners can report results
 * for them through JniService.onVideoAdReward, posted via runOnGLThread. The interstitial reloads
 * after each close or failure, and the rewarded video reloads after each close, trying a second
 * unit when the first fails.
 */
package com.alranix.ad;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.alranix.common.CommonConfig;
import com.alranix.service.JniService;
import com.alranix.words.AppActivity;

public class AdmobAd implements AdInterface, RewardedVideoAdListener {
    private AppActivity appActivity;
    private RewardedVideoAd mAd;
    private InterstitialAd mInterstitialAd;
    private AdView adViewTop = null;
    private AdView adViewBottom = null;
    /**
     * Stops a second rewarded load from starting while one is in flight; the loaded and failed
     * callbacks clear it.
     */
    private boolean mIsRewardedVideoLoading = false;
    /**
     * Set when the reward is earned. onRewardedVideoAdClosed reads it to decide whether to report
     * a cancel, then clears it.
     */
    private boolean mIsRewardedVideoComplete = false;
    /**
     * Static, like the place ids below, so the anonymous listeners can read it by class name. It
     * starts at 1, and it is the type the bottom banner's failure fallback forwards.
     */
    private static int bannerType = 1;
    private static String bannerPlaceId = null;
    private static String videoPlaceId = null;
    private static String interstitialPlaceId = null;
    /**
     * Unit id of the latest rewarded load. The failure callback reads it to choose whether to try
     * the fallback unit.
     */
    private static String loadingRewardedId = null;

    @Override
    public void initAd(AppActivity activity) {
        this.appActivity = activity;
        // AdmobAd2.initAd has no such call, and AdManager.initAd runs this wrapper before
        // AdmobAd2.
        MobileAds.initialize(this.appActivity, "ca-app-pub-0000000000000000~0000000000");
        initBannerBottom();
        initInterstitialAd();
        // Requested at startup so canPlayInterstitialAd can turn true before the first
        // playInterstitialAd.
        requestNewInterstitial();
        initRewardedVideoAd();
    }

    /**
     * Full-width banner at the top. The view is added as GONE and stays hidden until playBanner.
     */
    private void initBannerTop() {
        this.adViewTop = new AdView(this.appActivity);
        this.adViewTop.setAdSize(AdSize.BANNER);
        this.adViewTop.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        AdRequest request = new AdRequest.Builder().build();
        this.adViewTop.loadAd(request);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        this.appActivity.addContentView(this.adViewTop, params);
        this.adViewTop.setVisibility(View.GONE);
        this.adViewTop.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorcode) {
            }

            @Override
            public void onAdOpened() {
                if (AdmobAd.bannerPlaceId != null) {
                    AdmobAd.this.appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_Banner_Top,
                                    AdmobAd.bannerPlaceId);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * Same layout as the top banner, but at the bottom. The ad loads while the view is still
     * hidden.
     */
    private void initBannerBottom() {
        this.adViewBottom = new AdView(this.appActivity);
        this.adViewBottom.setAdSize(AdSize.BANNER);
        this.adViewBottom.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        AdRequest request = new AdRequest.Builder().build();
        this.adViewBottom.loadAd(request);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.appActivity.addContentView(this.adViewBottom, params);
        // GONE also takes the view out of layout, so the hidden banner uses no space.
        this.adViewBottom.setVisibility(View.GONE);
        this.adViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Banner", "onAdLoaded: ");
                // Only this bottom view sets the shared flag; the top view's onAdLoaded does
                // nothing.
                AdManager.getInstance().isLoadedBanner = true;
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                Log.e("Banner", "onAdFailedToLoad: " + errorcode);
                // Hands the banner to AdmobAd2 with the last place id and type from playBanner.
                // Example: playBanner(p, bottom) followed by a failed load calls playBanner2(p,
                // bottom), which hides this bottom view, sets admobBannerIdx to 2 and shows
                // AdmobAd2's bottom view. A failure before any playBanner call forwards the
                // defaults, null and 1.
                AdManager.getInstance().playBanner2(AdmobAd.bannerPlaceId, AdmobAd.bannerType);
            }

            @Override
            public void onAdOpened() {
                // An open is reported as a success only after playBanner has stored a place id.
                if (AdmobAd.bannerPlaceId != null) {
                    AdmobAd.this.appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_Banner_Bottom,
                                    AdmobAd.bannerPlaceId);
                        }
                    });
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    @Override
    public void playBanner(String placeId, int type) {
        // Stored even when the type matches neither banner, so the failure fallback and the open
        // reports always use the latest request.
        bannerPlaceId = placeId;
        bannerType = type;
        // Showing only flips visibility; the ad itself was requested when the view was created.
        if (type == CommonConfig.AT_Banner_Top && this.adViewTop != null) {
            this.adViewTop.setVisibility(View.VISIBLE);
        } else if (type == CommonConfig.AT_Banner_Bottom && this.adViewBottom != null) {
            this.adViewBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view with GONE rather than destroying it, so the loaded banner can be shown
     * again.
     */
    public void removeBannerAtADType(int type) {
        if (type == CommonConfig.AT_Banner_Top && this.adViewTop != null) {
            this.adViewTop.setVisibility(View.GONE);
        } else if (type == CommonConfig.AT_Banner_Bottom && this.adViewBottom != null) {
            this.adViewBottom.setVisibility(View.GONE);
        }
    }

    private void initInterstitialAd() {
        this.mInterstitialAd = new InterstitialAd(this.appActivity);
        this.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdmobAd.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                AdmobAd.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                AdmobAd.this.requestNewInterstitial();
            }

            @Override
            public void onAdOpened() {
                AdmobAd.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The game gets CALL_SUCCESS when the interstitial opens and CALL_CANCEL
                        // when it closes, both with the same stored place id.
                        JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_Interstitial,
                                AdmobAd.interstitialPlaceId);
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                AdmobAd.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onAdClosed() {
                AdmobAd.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the flag that AdManager.playInterstitialAd set, inside the posted
                        // runnable.
                        AdManager.getInstance().isInterstitial = false;
                        JniService.onVideoAdReward(CommonConfig.CALL_CANCEL, CommonConfig.AT_Interstitial,
                                AdmobAd.interstitialPlaceId);
                    }
                });
                // Runs on the listener's thread, not in the runnable. A failed load requests again
                // too.
                AdmobAd.this.requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest request = new AdRequest.Builder().build();
        this.mInterstitialAd.loadAd(request);
    }

    @Override
    public void playInterstitialAd(String placeId) {
        // Stored before show() so the open and close listeners report this place id. Callers are
        // expected to check canPlayInterstitialAd first, as AdManager does.
        interstitialPlaceId = placeId;
        this.mInterstitialAd.show();
    }

    public boolean canPlayInterstitialAd() {
        return this.mInterstitialAd.isLoaded();
    }

    private void initRewardedVideoAd() {
        this.mAd = MobileAds.getRewardedVideoAdInstance(this.appActivity);
        this.mAd.setRewardedVideoAdListener(this);
        // Loads the primary unit; onRewardedVideoAdFailedToLoad may switch to the fallback unit.
        loadRewardedVideoAd("ca-app-pub-0000000000000000/0000000003");
    }

    private void loadRewardedVideoAd(String adUnitId) {
        // A call made while a load is in flight is dropped, so a close during loading does not
        // start a second request.
        if (!this.mIsRewardedVideoLoading) {
            this.mIsRewardedVideoLoading = true;
            Bundle extras = new Bundle();
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            this.mAd.loadAd(adUnitId, adRequest);
            // Recorded so the failure callback can tell which unit failed.
            loadingRewardedId = adUnitId;
        }
    }

    @Override
    public void playVideo(String placeId) {
        // Precondition: canPlayVideo was checked, as AdManager.playVideo does. The place id is
        // stored for onRewarded and for the close handler.
        videoPlaceId = placeId;
        this.mAd.show();
    }

    public boolean canPlayVideo() {
        return this.mAd.isLoaded();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        this.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Success is reported as soon as the reward is earned; the flag stops the close
                // handler from also reporting a cancel.
                AdmobAd.this.mIsRewardedVideoComplete = true;
                JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_RewardVideo,
                        AdmobAd.videoPlaceId);
            }
        });
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts the next load before reporting, using the primary unit even if the last load used
        // the fallback.
        loadRewardedVideoAd("ca-app-pub-0000000000000000/0000000003");
        this.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Example: a video watched to the end gives onRewarded (success reported, flag
                // true) and then close (nothing more, flag cleared). A video closed early gives
                // only close, so CALL_CANCEL is reported.
                if (!AdmobAd.this.mIsRewardedVideoComplete) {
                    JniService.onVideoAdReward(CommonConfig.CALL_CANCEL, CommonConfig.AT_RewardVideo,
                            AdmobAd.videoPlaceId);
                }
                AdmobAd.this.mIsRewardedVideoComplete = false;
            }
        });
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Cleared first, so the in-flight guard does not drop the retry below.
        this.mIsRewardedVideoLoading = false;
        // If the primary rewarded unit failed, try the fallback unit once
        if (loadingRewardedId == "ca-app-pub-0000000000000000/0000000003") {
            loadRewardedVideoAd("ca-app-pub-0000000000000000/0000000004");
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Cleared so the next close can start a new load.
        this.mIsRewardedVideoLoading = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onResume() {
        if (this.adViewTop != null) {
            this.adViewTop.resume();
        }
        // adViewBottom is created in initAd, so lifecycle calls require initAd to have run.
        // adViewTop is null-checked because only initBannerTop assigns it.
        this.adViewBottom.resume();
    }

    @Override
    public void onPause() {
        if (this.adViewTop != null) {
            this.adViewTop.pause();
        }
        this.adViewBottom.pause();
    }

    @Override
    public void onDestroy() {
        if (this.adViewTop != null) {
            this.adViewTop.destroy();
        }
        this.adViewBottom.destroy();
    }
}
