// Stand-in for the Unity Ads API: runs work on the main looper.
package com.unity3d.ads.misc;

import adnetwork.AdNetwork;

public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        AdNetwork.later(runnable);
    }
}
