package billing;

import com.google.android.gms.internal.measurement.M1_2;

/**
 * Stands in for Play billing's BillingFlowParams.ProductDetailsParams, written from DispatchTask
 * kind 13: the product to buy and its offer token, taken from the builder.
 */
public final class ProductParams {
    public final ProductInfo product;
    public final String offerToken;

    public ProductParams(M1_2 builder) {
        this.product = (ProductInfo) builder.o;
        this.offerToken = (String) builder.p;
    }
}
