// Stand-in for the Unity Ads API: player metadata; commit() logs what was set.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

public class PlayerMetaData {
    private String serverId;

    public PlayerMetaData(Context context) {
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void commit() {
        Log.d("UnityAds", "player server id " + serverId);
    }
}
