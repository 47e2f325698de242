/*
 * Drives the purchase side of SdkUiBridge against the in-memory BillingClient and checks the logs
 * each path leaves: messages to Unity, Firebase and AppsFlyer events, and GoogleProductMgr's
 * billing lines. A flow is paid only when payNextPurchase was called just before it. Every billing
 * answer is posted to the main looper, so nothing shows until idle runs.
 */
package com.obmevel.sdklibrary;

import static com.obmevel.sdklibrary.TestLogs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.velvovel.bridge.SdkUiBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Expected with a null receiver, which falls back to SdkBridge; the argument is the product id
     * in quotes.
     */
    private static final String SUCCESS = "SdkBridge OnPaySuccess \"gems\"";
    private static final String PURCHASE = "purchase currency=USD item_id=gems value=0.99";
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // The price is in micros: 990_000 / 1_000_000 gives the value=0.99 that the Firebase lines
        // expect.
        BillingClient.listProduct("gems", 990_000, "USD");
        SdkUiBridge.setUnityReceiver(null);
        SdkUiBridge.initAd(act, "sdk-key", "af-key");
        // Drops the purchase client an earlier test left, so the last test can see a product info
        // request fail before initPurchase.
        PurchaseSDK.getInstance().destoryClient();
        idle();
    }

    @Test
    public void paidPurchasesAreConsumedTrackedAndReported() {
        SdkUiBridge.initPurchase(act);
        // No payNextPurchase has been called yet, so this flow is cancelled and Unity must hear
        // nothing.
        SdkUiBridge.purchase(act, "gems");
        idle();
        assertEquals(Collections.emptyList(), TestLogs.of("Unity"));
        BillingClient.payNextPurchase();
        SdkUiBridge.purchase(act, "gems");
        idle();
        BillingClient.payNextPurchase();
        // With payment armed again, this call is expected to end in the second OnPaySuccess and
        // the second purchase event asserted below.
        SdkUiBridge.getProductInfo(act, "gems");
        idle();
        assertEquals(Arrays.asList(SUCCESS, SUCCESS), TestLogs.of("Unity"));
        // firstrecharge follows only the first paid purchase, while keybehaviors follows each one.
        assertEquals(Arrays.asList(PURCHASE, "keybehaviors", "firstrecharge currency=USD value=0.99", PURCHASE, "keybehaviors"),
                TestLogs.of("FirebaseAnalytics"));
        assertEquals(2, TestLogs.of("AppsFlyer").stream().filter(m -> m.startsWith("event af_purchase")).count());
    }

    @Test
    public void failedConsumeReportsPayFail() {
        SdkUiBridge.initPurchase(act);
        idle();
        // This token was never issued, so consumeAsync answers ITEM_NOT_OWNED and the test expects
        // OnPayFail for gems.
        GoogleProductMgr.getInstance().handlePurchase(
                new Purchase("gems", "unknown-token", "GPA.0", 0, Purchase.PurchaseState.PURCHASED));
        idle();
        assertEquals(Arrays.asList("SdkBridge OnPayFail \"gems\""), TestLogs.of("Unity"));
    }

    @Test
    public void productStillOwnedIsRestoredWhenBoughtAgain() {
        // An earlier run of the game paid for gems and stopped before consuming them.
        BillingClient earlierRun = BillingClient.newBuilder(act).setListener((result, purchases) -> { }).build();
        earlierRun.startConnection(new BillingClientStateListener() {
            @Override public void onBillingServiceDisconnected() { }
            @Override public void onBillingSetupFinished(BillingResult billingResult) { }
        });
        BillingClient.payNextPurchase();
        // Details arrive on the main looper, so the flow is launched from their callback; with
        // payment armed, it leaves gems owned and unconsumed.
        earlierRun.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId("gems").build()))
                .build(), (result, details) -> earlierRun.launchBillingFlow(act, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0)).build()))
                .build()));
        idle();

        SdkUiBridge.initPurchase(act);
        SdkUiBridge.purchase(act, "gems");
        idle();
        assertEquals(Arrays.asList(SUCCESS), TestLogs.of("Unity"));
        List<String> billing = TestLogs.of("GoogleProductMgr");
        // The owned product makes launchBillingFlow answer 7, which this line carries as a number.
        assertTrue(billing.contains("拉起支付情况:" + BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED));
    }

    @Test
    public void productInfoBeforeInitPurchaseFailsAndInitConnectsAgain() {
        SdkUiBridge.getProductInfo(act, "gems");
        idle();
        assertTrue(TestLogs.of("Unity").get(0).startsWith("SdkBridge OnGetProductInfoFail"));
        SdkUiBridge.initPurchase(act);
        idle();
        // Response code 0 (OK), then __ and the empty debug message BillingClient gives for OK;
        // the lone entry shows the failed request logged nothing here.
        assertEquals(Arrays.asList("初始化Google链接情况:0__"), TestLogs.of("GoogleProductMgr"));
    }
}
