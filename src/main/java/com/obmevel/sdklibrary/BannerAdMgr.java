/*
 * Creates one AppLovin MAX banner view, attaches it to the activity's content view at its top or
 * bottom edge and starts loading it. Load, display, hide and display-failure callbacks go to a
 * VideoListener, and paid-revenue events go to TrackEvent. A single shared instance holds the
 * current banner, activity and listener, so createBannerAd must run before show, hide or revenue
 * reporting have anything to act on. Calling createBannerAd again destroys and detaches the
 * previous banner first. Hide and show only toggle visibility, while destroyBannerAd also drops
 * the reference, so later show and hide calls do nothing.
 */
package com.obmevel.sdklibrary;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.List;

public class BannerAdMgr implements MaxAdViewAdListener, MaxAdRevenueListener {
    private final String TAG = BannerAdMgr.class.getSimpleName();

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static BannerAdMgr instance;
    private String unitId;
    private MaxAdView bannerAd;

    /**
     * Set by the latest createBannerAd and passed to TrackEvent as the context for revenue events.
     */
    private Activity activity;
    /**
     * Accepted values for createBannerAd's position argument; any other value leaves the layout
     * gravity unset.
     */
    public static final int BOTTOM = 1;
    public static final int TOP = 2;

    /**
     * Receives load and display outcomes; while it is null, the callbacks only log.
     */
    private VideoListener videoListener = null;

    public static BannerAdMgr getInstance(){
        if (instance == null){
            instance = new BannerAdMgr();
        }
        return instance;
    }

    /**
     * Destroys the current banner but keeps the field set and leaves the view attached, unlike
     * destroyBannerAd, which clears the reference.
     */
    public void closeBannerAd()
    {
        if (bannerAd != null)
        {
            bannerAd.destroy();
        }
    }

    /**
     * Replaces any existing banner, builds a new one with the requested height and edge, and
     * starts its first load; on tablets bannerHeight is ignored and 90 dp is used.
     */
    void createBannerAd(Activity mActivity, String unitId, int position, int bannerHeight, VideoListener listener)
    {
        activity = mActivity;
        // The old view is destroyed and removed from its parent so that repeated calls do not
        // stack banners in the content view.
        if(bannerAd != null) {
            bannerAd.destroy();
            if (bannerAd.getParent() != null) ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
        }
        this.unitId = unitId;
        this.videoListener = listener;
        bannerAd = new MaxAdView(unitId, MaxAdFormat.BANNER);
        // Both listeners are set before loadAd so that the callbacks of the first load reach this
        // object.
        bannerAd.setListener(this);
        bannerAd.setRevenueListener(this);

        int width = ViewGroup.LayoutParams.MATCH_PARENT; // stretch to full width

        // Example: bannerHeight 50 on a phone with density 2.0 gives 100 px; a tablet with the
        // same density gets 90 dp, which is 180 px.
        int heightPx;
        if ( AppLovinSdkUtils.isTablet( mActivity ) )
        {
            heightPx = AppLovinSdkUtils.dpToPx( mActivity, 90 );
        }
        else
        {
            heightPx = AppLovinSdkUtils.dpToPx( mActivity, bannerHeight );
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, heightPx);
        // Gravity takes effect because android.R.id.content is a FrameLayout, so the banner sits
        // over the app content at the chosen edge.
        if (position == BOTTOM){
            layoutParams.gravity = Gravity.BOTTOM;
        }
        else if (position == TOP){
            layoutParams.gravity = Gravity.TOP;
        }
        bannerAd.setLayoutParams(layoutParams);

        // The black background shows behind the ad across the whole full-width strip.
        bannerAd.setBackgroundColor(Color.BLACK);

        ViewGroup rootView = mActivity.findViewById(android.R.id.content);
        rootView.addView( bannerAd );

        // Load the first ad
        bannerAd.loadAd();
    }

    /**
     * Unlike closeBannerAd, this also nulls the field, so show, hide and close become no-ops until
     * the next createBannerAd.
     */
    public void destroyBannerAd()
    {
        if (bannerAd != null)
        {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    public void hideBannerAd()
    {
        if (bannerAd != null)
        {
            bannerAd.setVisibility(View.GONE);
        }
    }

    public void showBannerAd()
    {
        if (bannerAd != null)
        {
            bannerAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

        Log.e(TAG, "onAdLoaded");
        if (this.videoListener != null) {
            videoListener.videoLoadSuccess();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Logs the overall error, then each mediated network's response from the waterfall, then
        // passes the top-level code and message to the listener.
        Log.e(TAG, "onAdLoadFailed："+ error.getCode() + "__" + error.getMessage());

        MaxAdWaterfallInfo waterfall = error.getWaterfall();
        if (waterfall != null) {
            List<MaxNetworkResponseInfo> responses = waterfall.getNetworkResponses();
            // Each waterfall entry logs the network name, load state, error and latency, with
            // Chinese labels.
            for (MaxNetworkResponseInfo response : responses) {

                // Basic information
                MaxError responseError = response.getError();

                Log.e(TAG, "网络名称: " + response.getMediatedNetwork());
                Log.e(TAG, "加载状态: " + response.getAdLoadState());
                Log.e(TAG, "错误信息: " + responseError);
                Log.e(TAG, "耗时: " + response.getLatencyMillis() + "ms");
            }
        }
        if (this.videoListener != null) {
            videoListener.videoLoadFailed(error.getCode(), error.getMessage());
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

        Log.e(TAG, "onAdDisplayed");
        if (this.videoListener != null) {
            videoListener.videoShowed();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {

        // The SDK's hidden event is reported to the listener as videoClosed.
        Log.e(TAG, "onAdHidden");
        if (this.videoListener != null) {
            videoListener.videoClosed();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

        Log.e(TAG, "onAdClicked");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        Log.e(TAG, "onAdDisplayFailed："+ error.getCode() + "__" + error.getMessage());

        if (this.videoListener != null) {
            videoListener.videoShowFailed(error.getCode(), error.getMessage());
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

        Log.e(TAG, "onAdExpanded");
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

        Log.e(TAG, "onAdCollapsed");
    }

    // MAXAdRevenueListener method
    @Override
    public void onAdRevenuePaid(MaxAd ad)
    {

        // The SDK reports revenue in USD, which is why the currency is passed to TrackEvent as the
        // literal "USD".
        double revenue = ad.getRevenue();// In USD
        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat format = ad.getFormat();
        String placement = ad.getPlacement();
        String networkPlacement = ad.getNetworkPlacement();

        Log.e(TAG, "onAdRevenuePaid："+ revenue + "__" + networkName);

        // Reports using the activity and unit id stored by the last createBannerAd, together with
        // the format label and placement of the paid ad.
        TrackEvent.trackAdRevenueEvent(this.activity, revenue, "USD", networkName,  format.getLabel(), unitId, placement);

    }
}
