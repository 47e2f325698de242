/*
 * Plain stand-in for Google Play billing's client (a billing service, not rebuilt here). The store
 * is kept in memory for the whole process: its products are listed by listProduct, the store
 * console's part. A billing flow answers unpaid, as a user who cancels, unless a test's own call
 * to payNextPurchase made the next purchase paid; a paid purchase is owned until it is consumed,
 * and buying a product still owned answers ITEM_ALREADY_OWNED. Every listener is answered on the
 * main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final Map<String, ProductDetails> PRODUCTS = new LinkedHashMap<>();
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static boolean nextPurchasePaid;
    private static int orders;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The store console's part: puts a one-time product on sale. */
    public static synchronized void listProduct(String productId, long priceAmountMicros, String priceCurrencyCode) {
        PRODUCTS.put(productId, new ProductDetails(productId,
                new ProductDetails.OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode)));
    }

    /** For a test's own call only: the user pays the next billing flow instead of cancelling it. */
    public static synchronized void payNextPurchase() {
        nextPurchasePaid = true;
    }

    /**
     * The context is ignored and build never checks its input; Play Billing's build throws when no
     * purchases listener is set.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // The client is ready at once and setup always answers OK, while Play Billing waits for
        // the Play service and can report a failure.
        ready = true;
        MAIN.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Any feature counts as supported once the connection is started; Play Billing answers per
        // feature.
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    /**
     * Neither this call nor the ones below check ready, so they answer even before
     * startConnection; Play Billing answers SERVICE_DISCONNECTED in that case.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                if (PRODUCTS.containsKey(product.getProductId())) {
                    found.add(PRODUCTS.get(product.getProductId()));
                }
            }
        }
        MAIN.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /**
     * The flow's outcome is also returned here, while Play Billing returns OK once the flow starts
     * and reports payment or cancellation only to the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        final BillingResult answer;
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (OWNED.containsKey(productId)) {
                answer = result(BillingResponseCode.ITEM_ALREADY_OWNED);
            } else if (nextPurchasePaid) {
                nextPurchasePaid = false;
                orders++;
                Purchase purchase = new Purchase(productId, "token-" + orders, "GPA." + orders,
                        System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED);
                OWNED.put(productId, purchase);
                purchases.add(purchase);
                answer = result(BillingResponseCode.OK);
            } else {
                answer = result(BillingResponseCode.USER_CANCELED);
            }
        }
        MAIN.post(() -> listener.onPurchasesUpdated(answer, purchases.isEmpty() ? null : purchases));
        return answer;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        final List<Purchase> owned;
        synchronized (BillingClient.class) {
            owned = new ArrayList<>(OWNED.values());
        }
        MAIN.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        boolean consumed;
        synchronized (BillingClient.class) {
            consumed = OWNED.values().removeIf(purchase -> purchase.getPurchaseToken().equals(token));
        }
        BillingResult answer = result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        MAIN.post(() -> responseListener.onConsumeResponse(answer, token));
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, responseCode == BillingResponseCode.OK ? "" : "response code " + responseCode);
    }
}
