/*
 * Exposes product lookup to the host app through a lazily created singleton. The static init calls
 * GoodsDataUtils.openFile and then GetProductsUtil.saveAllProducts without a listener. The
 * four-argument query stores the caller's language code, calls saveAllProducts again and answers
 * from its callback. The three-argument query answers at once from ShareDataUtils or
 * CheckProductdetails. Both hand their result to the caller only through
 * ProductDetailsResponseListener.
 */
package com.jalnomex.billing;

import android.app.Activity;
import android.util.Log;

import com.jalnomex.billing.bean.Language;
import com.jalnomex.billing.bean.ProductDetails;
import com.jalnomex.billing.interf.ProductDetailsResponseListener;
import com.jalnomex.billing.interf.ProductGetSuccessListener;
import com.jalnomex.billing.utils.CheckProductdetails;
import com.jalnomex.billing.utils.GetProductsUtil;
import com.jalnomex.billing.utils.GoodsDataUtils;
import com.jalnomex.billing.utils.GsonUtils;
import com.jalnomex.billing.utils.ShareDataUtils;

import java.util.ArrayList;
import java.util.List;

public class JFBillingClient {
    private final static String TAG = "JFBillingClient";
    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it in the unlocked first check of getInstance.
     */
    private volatile static JFBillingClient INSTANCE = null;

    private JFBillingClient() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once INSTANCE is set, and the inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static JFBillingClient getInstance() {
        if (INSTANCE == null) {
            synchronized (JFBillingClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JFBillingClient();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Static and independent of getInstance; passing null as the listener means no one is told
     * whether this product fetch succeeded or failed.
     */
    public static void init(Activity activity) {
        Log.d("ZALBETRO_BASE","JFBillingClient init");
        GoodsDataUtils.openFile(activity);
        GetProductsUtil.getInstance().saveAllProducts(activity, null);
    }

    /**
     * 查询商品详细信息(当productIds为空时，默认返回全部商品)
     *
     * @param activity 当前activity
     * @param language 当前语种
     * @param listener 回调监听
     */
    public void queryProductDetailsAsync(Activity activity, Language language, List<String> productIds, ProductDetailsResponseListener listener) {
        // The language code is stored before saveAllProducts is called; a null language throws
        // NullPointerException here, before any fetch starts.
        ShareDataUtils.putCpLanguage(language.getCode());
        Log.d(TAG, "queryProductDetailsAsync() called with: activity = [" + activity + "], language = [" + language + "], productIds = [" + productIds + "], productDetailsResponseListener = [" + listener + "]");
        GetProductsUtil.getInstance().saveAllProducts(activity, new ProductGetSuccessListener() {
            @Override
            public void onSuccess() {
                List<ProductDetails> allProduct;
                // Null and empty productIds are treated alike and return the whole list from
                // ShareDataUtils, so an empty list yields every product, while a list holding one
                // id goes through CheckProductdetails.getAllProduct instead.
                if (productIds == null || productIds.isEmpty()) {
                    allProduct = ShareDataUtils.getProductDetailList();
                    Log.d(TAG, "queryProductDetailsAsync() called with: productDetailList = [" + GsonUtils.parserString(allProduct) + "]");
                    listener.onProductDetailsResponse(allProduct);
                }else{
                    allProduct = CheckProductdetails.getAllProduct(productIds);
                    Log.d(TAG, "queryProductDetailsAsync() called with: allProduct = [" + GsonUtils.parserString(allProduct) + "]");
                    listener.onProductDetailsResponse(allProduct);
                }
            }

            @Override
            public void onError() {
                // On failure the listener only receives an empty list and gets no separate error
                // signal.
                Log.d(TAG, "onError() called");
                listener.onProductDetailsResponse(new ArrayList<>());
            }
        });
    }

    /**
     * 查询商品详细信息(当productIds为空时，默认返回缓存的全部商品)
     *
     * @param activity 当前activity
     * @param listener 回调监听
     */
    public void queryProductDetailsAsync(Activity activity, List<String> productIds, ProductDetailsResponseListener listener) {
        // Unlike the four-argument overload, this neither calls saveAllProducts nor changes the
        // stored language, and it calls the listener on the caller's thread before returning.
        Log.d(TAG, "queryProductDetailsAsync() called with: activity = [" + activity + "], productIds = [" + GsonUtils.parserString(productIds) + "], productDetailsResponseListener = [" + listener + "]");
        List<ProductDetails> allProduct;
        if (productIds == null || productIds.isEmpty()) {
            allProduct = ShareDataUtils.getProductDetailList();
            Log.d(TAG, "queryProductDetailsAsync() called with: productDetailList = [" + GsonUtils.parserString(allProduct) + "]");
            listener.onProductDetailsResponse(allProduct);
        }else{
            allProduct = CheckProductdetails.getAllProduct(productIds);
            Log.d(TAG, "queryProductDetailsAsync() called with: allProduct = [" + GsonUtils.parserString(allProduct) + "]");
            listener.onProductDetailsResponse(allProduct);
        }
    }

}
