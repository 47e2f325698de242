/*
 * Wraps the Adjust SDK. init builds an AdjustConfig from a static app token and a sandbox or
 * production environment, attaches tracking listeners, starts the SDK and registers an activity
 * lifecycle callback object. The tracking methods build AdjustEvent or AdjustAdRevenue objects and
 * pass them to static Adjust calls, so init must run first for the SDK to have a config. The
 * success and failure listeners have empty bodies, so no outcome reaches callers or the log.
 */
package com.obmevel.sdklibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;

public class AdjustEventMgr {

    private static final String TAG = "AdjustEventMgr";
    /**
     * Event token used by trackPurchaseEvent.
     */
    private static String mPurchaseEventName = "";
    /**
     * App token handed to AdjustConfig in init.
     */
    private static final String mAdjustToken = null;

    // 初始化Adjust
    public static void init(Application app,Boolean isSandboxMode) {
        // isSandboxMode is a boxed Boolean, so a null value throws NullPointerException when
        // unboxed here.
        final String environment = isSandboxMode ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(app, mAdjustToken, environment);
        // Verbose logging is set in both environments. enableSendingInBackground lets queued
        // events go out while the app is backgrounded.
        config.setLogLevel(LogLevel.VERBOSE);
        config.enableSendingInBackground();

        // 事件追踪监听
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {

            }
        });

        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {

            }
        });

        // All config setters run before initSdk, which takes the finished config.
        Adjust.initSdk(config);

        // 注册应用生命周期回调
        app.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * 跟踪广告收益
     * @param revenue    广告收益金额
     * @param network    广告网络
     * @param adUnit    广告单位
     * @param placement    广告位
     */
   public static void trackAdRevenue(
            Double revenue,
            String network,
            String adUnit,
            String placement){

       // "applovin_max_sdk" is the Adjust ad revenue source identifier.
       AdjustAdRevenue adjustAdRevenue =new AdjustAdRevenue("applovin_max_sdk");

       // The currency is always USD, whatever network reported the revenue.
       adjustAdRevenue.setRevenue(revenue,"USD");
       adjustAdRevenue.setAdRevenueNetwork(network);
       adjustAdRevenue.setAdRevenueUnit(adUnit);
       adjustAdRevenue.setAdRevenuePlacement(placement);

       Adjust.trackAdRevenue(adjustAdRevenue);

   }

    /**
     * 传入首充标志值
     * @param amount 充值金额
     * @param currency 货币类型
     */
    public static void trackFirstrechargeEvent( double amount,  String currency) {
        // "firstrecharge" is passed as the Adjust event token, and the amount is attached as event
        // revenue.
        AdjustEvent event = new AdjustEvent("firstrecharge");
        event.setRevenue(amount, currency);
        Adjust.trackEvent(event);
    }

    /**
     * 上报 keybehaviors 事件
     */
    public static void trackKeybehaviorsEvent() {
        AdjustEvent event = new AdjustEvent("keybehaviors");
        Adjust.trackEvent(event);
    }


    /**
     * 发送谷歌内购
     * @param amount 购买金额
     * @param currency 货币类型
     * @param productId 商品ID
     * @param orderId 订单ID
     * @param purchaseToken 支付凭证
     * @param purchaseTime 支付时间
     */
    public static void trackPurchaseEvent(
            double amount,
            String currency,
            String productId,
            String orderId,
            String purchaseToken,
            long purchaseTime
    ) {

        // Callback parameters are strings, so purchaseTime goes through String.valueOf; for
        // example, 1700000000000L becomes "1700000000000".
        AdjustEvent event = new AdjustEvent(mPurchaseEventName);
        event.setRevenue(amount, currency);
        event.addCallbackParameter("product_id", productId);
        // 添加到Adjust事件
        event.addCallbackParameter("order_id", orderId);
        event.addCallbackParameter("purchase_token", purchaseToken);
        event.addCallbackParameter("purchase_time", String.valueOf(purchaseTime));
        // 发送事件
        Adjust.trackEvent(event);
        // Amount and currency are joined without a space, e.g. "4.99USD".
        Log.d("AdjustTracker", "内购事件已上报: " + productId + " "+amount +
                currency);
    }

    // 生命周期回调类
    private static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * onActivityPreDestroyed and onActivityPostDestroyed are interface default methods added
         * in API 29; these overrides only delegate to super.
         */
        @Override
        public void onActivityPostDestroyed(Activity activity) {
            Application.ActivityLifecycleCallbacks.super.onActivityPostDestroyed(activity);

        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            Application.ActivityLifecycleCallbacks.super.onActivityPreDestroyed(activity);

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
