/*
 * Drives the Google Play plug-in through the same public calls the game engine makes, then checks
 * the messages it reports, which gather in sent. Before each test the static owned-purchase list
 * is emptied, the app is launched and a fresh MainActivity is made. Each test then calls Init and
 * waits for IAPInitSuccess before buying, querying or consuming. BillingClient.checkout decides
 * what a buy returns, and paying sets it to return a purchase in a chosen state. Reconnect timing
 * is checked by stepping the main looper clock by hand rather than waiting.
 */
package com.evrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrorio.juefengsdk.SdkTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The Google Play plug-in driven as Unity drives it: the app is launched, then a MainActivity is
 * made with the no-arg constructor and its public methods are called; the reports to the Unity
 * object GooglePlayIAP are checked.
 */
public class GooglePlayPluginTest extends SdkTestBase {
    private MainActivity plugin;

    /**
     * Owned purchases are cleared before launch as well as after each test, so a purchase left by
     * an earlier test in the same JVM cannot turn up as recovered here.
     */
    @Before
    public void launchPlugin() throws Exception {
        forgetOwnedPurchases();
        launch();
        plugin = new MainActivity();
    }

    /** The billing stand-in keeps purchases in a static list; a test must not see another's. */
    @After
    public void forgetOwnedPurchases() throws Exception {
        // The private static field is reached by reflection; get(null) works only because the
        // field is static.
        Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((List<?>) owned.get(null)).clear();
    }

    @Test
    public void initReportsSuccessAndRecoversPurchaseLeftUnconsumed() {
        // The first buy passes consume=true but nothing consumes it, so the purchase stays owned
        // for the second Init to find.
        BillingClient.checkout = paying(Purchase.PurchaseState.PURCHASED);
        init(plugin);
        plugin.BuyProduct("gem_60", "order-1", true);
        await("BuyComplete");
        // Emptying sent makes the awaits below match only reports made after the restart.
        sent.clear();

        init(new MainActivity()); // the game restarted before consuming
        assertEquals("OK", await("IAPInitSuccess"));
        assertEquals(purchaseJson("gem_60", "order-1", "GPA.gem_60", "token-gem_60"), await("PurchaseRecovered"));
    }

    @Test
    public void failedSetupRetriesWithDoublingDelayButUnavailableServiceDoesNot() {
        init(plugin);
        // Counting from here leaves out the connection Init itself made.
        int before = BillingClient.connections;
        // Both failures arrive at the same moment. The clock then reaches 999, 1000, 1999 and 2000
        // ms, and the expected extra connections 0, 1, 1, 2 mean reconnects fall due 1 s and 2 s
        // after these two failures.
        plugin.onBillingSetupFinished(result(BillingClient.BillingResponseCode.ERROR));
        plugin.onBillingSetupFinished(result(BillingClient.BillingResponseCode.ERROR));

        idle(999);
        assertEquals("no reconnect before 1 s", before, BillingClient.connections);
        idle(1);
        assertEquals("first reconnect after 1 s", before + 1, BillingClient.connections);
        idle(999);
        assertEquals("second delay is doubled", before + 1, BillingClient.connections);
        idle(1);
        assertEquals("second reconnect after 2 s", before + 2, BillingClient.connections);

        // A full minute of looper time after SERVICE_UNAVAILABLE must add no connection.
        plugin.onBillingSetupFinished(result(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE));
        idle(60000);
        assertEquals("no reconnect for SERVICE_UNAVAILABLE", before + 2, BillingClient.connections);
    }

    @Test
    public void productQueryReportsKnownIdAsProductAndUnknownIdAsError() {
        init(plugin);
        // The argument is a JSON array string of product ids.
        plugin.RequestProduct("[\"gem_60\",\"no_such_gem\"]");

        // One report carries both lists: known ids become product objects under products, and
        // unknown ids become plain strings under errors.
        JsonObject info = JsonParser.parseString(await("RecieveProductInfo")).getAsJsonObject();
        assertEquals(1, info.getAsJsonArray("products").size());
        JsonObject product = info.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("gem_60", product.get("productId").getAsString());
        assertEquals("60 Gems", product.get("title").getAsString());
        assertEquals("$0.99", product.get("price").getAsString());
        assertEquals("USD", product.get("priceCurrencyCode").getAsString());
        assertEquals("[\"no_such_gem\"]", info.getAsJsonArray("errors").toString());
    }

    @Test
    public void unpaidBuyIsCancelledAndUnknownProductFails() {
        init(plugin);
        // No paying checkout is set in this test, and the buy ends as BuyCancle carrying only the
        // product id.
        plugin.BuyProduct("gem_300", "order-2", true);
        assertEquals("{\"productId\":\"gem_300\"}", await("BuyCancle"));

        plugin.BuyProduct("no_such_gem", "order-3", true);
        assertEquals("{\"productId\":\"no_such_gem\",\"error\":\"Can not find ProductDetails:no_such_gem\"}",
                await("BuyFail"));
    }

    @Test
    public void paidBuysCompleteThenAreRecoveredAndConsumed() {
        BillingClient.checkout = paying(Purchase.PurchaseState.PURCHASED);
        init(plugin);
        plugin.BuyProduct("gem_60", "order-4", true);
        assertEquals(purchaseJson("gem_60", "order-4", "GPA.gem_60", "token-gem_60"), await("BuyComplete"));
        sent.clear();
        // With consume=false, the BuyComplete for this product carries orderId "0" and an empty
        // Play order id and token.
        plugin.BuyProduct("remove_ads", "order-5", false);
        assertEquals(purchaseJson("remove_ads", "0", "", ""), await("BuyComplete"));

        // Both purchases are still owned, so the query must report each once. Unlike its
        // BuyComplete, remove_ads now carries order-5 and its Play ids.
        plugin.QueryUnconsumedPurchases();
        await("PurchaseRecovered");
        // Settling waits until the server side is quiet, so the counts below are final rather than
        // a snapshot.
        settle(server);
        assertEquals(2, count("PurchaseRecovered"));
        // Matching the method name, a space and the JSON together ties each recovered purchase to
        // a report line of its own.
        assertEquals(1, count("PurchaseRecovered " + purchaseJson("gem_60", "order-4", "GPA.gem_60", "token-gem_60")));
        assertEquals(1, count("PurchaseRecovered " + purchaseJson("remove_ads", "order-5", "GPA.remove_ads", "token-remove_ads")));

        plugin.ConsumePurchase("token-gem_60");
        assertEquals("token-gem_60", await("PurchaseConsumed"));
        // The count after settling shows that the empty token produced no second PurchaseConsumed.
        plugin.ConsumePurchase("");
        settle(server);
        assertEquals("an empty token reports nothing", 1, count("PurchaseConsumed"));
    }

    @Test
    public void pendingConsumableBuyFailsWithUnknownToken() {
        // A PENDING purchase gives BuyFail with the product id in the message, and it is never
        // reported as recovered or complete.
        BillingClient.checkout = paying(Purchase.PurchaseState.PENDING);
        init(plugin);
        plugin.BuyProduct("gem_300", "order-6", true);

        assertEquals("{\"productId\":\"gem_300\",\"error\":\"unknown purchaseToken:gem_300\"}", await("BuyFail"));
        settle(server);
        assertFalse("a pending purchase is not recovered", received("PurchaseRecovered"));
        assertFalse(received("BuyComplete"));
    }

    private static void init(MainActivity plugin) {
        // Taking the count first lets a second Init, on a new MainActivity, wait for its own
        // IAPInitSuccess rather than the earlier one.
        int before = count("IAPInitSuccess");
        plugin.Init("public-key");
        if (!waitFor(() -> count("IAPInitSuccess") > before)) {
            // The failure message lists every report received so far.
            throw new AssertionError("no IAPInitSuccess reached Unity; got " + sent);
        }
    }

    /** A paid checkout: a purchase of the product in the given state, for the given account. */
    private static BillingClient.Checkout paying(int state) {
        return (product, accountId) -> {
            String id = product.getProductId();
            return new Purchase("{\"orderId\":\"GPA." + id + "\",\"purchaseToken\":\"token-" + id
                    + "\",\"productIds\":[\"" + id + "\"],\"purchaseState\":" + state
                    + ",\"obfuscatedAccountId\":\"" + accountId + "\"}", "sig");
        };
    }

    /**
     * Field order matters here, since reports are compared as whole strings.
     */
    private static String purchaseJson(String productId, String orderId, String playOrderId, String token) {
        return "{\"productId\":\"" + productId + "\",\"orderId\":\"" + orderId + "\",\"playOrderId\":\""
                + playOrderId + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("test").build();
    }

    /**
     * Advances the main looper's clock by the given time, running every task that falls due within
     * it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int count(String text) {
        // Locks sent because reports can be added from other threads while it is streamed. A line
        // is counted if it contains the text anywhere.
        synchronized (sent) {
            return (int) sent.stream().filter(line -> line.contains(text)).count();
        }
    }
}
