/*
 * Wraps one AppLovin MAX rewarded ad unit behind a lazily created shared instance, in the same
 * shape as the interstitial manager: createRewardedAd fetches the ad for the unit id, registers
 * this object for callbacks and starts loading. Callbacks forward each stage to the VideoListener,
 * reload after hiding or a display failure, and retry failed loads with growing delays. Beyond
 * that, clicks feed TrackEvent's click counter, a missing placement is sent as "place" in revenue
 * reports, and the reward's amount and label pass to videoEarnedReward. playRewardedAd needs
 * createRewardedAd to have run first.
 */
package com.obmevel.sdklibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class RewardedAdMgr implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static RewardedAdMgr instance = null;
    private final String TAG = RewardedAdMgr.class.getSimpleName();
    private String unitId;
    private Context context;

    private MaxRewardedAd rewardedAd = null;
    private VideoListener videoListener = null;
    /**
     * Load failures in a row; a successful load clears it, and it sets the next retry delay.
     */
    private int retryAttempt;

    public static RewardedAdMgr getInstance() {
        if (instance == null) {
            instance = new RewardedAdMgr();
        }
        return instance;
    }

    /**
     * Calling again rebinds the shared instance to the new unit, context and listener; listeners
     * go on before loadAd so the first result is delivered here.
     */
    public void createRewardedAd(Context context, String unitId, VideoListener videoListener) {
        this.context = context;
        this.unitId = unitId;
        rewardedAd = MaxRewardedAd.getInstance( unitId );
        this.videoListener = videoListener;
        rewardedAd.setListener( this );
        rewardedAd.setRevenueListener( this );
        rewardedAd.loadAd();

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
        // For example, retryAttempt 2 gives 2^2 = 4 s = 4000 ms; any count of 6 or more gives
        // 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // Handler() binds to the calling thread's Looper, so the delayed reload runs on the thread
        // that received this failure.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                rewardedAd.loadAd();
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
        rewardedAd.loadAd();

    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        // Each click bumps the persisted click counter, which raises a key-behavior event on every
        // multiple of four.
        TrackEvent.trackClickedEvent(context);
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
        rewardedAd.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {


        double revenue = ad.getRevenue(); // In USD
        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();
        String adPlatform = ad.getPlacement();
        // When the ad carries no placement, revenue is reported with placement "place", so the
        // tracking call never receives a null placement.
        if (adPlatform == null) {
            adPlatform = "place";
        }
        String placement = ad.getNetworkPlacement();

        Log.e(TAG, "onAdRevenuePaid：" + revenue + "__" + networkName);

        // Reports the unit id and context stored by createRewardedAd and labels the amount USD.
        TrackEvent.trackAdRevenueEvent(context, revenue, "USD", networkName, adFormat.getLabel(), unitId, adPlatform);
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward)
    {
        // Rewarded ad was displayed and user should receive the reward
        int number = reward.getAmount();
        String label = reward.getLabel();
        Log.e(TAG, "onUserRewarded：" + number + "__" + label);

        if (videoListener != null) {
            videoListener.videoEarnedReward( number,label);
        }
    }

    public void playRewardedAd(Activity activity)
    {


        if (rewardedAd != null) {
            // -100 means the ad exists but has not finished loading; -101 means createRewardedAd
            // was never called.
            if ( rewardedAd.isReady() )
            {
                rewardedAd.showAd( activity );
            } else {
                if (videoListener != null) {
                    videoListener.videoShowFailed(-100, "The rewarded ad wasn't ready yet." );
                }
            }
        } else {
            if (videoListener != null) {
                videoListener.videoShowFailed(-101,"Ad initialization exception, please ensure the network is correct and restart the application" );
            }
        }


    }
}
