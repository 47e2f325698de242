/*
 * Plain stand-in for Google Play billing's connection listener (a billing service, not rebuilt
 * here).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();
    void onBillingSetupFinished(BillingResult billingResult);
}
