/*
 * Places a 300 by 250 dp MREC ad view over the current activity's content and loads it, with one
 * lazily created shared instance holding the current view between calls. Its listener callbacks
 * take no action, so a failed load is neither reported nor retried.
 */
package com.obmevel.sdklibrary;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class MRECAdMgr implements MaxAdViewAdListener, MaxAdRevenueListener {
    private static MRECAdMgr instance = null;
    private MaxAdView adView;
    public static MRECAdMgr getInstance() {
        if (instance == null) {
            instance = new MRECAdMgr();
        }
        return instance;
    }

    /**
     * Each call adds a MaxAdView to the content root, after destroying and removing the one that
     * an earlier call added.
     */
    public void createMRecAd(Activity activity) {
        if (adView != null) {
            adView.destroy();
            if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // MREC width and height are 300 and 250 respectively
        final int widthPx = AppLovinSdkUtils.dpToPx( activity, 300 );
        final int heightPx = AppLovinSdkUtils.dpToPx( activity, 250 );

        adView = new MaxAdView( "«ad-unit-ID»", MaxAdFormat.MREC );
        // The listener is set before loadAd so no load result is missed.
        adView.setListener( this );
        // FrameLayout params suit the content root, which is a FrameLayout and puts the view at
        // its top-left by default.
        adView.setLayoutParams( new FrameLayout.LayoutParams( widthPx, heightPx ) );

        // Add MREC view to view group
        final ViewGroup rootView = activity.findViewById( android.R.id.content );
        // Added as the last child, the ad draws above the activity's own layout.
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }


    @Override
    public void onAdLoaded(final MaxAd ad)
    {

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {

    }

    @Override
    public void onAdDisplayed(final MaxAd ad)
    {
    }

    @Override
    public void onAdHidden(final MaxAd ad) {

    }

    @Override
    public void onAdClicked(final MaxAd ad) {
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {

    }
    @Override
    public void onAdRevenuePaid(MaxAd ad) {


        double revenue = ad.getRevenue(); // In USD
        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();
        String adPlatform = ad.getPlacement();
        String placement = ad.getNetworkPlacement();



    }
}
