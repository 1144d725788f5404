/*
 * Checks what the app reports to outside services: the Adjust config and foreground state, the
 * UMGameAgent event made from an attribution, the crash-report start, and JniService's settings
 * and bridge calls. The SDK classes keep what they were handed in public fields or write it to the
 * log, and the tests read it back from there.
 */
package com.alranix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.alranix.common.Common;
import com.alranix.common.CommonConfig;
import com.alranix.words.AppActivity;
import com.alranix.words.FreshStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void attributionBecomesAnUmengEventAndAdjustFollowsTheActivity() {
        ActivityController<AppActivity> controller = FreshStart.launch();
        AdjustConfig config = Adjust.config;
        assertEquals(CommonConfig.AdAppToken.get(CommonConfig.CHANNEL_GP), config.appToken);
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, config.environment);

        AdjustAttribution attribution = new AdjustAttribution();
        attribution.campaign = "spring";
        // Adjust sends no attribution by itself, so the test calls the registered listener
        // directly. No log clear comes first, so expecting exactly one message means the launch
        // writes nothing under that tag.
        config.onAttributionChangedListener.onAttributionChanged(attribution);
        assertEquals(List.of("1100 {Attribution=spring}"), logged("UMGameAgent"));

        assertTrue(Adjust.resumed);
        // pause and resume must reach Adjust through the activity, flipping its foreground flag
        // each time.
        controller.pause();
        assertFalse(Adjust.resumed);
        controller.resume();
        assertTrue(Adjust.resumed);
    }

    @Test
    public void startInitialisesCrashReportWithTheDeviceIdAsChannel() {
        FreshStart.launch();
        // The crash report is expected to start with the device id as its channel, not a channel
        // name.
        assertEquals(List.of("init " + CommonConfig.Bugly_Id + " channel " + Common.m_deviceId), logged("CrashReport"));
    }

    @Test
    public void settingsComeFromConfigAndReportsReachTheBridge() {
        FreshStart.launch();
        // Both lookups read the properties cached on first use, and a missing key yields null
        // rather than an exception.
        assertEquals("3", JniService.getPropertyByKey("connectFailCount"));
        assertNull(JniService.getPropertyByKey("noSuchKey"));

        // The launch may already have called the bridge, so the log is cleared to see only this
        // report.
        ShadowLog.clear();
        JniService.onVideoAdReward(1, 4, "coins");
        assertEquals(List.of("onVideoAdReward(1,4,coins)"), logged("Cocos2dxLuaJavaBridge"));
    }
}
