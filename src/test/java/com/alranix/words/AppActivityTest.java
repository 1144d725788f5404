/*
 * Launches AppActivity once under the ja-rJP locale and checks that each service started in
 * onCreate has left its mark: the stored device id, the channel id, a loaded banner and the
 * language id.
 */
package com.alranix.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alranix.ad.AdManager;
import com.alranix.common.Common;
import com.alranix.service.ChannelService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    @Config(qualifiers = "ja-rJP")
    public void startSetsGoingEveryService() {
        AppActivity activity = FreshStart.launch().get();
        // One LOAD_MILLIS step lets the banner load begun in onCreate be answered, so
        // isLoadedBanner can be true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(adnetwork.AdNetwork.LOAD_MILLIS));

        String deviceId = activity.getSharedPreferences("data", 0).getString("deviceId", "");
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, Common.m_deviceId);
        assertEquals("GooglePlay", Common.m_channelId);
        assertTrue(AdManager.getInstance().isLoadedBanner);
        // 9 is the language id expected for the ja-rJP qualifier, as ChannelServiceTest's
        // carrierAndLanguage also expects.
        assertEquals(9, ChannelService.luaguageId);
    }
}
