// Stand-in for Google Play Billing (com.android.billingclient.api): answers unpaid.
package com.android.billingclient.api;

import org.json.JSONObject;

/**
 * One entry of the catalogue file (stubs/billing-catalogue.json), made only by BillingClient.
 */
public final class ProductDetails {
    private final JSONObject json;

    ProductDetails(JSONObject json) { this.json = json; }

    public String getProductId() { return json.optString("productId"); }

    public String getProductType() { return json.optString("productType", BillingClient.ProductType.INAPP); }

    public String getTitle() { return json.optString("title"); }

    public String getDescription() { return json.optString("description"); }

    /**
     * Never null here, unlike the library, which gives null for products without a one-time offer.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return new OneTimePurchaseOfferDetails(); }

    public final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() { return json.optString("formattedPrice"); }

        public String getPriceCurrencyCode() { return json.optString("priceCurrencyCode"); }
    }
}
