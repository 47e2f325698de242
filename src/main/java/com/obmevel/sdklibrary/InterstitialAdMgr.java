/*
 * Wraps one AppLovin MAX interstitial ad unit behind a lazily created shared instance:
 * createInterstitialAd builds the ad, registers this object for load, display and revenue
 * callbacks and starts the first load. Callbacks relay each stage to the caller's VideoListener,
 * reload after the ad is hidden or fails to display, and retry failed loads with growing delays.
 * playInterstitialAd shows the ad only when it reports ready and otherwise reports a show failure,
 * so createInterstitialAd must run first. Paid revenue goes to TrackEvent using the context and
 * unit id stored at creation.
 */
package com.obmevel.sdklibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

public class InterstitialAdMgr implements MaxAdListener, MaxAdRevenueListener {
    private static InterstitialAdMgr instance = null;
    private final String TAG = InterstitialAdMgr.class.getSimpleName();
    private String unitId;
    private Context context;
    private MaxInterstitialAd interstitialAd = null;
    private VideoListener videoListener;

    /**
     * Consecutive load failures since the last successful load; onAdLoaded resets it to zero, and
     * it is capped at 6 only inside the delay formula.
     */
    private int retryAttempt;

    public static InterstitialAdMgr getInstance() {
        if (instance == null) {
            instance = new InterstitialAdMgr();
        }
        return instance;
    }


    /**
     * Each call replaces the ad object, context and listener held by the shared instance; the
     * listeners are attached before loadAd so the first load's outcome reaches this object.
     */
    public void createInterstitialAd(Context context,String unitId,VideoListener videoListener) {
        this.context = context;
        this.unitId = unitId;
        interstitialAd = new MaxInterstitialAd(unitId);
        this.videoListener = videoListener;
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        interstitialAd.loadAd();

    }


    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        // Reset retry attempt
        retryAttempt = 0;
        Log.e(TAG, "onAdLoaded" );
        if (videoListener != null) {
            videoListener.videoLoadSuccess();
        }


    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        Log.e(TAG, "onAdLoadFailed：" + error.getCode() + "__" + error.getMessage());
        if (videoListener != null) {
            videoListener.videoLoadFailed(error.getCode(), error.getMessage());
        }
        // Retry with exponentially higher delays, up to a maximum delay of 64 seconds.
        retryAttempt++;
        // Worked values: the first failure gives 2^1 = 2 s (2000 ms), the third gives 8 s, and
        // from the sixth on the exponent stays at 6, giving 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The no-argument Handler posts to the Looper of the thread running this callback, so the
        // retry runs on that same thread.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );

    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        Log.e(TAG, "onAdDisplayFailed：" + error.getCode() + "__" + error.getMessage());
        if (videoListener != null) {
            videoListener.videoShowFailed(error.getCode(), error.getMessage());
        }

        // Load the next ad
        interstitialAd.loadAd();

    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.e(TAG, "onAdClicked" );

    }

    @Override
    public void onAdDisplayed(final MaxAd ad)
    {
        Log.e(TAG, "onAdDisplayed" );
        if (videoListener != null) {
            videoListener.videoShowed();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.e(TAG, "onAdHidden" );
        if (videoListener != null) {
            videoListener.videoClosed();
        }
        // Load the next ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {


        double revenue = ad.getRevenue(); // In USD
        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();
        String adPlatform = ad.getPlacement();
        String placement = ad.getNetworkPlacement();

        Log.e(TAG, "onAdRevenuePaid：" + revenue + "__" + networkName);
        TrackEvent.trackAdRevenueEvent(context, revenue, "USD", networkName, adFormat.getLabel(), unitId, adPlatform);

    }

    public void playInterstitialAd(Activity activity)
    {


        // Null here means createInterstitialAd was never called; -100 reports an ad that is not
        // ready, -101 reports no ad object at all.
        if (interstitialAd != null) {
            if ( interstitialAd.isReady() )
            {
                interstitialAd.showAd( activity );
            } else {
                if (videoListener != null) {
                    videoListener.videoShowFailed(-100, "The InterstitialAd ad wasn't ready yet." );
                }
            }
        } else {
            if (videoListener != null) {
                videoListener.videoShowFailed(-101,"Ad initialization exception, please ensure the network is correct and restart the application" );
            }
        }


    }
}
