/*
 * Plain stand-in for Google Play billing's owned purchases listener (a billing service, not
 * rebuilt here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
