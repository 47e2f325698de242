/*
 * Plays one whole game session inside a test and prints each step's heading followed by the log
 * lines that step produces. The order in which Unity would receive its callbacks can then be read
 * off the console.
 */
package com.velvovel.bridge;

import static com.obmevel.sdklibrary.TestLogs.idle;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.obmevel.sdklibrary.AdSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part and no more. It builds a plain Activity, calls SdkUiBridge's public
 * entries in a game's order, runs the main looper after each, and prints the log, where each
 * message that Unity receives shows under the tag Unity. Its inputs are system properties:
 * applovin.key, appsflyer.key, banner.unit, interstitial.unit, rewarded.unit, product.id and
 * unity.receiver. Its name keeps it out of the default test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        // Every log line goes to standard output as it is written, so it lands under the heading
        // of the step that caused it.
        ShadowLog.stream = System.out;
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The same id is listed for sale and later queried and bought.
        String product = System.getProperty("product.id", "gems");
        // The store console's part: the product on sale. Nothing here pays for it.
        BillingClient.listProduct(product, 990_000, "USD");

        // Defaults to SdkBridge, the name the bridge also uses for a null or empty receiver.
        step("setUnityReceiver", () -> SdkUiBridge.setUnityReceiver(System.getProperty("unity.receiver", "SdkBridge")));
        step("initAd", () -> SdkUiBridge.initAd(act, System.getProperty("applovin.key", "applovin-sdk-key"),
                System.getProperty("appsflyer.key", "appsflyer-dev-key")));
        step("initPurchase", () -> SdkUiBridge.initPurchase(act));
        step("createBannerAd", () -> SdkUiBridge.createBannerAd(act, System.getProperty("banner.unit", "banner-unit"),
                AdSDK.BANNER_BOTTOM, 50));
        step("createInterstitialAd", () -> SdkUiBridge.createInterstitialAd(act,
                System.getProperty("interstitial.unit", "interstitial-unit")));
        step("createRewardedAd", () -> SdkUiBridge.createRewardedAd(act, System.getProperty("rewarded.unit", "rewarded-unit")));
        // The rewarded ad is played only after the step that created it has run its posted load.
        step("playRewardedAd", () -> SdkUiBridge.playRewardedAd(act));
        step("playInterstitialAd", () -> SdkUiBridge.playInterstitialAd(act));
        step("hideBannerAd", SdkUiBridge::hideBannerAd);
        step("getProductInfo", () -> SdkUiBridge.getProductInfo(act, product));
        step("purchase", () -> SdkUiBridge.purchase(act, product));
        step("dumpPurchaseMethods", SdkUiBridge::dumpPurchaseMethods);
    }

    /**
     * Calling idle after each call runs the callbacks the call posted before the next heading
     * prints. Tasks set for later, such as delayed retries, stay queued.
     */
    private static void step(String name, Runnable call) {
        System.out.println();
        System.out.println("=== Unity calls SdkUiBridge." + name);
        call.run();
        idle();
    }
}
