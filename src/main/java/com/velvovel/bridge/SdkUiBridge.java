/*
 * Static entry points called from Unity. Each one posts a Runnable to a main-looper Handler, which
 * calls AdSDK or PurchaseSDK inside try/catch and logs the outcome. Results go back through
 * UnityPlayer.UnitySendMessage to the GameObject named in UNITY_RECEIVER. Because work is posted,
 * every call returns at once, and the runnables run in posting order on the main thread, so init
 * calls posted first run before later ad or purchase calls. purchase finds its target by
 * reflection, trying candidate signatures in turn.
 */
package com.velvovel.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obmevel.sdklibrary.AdSDK;
import com.obmevel.sdklibrary.PayListener;
import com.obmevel.sdklibrary.PurchaseSDK;
import com.obmevel.sdklibrary.VideoListener;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public final class SdkUiBridge {

    private static final String TAG = "SdkUiBridge";
    /**
     * Read at send time inside each callback, so changing it redirects later messages, including
     * those from listeners attached earlier.
     */
    private static String UNITY_RECEIVER = "SdkBridge";
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread Unity calls
     * from.
     */
    private static final Handler UI = new Handler(Looper.getMainLooper());

    private SdkUiBridge() {}

    // ========= 设置 Unity 接收者对象名 =========
    public static void setUnityReceiver(String goName) {
        // A null or empty name falls back to the default "SdkBridge".
        UNITY_RECEIVER = (goName == null || goName.length() == 0) ? "SdkBridge" : goName;
    }
    static String getUnityReceiver(){return UNITY_RECEIVER;}


    // ========= 广告初始化 =========
    public static void initAd(final Activity act, final String applovinKey, final String appsflyerKey) {
        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "initAd() begin");
            try {
                // Failures are only logged; Unity gets no message when ad initialization throws.
                AdSDK.init(act.getApplication(), applovinKey, appsflyerKey);
                Log.i(TAG, "initAd() OK");
            } catch (Throwable t) {
                Log.e(TAG, "initAd() ERROR", t);
            }
        }});
    }

    // ========= 支付初始化（事件回调给 Unity） =========
    public static void initPurchase(final Activity act) {
        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "initPurchase() begin");
            try {
                // The PurchaseSDK singleton is fetched inside the runnable, so init runs on the
                // main thread.
                PurchaseSDK inst = PurchaseSDK.getInstance();
                inst.init(act);
                // The listener is set after init. Both results are forwarded to Unity, with a null
                // sku sent as an empty string.
                inst.setListener(new PayListener() {
                    @Override public void paySuccess(String sku) {
                        Log.i(TAG, "paySuccess: " + sku);
                        UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnPaySuccess", orEmpty(sku));
                    }
                    @Override public void payFail(String sku) {
                        Log.w(TAG, "payFail: " + sku);
                        UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnPayFail", orEmpty(sku));
                    }
                });
                Log.i(TAG, "initPurchase() OK (listener attached)");
            } catch (Throwable t) {
                Log.e(TAG, "initPurchase() ERROR", t);
            }
        }});
    }

    // ========= 发起购买 =========
    public static void purchase(final Activity act, final String productId) {
        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "purchase(sku=" + productId + ") begin");
            try {
                // Candidates are tried in order and the first success returns. tryInvoke reports
                // success only if the method is found and invoke does not throw. A matched method
                // that throws therefore counts as a miss, and the next candidate is tried.
                PurchaseSDK inst = PurchaseSDK.getInstance();

                // 适配常见命名
                if (invokeIfPresent(inst.getClass(), inst, "purchase", new Class[]{String.class}, new Object[]{productId})) return;
                if (invokeIfPresent(inst.getClass(), inst, "purchase", new Class[]{Activity.class, String.class}, new Object[]{act, productId})) return;
                if (invokeIfPresent(inst.getClass(), inst, "buy",      new Class[]{String.class}, new Object[]{productId})) return;
                if (invokeIfPresent(inst.getClass(), inst, "pay",      new Class[]{String.class}, new Object[]{productId})) return;
                // PurchaseSDK's getProductInfo looks the product up and launches the billing flow.
                if (invokeIfPresent(inst.getClass(), inst, "getProductInfo", new Class[]{String.class}, new Object[]{productId})) return;

                // 静态方法备用
                if (invokeIfPresent(PurchaseSDK.class, null, "purchase", new Class[]{String.class}, new Object[]{productId})) return;
                if (invokeIfPresent(PurchaseSDK.class, null, "purchase", new Class[]{Activity.class, String.class}, new Object[]{act, productId})) return;

                // Reached only when every candidate missed; Unity is not notified.
                Log.e(TAG, "purchase() no compatible method");
            } catch (Throwable t) {
                Log.e(TAG, "purchase() ERROR", t);
            }
        }});
    }

    // （可选）创建激励视频
    public static void createRewardedAd(final Activity act, final String rewardedAdUnit) {
        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "createRewardedAd(unit=" + rewardedAdUnit + ") begin");
            try {
                // The listener is passed to AdSDK.createRewardedAd and is the only source of
                // rewarded results sent to Unity.
                AdSDK.createRewardedAd(act, rewardedAdUnit, new VideoListener() {
                    @Override public void videoLoadSuccess() { Log.i(TAG, "视频加载成功"); }
                    // Load failure and show failure both send "fail" to OnPlayRewardedAD, and an
                    // earned reward sends "success". Load success, show start and close send
                    // nothing.
                    @Override public void videoLoadFailed(int errCode, String msg) { Log.e(TAG, "激励视频加载失败,错误码" + errCode + ",错误信息:" + msg); UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnPlayRewardedAD", "fail"); }
                    @Override public void videoShowed(){ Log.i(TAG, "视频开始播放"); }
                    @Override public void videoShowFailed(int errCode, String msg) { Log.e(TAG, "激励视频显示失败,错误码" + errCode + ",错误信息:" + msg); UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnPlayRewardedAD", "fail"); }
                    @Override public void videoEarnedReward(int amount, String unit) { Log.i(TAG, "获得奖励 " + amount); UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnPlayRewardedAD", "success"); }
                    @Override public void videoClosed() { Log.i(TAG, "视频关闭");  }
                });
                Log.i(TAG, "createRewardedAd() OK");
            } catch (Throwable t) {
                Log.e(TAG, "createRewardedAd() ERROR", t);
            }
        }});
    }

    // （可选）播放激励视频
    public static void playRewardedAd(final Activity act) {
        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "playRewardedAd() begin");
            try {
                AdSDK.playRewardedAd(act);
                Log.i(TAG, "playRewardedAd() OK");
                // Sent as soon as playRewardedAd returns without throwing, apart from the
                // listener. Unity can therefore get "" first and a later "success" or "fail" on
                // the same method.
                UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnPlayRewardedAD", "");
            } catch (Throwable t) {
                Log.e(TAG, "playRewardedAd() ERROR", t);
            }
        }});
    }

    // （可选）创建 Banner
    public static void createBannerAd(final Activity act, final String bannerAdUnit, final int gravity, final int height) {
        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "createBannerAd(unit=" + bannerAdUnit + ", pos=" + gravity + ", height=" + height + ") begin");
            try {
                // A null listener is passed, so no banner events reach Unity.
                AdSDK.createBannerAd(act, bannerAdUnit, gravity, height, null);
                Log.i(TAG, "createBannerAd() OK");
            } catch (Throwable t) {
                Log.e(TAG, "createBannerAd() ERROR", t);
            }
        }});
    }

    // （可选）隐藏 Banner
    public static void hideBannerAd() {
        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "hideBannerAd() begin");
            try {
                AdSDK.hideBannerAd();
                Log.i(TAG, "hideBannerAd() OK");
            } catch (Throwable t) {
                Log.e(TAG, "hideBannerAd() ERROR", t);
            }
        }});
    }

    // （可选）创建插屏
    public static void createInterstitialAd(final Activity act, final String interstitialAdUnit) {
        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "createInterstitialAd(unit=" + interstitialAdUnit + ") begin");
            try {
                // A null listener is passed, so interstitial load and show events are not
                // forwarded.
                AdSDK.createInterstitialAd(act, interstitialAdUnit, null);
                Log.i(TAG, "createInterstitialAd() OK");
            } catch (Throwable t) {
                Log.e(TAG, "createInterstitialAd() ERROR", t);
            }
        }});
    }

    // （可选）播放插屏
    public static void playInterstitialAd(final Activity act) {
        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "playInterstitialAd() begin");
            try {
                AdSDK.playInterstitialAd(act);
                Log.i(TAG, "playInterstitialAd() OK");
            } catch (Throwable t) {
                Log.e(TAG, "playInterstitialAd() ERROR", t);
            }
        }});
    }

    public static void getProductInfo(final Activity act,final String productId) {

        ui(new Runnable() { @Override public void run() {
            Log.i(TAG, "getProductInfo(product_id=" + productId + ") begin");
            try {
                PurchaseSDK.getInstance().getProductInfo(productId);
                Log.i(TAG, "getProductInfo() OK");
            } catch (Throwable t) {
                Log.e(TAG, "getProductInfo() ERROR", t);
                // The only error path here that reports back to Unity; getMessage can be null for
                // some exceptions.
                UnityPlayer.UnitySendMessage(UNITY_RECEIVER,"OnGetProductInfoFail",t.getMessage());
            }
        }});
    }

    // ========= 工具方法 =========
    private static void ui(Runnable r) {
        // post always queues the runnable; it never runs inline, even when called on the main
        // thread.
        UI.post(r);
    }

    private static boolean tryInvoke(Class<?> cls, Object instance, String method,
                                     Class<?>[] sig, Object[] args) {
        try {
            // getMethod matches only public methods, including inherited ones, with exactly these
            // parameter types.
            Method m = cls.getMethod(method, sig);
            m.invoke(instance, args);
            Log.i(TAG, "invoke " + method + " " + Arrays.toString(sig) + " OK");
            return true;
        } catch (Throwable t) {
            // Every failure, from a missing method, access error or exception in the target, is
            // logged at debug level and returns false.
            Log.d(TAG, "invoke miss " + method + " " + Arrays.toString(sig));
            return false;
        }
    }
    static boolean invokeIfPresent(Class<?> cls, Object instance, String method,
                                   Class<?>[] sig, Object[] args) {
        return tryInvoke(cls, instance, method, sig, args);
    }

    /**
     * Maps null to "" so Unity always receives a string payload.
     */
    private static String orEmpty(String s) { return s == null ? "" : s; }
    static String orEmpty2(String s) { return orEmpty(s); }

    /**
     * Logs every public method of PurchaseSDK, including those inherited from Object, with its
     * parameter types and a static flag. This shows which of the candidates tried in purchase
     * actually exist.
     */
    public static void dumpPurchaseMethods() {
        ui(new Runnable() { @Override public void run() {
            try {
                for (Method m : PurchaseSDK.class.getMethods()) {
                    Log.i(TAG, "PurchaseSDK method: " + m.getName()
                            + " " + Arrays.toString(m.getParameterTypes())
                            + " static=" + Modifier.isStatic(m.getModifiers()));
                }
            } catch (Throwable t) { Log.e(TAG, "dump", t); }
        }});
    }
}
