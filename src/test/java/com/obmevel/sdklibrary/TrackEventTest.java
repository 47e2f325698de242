/*
 * Checks what TrackEvent, AFEventMgr and AdjustEventMgr hand to each analytics SDK, read back from
 * the log tag each SDK writes under. The second argument of TrackEvent.init decides whether
 * AppsFlyer receives events, while Firebase receives them either way. Ad revenue above a tenth of
 * a dollar also counts as a keybehaviors event.
 */
package com.obmevel.sdklibrary;

import static com.obmevel.sdklibrary.TestLogs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TrackEventTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appsFlyerGetsEventsOnlyWithItsFlagAndFirebaseAlways() {
        // Flag 0 leaves AppsFlyer's events off, yet its launch line is still expected.
        TrackEvent.init(app, 0, "af-key", true);
        // The purchase time in milliseconds reappears as af_purchase_time.
        TrackEvent.trackPurchaseEvent(app, "gems", 0.99, "USD", "GPA.1", "token-1", 1700000000000L);
        TrackEvent.trackFirstRechargeEvent(app, 0.99, "USD");
        assertEquals(Arrays.asList("launch devKey=af-key"), TestLogs.of("AppsFlyer"));
        // Initialising again with APPSFLY logs a second launch and turns AppsFlyer events on.
        TrackEvent.init(app, TrackEvent.APPSFLY, "af-key", true);
        TrackEvent.trackPurchaseEvent(app, "gems", 0.99, "USD", "GPA.1", "token-1", 1700000000000L);
        TrackEvent.trackFirstRechargeEvent(app, 0.99, "USD");
        String purchase = "purchase currency=USD item_id=gems value=0.99";
        String firstRecharge = "firstrecharge currency=USD value=0.99";
        // Both rounds reach Firebase, six lines in all; keybehaviors follows each purchase but not
        // firstrecharge.
        assertEquals(Arrays.asList(purchase, "keybehaviors", firstRecharge, purchase, "keybehaviors", firstRecharge),
                TestLogs.of("FirebaseAnalytics"));
        // Only the second round's three events appear here. The keys in each map are in sorted
        // order, so the logged form must keep that order.
        assertEquals(Arrays.asList("launch devKey=af-key", "launch devKey=af-key",
                "event af_purchase {af_currency=USD, af_order_id=GPA.1, af_product_id=gems, af_purchase_time=1700000000000, af_purchase_token=token-1, af_revenue=0.99}",
                "event keybehaviors {}",
                "event firstrecharge {af_currency=USD, af_revenue=0.99}"), TestLogs.of("AppsFlyer"));
    }

    @Test
    public void adRevenueAboveATenthOfADollarIsAKeyBehaviour() {
        TrackEvent.init(app, 0, "af-key", true);
        // 0.05 gives the impression alone, one line; 0.15 adds keybehaviors after it. The value
        // 0.1 itself is never tried.
        TrackEvent.trackAdRevenueEvent(app, 0.05, "USD", "net", "BANNER", "unit", "place");
        assertEquals(1, TestLogs.of("FirebaseAnalytics").size());
        TrackEvent.trackAdRevenueEvent(app, 0.15, "USD", "net", "BANNER", "unit", "place");
        // ad_platform is fixed at appLovin and the network argument becomes ad_source; the
        // placement argument appears nowhere.
        assertEquals(Arrays.asList(
                "ad_impression ad_format=BANNER ad_platform=appLovin ad_source=net ad_unit_name=unit currency=USD value=0.05",
                "ad_impression ad_format=BANNER ad_platform=appLovin ad_source=net ad_unit_name=unit currency=USD value=0.15",
                "keybehaviors"), TestLogs.of("FirebaseAnalytics"));
    }

    @Test
    public void appsFlyerTracksAdRevenueInBothForms() {
        TrackEvent.init(app, TrackEvent.APPSFLY, "af-key", true);
        AFEventMgr.trackAdRevenue(0.5, "USD", "REWARDED", "unit", "campaign");
        // The overload without a context is expected to log an ad revenue record with country=US,
        // which no argument supplies; the one with a context logs a plain ad_revenue event.
        AFEventMgr.trackAdRevenue(app, 0.5, "USD", "REWARDED", "unit");
        assertEquals(Arrays.asList("launch devKey=af-key",
                "ad revenue applovin via APPLOVIN_MAX 0.5 USD {ad_type=REWARDED, ad_unit=unit, country=US, placement=campaign}",
                "event ad_revenue {ad_platform=applovin, ad_type=REWARDED, ad_unit_id=unit, af_revenue=0.5, currency=USD}"),
                TestLogs.of("AppsFlyer"));
    }

    @Test
    public void adjustCallsReachTheAdjustSdk() {
        AdjustEventMgr.init(app, true);
        AdjustEventMgr.trackKeybehaviorsEvent();
        AdjustEventMgr.trackFirstrechargeEvent(0.99, "USD");
        AdjustEventMgr.trackPurchaseEvent(0.99, "USD", "gems", "GPA.1", "token-1", 1700000000000L);
        AdjustEventMgr.trackAdRevenue(0.5, "AppLovin", "unit", "place");
        // Lets queued Adjust work run before the log is read.
        idle();
        // The first commit's app token is null: the SDK refuses to start and then to track.
        assertTrue(TestLogs.of("Adjust").containsAll(Arrays.asList("Missing App Token",
                "Adjust not initialized, can't perform trackEvent", "Adjust not initialized, can't perform trackAdRevenue")));
        // The line reads product, value and currency, with no space before the currency, and only
        // the purchase call logs under this tag.
        assertEquals(Collections.singletonList("内购事件已上报: gems 0.99USD"), TestLogs.of("AdjustTracker"));
    }
}
