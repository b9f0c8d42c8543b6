package com.android.billingclient.api;

import java.util.List;

/**
 * Stands in for Play billing's ProductDetailsResponseListener, written from NewBillingPage: the
 * answer to a product query.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
