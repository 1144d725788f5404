// Stand-in for the old Google Mobile Ads API: a banner is a real (empty) View; a load fills as
// adnetwork.AdNetwork says, a click on a loaded banner opens it, and lifecycle calls are logged
// under the tag "AdView" with the unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import adnetwork.AdNetwork;

public class AdView extends View {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loaded && adListener != null) {
                    adListener.onAdOpened();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdNetwork.later(new Runnable() {
            @Override
            public void run() {
                loaded = AdNetwork.fills(adUnitId);
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public void resume() {
        Log.i("AdView", "resume " + adUnitId);
    }

    public void pause() {
        Log.i("AdView", "pause " + adUnitId);
    }

    public void destroy() {
        Log.i("AdView", "destroy " + adUnitId);
    }
}
