/*
 * Plain stand-in for Google Play billing's owned purchases query (a billing service, not rebuilt
 * here). The stand-in store sells one-time products only.
 */
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * The type is dropped here, while the real builder keeps it.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
