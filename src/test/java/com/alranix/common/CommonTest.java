/*
 * Checks Common's device and app queries on a launched AppActivity, changing one input at a time
 * through Robolectric shadows: phone permission, telephony device id, network state, package flags
 * and Wi-Fi info. Several expectations are orders of preference, such as which source wins for the
 * device id. The expected MAC is read from the host's own sysfs files, so the test holds whether
 * or not one is there.
 */
package com.alranix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alranix.service.ChannelService;
import com.alranix.words.AppActivity;
import com.alranix.words.FreshStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * Gives null when the file can't be opened or read, as for a network interface the host lacks.
     */
    private static String firstLine(String path) {
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            return in.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void deviceInfoGivesTheMacAndTheBestDeviceId() throws Exception {
        AppActivity activity = FreshStart.launch().get();
        String mac = firstLine("/sys/class/net/wlan0/address");
        // eth0 is tried only when wlan0 gives nothing.
        if (mac == null) {
            mac = firstLine("/sys/class/net/eth0/address");
        }
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Without phone permission, device_id is the MAC when one is found and ANDROID_ID
        // otherwise. The mac key is absent when there is no MAC, hence optString with a null
        // fallback.
        JSONObject info = new JSONObject(Common.getDeviceInfo(activity));
        assertEquals(mac, info.optString("mac", null));
        assertEquals(mac == null ? "0123456789abcdef" : mac, info.getString("device_id"));

        // Once the permission is granted and telephony has an id, that id takes precedence over
        // the MAC, which is still reported.
        application.grantPermissions(PHONE);
        shadowOf(telephony(activity)).setDeviceId("860000000000001");
        info = new JSONObject(Common.getDeviceInfo(activity));
        assertEquals(mac, info.getString("mac"));
        assertEquals("860000000000001", info.getString("device_id"));
    }

    @Test
    public void appQueriesFollowTheManifestNetworkAndGrants() {
        AppActivity activity = FreshStart.launch().get();
        assertEquals(5, Common.getInstance().getVersionCode());
        assertTrue(Common.isCheckChannel("Play"));
        assertFalse(Common.isCheckChannel("9app"));

        assertTrue(Common.isNetworkConnected());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric reports a connected network by default, and a null active network must read
        // as not connected.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Common.isNetworkConnected());

        application.denyPermissions(PHONE);
        assertFalse(Common.checkPermission(activity, PHONE));
        application.grantPermissions(PHONE);
        assertTrue(Common.checkPermission(activity, PHONE));

        assertFalse(Common.isApkInDebug());
        // The info is stored again after FLAG_DEBUGGABLE is set, because isApkInDebug is expected
        // to read what setMyApplicationInfo kept rather than the live package info.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Common.setMyApplicationInfo(activity);
        assertTrue(Common.isApkInDebug());
    }

    @Test
    public void deviceIdIsKeptAcrossLaunchesOrTakenFromTelephony() {
        FreshStart.launch();
        // FreshStart clears m_deviceId, so an equal id after the second launch must come from
        // storage and not from the static field.
        String generated = Common.m_deviceId;
        FreshStart.launch();
        assertEquals(generated, Common.m_deviceId);

        // A telephony id, once readable, replaces the stored id on the next launch.
        application.grantPermissions(PHONE);
        shadowOf(telephony(RuntimeEnvironment.getApplication())).setDeviceId("860000000000002");
        FreshStart.launch();
        assertEquals("860000000000002", Common.m_deviceId);
    }

    @Test
    public void channelDeviceIdFallsBackToTheWifiMac() {
        AppActivity activity = FreshStart.launch().get();
        // With no telephony id set, the expected device id is the MAC that the Wi-Fi manager's
        // connection info reports.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("0a:1b:2c:3d:4e:5f", ChannelService.getMyDeviceId(activity));
    }
}
