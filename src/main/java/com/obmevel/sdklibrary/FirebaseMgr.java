/*
 * Static wrappers that log Firebase Analytics events for key behaviours, first recharge, purchase
 * and ad impression revenue, with product, value and currency parameters where they apply. init
 * must be called before any log method, because all of them use the instance that init stores.
 */
package com.obmevel.sdklibrary;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseMgr {
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Context context){
        // Repeated init calls keep the first instance.
        if (mFirebaseAnalytics == null){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void logKeybehaviors(){

        // Logged with no parameters.
        mFirebaseAnalytics.logEvent("keybehaviors", null);
    }

    public static void logFirstrecharge(double value, String currency){
        Bundle params = new Bundle();
        // 首充金额
        params.putDouble("value", value);
        // 货币
        params.putString("currency", currency);
        // 记录事件
        mFirebaseAnalytics.logEvent("firstrecharge", params);
    }

    public static void logPurchase(String item_id, double value, String currency){
        Bundle params = new Bundle();
        // 商品id
        params.putString("item_id", item_id);
        // 货币
        params.putString("currency", currency);
        // value
        params.putDouble("value", value);
        // 记录事件
        mFirebaseAnalytics.logEvent("purchase", params);
    }

    public static void logAdRevenue(double revenue, String currency, String ad_source, String ad_format, String ad_unit_name){

//      ad_platform 广告数据提供商
//          ad_source 广告素材来源，由广告数据提供商提供变量值
//          ad_format 广告形式参照 admob 的格式来(Banner/interstitial/rewarded/native)
//          ad_unit_name 广告 ID
        Bundle params = new Bundle();
        // ad_platform is always the fixed string "appLovin"; the other ad fields come from the
        // caller.
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad_source);
        params.putString("ad_format", ad_format);
        params.putString("ad_unit_name", ad_unit_name);
        // value and currency are the parameter names that Analytics uses for monetary amounts.
        params.putDouble("value", revenue);
        params.putString("currency", currency);

        // 记录事件
        mFirebaseAnalytics.logEvent("ad_impression", params);
    }
}
