/*
 * Connects to Google Play Billing and runs one-time in-app product queries, purchases, recovery
 * and consumption, reporting each outcome through base-class callbacks. OnInitHandle must run
 * first: it builds the client and starts the connection, and a successful setup triggers
 * IAPInitSuccess and a scan for owned purchases, while failed or lost connections retry with
 * doubling delays. Product queries fill productDetailsMap, which OnBuyProduct reads before
 * DoPurchase launches the purchase flow. The pending product id and consumable flag are kept in
 * fields until onPurchasesUpdated routes the result through FlowFinish. Consumption happens only
 * when ConsumePurchase is called with a token.
 */
package com.evrito;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseMainActivity implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Reconnect delays start at 1 s and double after each scheduled retry up to 15 minutes: 1000,
     * 2000, 4000 … 512000, then 1024000 is capped to 900000 ms.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 *  60L * 1000L;
    /**
     * Static, so every instance shares it; reconnect attempts are posted to the main thread
     * through it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private BillingClient billingClient;
    /**
     * Non-null only while a purchase flow is outstanding; every outcome path (complete, fail,
     * cancel) reads it and resets it to null.
     */
    private String buyProductId;
    /**
     * Tells FlowFinish whether it must find a matching PURCHASED Purchase before reporting
     * completion.
     */
    private boolean isConsumable;

    /**
     * Holds the ids of the most recent query, in request order; RecieveProducts walks it to build
     * results and the not-found list.
     */
    private String[] cacheRequestList;
    /**
     * Keyed by requested product id and filled only by RecieveProducts; entries are added or
     * replaced, never removed.
     */
    private Map<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * True after a setup reported OK, false again after a disconnect.
     */
    private boolean billingSetupComplete = false;
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;

    @Override
    protected void OnInitHandle(String developerPayload) {
        super.OnInitHandle(developerPayload);
        // An empty payload only logs a warning; the client is still built and connected.
        if (developerPayload.isEmpty())
        {
            PrintLog("Please put your app's public key.", true);
        }

        billingClient = BillingClient.newBuilder(CurrentActivity())
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // The outcome arrives in onBillingSetupFinished or onBillingServiceDisconnected, both of
        // which may schedule a retry.
        billingClient.startConnection(this);
    }

    private void retryBillingServiceConnectionWithExponentialBackoff() {
        // The retry uses the current delay and the doubled value is saved for the next one;
        // onBillingSetupFinished resets it to 1 s on success.
        handler.postDelayed(() ->
                        billingClient.startConnection(MainActivity.this),
                reconnectMilliseconds);
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2,
                RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    @Override
    protected void OnRequstProduct(String[] productArray) {
        super.OnRequstProduct(productArray);
        RequestProducts(productArray, null);
    }

    public interface Action
    {
        void Invoke();
    }

    /**
     * Queries every id as an INAPP product; callback, when given, runs after the result is
     * handled, whether the query succeeded or failed.
     */
    private void RequestProducts(String[] requestList, Action callback) {

        // Overwritten on every call, so a purchase-triggered single-id request leaves
        // RecieveProducts reporting only that one id.
        cacheRequestList = requestList;
        List<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
        for(String productItem : requestList){

            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productItem)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            productList.add(product);
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // check billingResult
                    // process returned productDetailsList
                    int responseCode = billingResult.getResponseCode();
                    PrintLog("onProductDetailsResponse:" + billingResult + " code:" + GetResponseText(responseCode));

                    String errorMsg = "";
                    // On failure nothing is added to productDetailsMap, so a caller's later lookup
                    // returns null.
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        errorMsg = "Failed to query inventory: " + billingResult.getDebugMessage();
                        RequestProductsFail(errorMsg);
                        PrintLog(errorMsg);
                    } else {
                        RecieveProducts(productDetailsList);
                    }

                    if (callback != null)
                    {
                        callback.Invoke();
                    }
                }
        );
    }

    /**
     * Builds results in the order of cacheRequestList rather than the order returned, so ids the
     * store did not return land in the error list.
     */
    private void RecieveProducts(List<ProductDetails> productDetailsList) {

        List<SkuItem> productList = new ArrayList<>();
        List<String> errProductList = new ArrayList<>();
        // A null cache yields length 0, so RecieveProductInfo gets two empty lists.
        int length = cacheRequestList != null ? cacheRequestList.length : 0;
        if (length > 0) {
            for (int i = 0; i < length; i++)
            {
                String productId = cacheRequestList[i];
                // Empty ids are skipped completely and appear in neither list.
                if (!TextUtils.isEmpty(productId))
                {
                    ProductDetails productDetailsItem = null;
                    // Linear search per requested id; a duplicated id in the request produces a
                    // duplicate SkuItem.
                    for (ProductDetails details : productDetailsList)
                    {
                        if (details.getProductId().equals(productId))
                        {
                            productDetailsItem = details;
                            break;
                        }
                    }

                    if (productDetailsItem == null) {
                        PrintLog("未找到该产品信息:" + productId);
                        errProductList.add(productId);
                    }
                    else {
                        productDetailsMap.put(productId, productDetailsItem);

                        String price = "";
                        String priceCode = "";
                        String formatPrice = "";
                        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetailsItem.getOneTimePurchaseOfferDetails();
                        // Without a one-time offer all three price fields stay empty strings.
                        if (offerDetails != null)
                        {
                            price = offerDetails.getFormattedPrice();
                            priceCode = offerDetails.getPriceCurrencyCode();
                            // formatPrice always equals the formatted price string; no separate
                            // formatting is done.
                            formatPrice = price;
                        }

                        SkuItem item = new SkuItem();
                        item.productId = productId;
                        item.title = productDetailsItem.getTitle();
                        item.desc = productDetailsItem.getDescription();
                        item.price = price;
                        item.formatPrice = formatPrice;
                        item.priceCurrencyCode = priceCode;
                        item.skuType = productDetailsItem.getProductType();

                        productList.add(item);
                    }
                }
            }
        }

        RecieveProductInfo(productList, errProductList);
    }

    @Override
    protected void OnBuyProduct(String productId, String orderId, boolean isconsumable) {
        super.OnBuyProduct(productId, orderId, isconsumable);

        // A cache miss queries just this id, then retries the lookup in the callback; if the query
        // failed the lookup is null and DoPurchase reports BuyFail.
        ProductDetails productDetails = productDetailsMap.get(productId);
        if (productDetails == null)
        {
            RequestProducts(new String[]{productId}, new Action() {
                @Override
                public void Invoke() {
                    ProductDetails fetchedDetails = productDetailsMap.get(productId);
                    DoPurchase(productId, orderId, isconsumable, fetchedDetails);
                }
            });
        }
        else
        {
            DoPurchase(productId, orderId, isconsumable, productDetails);
        }
    }

    private void DoPurchase(String productId, String orderId, boolean isconsumable, ProductDetails productDetails)
    {
        if (productDetails != null)
        {
            // Saved before launching so onPurchasesUpdated can tell which product and purchase
            // kind the result belongs to.
            buyProductId = productId;
            isConsumable = isconsumable;

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                    .setProductDetails(productDetails)
                                    .build()
                    );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(orderId)
                    .build();

            // launch the billing flow
            billingClient.launchBillingFlow(CurrentActivity(), billingFlowParams);
        }
        else
        {
            BuyFail(productId, "Can not find ProductDetails:" + productId);
            PrintLog("未请求商品数据，请先请求:" + productId);
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        int responseCode = billingResult.getResponseCode();
        PrintLog("BillingResult [" + GetResponseText(responseCode) + "]: " + billingResult.getDebugMessage());

        // Already-owned is handled like success, so FlowFinish searches the returned list for a
        // usable purchase.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                FlowFinish(true, null, list);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                // Cleared before BuyCancle so a later update does not treat the cancelled flow as
                // still pending.
                String productId = buyProductId;
                buyProductId = null;

                BuyCancle(productId);
                break;
            default:
                FlowFinish(false, billingResult.getDebugMessage(), list);
                break;
        }
    }

    /**
     * Updates that arrive while no purchase is pending (buyProductId null) are ignored on both the
     * success and failure paths.
     */
    private void FlowFinish(boolean success, String errMsg, List<Purchase> list) {
        if (success)
        {
            if (buyProductId != null)
            {
                String productId = buyProductId;
                buyProductId = null;

                // Non-consumables report completion at once with "0" and empty order id and token;
                // consumables need a matching purchase to supply them.
                if (isConsumable) {
                    Purchase purchaseMatch = null;
                    if (list != null)
                    {
                        for(Purchase purchase: list) {
                            List<String> productIds = purchase.getProducts();
                            for(String id: productIds){
                                // A purchase matches when one of its ids contains the pending id
                                // and its state is PURCHASED, so a pending purchase never matches
                                // here.
                                if (id.contains(productId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                {
                                    purchaseMatch = purchase;
                                    break;
                                }

                                if (purchaseMatch != null)
                                {
                                    break;
                                }
                            }
                        }
                    }

                    if (purchaseMatch == null)
                    {
                        // Restored so CallBackBuyFail can report it and clear it again; the
                        // following query then reports any owned purchase through
                        // PurchaseRecovered.
                        buyProductId = productId;
                        CallBackBuyFail("unknown purchaseToken:" + productId);
                        QueryUnconsumedPurchases();
                    }
                    else
                    {
                        ReportPurchase(purchaseMatch, false);
                    }
                } else {
                    BuyComplete(productId, "0", "", "");
                }
            }
        }
        else if (buyProductId != null)
        {
            CallBackBuyFail(errMsg);
        }
    }

    /**
     * Purchases that are missing or not in the PURCHASED state are skipped, so pending payments
     * are never reported.
     */
    private void ReportPurchase(Purchase purchasesItem, boolean isRecoveryData)
    {
        if (purchasesItem == null || purchasesItem.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        AccountIdentifiers accountIdentifiers =  purchasesItem.getAccountIdentifiers();
        // Falls back to an empty orderId when the purchase carries no account identifiers.
        String orderId = accountIdentifiers == null ? "" : accountIdentifiers.getObfuscatedAccountId();
        List<String> productIds = purchasesItem.getProducts();
        // Emits one callback per product id, so a multi-product purchase is reported once for each
        // product.
        for (String productId : productIds) {
            if(isRecoveryData)
            {
                PurchaseRecovered(productId, orderId, purchasesItem.getOrderId(), purchasesItem.getPurchaseToken());
            }
            else
            {
                BuyComplete(productId, orderId, purchasesItem.getOrderId(), purchasesItem.getPurchaseToken());
            }
        }
    }

    /**
     * Posts to uiHandler so the query itself is made on that handler's thread; it is also called
     * after setup succeeds and when a consumable purchase cannot be matched.
     */
    public void QueryUnconsumedPurchases() {
        uiHandler.post(this::QueryUnconsumedPurchasesOnUiThread);
    }

    private void QueryUnconsumedPurchasesOnUiThread() {
        // Without a ready client the query is skipped, not retried; the next successful setup runs
        // it again.
        if (billingClient == null || !billingClient.isReady()) {
            PrintLog("QueryUnconsumedPurchases skipped: billing client is not ready");
            return;
        }

        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(queryParams, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                PrintLog("QueryUnconsumedPurchases failed: " + billingResult.getDebugMessage());
                return;
            }

            for (Purchase purchase : purchases) {
                // 无论消耗性还是非消耗性，都上报恢复。
                ReportPurchase(purchase, true);
            }
        });
    }

    /**
     * Consumption is driven only by this call; purchases are reported through BuyComplete or
     * PurchaseRecovered but are not consumed here.
     */
    public void ConsumePurchase(String purchaseToken) {
        uiHandler.post(() -> ConsumePurchaseOnUiThread(purchaseToken));
    }

    private void ConsumePurchaseOnUiThread(String purchaseToken) {
        // An empty or null token is rejected before touching the client.
        if (TextUtils.isEmpty(purchaseToken)) {
            PrintLog("ConsumePurchase skipped: empty purchase token");
            return;
        }

        if (billingClient == null || !billingClient.isReady()) {
            PrintLog("ConsumePurchase skipped: billing client is not ready");
            return;
        }

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.consumeAsync(consumeParams, (billingResult, token) -> {
            // ITEM_NOT_OWNED 也视为已消耗
            int responseCode = billingResult.getResponseCode();
            // Accepting ITEM_NOT_OWNED lets a repeat call for a token that is no longer owned
            // still reach PurchaseConsumed; other codes only log.
            if (responseCode == BillingClient.BillingResponseCode.OK
                    || responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                PurchaseConsumed(purchaseToken);
            } else {
                PrintLog("ConsumePurchase failed: " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Reads and clears buyProductId, so it must run while the pending id is still set or BuyFail
     * gets null.
     */
    private void CallBackBuyFail(String error) {
        String productId = buyProductId;
        buyProductId = null;
        BuyFail(productId, error);
        PrintLog("Error purchasing: " + error);
    }

    @Override
    public void onBillingServiceDisconnected() {

        PrintLog("onBillingServiceDisconnected");
        // Marks the client as not set up before the delayed reconnect.
        billingSetupComplete = false;

        retryBillingServiceConnectionWithExponentialBackoff();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String responseText = GetResponseText(responseCode);
        PrintLog("onBillingSetupFinished: " + debugMessage + "(" + responseText + ")");
        if (responseCode == BillingClient.BillingResponseCode.OK)
        {
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
            billingSetupComplete = true;
            IAPInitSuccess(responseText);
            QueryUnconsumedPurchases();
        }
        else
        {
            // Unavailable service or billing only logs and stops retrying; any other failure
            // schedules a backoff retry.
            switch (responseCode) {
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    PrintLog("Billing Service Unavailable:" + debugMessage, true);
                    break;
                default:
                    retryBillingServiceConnectionWithExponentialBackoff();
                    break;
            }
        }
    }

    /**
     * Maps a response code to its constant name for logs; codes not listed return "UnKnown".
     */
    private String GetResponseText(@BillingClient.BillingResponseCode int code)
    {
        switch (code)
        {
            case BillingClient.BillingResponseCode.OK:
                return "OK";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "USER_CANCELED";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "SERVICE_UNAVAILABLE";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "BILLING_UNAVAILABLE";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "ITEM_UNAVAILABLE";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case BillingClient.BillingResponseCode.ERROR:
                return "ERROR";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "ITEM_ALREADY_OWNED";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "ITEM_NOT_OWNED";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "FEATURE_NOT_SUPPORTED";
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "SERVICE_TIMEOUT";
        }
        return "UnKnown";
    }

    public int GetProtocolVersion()
    {
        return 2;
    }

    @Override
    public boolean IsIAPSupported()
    {
        return true;
    }
}
