/*
 * Starts CrashReport with the configured app id and tags reports with Common.m_deviceId as the
 * channel. init only stores the activity, which initData does not use.
 */
package com.alranix.service;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.alranix.common.Common;
import com.alranix.common.CommonConfig;
import com.alranix.words.AppActivity;

public class BuglyManager {
    private static BuglyManager instance;
    private AppActivity appActivity;

    public static BuglyManager getInstance() {
        if (instance == null) {
            instance = new BuglyManager();
        }
        return instance;
    }

    public void init(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    /**
     * Common.m_deviceId is read here, so the channel stays empty unless setDeviceInfo ran first.
     */
    public void initData(Context context) {
        // The strategy and the init call both take the application context, so the context passed
        // in may be a short-lived activity.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context.getApplicationContext()); //获取自定义Strategy
        strategy.setAppChannel(Common.m_deviceId);  //设置channel
        // false is the debug-mode argument of initCrashReport.
        CrashReport.initCrashReport(context.getApplicationContext(), CommonConfig.Bugly_Id, false,strategy);
    }
}
