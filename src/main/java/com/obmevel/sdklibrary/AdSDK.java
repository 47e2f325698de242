/*
 * A static facade for the host app. init starts AppLovin with MAX mediation and then TrackEvent
 * with the AppsFlyer key. The other methods forward ad creation and playback to the banner,
 * interstitial and rewarded manager singletons, and forward the language query to AppLanguageUtil.
 * Each ad type has a create call that takes a listener and a later play or show call.
 */
package com.obmevel.sdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

public class AdSDK {

    /**
     * Banner position values with distinct bits (1 and 2) that can be passed as pos to
     * createBannerAd.
     */
    public static  final int BANNER_BOTTOM = 0x1;
    public static final int BANNER_TOP = 0x2;

    private  static final String TAG= AdSDK.class.getSimpleName();
    static String  getTag(){return TAG;}

    private static VideoListener videoListener;

    public static void init(
            Application app,
            String applovinKey,
            String devKey
    ){
        final AppLovinSdkInitializationConfiguration config = AppLovinSdkInitializationConfiguration.builder(applovinKey)
                .setMediationProvider( "max" )
                .build();

        // Initialization is asynchronous, and its callback only logs. TrackEvent.init on the next
        // statement runs without waiting for it.
        AppLovinSdk.getInstance( app ).initialize( config,new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                Log.e(getTag(), "onSdkInitialized" );
            }
        } );

        // Tracking is always started with the debug flag set to true; devKey is only forwarded
        // here.
        TrackEvent.init(app,TrackEvent.APPSFLY,devKey,true);

    }


    public static void createBannerAd(
            Activity act,
            String adPath,
            int pos,
            int wHeight,
            VideoListener listener
    ){
        // Every ad call goes to a manager's getInstance(), so repeated calls act on one shared
        // manager per ad type.
        BannerAdMgr.getInstance().createBannerAd(act,adPath,pos,wHeight,listener);
    }

    public static void createInterstitialAd(
            Context act,
            String adPath,
            VideoListener listener
    ){
        InterstitialAdMgr.getInstance().createInterstitialAd(act,adPath,listener);
    }

    public static void createRewardedAd(
            Context act,
            String adPath,
            VideoListener listener

    ){
        RewardedAdMgr.getInstance().createRewardedAd(act,adPath,listener);
    }

    public static void showBanner(){
        BannerAdMgr.getInstance().showBannerAd();
    }

    public static void hideBannerAd(){
        BannerAdMgr.getInstance().hideBannerAd();
    }

    public static void playInterstitialAd(
            Activity act
    ){
        InterstitialAdMgr.getInstance().playInterstitialAd(act);
    }

    public static void playRewardedAd(
            Activity act
    ){
        RewardedAdMgr.getInstance().playRewardedAd(act);
    }
    public static String getSystemLanguageCode(Context context){
        // Returns only the language subtag, e.g. "zh" for a zh-TW locale.
        return  AppLanguageUtil.getAppLanguageCode(context);
    }
}
