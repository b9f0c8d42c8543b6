package appmania.launcher.orbitui.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.LauncherUtils;
import app.ui.misc.ClickHandler;

import billing.BillingConnection;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The premium page. It connects to Play billing and looks up the premium product; the purchase
 * button dims the page and DispatchTask 13 starts the purchase of purchaseList's first product.
 */
public class NewBillingPage extends AppCompatActivity implements PurchasesUpdatedListener, BillingClientStateListener {

    public static final String PRODUCT_ID = "orbit_prime";

    public View fadeView;
    public View purchaseButton;
    public TextView priceText;
    public List<ProductDetails> purchaseList = new ArrayList<>();
    public BillingConnection billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = getResources().getDisplayMetrics().widthPixels * 5 / 100;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(padding, padding, padding, padding);
        page.setBackgroundColor(LauncherUtils.getColor1(this));
        fadeView = page;
        TextView title = new TextView(this);
        title.setText("Orbit Prime");
        title.setTextSize(28.0f);
        title.setTypeface(LauncherUtils.getAppTypeface(this));
        title.setTextColor(LauncherUtils.getTextColor(this));
        page.addView(title);
        TextView features = new TextView(this);
        features.setText("All icon shapes and icon packs, paid wallpapers, app lock and no ads.");
        features.setTextColor(LauncherUtils.getTextColor(this));
        features.setPadding(0, padding, 0, padding);
        page.addView(features);
        priceText = new TextView(this);
        priceText.setTextColor(LauncherUtils.getTextColor(this));
        page.addView(priceText);
        TextView button = new TextView(this);
        button.setText("Upgrade");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(LauncherUtils.getTextColor(this));
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setBackground(LauncherUtils.getPrimaryButtonBackground(this));
        button.setOnClickListener(new ClickHandler(this, 8));
        // Usable once the product has been found.
        button.setEnabled(false);
        purchaseButton = button;
        page.addView(button);
        setContentView(page);

        billingClient = (BillingConnection) BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (result, productDetails) -> runOnUiThread(() -> {
            purchaseList = productDetails;
            if (!productDetails.isEmpty()) {
                priceText.setText(productDetails.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice());
                purchaseButton.setEnabled(true);
            }
        }));
    }

    @Override
    public void onBillingServiceDisconnected() {
        purchaseButton.setEnabled(false);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        fadeView.animate().alpha(1.0f).setDuration(300L);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // The purchase is the only place that records prime (LauncherUtils.alwaysEnabled).
                if (purchase.getProducts().contains(PRODUCT_ID)) {
                    MainActivity.getPrefs(this).edit().putBoolean("prime_purchased", true).apply();
                }
            }
            Toast.makeText(this, "Thank you for your purchase", Toast.LENGTH_LONG).show();
            finish();
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, "The purchase did not go through", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        billingClient.endConnection();
        super.onDestroy();
    }
}
