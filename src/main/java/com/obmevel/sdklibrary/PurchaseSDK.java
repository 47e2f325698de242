package com.obmevel.sdklibrary;

import android.app.Activity;

/**
 * Facade over the GoogleProductMgr singleton. Every method forwards its argument unchanged.
 */
public class PurchaseSDK {

    private static volatile PurchaseSDK instance;
    private PurchaseSDK() {

    }

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static PurchaseSDK getInstance() {
        if (instance == null) {              // Check for the first time

            synchronized (PurchaseSDK.class) {   // Check for the second time.
                // if there is no instance available... create new one
                if (instance == null) instance = new PurchaseSDK();
            }
        }
        return instance;
    }


    public void init(Activity activity) {
        GoogleProductMgr.getInstance().InitBillingClient( activity );
    }

    public void destoryClient() {
        GoogleProductMgr.getInstance().destoryClient();
    }

    public void setListener(PayListener payListener) {
        GoogleProductMgr.getInstance().setPayListener( payListener );
    }
    public void getProductInfo(String id) {
        GoogleProductMgr.getInstance().getProductInfo( id );
    }
}
