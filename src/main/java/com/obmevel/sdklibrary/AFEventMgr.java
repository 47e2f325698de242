/*
 * Wraps the AppsFlyer SDK singleton. init configures and starts it with a dev key. The other
 * static methods build parameter maps and send revenue, purchase and custom events through
 * AppsFlyerLib.getInstance(), which is the only state they share. There are two trackAdRevenue
 * overloads: one uses the dedicated ad revenue API with an AppLovin MAX mediation source, and the
 * other sends a plain "ad_revenue" in-app event. Callbacks only write to Log.
 */
package com.obmevel.sdklibrary;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AFEventMgr {

    /**
     * Log tag shared by every callback in this class; the anonymous listeners read it through
     * getTag.
     */
    private  static final String TAG= BannerAdMgr.class.getSimpleName();

    static String  getTag(){return TAG;}

    public static void init(Application app,
                            String devKey,
                            Boolean debug){

        // The same devKey goes to init and start, and init runs first because start launches the
        // configured instance. Passing a null conversion listener registers no attribution-data
        // callback.
        AppsFlyerLib.getInstance().init(devKey, null, app);
        AppsFlyerLib.getInstance().start(app, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(getTag(), "Appsfly Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int i, String s) {
                Log.d(getTag(), "Appsfly Launch failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });
        // Boolean.TRUE.equals treats a null debug as false instead of throwing on unboxing. The
        // setting is applied after start has been called.
        AppsFlyerLib.getInstance().setDebugLog(Boolean.TRUE.equals(debug));

    }

    /**
     * Sends revenue through AppsFlyer's ad revenue API rather than a named event, with the network
     * fixed as AppLovin MAX. The campaignId argument travels under the "placement" key.
     */
    public static void trackAdRevenue(
            Double revenue,
            String currency,
            String adType,
            String adUnitId,
            String campaignId
            ){
        AppsFlyerLib afInst = AppsFlyerLib.getInstance();
// Add ad revenue parameters, then send the logEvent to register the data
        AFAdRevenueData adRevenueData = new AFAdRevenueData(
                "applovin",
                MediationNetwork.APPLOVIN_MAX,
                currency,
                revenue);
        // The extra parameters sit beside the revenue data; "country" is a fixed value and does
        // not come from the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("country", "US");
        params.put("ad_unit", adUnitId);
        params.put("ad_type", adType);
        params.put("placement", campaignId);
        afInst.logAdRevenue(adRevenueData, params);
    }

    /**
     * 内部通用事件追踪方法
     * @param context 上下文
     * @param eventName 事件名称
     * @param eventValues 事件参数
     */
    private static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Sending is asynchronous and the outcome is only logged, so callers never learn whether
        // it succeeded. eventValues may be null, as trackKeybehaviorsEvent passes.
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(getTag(),  "AppsFlyer" + eventName + "事件发送成功: ");
            }

            @Override
            public void onError(int i, String s) {
                Log.e(getTag(),  "AppsFlyer" + eventName + "事件发送失败 - 错误码: "
                        + i + ", 错误信息: " + s );
            }
        });
    }

    /**
     * 传入首充标志值
     * @param context 上下文
     * @param amount 充值金额
     * @param currency 货币类型
     */
    public static void trackFirstRechargeEvent(Context context, double amount, String currency) {
        // af_revenue and af_currency are AppsFlyer's predefined revenue keys, so the amount counts
        // as revenue. The double is autoboxed into the map.
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_revenue", amount);
        eventValues.put("af_currency", currency);
        trackEvent(context, "firstrecharge", eventValues);
    }

    /**
     * af_purchase is AppsFlyer's standard purchase event name. purchaseTime is stored as a Long in
     * whatever unit the caller uses.
     */
    public static void trackGooglePurchase(Context context, double amount, String currency,
                                           String productId, String orderId,
                                           String purchaseToken, long purchaseTime) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_revenue", amount);           // 购买金额
        eventValues.put("af_currency", currency);       // 货币类型(如:USD)
        eventValues.put("af_product_id", productId);    // 商品ID
        eventValues.put("af_order_id", orderId);        // 订单ID
        eventValues.put("af_purchase_token", purchaseToken); // 支付凭证
        eventValues.put("af_purchase_time", purchaseTime);//支付时间
        trackEvent(context, "af_purchase", eventValues);
    }

    /**
     * 上报 keybehaviors 事件
     * @param context 上下文
     */
    public static void trackKeybehaviorsEvent(Context context) {
        // A marker event with no values; the null map goes straight to logEvent.
        trackEvent(context, "keybehaviors", null);
    }

    /**
     * 跟踪广告收益
     * @param context   上下文环境
     * @param revenue   广告收益金额
     * @param currency  货币类型（例如 USD）
     * @param adType    广告类型（例如 "REWARDED"）
     * @param adUnitId  广告单元 ID
     */
    public static void trackAdRevenue(Context context, Double revenue, String currency,
                                      String adType, String adUnitId) {
        // Unlike the five-argument overload, this sends an ordinary event named "ad_revenue" with
        // no result listener, so failures are not logged. Currency uses the key "currency", not
        // "af_currency".
        Map<String, Object> params = new HashMap<>();
        params.put("af_revenue", revenue); // 广告收益金额
        params.put("ad_type", adType);        // 广告类型（例如 "REWARDED"）
        params.put("ad_unit_id", adUnitId);      // 广告单元 ID
        params.put("currency", currency); // 货币类型
        params.put("ad_platform", "applovin");         // 广告平台
        // 发送广告收益事件
        AppsFlyerLib.getInstance().logEvent(context, "ad_revenue", params);

    }
}
