/*
 * Drives the ad side of SdkUiBridge inside a Robolectric activity and checks the messages logged
 * under Unity, the analytics events and the views added to the content frame. setUp clears the
 * receiver and runs initAd before every test. The ad managers keep one instance for the whole
 * process, so tests that need an empty manager reset it by reflection. Each call is followed by
 * idle, or by idleFor when a retry is delayed.
 */
package com.velvovel.bridge;

import static com.obmevel.sdklibrary.TestLogs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obmevel.sdklibrary.AdSDK;
import com.obmevel.sdklibrary.BannerAdMgr;
import com.obmevel.sdklibrary.InterstitialAdMgr;
import com.obmevel.sdklibrary.MRECAdMgr;
import com.obmevel.sdklibrary.RewardedAdMgr;
import com.obmevel.sdklibrary.TestLogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkUiBridgeTest {
    private static final String EMPTY = "SdkBridge OnPlayRewardedAD \"\"";
    private static final String FAIL = "SdkBridge OnPlayRewardedAD \"fail\"";
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        SdkUiBridge.setUnityReceiver(null);
        SdkUiBridge.initAd(act, "sdk-key", "af-key");
        idle();
    }

    /** The ad managers are process-wide singletons: a test that needs a fresh one drops the old. */
    private static void forget(Class<?> singleton) throws Exception {
        // Needs a static field named instance, and setting it with a null target clears it. If the
        // field is renamed, the lookup throws NoSuchFieldException and the test fails.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private ViewGroup content() {
        // The activity's content frame, where banner and MREC views are expected to be added.
        return act.findViewById(android.R.id.content);
    }

    private View lastInContent() {
        // The most recently added child; on an empty frame the index is -1 and getChildAt gives
        // null.
        return content().getChildAt(content().getChildCount() - 1);
    }

    @Test
    public void callbacksGoToTheNamedReceiverOrSdkBridge() {
        SdkUiBridge.setUnityReceiver("Shop");
        SdkUiBridge.playRewardedAd(act);
        idle();
        // An empty name falls back to SdkBridge, as null does.
        SdkUiBridge.setUnityReceiver("");
        SdkUiBridge.playRewardedAd(act);
        idle();
        List<String> unity = TestLogs.of("Unity");
        assertTrue(unity.get(0).startsWith("Shop OnPlayRewardedAD"));
        // Only the first and last lines are checked, since one play may log more than one message.
        assertTrue(unity.get(unity.size() - 1).startsWith("SdkBridge OnPlayRewardedAD"));
    }

    @Test
    public void initAdStartsMaxThenTracking() {
        assertTrue(TestLogs.of("AdSDK").contains("onSdkInitialized"));
        assertTrue(TestLogs.of("AppsFlyer").contains("launch devKey=af-key"));
        // keybehaviors reaches AppsFlyer too, showing that initAd turned AppsFlyer events on.
        com.obmevel.sdklibrary.TrackEvent.trackKeybehaviorsEvent(act);
        assertEquals(Arrays.asList("keybehaviors"), TestLogs.of("FirebaseAnalytics"));
        assertTrue(TestLogs.of("AppsFlyer").contains("event keybehaviors {}"));
    }

    @Test
    public void rewardedAdRewardsTracksRevenueAndCountsClicks() {
        SdkUiBridge.createRewardedAd(act, "rewarded-unit");
        idle();
        SdkUiBridge.playRewardedAd(act);
        idle();
        // EMPTY comes first, then success once the loaded ad is shown.
        assertEquals(Arrays.asList(EMPTY, "SdkBridge OnPlayRewardedAD \"success\""), TestLogs.of("Unity"));
        // Revenue of 0.01 is under a tenth of a dollar, so no keybehaviors is logged here and the
        // click count below starts from zero.
        assertEquals(Arrays.asList(
                "ad_impression ad_format=REWARDED ad_platform=appLovin ad_source=AppLovin ad_unit_name=rewarded-unit currency=USD value=0.01"),
                TestLogs.of("FirebaseAnalytics"));
        for (int click = 1; click <= 8; click++) {
            RewardedAdMgr.getInstance().onAdClicked(null);
            // Every fourth click adds one keybehaviors: clicks 1 to 3 give 0, clicks 4 to 7 give
            // 1, and click 8 gives 2.
            int expected = click / 4;
            assertEquals(expected, TestLogs.of("FirebaseAnalytics").stream().filter("keybehaviors"::equals).count());
        }
    }

    @Test
    public void rewardedAdFailsOnEmptyUnitAndUnreadyAd() throws Exception {
        forget(RewardedAdMgr.class);
        SdkUiBridge.playRewardedAd(act);
        idle();
        // Before create no listener is attached yet, so the -101 failure reaches nobody.
        assertEquals(Arrays.asList(EMPTY), TestLogs.of("Unity"));
        SdkUiBridge.createRewardedAd(act, "");
        idle();
        SdkUiBridge.playRewardedAd(act);
        idle();
        // Creating with an empty unit and then playing adds FAIL, FAIL and EMPTY, in that order.
        assertEquals(Arrays.asList(EMPTY, FAIL, FAIL, EMPTY), TestLogs.of("Unity"));
    }

    @Test
    public void interstitialIsShownTrackedAndReloaded() {
        SdkUiBridge.createInterstitialAd(act, "interstitial-unit");
        idle();
        SdkUiBridge.playInterstitialAd(act);
        idle();
        // The revenue line uses a full-width colon, which the expected string must match. The
        // second onAdLoaded shows a reload after the ad is hidden.
        assertEquals(Arrays.asList("onAdLoaded", "onAdDisplayed", "onAdRevenuePaid：0.01__AppLovin", "onAdHidden", "onAdLoaded"),
                TestLogs.of("InterstitialAdMgr"));
        assertTrue(TestLogs.of("FirebaseAnalytics").get(0).startsWith("ad_impression ad_format=INTERSTITIAL"));
    }

    @Test
    public void failedInterstitialLoadIsRetriedAfterItsBackoff() throws Exception {
        forget(InterstitialAdMgr.class);
        SdkUiBridge.createInterstitialAd(act, "");
        idle();
        // Retry waits double from 2 s and stop growing at 64 s, so the seventh wait repeats the
        // sixth.
        long[] delays = {2, 4, 8, 16, 32, 64, 64};
        for (int i = 0; i < delays.length; i++) {
            assertEquals(i + 1, failedLoads());
            // One millisecond short of each wait, no retry has run; the last millisecond brings
            // it, so eight failures are logged after seven waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(delays[i]).minusMillis(1));
            assertEquals(i + 1, failedLoads());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertEquals(delays.length + 1, failedLoads());
    }

    private static long failedLoads() {
        return TestLogs.of("InterstitialAdMgr").stream().filter(m -> m.startsWith("onAdLoadFailed")).count();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerSitsInContentWithItsHeightAndHides() {
        SdkUiBridge.createBannerAd(act, "banner-unit", AdSDK.BANNER_TOP, 50);
        idle();
        View banner = lastInContent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        // At xhdpi the density is 2, so the 50 dp height becomes 100 px.
        assertEquals(100, params.height);
        assertTrue(TestLogs.of("FirebaseAnalytics").get(0).startsWith("ad_impression ad_format=BANNER"));
        SdkUiBridge.hideBannerAd();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        // The banner shows again at once, with no looper run.
        AdSDK.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        int children = content().getChildCount();
        SdkUiBridge.createBannerAd(act, "banner-unit", AdSDK.BANNER_TOP, 50);
        idle();
        // Creating again replaces the banner: the child count is unchanged and the old view is
        // detached.
        assertEquals(children, content().getChildCount());
        assertNull(banner.getParent());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletBannerIs90dpAtTheBottom() {
        SdkUiBridge.createBannerAd(act, "banner-unit", AdSDK.BANNER_BOTTOM, 50);
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lastInContent().getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // The tablet width gives 90 dp in place of the 50 asked for, which is 90 px at the default
        // density of 1.
        assertEquals(90, params.height);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void mrecIsPlacedAndBannerClosedOrDestroyed() {
        MRECAdMgr.getInstance().createMRecAd(act);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lastInContent().getLayoutParams();
        // 600 by 500 px is 300 by 250 dp at density 2.
        assertEquals(600, params.width);
        assertEquals(500, params.height);
        AdSDK.createBannerAd(act, "banner-unit", AdSDK.BANNER_BOTTOM, 50, null);
        // The banner is closed before idle, so the load never reports onAdLoaded.
        BannerAdMgr.getInstance().closeBannerAd();
        idle();
        assertFalse(TestLogs.of("BannerAdMgr").contains("onAdLoaded"));
        View banner = lastInContent();
        BannerAdMgr.getInstance().destroyBannerAd();
        AdSDK.hideBannerAd();
        // After destroy, hideBannerAd no longer reaches the last view added, which stays VISIBLE.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void dumpPurchaseMethodsLogsThePublicMethods() {
        SdkUiBridge.dumpPurchaseMethods();
        idle();
        // Expects a line for each public method of PurchaseSDK; getProductInfo takes one String
        // and is an instance method.
        assertTrue(TestLogs.of("SdkUiBridge").contains("PurchaseSDK method: getProductInfo [class java.lang.String] static=false"));
    }
}
