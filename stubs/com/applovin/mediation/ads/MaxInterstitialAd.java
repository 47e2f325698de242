/*
 * Plain stand-in for AppLovin MAX's interstitial ad (an ad service, not rebuilt here); it behaves
 * as StandInAd says.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends StandInAd {

    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }
}
