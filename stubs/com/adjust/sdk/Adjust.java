// Stand-in for the Adjust SDK (not served in a form Maven can use): it keeps the config it was
// started with and whether the app is in the foreground. It reports no attribution by itself.
package com.adjust.sdk;

public class Adjust {
    public static AdjustConfig config;
    public static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
