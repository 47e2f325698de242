/*
 * Fans analytics events out to Firebase and, when enabled, AppsFlyer, using a bit mask set by
 * init. The revenue, purchase and first-recharge methods log to Firebase and then consult the
 * mask. Large ad revenues, every purchase and every fourth ad click also raise a key-behavior
 * event. init must run before tracking, since until then the mask is zero and every flag check
 * fails.
 */
package com.obmevel.sdklibrary;

import android.app.Application;
import android.content.Context;

public class TrackEvent {
    public static final int APPSFLY = 1;
    public static final int ADJUST = 2;
    /**
     * Bit mask of enabled platforms: 1 is AppsFlyer, 2 is Adjust, and 3 enables both.
     */
    private static int analysis_platform;

    private static boolean hasFlag(int flag) {
        return (flag & analysis_platform) != 0;
    }

    public static void init(Application application,
                            int analysisPlatform,
                            String appsFlyerKey,
                            Boolean isDebug){

        // Stores the mask before starting the SDK wrappers; AppsFlyer and Firebase are initialised
        // whatever mask is passed.
        analysis_platform = analysisPlatform;
        AFEventMgr.init(application,appsFlyerKey,isDebug);
        FirebaseMgr.init(application);

    }


    public static void trackAdRevenueEvent(Context context,
                                           Double revenue,
                                           String currency,
                                           String source,
                                           String adformat,
                                           String adunit,
                                           String adplatform){



        FirebaseMgr.logAdRevenue(revenue,currency,source,adformat,adunit);
        if (hasFlag(APPSFLY))
            AFEventMgr.trackAdRevenue(context,revenue,currency,adformat,adunit);
        if (hasFlag(ADJUST));
        // The threshold is 0.1 in revenue units: 0.15 gives 150 > 100 and fires a key behavior,
        // while 0.1 gives exactly 100 and does not.
        if ((revenue * 1000.0) > 100.0) {
            trackKeybehaviorsEvent(context);
        }
    }

    public static void trackPurchaseEvent(Context context,
                                          String productName,
                                          double price,
                                          String currency,
                                          String productId,
                                          String orderId,
                                          long purchaseTime){
        FirebaseMgr.logPurchase(productName,price,currency);

        if (hasFlag(APPSFLY))
            AFEventMgr.trackGooglePurchase(context,price,currency,productName,productId,orderId,purchaseTime);
        if (hasFlag(ADJUST));

        // Every purchase counts as a key behavior, unlike the first-recharge event below.
        trackKeybehaviorsEvent(context);
    }
    public static void trackFirstRechargeEvent(Context context,
                                               double price,
                                               String currency){
        FirebaseMgr.logFirstrecharge(price,currency);
        if (hasFlag(APPSFLY))
            AFEventMgr.trackFirstRechargeEvent(context,price,currency);
        if (hasFlag(ADJUST));
    }
    public static void trackClickedEvent(Context context){

        // Every fourth click counts as a key behavior
        String name = "af_click_count";
        // The count persists in an internal file; the first click only writes "1" and never fires.
        if (FileUtil.isInternalFileExists(context, name)) {
            String file = FileUtil.readFromFile(context, name);
            int count = Integer.parseInt(file);
            count++;
            // Example: a stored "3" becomes 4, fires the key-behavior event, and then "4" is
            // written back.
            if ((count % 4) == 0) {
                trackKeybehaviorsEvent(context);
            }

            FileUtil.writeToFile(context, name, String.valueOf(count));
        } else {
            FileUtil.writeToFile(context, name, "1");
        }
    }

    public static void trackKeybehaviorsEvent(Context context){

        if (hasFlag(APPSFLY))
            AFEventMgr.trackKeybehaviorsEvent(context);
        if (hasFlag(ADJUST));
        FirebaseMgr.logKeybehaviors();
    }
}
