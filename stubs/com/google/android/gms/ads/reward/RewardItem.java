// Stand-in for the old Google Mobile Ads API: the reward a viewer earned.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
