/*
 * Plain stand-in for AppLovin MAX's banner and MREC view (an ad service, not rebuilt here): a real
 * View, built with the Context that AppLovinSdk was given; its ad behaves as StandInAd says.
 */
package com.applovin.mediation.ads;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final StandInAd ad;

    public MaxAdView(String adUnitId, MaxAdFormat format) {
        super(AppLovinSdk.getContext());
        ad = new StandInAd(adUnitId, format);
    }

    public void setListener(MaxAdViewAdListener listener) {
        ad.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        ad.setRevenueListener(revenueListener);
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void destroy() {
        ad.destroy();
    }
}
