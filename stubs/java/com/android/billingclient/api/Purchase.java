// Stand-in for Google Play Billing (com.android.billingclient.api): answers unpaid.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON {"orderId","purchaseToken","productIds":[..],"purchaseState":1,"obfuscatedAccountId"}.
 * Only a test's BillingClient.checkout makes one. Bad JSON throws IllegalArgumentException
 * (unchecked, unlike the real library), so a checkout lambda can build one directly.
 */
public final class Purchase {
    private final JSONObject json;

    public Purchase(String originalJson, String signature) {
        try {
            json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Purchase JSON: " + e.getMessage(), e);
        }
    }

    public String getOrderId() { return json.optString("orderId"); }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) { products.add(ids.optString(i)); }
        return products;
    }

    public int getPurchaseState() { return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE); }

    public AccountIdentifiers getAccountIdentifiers() {
        String id = json.optString("obfuscatedAccountId", null);
        return id == null ? null : new AccountIdentifiers(id);
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
