/*
 * Plain stand-in for the ads of AppLovin MAX (an ad service, not rebuilt here), shared by the
 * stand-in ad classes. A load of a non-empty ad unit succeeds and one of an empty unit fails. A
 * loaded ad view shows itself and pays its revenue; a loaded full-screen ad, once shown, is
 * displayed, pays its revenue, rewards the user of a rewarded ad, is hidden and is then no longer
 * ready. The code sets no placement, so none is reported. Every callback arrives on the main
 * looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

class StandInAd implements MaxAd {
    /** What one shown ad pays, in USD. */
    static final double REVENUE = 0.01;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            // Only a null or empty unit fails here, while the real SDK also fails loads with no
            // fill or a network error.
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new Failure(-1, "No ad unit id"));
                return;
            }
            ready = true;
            listener.onAdLoaded(this);
            // A banner or MREC pays revenue as soon as it loads here, while the real SDK pays per
            // impression.
            if (format == MaxAdFormat.BANNER || format == MaxAdFormat.MREC) {
                payRevenue();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        final boolean shown = ready;
        ready = false;
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!shown) {
                listener.onAdDisplayFailed(this, new Failure(-2, "The ad is not ready"));
                return;
            }
            // Displayed, paid, rewarded and hidden at once here, while the real SDK hides the ad
            // only when the user closes it.
            listener.onAdDisplayed(this);
            payRevenue();
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(this, new Reward());
            }
            listener.onAdHidden(this);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        ready = false;
    }

    private void payRevenue() {
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(this);
        }
    }

    /**
     * Fixed here, while the real ad reports what each impression earned.
     */
    @Override public double getRevenue() { return REVENUE; }
    @Override public String getNetworkName() { return "AppLovin"; }
    @Override public String getAdUnitId() { return adUnitId; }
    @Override public MaxAdFormat getFormat() { return format; }
    @Override public String getPlacement() { return null; }
    @Override public String getNetworkPlacement() { return null; }

    private static final class Failure implements MaxError {
        private final int code;
        private final String message;

        Failure(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override public int getCode() { return code; }
        @Override public String getMessage() { return message; }
        @Override public MaxAdWaterfallInfo getWaterfall() { return null; }
    }

    private static final class Reward implements MaxReward {
        @Override public int getAmount() { return 1; }
        @Override public String getLabel() { return "reward"; }
    }
}
