// Stand-in for the carrier billing services (MM and JD) that ChannelService chooses between; they
// can't be had here. A purchase always answers unpaid, through ChannelService.buyFailCallBack.
package com.alranix.channel;

import android.app.Activity;

import com.alranix.service.ChannelService;

public class CarrierBillingChannel implements Channel {
    private final Activity activity;
    private final int iapType;
    private final int mobileType;

    public CarrierBillingChannel(Activity activity, int iapType, int mobileType) {
        this.activity = activity;
        this.iapType = iapType;
        this.mobileType = mobileType;
    }

    @Override
    public void onPay(int payId) {
        ChannelService.getInstance().buyFailCallBack(iapType);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onExit() {
        activity.finish();
    }

    @Override
    public void onMore() {
    }

    @Override
    public int getMobileType() {
        return mobileType;
    }
}
