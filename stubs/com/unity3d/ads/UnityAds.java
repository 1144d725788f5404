// Stand-in for the Unity Ads API: initialize reports the placements "rewardedVideo" and "video"
// ready later on the main looper, each unless adnetwork.AdNetwork lists it as failing; show() of a
// ready placement reports its start and a COMPLETED finish, or SKIPPED where adnetwork.AdNetwork
// says the viewer closes early.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import adnetwork.AdNetwork;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static final String[] PLACEMENTS = {"rewardedVideo", "video"};
    private static final Set<String> ready = new HashSet<String>();
    private static IUnityAdsListener listener;

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        ready.clear();
        AdNetwork.later(new Runnable() {
            @Override
            public void run() {
                for (String placement : PLACEMENTS) {
                    if (AdNetwork.fills(placement)) {
                        ready.add(placement);
                        listener.onUnityAdsReady(placement);
                    }
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return placementId != null && ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId,
                AdNetwork.watchedToEnd(placementId) ? FinishState.COMPLETED : FinishState.SKIPPED);
    }
}
