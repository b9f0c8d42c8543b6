package com.android.billingclient.api;

/**
 * Stands in for Play billing's ProductDetails, written from NewBillingPage: a product the
 * stand-in store knows by id, with no price since nothing is for sale here.
 */
public final class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offerDetails = new OneTimePurchaseOfferDetails();

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offerDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return "Not for sale";
        }
    }
}
