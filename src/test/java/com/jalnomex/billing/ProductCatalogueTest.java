/*
 * Starts the SDK and queries products by id in two ways. One goes through MwiZalbetroSdkBridge,
 * whose answer arrives as an OnProductDetails or OnProductQueryFailed report. The other calls
 * JFBillingClient directly with a language and a listener. The test server logs calls to
 * /api/product/list, and that log shows whether a query fetched the catalogue and in which
 * language.
 */
package com.jalnomex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnomex.billing.bean.Language;
import com.jalnomex.billing.bean.ProductDetails;
import com.jalnomex.billing.utils.ShareDataUtils;
import com.zalrorio.juefengsdk.MwiZalbetroSdkBridge;
import com.zalrorio.juefengsdk.MwiZalbetroUnityPlayerActivity;
import com.zalrorio.juefengsdk.SdkTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;

public class ProductCatalogueTest extends SdkTestBase {

    /**
     * Number of catalogue requests the server has logged so far.
     */
    private int catalogueFetches() {
        return calls("/api/product/list").size();
    }

    @Test
    public void queryProductsAnswersTheAskedKnownProductsOnce() throws Exception {
        startSdk();
        // Waits until the catalogue is stored locally before querying.
        assertTrue(waitFor(() -> !ShareDataUtils.getProductDetailList().isEmpty()));
        // Duplicates and the empty id collapse and unknown is dropped, so five entries give two
        // products, in the order first asked.
        MwiZalbetroSdkBridge.queryProducts("[\"gem_60\",\"\",\"gem_60\",\"vip_month\",\"unknown\"]");
        JSONArray products = new JSONObject(await("OnProductDetails")).getJSONArray("products");
        assertEquals(2, products.length());
        assertEquals("gem_60", products.getJSONObject(0).getString("sku"));
        assertEquals("0.99", products.getJSONObject(0).getString("price"));
        assertEquals("$", products.getJSONObject(0).getString("currencySymbol"));
        assertEquals("vip_month", products.getJSONObject(1).getString("sku"));
    }

    @Test
    public void emptyListAnswersWithoutQueryAndBadJsonFails() {
        startSdk();
        settle(server);
        int fetches = catalogueFetches();
        MwiZalbetroSdkBridge.queryProducts("[]");
        assertEquals("{\"products\":[]}", await("OnProductDetails"));
        MwiZalbetroSdkBridge.queryProducts("gem_60");
        assertTrue(await("OnProductQueryFailed").length() > 0);
        settle(server);
        assertEquals(fetches, catalogueFetches());
    }

    @Test
    public void queryInALanguageFetchesThatCatalogueAndAnswersOnce() {
        MwiZalbetroUnityPlayerActivity activity = startSdk();
        settle(server);
        List<List<ProductDetails>> answers = Collections.synchronizedList(new ArrayList<>());
        // Asking in ZH_CN makes the last catalogue fetch carry lang=zh-cn, and gem_300 comes back
        // with the currency symbol ￥.
        JFBillingClient.getInstance().queryProductDetailsAsync(activity, Language.ZH_CN, Collections.singletonList("gem_300"), answers::add);
        assertTrue(waitFor(() -> !answers.isEmpty()));
        settle(server);
        // Settling before the size check shows the listener ran exactly once, not just at least
        // once.
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).size());
        assertEquals("￥", answers.get(0).get(0).getCurrencySymbol());
        List<ApiServer.Call> fetches = calls("/api/product/list");
        assertEquals("zh-cn", fetches.get(fetches.size() - 1).params.get("lang"));

        // With the server's games removed, an EN_US query still calls back, with an empty list.
        server.games.clear();
        answers.clear();
        JFBillingClient.getInstance().queryProductDetailsAsync(activity, Language.EN_US, Collections.singletonList("gem_300"), answers::add);
        assertTrue(waitFor(() -> !answers.isEmpty()));
        assertTrue(answers.get(0).isEmpty());
    }
}
