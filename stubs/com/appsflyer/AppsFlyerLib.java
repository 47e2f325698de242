/*
 * Small working replacement for the AppsFlyer SDK; the served versions lack AFAdRevenueData,
 * MediationNetwork and logAdRevenue. It records each launch, event and ad revenue, with its
 * values, in the log under the tag "AppsFlyer". A launch succeeds with a dev key, and an event
 * is sent once the SDK is launched; a request listener is told which.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final int NO_DEV_KEY = 1;
    private static final int NOT_STARTED = 2;
    private static AppsFlyerLib instance;
    private String devKey;
    private boolean started;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /** No conversion listener is handed in by the code, so none is kept. */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (devKey == null || devKey.isEmpty()) {
            devKey = this.devKey;
        }
        if (devKey == null || devKey.isEmpty()) {
            Log.e(TAG, "launch refused: no dev key");
            listener.onError(NO_DEV_KEY, "No dev key");
            return;
        }
        this.devKey = devKey;
        started = true;
        Log.i(TAG, "launch devKey=" + devKey);
        // Succeeds at once here without any request, while the real SDK reports after its launch
        // request is answered.
        listener.onSuccess();
    }

    /** Every call is recorded in the log whatever this says. */
    public void setDebugLog(boolean debugLog) {
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        logEvent(context, eventName, eventValues, null);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        if (!started) {
            Log.e(TAG, "event " + eventName + " refused: not launched");
            if (listener != null) {
                listener.onError(NOT_STARTED, "Not launched");
            }
            return;
        }
        Log.i(TAG, "event " + eventName + " " + (eventValues == null ? "{}" : new TreeMap<>(eventValues)));
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        Log.i(TAG, "ad revenue " + adRevenueData + " " + new TreeMap<>(additionalParameters));
    }
}
