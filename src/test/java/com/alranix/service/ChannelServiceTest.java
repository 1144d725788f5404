/*
 * Exercises ChannelService's choice among billing channels, where the mobile type tells which
 * channel is current. The channels are CarrierBillingChannel instances, so every purchase fails
 * and onExit finishes the activity. sendMM talks to a PayChangeServer and its outcome is awaited
 * by polling. FreshStart does not reset this singleton, so each test sets the channel it needs
 * before asserting.
 */
package com.alranix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.alranix.words.AppActivity;
import com.alranix.words.FreshStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import paychange.PayChangeServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelServiceTest {
    private final ChannelService service = ChannelService.getInstance();

    private void awaitMobileType(int expected) throws InterruptedException {
        // Polls every 50 ms for at most 200 tries, about 10 seconds, then asserts so a timeout
        // fails showing the last type seen.
        for (int i = 0; i < 200 && service.getMobileType() != expected; i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, service.getMobileType());
    }

    @Test
    public void sendMMFallsBackToTheSavedTypeThenChoosesFromTheServer() throws Exception {
        FreshStart.launch();
        // Channel 0 gives type 1, so starting there before the relaunch means the type 4 awaited
        // next can only come from the saved defaultChannel 1.
        service.chooseChannel(0);
        AppActivity activity = FreshStart.launch().get();
        SharedPreferences gps = activity.getSharedPreferences("GPS", Context.MODE_PRIVATE);
        gps.edit().putInt("defaultChannel", 1).commit();
        // No server is listening yet, so the request is expected to fail, and defaultChannel 1
        // gives mobile type 4.
        service.sendMM();
        awaitMobileType(4);

        FreshStart.launch();
        // Once a PayChangeServer is up at the configured address, the type becomes 1 and
        // defaultChannel is saved as 0. stop sits in finally so a failed wait doesn't leave the
        // server running.
        PayChangeServer server = new PayChangeServer(JniService.getPropertyByKey("payChangeServer"), 0);
        try {
            service.sendMM();
            awaitMobileType(1);
        } finally {
            server.stop();
        }
        assertEquals(0, gps.getInt("defaultChannel", -1));
        String form = server.lastForm;
        // The form is URL-encoded, so colons in a MAC-style device id appear as %3A.
        for (String field : new String[] {"imei=" + ChannelService.getDeviceId().replace(":", "%3A"),
                "appid=300001", "proid=1001", "chnid=GooglePlay", "verid=1.0.0", "d=", "src=0"}) {
            assertTrue(form, form.contains(field));
        }
    }

    @Test
    public void choosingBeforeAnyChannelIsAddedDoesNothing() {
        // A service with no channels added must ignore the choice rather than throw.
        new ChannelService().chooseChannel(1);
    }

    @Test
    public void failedBuysSwitchTheChannel() {
        FreshStart.launch();
        service.chooseChannel(1);
        // Each CarrierBillingChannel purchase reports a failure. Three in a row move from type 4
        // to type 1, and three more move back.
        for (int i = 0; i < 3; i++) {
            assertEquals(4, service.getMobileType());
            service.onPay(1);
        }
        for (int i = 0; i < 3; i++) {
            assertEquals(1, service.getMobileType());
            service.onPay(1);
        }
        assertEquals(4, service.getMobileType());
    }

    @Test
    public void exitReachesTheChosenChannel() {
        AppActivity activity = FreshStart.launch().get();
        service.chooseChannel(0);
        service.onMore();
        // onMore leaves the activity running, while onExit finishes it through the chosen channel.
        assertFalse(activity.isFinishing());
        service.onExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressDialogShowsAndHides() {
        FreshStart.launch();
        service.showProgressDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        service.dismissProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void carrierAndLanguage() {
        AppActivity activity = FreshStart.launch().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Each pair is a SIM operator code and the mobile type expected for it. 31026 and the
        // empty code give 0, and the code is the assertion message, so a failure names it.
        String[][] carriers = {{"46000", "1"}, {"46002", "1"}, {"46007", "1"}, {"46020", "1"}, {"46001", "2"},
                {"46006", "2"}, {"46003", "3"}, {"46005", "3"}, {"46011", "3"}, {"31026", "0"}, {"", "0"}};
        for (String[] carrier : carriers) {
            shadowOf(telephony).setSimOperator(carrier[0]);
            assertEquals(carrier[0], Integer.parseInt(carrier[1]), ChannelService.getMobileType(activity));
        }

        Application application = activity.getApplication();
        // Each pair is a resource qualifier and the language id expected. ja-rCN giving 1 while
        // ja-rJP gives 9 shows that the region counts, and en-rUS and fr-rFR both give 0.
        String[][] locales = {{"ja-rCN", "1"}, {"zh-rTW", "19"}, {"es-rMX", "5"}, {"en-rUS", "0"}, {"ja-rJP", "9"},
                {"fr-rFR", "0"}};
        for (String[] locale : locales) {
            RuntimeEnvironment.setQualifiers(locale[0]);
            assertEquals(locale[0], Integer.parseInt(locale[1]), service.getLocalLuaguage(application));
        }
    }
}
