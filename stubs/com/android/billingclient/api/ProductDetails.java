package com.android.billingclient.api;

import billing.ProductInfo;

/**
 * Stands in for Play billing's ProductDetails, written from NewBillingPage: a product the
 * stand-in store knows by id and type, with no price since nothing is for sale here. Its fields,
 * which DispatchTask's purchase flow reads, are in billing.ProductInfo.
 */
public final class ProductDetails extends ProductInfo {

    ProductDetails(String productId, String productType) {
        super(productId, productType);
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offerDetails();
    }

    public static final class OneTimePurchaseOfferDetails {
        /** The stand-in store gives no offer token. */
        public String offerToken;

        public String getFormattedPrice() {
            return "Not for sale";
        }
    }
}
