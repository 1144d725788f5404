package com.alranix.words;

import com.alranix.ad.AdManager;
import com.alranix.common.Common;
import com.alranix.service.ChannelService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches AppActivity as a new process would: what earlier tests left in static fields is gone. */
public final class FreshStart {
    private FreshStart() {
    }

    public static ActivityController<AppActivity> launch() {
        AdManager.instance = null;
        Common.m_deviceId = "";
        ChannelService.progressDialog = null;
        return Robolectric.buildActivity(AppActivity.class).setup();
    }
}
