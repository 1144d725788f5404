package com.alranix.words;

import android.os.Bundle;

import com.alranix.ad.AdManager;
import com.alranix.common.Common;
import com.alranix.service.AdjustManager;
import com.alranix.service.BuglyManager;
import com.alranix.service.ChannelService;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity Android launches. It sets going the Java services around the engine in the order
 * they need: device id and channel first, then crash reporting, attribution, billing and ads.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.getInstance().init(this);
        Common.setMyApplicationInfo(this);
        BuglyManager.getInstance().init(this);
        BuglyManager.getInstance().initData(this);
        AdjustManager.getInstance().initWithApplication(getApplication());
        AdjustManager.getInstance().initWithActivity(this);
        ChannelService.getInstance().initWithOnApplication(getApplication());
        ChannelService.getInstance().initWithActive(this);
        AdManager.getInstance().initAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume();
        ChannelService.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause();
        ChannelService.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
