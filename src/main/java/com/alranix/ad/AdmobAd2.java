/*
 * Second set of Mobile Ads units, used as a backup: AdManager switches to its bottom banner when
 * AdmobAd's bottom banner fails to load, and tries its interstitial last. initAd creates the
 * hidden bottom banner and the interstitial and starts the interstitial load. It does not call
 * MobileAds.initialize, which AdmobAd does and which AdManager runs first. Place ids are kept in
 * static fields so the SDK listeners can report results through JniService.onVideoAdReward via
 * runOnGLThread. Unlike AdmobAd, its rewarded video reports success only when the ad closes after
 * a reward, and its bottom banner has no fallback of its own.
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

public class AdmobAd2 implements AdInterface, RewardedVideoAdListener {
    private AppActivity appActivity;
    private RewardedVideoAd mAd;
    private InterstitialAd mInterstitialAd;
    private AdView adViewTop = null;
    private AdView adViewBottom = null;
    /**
     * Blocks a second rewarded load while one is in flight; the loaded and failed callbacks clear
     * it.
     */
    private boolean mIsRewardedVideoLoading = false;
    /**
     * Set by onRewarded and used by onRewardedVideoAdClosed, which turns it into a success or
     * cancel report and then resets it.
     */
    private boolean mIsRewardedVideoComplete = false;
    /**
     * Static, like the other place ids, so the listeners can read it. Unlike AdmobAd there is no
     * stored banner type, because nothing here forwards a banner request.
     */
    private static String bannerPlaceId = null;
    private static String videoPlaceId = null;
    private static String interstitialPlaceId = null;

    @Override
    public void initAd(AppActivity activity) {
        this.appActivity = activity;
        // The bottom banner starts loading here although it is shown only through
        // AdManager.playBanner2. It may therefore already be loaded when AdmobAd's banner fails.
        initBannerBottom();
        initInterstitialAd();
        // Requested at startup so this wrapper can answer canPlayInterstitialAd when AdManager
        // reaches it as the last interstitial choice.
        requestNewInterstitial();
    }

    /**
     * Top-anchored banner of full width. It is added as GONE until playBanner shows it.
     */
    private void initBannerTop() {
        this.adViewTop = new AdView(this.appActivity);
        this.adViewTop.setAdSize(AdSize.BANNER);
        this.adViewTop.setAdUnitId("ca-app-pub-0000000000000000/0000000005");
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
                if (AdmobAd2.bannerPlaceId != null) {
                    AdmobAd2.this.appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_Banner_Top,
                                    AdmobAd2.bannerPlaceId);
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
     * Bottom-anchored banner. It loads while still hidden and is shown by playBanner type 2.
     */
    private void initBannerBottom() {
        this.adViewBottom = new AdView(this.appActivity);
        this.adViewBottom.setAdSize(AdSize.BANNER);
        this.adViewBottom.setAdUnitId("ca-app-pub-0000000000000000/0000000005");
        AdRequest request = new AdRequest.Builder().build();
        this.adViewBottom.loadAd(request);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.appActivity.addContentView(this.adViewBottom, params);
        // Stays hidden and out of layout until playBanner2 reaches playBanner here.
        this.adViewBottom.setVisibility(View.GONE);
        this.adViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Sets the same shared flag as AdmobAd's bottom banner, so the flag does not tell
                // which wrapper loaded.
                AdManager.getInstance().isLoadedBanner = true;
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                // The failure is only logged; no other wrapper takes over after this one.
                Log.e("Banner", "onAdFailedToLoad: " + errorcode);
            }

            @Override
            public void onAdOpened() {
                // Reports the open only if playBanner has stored a place id.
                if (AdmobAd2.bannerPlaceId != null) {
                    AdmobAd2.this.appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_Banner_Bottom,
                                    AdmobAd2.bannerPlaceId);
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
        // Only the place id is stored; the type decides which view becomes visible.
        // AdManager.playBanner2 has already hidden the other wrapper's view of this type.
        bannerPlaceId = placeId;
        if (type == CommonConfig.AT_Banner_Top && this.adViewTop != null) {
            this.adViewTop.setVisibility(View.VISIBLE);
        } else if (type == CommonConfig.AT_Banner_Bottom && this.adViewBottom != null) {
            this.adViewBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view with GONE without destroying it, so the loaded banner can be shown again.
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
        this.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000006");
        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdmobAd2.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                AdmobAd2.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                AdmobAd2.this.requestNewInterstitial();
            }

            @Override
            public void onAdOpened() {
                AdmobAd2.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // As in AdmobAd, an opened interstitial reports CALL_SUCCESS, and the
                        // later close reports CALL_CANCEL with the same place id.
                        JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_Interstitial,
                                AdmobAd2.interstitialPlaceId);
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                AdmobAd2.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onAdClosed() {
                AdmobAd2.this.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the flag that AdManager set when it started the interstitial
                        // chain.
                        AdManager.getInstance().isInterstitial = false;
                        JniService.onVideoAdReward(CommonConfig.CALL_CANCEL, CommonConfig.AT_Interstitial,
                                AdmobAd2.interstitialPlaceId);
                    }
                });
                // Runs on the listener's thread. A failed load requests again too.
                AdmobAd2.this.requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest request = new AdRequest.Builder().build();
        this.mInterstitialAd.loadAd(request);
    }

    @Override
    public void playInterstitialAd(String placeId) {
        // Stored before show() so both listeners use it. AdManager checks canPlayInterstitialAd
        // before calling this.
        interstitialPlaceId = placeId;
        this.mInterstitialAd.show();
    }

    public boolean canPlayInterstitialAd() {
        return this.mInterstitialAd.isLoaded();
    }

    private void initRewardedVideoAd() {
        // mAd is assigned only here, so playVideo and canPlayVideo need this to have run first.
        this.mAd = MobileAds.getRewardedVideoAdInstance(this.appActivity);
        this.mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // A call made during an in-flight load is ignored.
        if (!this.mIsRewardedVideoLoading) {
            this.mIsRewardedVideoLoading = true;
            Bundle extras = new Bundle();
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            // This wrapper uses a single rewarded unit with no fallback.
            this.mAd.loadAd("ca-app-pub-0000000000000000/0000000004", adRequest);
        }
    }

    @Override
    public void playVideo(String placeId) {
        // Checks isLoaded itself, unlike AdmobAd, and records the place id only when the ad is
        // shown. Otherwise the call does nothing and reports nothing.
        if (this.mAd.isLoaded()) {
            videoPlaceId = placeId;
            this.mAd.show();
        }
    }

    public boolean canPlayVideo() {
        return this.mAd.isLoaded();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        this.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Only records the reward; the report waits for the close callback.
                AdmobAd2.this.mIsRewardedVideoComplete = true;
            }
        });
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts the next load before the report is posted.
        loadRewardedVideoAd();
        this.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Example: a reward followed by a close gives one CALL_SUCCESS, when the
                // onRewarded runnable has run before this one. A video closed early gives one
                // CALL_CANCEL. In both cases the flag is reset for the next video.
                if (AdmobAd2.this.mIsRewardedVideoComplete) {
                    JniService.onVideoAdReward(CommonConfig.CALL_SUCCESS, CommonConfig.AT_RewardVideo,
                            AdmobAd2.videoPlaceId);
                } else {
                    JniService.onVideoAdReward(CommonConfig.CALL_CANCEL, CommonConfig.AT_RewardVideo,
                            AdmobAd2.videoPlaceId);
                }
                AdmobAd2.this.mIsRewardedVideoComplete = false;
            }
        });
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Clearing the guard lets the next loadRewardedVideoAd call send a request.
        this.mIsRewardedVideoLoading = false;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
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
        // adViewBottom is created in initAd, which must come before any lifecycle call. adViewTop
        // is null-checked because only initBannerTop assigns it.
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
