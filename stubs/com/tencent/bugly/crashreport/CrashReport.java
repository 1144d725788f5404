// Stand-in for Tencent Bugly crash reporting (served only as an AAR): it keeps the app id and
// channel it is started with and logs them under the tag "CrashReport".
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;
    private static String appChannel;

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }
    }

    public static void initCrashReport(Context context, String crashReportAppId, boolean isDebug, UserStrategy strategy) {
        appId = crashReportAppId;
        appChannel = strategy.appChannel;
        Log.i("CrashReport", "init " + appId + " channel " + appChannel);
    }
}
