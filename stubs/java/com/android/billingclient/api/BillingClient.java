// Stand-in for Google Play Billing (com.android.billingclient.api): answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every answer is posted to the main looper. Products come from the catalogue file named by the
 * system property billing.catalogue (default stubs/billing-catalogue.json). Purchases complete
 * only if a test replaces {@link #checkout}; the default answers unpaid (USER_CANCELED).
 */
public class BillingClient {
    public static final String CATALOGUE_PROPERTY = "billing.catalogue";
    public static final String UNPAID = "unpaid: the billing stand-in completes no purchase";

    /** Decides a billing flow: a Purchase completes it, null leaves it unpaid. */
    public interface Checkout {
        Purchase pay(ProductDetails product, String obfuscatedAccountId);
    }

    /** Only tests replace this; the default pays nothing. */
    public static Checkout checkout = (product, obfuscatedAccountId) -> null;
    /** Number of startConnection calls, so a test can observe reconnects. */
    public static int connections = 0;
    /** Purchases made and not consumed, like the Play account's own (shared by all clients). */
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here, unlike the library, which binds to the Play service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds and onBillingServiceDisconnected is never called, unlike the library,
     * whose connection can fail or drop.
     */
    public void startConnection(BillingClientStateListener listener) {
        connections++;
        post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            JSONArray catalogue;
            String path = System.getProperty(CATALOGUE_PROPERTY, "stubs/billing-catalogue.json");
            try {
                catalogue = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                listener.onProductDetailsResponse(result(BillingResponseCode.ERROR, "cannot read catalogue " + path + ": " + e), found);
                return;
            }
            for (QueryProductDetailsParams.Product wanted : params.productList) {
                for (int i = 0; i < catalogue.length(); i++) {
                    JSONObject item = catalogue.optJSONObject(i);
                    ProductDetails product = item == null ? null : new ProductDetails(item);
                    if (product != null && product.getProductId().equals(wanted.productId)
                            && product.getProductType().equals(wanted.productType)) {
                        found.add(product);
                        break;
                    }
                }
            }
            listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    /**
     * Returns OK at once; the outcome reaches the PurchasesUpdatedListener later: ITEM_ALREADY_OWNED
     * for a product still owned, else what {@link #checkout} decides.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        post(() -> {
            for (Purchase purchase : owned) {
                if (purchase.getProducts().contains(product.getProductId())) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned"), null);
                    return;
                }
            }
            Purchase purchase = checkout.pay(product, params.obfuscatedAccountId);
            if (purchase == null) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, UNPAID), null);
            } else {
                owned.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        // OK comes back even before startConnection has finished, unlike the library, which
        // reports an error when the client is not ready.
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // Lists every unconsumed purchase of every client regardless of the requested product
        // type, unlike the library, which filters by type.
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>(owned)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        post(() -> {
            boolean removed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
            listener.onConsumeResponse(removed ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"), params.purchaseToken);
        });
    }

    private static BillingResult result(int code, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(debugMessage).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No listener or enablePendingPurchases check is made, unlike the library, whose build
         * throws IllegalArgumentException without them.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
