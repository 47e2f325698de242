/*
 * Runs one-time in-app purchases through Google Play Billing. InitBillingClient creates and
 * connects the shared client, and getProductInfo queries one product and immediately launches its
 * purchase flow. The outcome of a purchase arrives in onPurchasesUpdated. Purchased items are
 * consumed in confirmPurchase; on a successful consume, cached price details (when present) drive
 * purchase and first-recharge tracking, and payListener hears success or failure for the first
 * product id. ITEM_ALREADY_OWNED triggers queryPurchases, which feeds owned purchases back through
 * the same handlePurchase path so that they get consumed.
 */
package com.obmevel.sdklibrary;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GoogleProductMgr implements PurchasesUpdatedListener {

    private static final String TAG = "GoogleProductMgr";

    /**
     * Only PRODUCT_INAPP is ever passed to confirmPurchase.
     */
    private static final int PRODUCT_INAPP = 1; // 性质 -- 消耗品
    private static final int PRODUCT_SUBS = 2; // 性质 -- 订阅

    private static final int FREE_PRODUCT_SUCCESS = 10006;
    private static final int NETWORK_ERROR = 10005;
    private static final int JSON_ERROR = -10003;
    private static final int VERIFY_DATA_ERROR = -10004;
    private static final int VERIFY_STATUS_ERROR = -10004;

    // 商品信息缓存
    private HashMap<String, ProductDetails.OneTimePurchaseOfferDetails> mProductDetailsMap = new HashMap<>();

    /**
     * Static, so one client is shared by every caller; it is null until InitBillingClient runs and
     * again after destoryClient.
     */
    private static BillingClient mBillingClient; // 谷歌支付实例
    private static volatile GoogleProductMgr instance; // 单例
    /**
     * Activity from the latest InitBillingClient. It is used to post work to the UI thread and as
     * the context for tracking and for the first-purchase marker file.
     */
    private static Activity mActivity;
    private CountDownTimer verifyCountTimer; // 谷歌支付结果验证倒计时
    private int verifyCount; // 谷歌支付结果验证次数
    private String gameOrderNo;

    /**
     * Must be set before any purchase is consumed, because the consume callback calls it directly.
     */
    private PayListener payListener;

    private GoogleProductMgr() {
    }


    //单例模式
    public static GoogleProductMgr getInstance() {
        // Double-checked locking; the volatile field makes sure other threads see a fully
        // constructed instance.
        if (instance == null) {
            synchronized (GoogleProductMgr.class) {
                if (instance == null) {
                    instance = new GoogleProductMgr();
                }
            }
        }
        return instance;
    }

    // 初始化支付SDK
    public void InitBillingClient(Activity activity) {
        // The activity is replaced on every call, but the client is built only once, so later
        // calls keep the first client and its listener.
        mActivity = activity;
        if (mBillingClient == null) {
            PendingPurchasesParams.Builder builder = PendingPurchasesParams.newBuilder();
            // Enabling pending one-time purchases lets them be delivered; they arrive in the
            // PENDING state, and handlePurchase leaves them unconsumed.
            builder.enableOneTimeProducts();
            mBillingClient = BillingClient.newBuilder(activity).setListener(this)
                    .enablePendingPurchases(builder.build()).build();
            // 开启谷歌支付连接
            startClientConnect();
        }
    }

    // 开启谷歌支付连接
    private void startClientConnect() {
        // A disconnect is only logged. The isReady checks elsewhere then skip their work, and a
        // new connection starts only when InitBillingClient builds a fresh client after
        // destoryClient.
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    Log.e(TAG, "断开链接:");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();

                    Log.e(TAG, "初始化Google链接情况:" + responseCode + "__" + debugMessage);
                }
            });
        }
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    // 销毁支付系统
    public void destoryClient() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    // 获取商品信息
    public void getProductInfo(String productId) {
        querySkuInfo(productId);
    }

    // 查询商品信息
    private void querySkuInfo(String productId) {
        // Queries only while the client is connected; otherwise nothing is requested and no
        // callback follows.
        if (mBillingClient.isReady()) {
            // A single product of type "inapp", the string value of
            // BillingClient.ProductType.INAPP.
            List<QueryProductDetailsParams.Product> productList = Arrays.asList(
                    QueryProductDetailsParams.Product.newBuilder()
                            // 请填写一次性商品购买 ID
                            .setProductId(productId)
                            // setProductType 需要将值设置为 BillingClient.ProductType.INAPP 或 BillingClient.ProductType.SUBS。
                            .setProductType("inapp")
                            .build());

            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                    // Non-OK responses, and OK responses with an empty list, end here with no
                    // listener callback.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            // Posted to the UI thread, so caching and launching the flow both
                            // happen there.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Caches the price details by product id so that the consume
                                    // callback can read amount and currency later; only the first
                                    // result is used because a single id was queried.
                                    mProductDetailsMap.put(skuDetailsList.get(0).getProductId(), skuDetailsList.get(0).getOneTimePurchaseOfferDetails());
                                    // 直接拉起支付流程
                                    launchGoogleFlow(mActivity, skuDetailsList.get(0));
                                }
                            });
                        } else {
                            Log.e(TAG, "未查询到后台商品");
                        }
                    }
                }
            });
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    // 拉起支付流程
    public void launchGoogleFlow(Activity activity, ProductDetails productDetails) {
        if (mBillingClient.isReady()) {
            // The purchase screen opens only when this feature check returns OK; any other code
            // ends here silently.
            int responseCode = mBillingClient.isFeatureSupported("bbb").getResponseCode();
            String debugMessage = mBillingClient.isFeatureSupported("bbb").getDebugMessage();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                        Arrays.asList(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        // 这里通过getProductDetails 来获取
                                        .setProductDetails(productDetails)
                                        .build());

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                // The launch result is only logged; the real purchase outcome arrives later in
                // onPurchasesUpdated.
                BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
                Log.e(TAG, "拉起支付情况:" + billingResult.getResponseCode());
            }
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    // 查询用户已购买项目
    public void queryPurchases() {
        // Lists the owned "inapp" purchases, which lets purchases that were never consumed be
        // finished later.
        if (mBillingClient.isReady()) {
            // SetProductType 必须设置为 BillingClient.ProductType.INAPP 或 BillingClient.ProductType.SUBS
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType("inapp")
                    .build();

            mBillingClient.queryPurchasesAsync(
                    queryPurchasesParams,
                    new PurchasesResponseListener() {
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            // check billingResult
                            // process returned purchase list, e.g. display the plans user owns
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Each owned purchase goes through handlePurchase, so PURCHASED
                                // items left unconsumed are consumed and reported now.
                                if (purchases != null && purchases.size() > 0) {
                                    for (int i = 0; i < purchases.size(); i++) {
                                        GoogleProductMgr.this.handlePurchase(purchases.get(i));
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    //监听商品购买是否成功
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        // Only OK and ITEM_ALREADY_OWNED are acted on; other codes, such as a user cancel, produce
        // no callback.
        if (responseCode == BillingClient.BillingResponseCode.OK) { // 支付成功
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) { // 已经购买过
            // An already-owned one-time product was never consumed; querying finds it and consumes
            // it so the product can be bought again.
            queryPurchases();
        }
    }

    void handlePurchase(Purchase purchase) {
        // Only PURCHASED items are consumed; PENDING and unspecified states are ignored until a
        // later update or query delivers them again.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { // 支付成功
            confirmPurchase(PRODUCT_INAPP, purchase);
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) { // 未完成支付

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) { // 尚未指定状态

        }
    }

    // 消耗已购买的商品
    private void confirmPurchase(int productType, Purchase purchase) {
        // Consumes only when the type is PRODUCT_INAPP and the client is ready; otherwise nothing
        // is consumed and payListener is not called.
        if (productType == PRODUCT_INAPP) { // 消耗品
            if (mBillingClient.isReady()) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                // The consume is keyed by the purchase token; once consumed, a one-time product
                // can be bought again.
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        // The product list is read before branching, and both branches report only
                        // its first id.
                        List<String> productIdList = purchase.getProducts();
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The lookup misses when the purchase came from queryPurchases without
                            // an earlier getProductInfo in this process; tracking is then skipped,
                            // but paySuccess still fires.
                            ProductDetails.OneTimePurchaseOfferDetails purchaseDetails = mProductDetailsMap.get(productIdList.get(0));
                            // 补单时可能没有缓存的商品信息
                            if (purchaseDetails != null) {
                                // Converts micros to currency units; for example, 4990000 micros
                                // becomes 4.99.
                                double value = purchaseDetails.getPriceAmountMicros() / 1000000.0;
                                String currency = purchaseDetails.getPriceCurrencyCode();
                                String orderToken = purchase.getPurchaseToken();
                                String orderId = purchase.getOrderId();
                                long purchaseTime = purchase.getPurchaseTime();


                                TrackEvent.trackPurchaseEvent(mActivity, productIdList.get(0), value,  currency,  orderId,  orderToken,  purchaseTime);

                                // A private file named "firest_purchase" marks that the first
                                // recharge was tracked; while it exists, no further first-recharge
                                // event is sent.
                                if (!FileUtil.isInternalFileExists(mActivity, "firest_purchase")){
                                    TrackEvent.trackFirstRechargeEvent(mActivity, value, currency);
                                    FileUtil.writeToFile(mActivity, "firest_purchase", "first purchase");
                                }
                            }

                            if (!productIdList.isEmpty()){
                                payListener.paySuccess(productIdList.get(0));
                            }

                        } else {
                            if (!productIdList.isEmpty()){
                                payListener.payFail(productIdList.get(0));
                            }
                        }
                    }
                };

                // The consume result arrives asynchronously in the listener defined above.
                mBillingClient.consumeAsync(consumeParams, listener);
            } else {
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }
    }
}
