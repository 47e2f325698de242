/*
 * Plain stand-in for Google Play billing's product details listener (a billing service, not
 * rebuilt here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
