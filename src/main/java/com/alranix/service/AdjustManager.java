/*
 * Connects the Adjust SDK to the app. initWithApplication builds the config from the token for
 * Common.m_channelId and registers lifecycle callbacks that forward activity resume and pause to
 * Adjust. It also hooks attribution changes, which are reported as a UMGameAgent event. That event
 * needs the activity stored by initWithActivity; changes that arrive before then are dropped.
 */
package com.alranix.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.umeng.analytics.game.UMGameAgent;
import com.alranix.common.Common;
import com.alranix.common.CommonConfig;
import com.alranix.words.AppActivity;

import java.util.HashMap;

public class AdjustManager {
    private static AdjustManager instance;
    private static AppActivity activity;
    public static AdjustManager getInstance(){
       if(instance == null){
            instance = new AdjustManager();
       }
       return instance;
    }

    public void initWithApplication(Application application) {

        // Common.m_channelId must already be set. A channel with no entry in the map gives a null
        // token.
        String token = CommonConfig.AdAppToken.get(Common.m_channelId);
        AdjustConfig config = new AdjustConfig(application, token, AdjustConfig.ENVIRONMENT_PRODUCTION);
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                // Attribution that arrives before initWithActivity has run is not reported at all.
                if(activity != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Sends the campaign name under the key "Attribution" with event id "1100".
                    map.put("Attribution", adjustAttribution.campaign);
                    UMGameAgent.onEvent(activity,"1100",map);
                }
            }
        });

        Adjust.onCreate(config);
    }

    public void initWithActivity(AppActivity act){
        activity = act;
    }
    /**
     * Manual forwarding; the registered lifecycle callbacks already forward every activity's
     * resume and pause on their own.
     */
    public void onResume(){
        Adjust.onResume();
    }
    public void onPause(){
        Adjust.onPause();
    }
    /**
     * Only resume and pause are forwarded to Adjust; every other lifecycle event is ignored.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
        @Override
        public void onActivityStarted(Activity activity) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }
        @Override
        public void onActivityStopped(Activity activity) {
        }
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }
    }
}
