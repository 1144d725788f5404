/*
 * Drives AdManager through a full AppActivity launch against the ad networks of
 * adnetwork.AdNetwork, and checks what the game's script is told and which views change. Each test
 * names the ids whose loads must fail before launching, and idle() lets the answers to pending
 * loads arrive. Reports are read back from the bridge's log, so the expected strings carry adType
 * 2 for banners, 3 for interstitials and 4 for videos. Tests differ only in which ids fail or
 * close early, so the order in which AdManager tries networks shows in which report comes out.
 */
package com.alranix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alranix.words.AppActivity;
import com.alranix.words.FreshStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private static final String ADMOB_BANNER = "ca-app-pub-0000000000000000/0000000001";
    private static final String ADMOB_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000002";
    private static final String ADMOB_REWARDED = "ca-app-pub-0000000000000000/0000000003";
    private static final String ADMOB_REWARDED_SECOND = "ca-app-pub-0000000000000000/0000000004";
    private static final String ADMOB2_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000006";
    private static final String FB_INTERSTITIAL = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    private static final String FB2_INTERSTITIAL = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_2";
    private static final String FB_REWARDED = "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID";
    private static final String FB2_REWARDED = "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID_2";
    private static final String UNITY_REWARDED = "rewardedVideo";

    private ActivityController<AppActivity> controller;

    /**
     * Ids go into FAILING_IDS before the launch because the loads begun in onCreate check the set
     * only when answered. The log is cleared after the launch so only reports from the test's own
     * calls are heard.
     */
    private AdManager start(String... failingIds) {
        AdNetwork.FAILING_IDS.addAll(Arrays.asList(failingIds));
        controller = FreshStart.launch();
        ShadowLog.clear();
        return AdManager.getInstance();
    }

    /** Lets the ad networks answer the loads asked for so far. */
    private static void idle() {
        // One LOAD_MILLIS step runs only the answers already posted. A load asked for inside those
        // answers is posted a further LOAD_MILLIS ahead and needs another idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdNetwork.LOAD_MILLIS));
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the game's script heard through JniService, one "result,adType,placeId" a report. */
    private static List<String> heard() {
        List<String> reports = new ArrayList<String>();
        for (String call : logged("Cocos2dxLuaJavaBridge")) {
            // A bridge call is logged as onVideoAdReward(1,4,coins), and stripping the wrapper
            // leaves 1,4,coins.
            reports.add(call.replace("onVideoAdReward(", "").replace(")", ""));
        }
        return reports;
    }

    /** The bottom banners of AdmobAd and AdmobAd2, added in that order after the engine's view. */
    private View banner(int wrapper) {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        return content.getChildAt(wrapper);
    }

    @After
    public void clearNetworks() {
        AdNetwork.FAILING_IDS.clear();
        // The sets are static and outlive a test, so a leftover id would make loads fail in the
        // next test.
        AdNetwork.CLOSED_EARLY_IDS.clear();
    }

    @Test
    public void bannerShowsHidesAndReportsClicks() {
        AdManager ads = start();
        idle();
        ads.playBanner("menu", 2);
        assertEquals(View.VISIBLE, banner(1).getVisibility());
        banner(1).performClick();
        // A click on the shown banner reports result 1, adType 2 and the place the banner was
        // played for.
        assertEquals(Arrays.asList("1,2,menu"), heard());
        ads.removeBannerAtADType(2);
        assertEquals(View.GONE, banner(1).getVisibility());
    }

    @Test
    public void failedBannerHandsOverToAdmobAd2() {
        AdManager ads = start(ADMOB_BANNER);
        // playBanner comes before idle here, so the request waits on loads not yet answered. Once
        // AdmobAd's unit fails, the second wrapper is the one shown.
        ads.playBanner("menu", 2);
        idle();
        assertEquals(View.GONE, banner(1).getVisibility());
        assertEquals(View.VISIBLE, banner(2).getVisibility());
        banner(2).performClick();
        assertEquals(Arrays.asList("1,2,menu"), heard());
        // Playing again and then removing adType 2 must hide both wrappers, whichever one showed
        // last.
        ads.playBanner("menu", 2);
        ads.removeBannerAtADType(2);
        assertEquals(View.GONE, banner(1).getVisibility());
        assertEquals(View.GONE, banner(2).getVisibility());
    }

    @Test
    public void interstitialSkipsNetworksWhoseLoadFailed() {
        // Only FB2_INTERSTITIAL fills, so the one play shows it and gives a 1 and then a 4, in the
        // order its display and dismissal are called back.
        AdManager ads = start(ADMOB_INTERSTITIAL, FB_INTERSTITIAL, ADMOB2_INTERSTITIAL);
        idle();
        ads.playInterstitialAd("level");
        assertEquals(Arrays.asList("1,3,level", "4,3,level"), heard());
    }

    @Test
    public void interstitialWithNoneLoadedFailsAtOnceThenEachNetworkLoadsAgain() {
        AdManager ads = start(ADMOB_INTERSTITIAL, FB_INTERSTITIAL, FB2_INTERSTITIAL, ADMOB2_INTERSTITIAL);
        idle();
        // With no network loaded, the play answers at once with result 2 and leaves isInterstitial
        // false.
        ads.playInterstitialAd("level");
        assertEquals(Arrays.asList("2,3,level"), heard());
        assertFalse(ads.isInterstitial);

        // Loads still pending when the set is cleared are answered at the next idle and fill. Each
        // round of four plays therefore shows every network once, and 2 rounds of 4 plays add 16
        // reports after the first.
        AdNetwork.FAILING_IDS.clear();
        List<String> expected = new ArrayList<String>(heard());
        for (int round = 0; round < 2; round++) {
            idle();
            for (int network = 0; network < 4; network++) {
                ads.playInterstitialAd("level");
                expected.addAll(Arrays.asList("1,3,level", "4,3,level"));
            }
        }
        assertEquals(expected, heard());
        assertFalse(ads.isInterstitial);
    }

    @Test
    public void videoPlaysFacebookFirstAndRewards() {
        AdManager ads = start();
        idle();
        ads.playVideo("coins");
        // Only the first report is checked: with every network filling, Facebook is played first
        // and its completion reports 1.
        assertEquals("1,4,coins", heard().get(0));
    }

    @Test
    public void videoFallsBackToUnityPastFailedLoads() {
        AdManager ads = start(FB_REWARDED, ADMOB_REWARDED, ADMOB_REWARDED_SECOND);
        idle();
        // Facebook and both AdMob units failed, so Unity plays, and its full view gives a single
        // 1. The second play reaches Unity again with no idle between, and the test expects its
        // early close to report 4 with no 1.
        ads.playVideo("coins");
        AdNetwork.CLOSED_EARLY_IDS.add(UNITY_REWARDED);
        ads.playVideo("coins");
        assertEquals(Arrays.asList("1,4,coins", "4,4,coins"), heard());
    }

    @Test
    public void videoNetworksLoadAnotherAfterEachView() {
        AdManager ads = start(UNITY_REWARDED);
        List<String> expected = new ArrayList<String>();
        // Each round starts with an idle so the loads asked for after the previous round's views
        // are answered. Unity's failing id keeps it out of the order.
        for (int round = 0; round < 2; round++) {
            idle();
            for (int network = 0; network < 3; network++) {
                ads.playVideo("coins");
            }
            // Facebook, AdmobAd, then FacebookAd2; Facebook reports its close after the reward.
            expected.addAll(Arrays.asList("1,4,coins", "4,4,coins", "1,4,coins", "1,4,coins", "4,4,coins"));
        }
        assertEquals(expected, heard());
    }

    @Test
    public void admobRetriesItsSecondUnitAndReportsAnEarlyClose() {
        AdNetwork.CLOSED_EARLY_IDS.add(ADMOB_REWARDED_SECOND);
        // AdmobAd's first rewarded unit fails. The second idle answers the load of
        // ADMOB_REWARDED_SECOND that follows that failure. That unit is the only one filled, and
        // its early close reports 4 alone.
        AdManager ads = start(FB_REWARDED, ADMOB_REWARDED, UNITY_REWARDED, FB2_REWARDED);
        idle();
        idle();
        ads.playVideo("coins");
        assertEquals(Arrays.asList("4,4,coins"), heard());
    }

    @Test
    public void videoWithNoneLoadedFailsWithToast() {
        AdManager ads = start(FB_REWARDED, ADMOB_REWARDED, ADMOB_REWARDED_SECOND, UNITY_REWARDED, FB2_REWARDED);
        idle();
        // With all five rewarded ids failing, the play reports result 2 and shows a toast.
        ads.playVideo("coins");
        assertEquals(Arrays.asList("2,4,coins"), heard());
        assertEquals("Loading video……", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleReachesBothAdmobBanners() {
        start();
        // start() cleared the log after setup's own resume, so resume is driven again here. stop
        // comes before destroy, as the activity lifecycle requires.
        controller.pause().resume().pause().stop().destroy();
        List<String> calls = logged("AdView");
        for (String call : new String[] {"pause", "resume", "destroy"}) {
            assertTrue(calls.contains(call + " " + ADMOB_BANNER));
            // The second id is the unit of the other AdMob banner, and each lifecycle call must
            // reach both banners.
            assertTrue(calls.contains(call + " ca-app-pub-0000000000000000/0000000005"));
        }
    }
}
