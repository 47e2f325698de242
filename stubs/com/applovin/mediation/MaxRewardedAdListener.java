/*
 * Plain stand-in for AppLovin MAX's rewarded ad listener (an ad service, not rebuilt here).
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
