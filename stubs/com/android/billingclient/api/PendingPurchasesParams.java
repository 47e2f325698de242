/*
 * Plain stand-in for Google Play billing's pending purchase settings (a billing service, not
 * rebuilt here). The stand-in store has no pending purchases.
 */
package com.android.billingclient.api;

public final class PendingPurchasesParams {

    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * Keeps nothing here, while the real builder records the setting.
         */
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
