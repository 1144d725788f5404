/*
 * Compile-time constants shared across the app: channel names, ad unit and SDK ids, numeric codes
 * for call results and ad placement kinds. AdjustManager reads the channel-to-token map here.
 */
package com.alranix.common;

import java.util.HashMap;
import java.util.Map;

public class CommonConfig {
    public static final String CHANNEL_GP = "GooglePlay";
    public static final String CHANNEL_9APP = "9app";

    public static final String  FBAD_RewardedId = "YOUR_FB_REWARDED_ID";
    public static final String  FBAD_RewardedId_2 = "YOUR_FB_REWARDED_ID_2";
    public static final String  FBAd_IId = "YOUR_FB_INTERSTITIAL_ID";
    public static final String  FBAd_IId_2 = "YOUR_FB_INTERSTITIAL_ID_2";
    public static final String  FBAd_appId = "";
    public static final String  FBAd_BTopId = "";
    public static final String  FBAd_BBottomId = "";

    public static final String  AdmobAD_RewardedId = "YOUR_ADMOB_REWARDED_ID";
    public static final String  AdmobAD_RewardedId_2 = "YOUR_ADMOB_REWARDED_ID_2";
    public static final String  AdmobAd_appId = "YOUR_ADMOB_APP_ID";
    public static final String  AdmobAd_IId = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String  AdmobAd_BTopId = "YOUR_ADMOB_BANNER_ID";
    public static final String  AdmobAd_BBottomId = "YOUR_ADMOB_BANNER_ID";
    public static final String  AdmobAd_IId_2 = "YOUR_ADMOB_INTERSTITIAL_ID_2";
    public static final String  AdmobAd_BTopId_2 = "YOUR_ADMOB_BANNER_ID_2";
    public static final String  AdmobAd_BBottomId_2 = "YOUR_ADMOB_BANNER_ID_2";

    public static final String UnityAdGameId = "YOUR_UNITY_GAME_ID";
    public static final String Bugly_Id = "YOUR_BUGLY_APP_ID";

    /**
     * Five distinct callback result codes, numbered 1 to 5.
     */
    public static final int CALL_SUCCESS = 1;
    public static final int CALL_FAILED = 2;
    public static final int CALL_SURE = 3;
    public static final int CALL_CANCEL = 4;
    public static final int CALL_GO = 5;

    /**
     * Four distinct ad placement kinds, numbered 1 to 4: top and bottom banner, interstitial and
     * rewarded video.
     */
    public static final int AT_Banner_Top = 1;
    public static final int AT_Banner_Bottom = 2;
    public static final int AT_Interstitial = 3;
    public static final int AT_RewardVideo = 4;

    public final static String Firebas_AppKey = "YOUR_ANALYTICS_TRACKING_ID";
    /**
     * Filled by an anonymous HashMap subclass initializer. Only CHANNEL_GP has an entry, so a
     * lookup with any other channel id returns null. final fixes only the reference; the map's
     * contents can still change.
     */
    public static final Map<String,String> AdAppToken =  new HashMap<String ,String>(){{
        put(CHANNEL_GP, "YOUR_ADJUST_APP_TOKEN");
    }};
}
