/*
 * Keeps process-wide app and device state in static fields. init stores the activity and runs
 * setDeviceInfo, which fills m_deviceId, m_uuid and m_ddeviceIdJni. setMyApplicationInfo fills
 * m_flags and m_channelId, which isApkInDebug and isCheckChannel later read. The remaining static
 * helpers check network state and permissions and build a JSON device description from any
 * Context. isNetworkConnected returns false until init has stored an activity.
 */
package com.alranix.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alranix.words.AppActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONObject;

public class Common {
    /**
     * Starts as the default channel constant and changes only in setMyApplicationInfo.
     * AdjustManager uses it as the key into CommonConfig.AdAppToken.
     */
    public static String m_channelId = CommonConfig.CHANNEL_GP;
    private static AppActivity appActivity;
    private static Common instance;
    private static int versionCode = 0;
    public static String m_deviceId = "";
    public static String m_uuid = "";
    public static String m_ddeviceIdJni = "";
    /**
     * ApplicationInfo flags copied by setMyApplicationInfo; until that call it stays 0, so
     * isApkInDebug returns false.
     */
    private static int m_flags = 0;
    /**
     * Lazily creates one shared instance. Every field is static, so the instance only gives access
     * to the non-static methods.
     */
    public static Common getInstance(){
        if(instance == null){
            instance = new Common();
        }
        return instance;
    }
    public void init(AppActivity activity){
        // The field is static, so this activity is also what static helpers such as
        // isNetworkConnected read.
        this.appActivity = activity;
        setDeviceInfo();
    }
    /**
     * Returns the cached value when it is nonzero, otherwise asks the PackageManager. A failed
     * lookup returns 0 and leaves the cache at 0, so the next call tries again.
     */
    public int getVersionCode(){
        try {
            if(versionCode == 0){
                versionCode = appActivity.getPackageManager().getPackageInfo(appActivity.getPackageName(),0).versionCode;
            }
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * True only when an activity is set, an active network exists and that network reports itself
     * available. With no active network the info is null and the result is false.
     */
    public static boolean isNetworkConnected() {
        if (appActivity != null) {
            ConnectivityManager cm = (ConnectivityManager) appActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }
        return false;
    }
    /**
     * From API 23 the context's own checkSelfPermission decides, and any reflection or invocation
     * failure counts as not granted. Older releases ask the PackageManager whether this package
     * holds the permission.
     */
    public static boolean checkPermission(Context context, String permission){

        boolean result = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Context.checkSelfPermission is looked up reflectively
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }
    /**
     * Builds JSON whose "mac" holds the first line of the wlan0 or eth0 address file when one was
     * read. "device_id" is the telephony id if the phone-state permission is granted, else that
     * address, else ANDROID_ID. Any exception yields null. Example: no permission and a readable
     * wlan0 file put the same value under both keys.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceInfo(Context context) {
        try{
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;
            if(checkPermission(context,"android.permission.READ_PHONE_STATE")){
                device_id = tm.getDeviceId();
            }


            String mac = null;
            FileReader fstream = null;
            try{
                fstream = new FileReader("/sys/class/net/wlan0/address");
            }catch(FileNotFoundException e){
                // If eth0 is missing too, mac stays null and device_id falls back further.
                try{
                    fstream = new FileReader("/sys/class/net/eth0/address");
                }catch(FileNotFoundException e2){
                }
            }



            // Only the first line is read. Both readers are closed in finally whether or not the
            // read succeeded.
            if(fstream != null){
                BufferedReader in=null;
                try{
                    in = new BufferedReader(fstream,1024);
                    mac = in.readLine();
                }catch(IOException e){
                }finally{
                    if(fstream != null){
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(in != null){
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            json.put("mac", mac);

            // TextUtils.isEmpty treats null and "" alike, so each fallback runs on either.
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }

            if( TextUtils.isEmpty(device_id) ){
                device_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * GET_META_DATA is needed for metaData to be filled. If the package lookup fails, m_flags and
     * m_channelId keep their previous values.
     */
    public static void setMyApplicationInfo(Context context) {
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null) {
            m_flags = info.flags;
            // 获取友盟分包渠道
            m_channelId = info.metaData.getString("UMENG_CHANNEL");
        }
    }
    /**
     * Reads the telephony id only if READ_PHONE_STATE is already granted. Otherwise it requests
     * the permission with code 1000 and carries on without waiting for the answer. An empty id
     * falls back to the "deviceId" entry in the "data" preferences. The first time, it creates a
     * random UUID and commits it there, so later launches reuse that id.
     */
    public void setDeviceInfo(){
        TelephonyManager tm = null;
        if (ContextCompat.checkSelfPermission(appActivity,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(appActivity,new String[]{Manifest.permission.READ_PHONE_STATE},1000);
        }else {
            tm = (TelephonyManager)
                    appActivity.getSystemService(Context.TELEPHONY_SERVICE);
            m_deviceId = tm.getDeviceId();
        }
        if(m_deviceId == null || m_deviceId.isEmpty()){
            m_deviceId = appActivity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("deviceId","");
            if (m_deviceId.isEmpty()) {
                m_deviceId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = appActivity.getSharedPreferences("data",Context.MODE_PRIVATE).edit();
                editor.putString("deviceId",m_deviceId);
                editor.commit();
            }
        }
        // Unlike m_deviceId, this is regenerated on every call and never saved. It becomes the JNI
        // id whenever the telephony path was skipped or gave no id.
        m_uuid =  UUID.randomUUID().toString();
        if(tm == null || tm.getDeviceId() == null){
            m_ddeviceIdJni = m_uuid;
        }else{
            m_ddeviceIdJni = tm.getDeviceId();
        }

    }
    /**
     * Both recorder methods have empty bodies, so calling them has no effect.
     */
    public void startRecorder(){

    }
    public void stopRecorder(){

    }
    /**
     * Tests the debuggable bit in the flags stored by setMyApplicationInfo.
     */
    public static boolean isApkInDebug() {
        try{
            return (m_flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }catch(Exception e){
        }
        return false;
    }
    /**
     * Suffix match: "9app" matches any channel id ending in it, e.g. "Store9app" as well as
     * "9app".
     */
    public static boolean isCheckChannel(String channelName) {
        return m_channelId.endsWith(channelName);
    }
}
