/*
 * Plain stand-in for AppLovin MAX's SDK entry point (an ad service, not rebuilt here). It keeps
 * the Context it is first given, for the ad views, and answers initialize on the main looper.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Context context;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    /** The Context that the ad views are built with, as the code builds them without one. */
    public static synchronized Context getContext() {
        return instance == null ? null : instance.context;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration,
                           SdkInitializationListener listener) {
        // Answers at once with an empty configuration, while the real SDK first contacts its
        // servers with the SDK key.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }
}
