/*
 * Adapts Unity Ads to AdInterface. Rewarded video is the only format this class actually shows.
 * initAd sets the listener, turns on debug mode, commits mediation metadata and initializes the
 * SDK. The listener's ready callback then records which zone ids serve rewarded and interstitial
 * content. playVideo shows the rewarded zone once Unity Ads reports it ready, after committing
 * player and ordinal metadata. When an ad finishes in a listed zone, the listener posts the
 * outcome to native code on the GL thread with the place id saved by playVideo. The banner,
 * interstitial play and lifecycle methods have empty bodies.
 */
package com.alranix.ad;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.log.DeviceLog;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.unity3d.ads.misc.Utilities;
import com.alranix.common.CommonConfig;
import com.alranix.service.JniService;
import com.alranix.words.AppActivity;

public class UnityAd implements AdInterface {
    private AppActivity appActivity;
    private final String defaultGameId = "YOUR_UNITY_GAME_ID";
    /**
     * Both fields stay null until onUnityAdsReady assigns a zone id that matches one of its lists.
     */
    private String interstitialPlacementId, incentivizedPlacementId;
    private static String bannerPlaceId;
    private static String interstitialPlaceId;
    private static String videoPlaceId;

    final UnityAdsListener unityAdsListener = new UnityAdsListener();

    /**
     * Static impression counter that all instances share. It starts at 1 and goes up by one each
     * time playVideo shows an ad.
     */
    private static int ordinal = 1;


    @Override
    public void initAd(AppActivity appActivity) {
        this.appActivity = appActivity;
        UnityAds.setListener(unityAdsListener);
        UnityAds.setDebugMode(true);

        MediationMetaData myMediationMetaData = new MediationMetaData(appActivity);
        //Set the mediator's name and version
        myMediationMetaData.setName("mediationPartner");
        myMediationMetaData.setVersion("v12345");
        //Commit the metadata to the SDK
        myMediationMetaData.commit();

        // The last argument turns test mode off for this initialization.
        UnityAds.initialize(appActivity, defaultGameId, unityAdsListener, false);
    }

    @Override
    public void playBanner(String placeId, int adType) {

    }

    @Override
    public void playInterstitialAd(String placeId) {

    }

    @Override
    public void playVideo(String placeId) {
        // Checks the zone id captured by the ready callback, not the placeId argument. placeId is
        // only stored so it can be reported later.
        if (UnityAds.isReady(incentivizedPlacementId)) {
            videoPlaceId = placeId;

            //Create a new instance of the PlayerMetaData mediation object.
            PlayerMetaData playerMetaData = new PlayerMetaData(appActivity);
            //Set the server id for the given mediator.
            playerMetaData.setServerId("rikshot");
            //Commit the metadata to the SDK.
            playerMetaData.commit();

            //Create a new instance of the MediationMetaData mediation object.
            MediationMetaData myMediationMetaData = new MediationMetaData(appActivity);
            //Set the impression ordinal of the current impression
            myMediationMetaData.setOrdinal(ordinal++);
            //Commit the metadata to the SDK
            myMediationMetaData.commit();

            // Both metadata objects are committed before show. Because the ordinal uses
            // post-increment, the first video shown sends ordinal 1 and the second sends 2.
            UnityAds.show(appActivity, incentivizedPlacementId);
        }
    }

    public boolean canPlayVideo() {
        return UnityAds.isReady(incentivizedPlacementId);
    }

    public boolean canPlayInterstitialAd() {
        return UnityAds.isReady(interstitialPlacementId);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(final String zoneId) {
            DeviceLog.debug("onUnityAdsReady: " + zoneId);
            // The placement fields are written on the UI thread. A zone id that is in neither list
            // leaves both fields unchanged.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For example, a ready zone named "rewardedVideo" becomes
                    // incentivizedPlacementId, while "defaultZone" becomes
                    // interstitialPlacementId.
                    switch (zoneId) {
                        case "incentivizedZone":
                        case "rewardedVideoZone":
                        case "rewardedVideo":
                            incentivizedPlacementId = zoneId;
                            break;
                        case "video":
                        case "defaultZone":
                        case "defaultVideoAndPictureZone":
                            interstitialPlacementId = zoneId;
                            break;
                    }
                }
            });

            toast("Ready", zoneId);
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            DeviceLog.debug("onUnityAdsStart: " + zoneId);
            toast("Start", zoneId);
        }

        @Override
        public void onUnityAdsFinish(String zoneId, final UnityAds.FinishState result) {
            DeviceLog.debug("onUnityAdsFinish: " + zoneId + " - " + result);
            toast("Finish", zoneId + " " + result);

            // Both zone groups post the same native call with videoPlaceId: (1, 4) for a completed
            // view, (4, 4) for a skipped or failed one. Zones not listed send nothing.
            switch (zoneId) {
                case "video":
                case "defaultZone":
                case "defaultVideoAndPictureZone":
                    // Finishes in the interstitial zones are also reported as AT_RewardVideo, with
                    // whatever videoPlaceId the last playVideo stored.
                    appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniService.onVideoAdReward(result == UnityAds.FinishState.COMPLETED
                                    ? CommonConfig.CALL_SUCCESS : CommonConfig.CALL_CANCEL,
                                    CommonConfig.AT_RewardVideo, videoPlaceId);
                        }
                    });
                    break;
                case "incentivizedZone":
                case "rewardedVideoZone":
                case "rewardedVideo":
                    appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniService.onVideoAdReward(result == UnityAds.FinishState.COMPLETED
                                    ? CommonConfig.CALL_SUCCESS : CommonConfig.CALL_CANCEL,
                                    CommonConfig.AT_RewardVideo, videoPlaceId);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // An error is only logged; JniService is not notified.
            DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
            toast("Error", error + " " + message);
        }

        private void toast(String title, String message) {
        }
    }
}
