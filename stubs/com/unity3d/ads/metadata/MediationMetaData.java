// Stand-in for the Unity Ads API: mediation metadata; commit() logs what was set.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

public class MediationMetaData {
    private String name;
    private String version;
    private Integer ordinal;

    public MediationMetaData(Context context) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void commit() {
        Log.d("UnityAds", "mediation " + name + " " + version + " ordinal " + ordinal);
    }
}
