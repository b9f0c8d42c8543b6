package billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import org.json.JSONObject;

/**
 * Stands in for Play billing's ProductDetails as DispatchTask kind 13 reads it, by its fields;
 * ProductDetails is this with its getters. The stand-in store's products are one-time ones (no
 * subscription offers) and carry no package name, details token or doc id.
 */
public abstract class ProductInfo {
    public final String productId;
    public final String productType;
    public final JSONObject json = new JSONObject();
    public final String detailsToken = "";
    public String docId;
    public List<Object> subscriptionOffers;
    private final ProductDetails.OneTimePurchaseOfferDetails offer = new ProductDetails.OneTimePurchaseOfferDetails();

    protected ProductInfo(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public ProductDetails.OneTimePurchaseOfferDetails offerDetails() {
        return offer;
    }
}
