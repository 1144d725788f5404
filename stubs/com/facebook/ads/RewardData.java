// Stand-in for the Facebook Audience Network API: the user and currency a reward is for.
package com.facebook.ads;

public class RewardData {
    public RewardData(String userId, String currency) {
    }
}
