/*
 * Static entry points that Unity calls to drive the JALNOMEX SDK and its billing client.
 * initialize registers one listener whose callbacks turn each SDK event into a message for Unity.
 * syncRole and showPay parse a JSON string, reject absent or empty required fields, fill a bean
 * and hand it to JALNOMEX. queryProducts removes duplicate ids and answers with a JSON product
 * list. The shared state is the target object name and the initialized flag, and only the init
 * callbacks set the flag.
 */
package com.zalrorio.juefengsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalnomex.billing.JFBillingClient;
import com.jalnomex.billing.bean.ProductDetails;
import com.jalnomex.billing.interf.ProductDetailsResponseListener;
import com.zalbetro.sdk.juefengsdk.JALNOMEX;
import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;
import com.zalbetro.sdk.juefengsdk.services.bean.CreatOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.JfOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.JfRoleInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static bridge between Unity and JALNOMEX. Every outcome goes back as a UnitySendMessage to
 * unityGameObjectName, using the method names passed to send.
 */
public final class MwiZalbetroSdkBridge {
    private static final String TAG = "MwiZalbetroSdkBridge";
    /**
     * Unity object that receives messages until initialize is given a non-empty name.
     */
    private static final String DEFAULT_UNITY_OBJECT_NAME = "ZalbetroSdkRuntimeBridge";

    /**
     * Only the init callbacks change this, so a second initialize made before the first callback
     * arrives runs init again.
     */
    private static boolean initialized = false;
    /**
     * Null or empty names passed to initialize keep the previous target, and each later non-empty
     * name replaces it.
     */
    private static String unityGameObjectName = DEFAULT_UNITY_OBJECT_NAME;

    private MwiZalbetroSdkBridge() {
    }

    public static void initialize(String gameObjectName) {
        // The name is updated before the activity check, so even the OnInitFailed sent below goes
        // to the new object.
        if (gameObjectName != null && gameObjectName.length() > 0) {
            unityGameObjectName = gameObjectName;
        }

        Activity activity = currentActivity();
        if (activity == null) {
            send("OnInitFailed", "currentActivity is null");
            return;
        }
        // A repeat call after success re-registers nothing and answers "already_initialized" at
        // once.
        if (initialized) {
            send("OnInitSuccess", "already_initialized");
            return;
        }

        // Plain-text callbacks pass their message through emptyIfNull, while bean callbacks use
        // String.valueOf, so a null bean arrives as the text "null" and any other as its toString.
        SDKEventListener listener = new SDKEventListener() {
            @Override
            public void onInitSuccess(String msg, boolean isFirst) {
                initialized = true;
                send("OnInitSuccess", emptyIfNull(msg));
            }

            @Override
            public void onInitFaild(String msg) {
                // Clearing the flag on failure lets a later initialize retry the SDK init.
                initialized = false;
                send("OnInitFailed", emptyIfNull(msg));
            }

            @Override
            public void onLoginSuccess(LogincallBack info) {
                send("OnNativeLoginSuccess", String.valueOf(info));
            }

            @Override
            public void onLoginFailed(LoginErrorMsg errorMsg) {
                send("OnNativeLoginFailed", String.valueOf(errorMsg));
            }

            @Override
            public void onPaySuccessCallback(PaySuccessInfo paySuccessInfo) {
                send("OnNativePaySuccess", String.valueOf(paySuccessInfo));
            }

            @Override
            public void onPayFaildCallback(PayFaildInfo payFaildInfo) {
                send("OnNativePayFailed", String.valueOf(payFaildInfo));
            }

            @Override
            public void onExit(String msg) {
                send("OnExit", emptyIfNull(msg));
            }

            @Override
            public void onCancleExit(String msg) {
                send("OnCancelExit", emptyIfNull(msg));
            }

            @Override
            public void onCreatedOrder(CreatOrderInfo orderInfo) {
                send("OnCreatedOrder", String.valueOf(orderInfo));
            }

            @Override
            public void onLogoutLogin() {
                send("OnLogoutLogin", "");
            }

            // Account-switch events are still forwarded, under method names ending in Ignored.
            @Override
            public void onSwitchAccountSuccess(LogincallBack info) {
                send("OnSwitchAccountSuccessIgnored", String.valueOf(info));
            }

            @Override
            public void onGameSwitchAccount() {
                send("OnGameSwitchAccountIgnored", "");
            }

            @Override
            public void onSyncSuccess() {
                send("OnSyncSuccess", "");
            }

            @Override
            public void onSyncFailure(String errorMsg) {
                send("OnSyncFailure", emptyIfNull(errorMsg));
            }
        };

        // The billing client is initialised straight after JALNOMEX.init, without waiting for the
        // init callback.
        JALNOMEX.getInstance().init(activity, listener);
        JFBillingClient.init(activity);
    }

    public static void syncUserId(String userId, String token) {
        // Null arguments are sent to the SDK as empty strings.
        JALNOMEX.getInstance().syncUserId(emptyIfNull(userId), emptyIfNull(token));
    }

    public static void syncRole(String roleJson) {
        try {
            // A null argument parses as "{}", whose type is null, so it is reported as
            // "unsupported role type" rather than as a missing field.
            JSONObject root = new JSONObject(roleJson != null ? roleJson : "{}");
            String type = requiredString(root, "type");
            String serverId = requiredString(root, "serverId");
            String serverName = requiredString(root, "serverName");
            String roleId = requiredString(root, "roleId");
            String roleName = requiredString(root, "roleName");
            String gameRoleLevel = requiredString(root, "gameRoleLevel");

            // The type is checked before the other fields, so a bad type is reported even when
            // fields are also missing.
            if (!isSupportedRoleType(type)) {
                send("OnRoleSyncFailed", "unsupported role type");
                return;
            }
            if (serverId == null || serverName == null || roleId == null || roleName == null || gameRoleLevel == null) {
                send("OnRoleSyncFailed", "missing required role field");
                return;
            }

            JfRoleInfo roleInfo = new JfRoleInfo();
            roleInfo.setType(type);
            roleInfo.setServerId(serverId);
            roleInfo.setServerName(serverName);
            roleInfo.setRoleId(roleId);
            roleInfo.setRoleName(roleName);
            roleInfo.setGameRoleLevel(gameRoleLevel);
            // Optional text fields that are absent or empty become "1", for example {"partyId":""}
            // gives partyId "1".
            roleInfo.setPartyId(nonEmptyOrDefault(root.optString("partyId", ""), "1"));
            roleInfo.setPartyName(nonEmptyOrDefault(root.optString("partyName", ""), "1"));
            roleInfo.setAttach(nonEmptyOrDefault(root.optString("attach", ""), "1"));
            roleInfo.setExperience(nonEmptyOrDefault(root.optString("experience", ""), "1"));
            // The numeric fields take their fallback values when a key is absent or cannot be read
            // as a number.
            roleInfo.setRoleCreateTime(root.optLong("roleCreateTime", 1L));
            roleInfo.setVipLevel(root.optInt("vipLevel", 0));
            roleInfo.setGameRolePower(root.optInt("gameRolePower", 0));

            // No message is sent to Unity on this path, and only an exception produces
            // OnRoleSyncFailed.
            JALNOMEX.getInstance().syncInfo(roleInfo);
        } catch (Exception e) {
            // A JSON parse error also lands here, and its message is what Unity receives.
            send("OnRoleSyncFailed", exceptionMessage(e));
        }
    }

    public static void queryProducts(String productIdsArrayJson) {
        Activity activity = currentActivity();
        if (activity == null) {
            send("OnProductQueryFailed", "currentActivity is null");
            return;
        }
        try {
            List<String> productIds = new ArrayList<String>();
            // A null or empty argument becomes "[]", which reaches the empty-list reply below.
            JSONArray array = new JSONArray(productIdsArrayJson != null && productIdsArrayJson.length() != 0
                    ? productIdsArrayJson
                    : "[]");
            for (int index = 0; index < array.length(); index++) {
                // Entries are read as text, empty ones are dropped, and the first copy of each id
                // is kept in order, so ["a","","a","b"] becomes [a, b].
                String productId = array.optString(index, "");
                if (productId.length() > 0 && !productIds.contains(productId)) {
                    productIds.add(productId);
                }
            }
            // An empty id list is answered at once, in the same shape productDetailsToJson gives
            // for no products, without calling billing.
            if (productIds.isEmpty()) {
                send("OnProductDetails", "{\"products\":[]}");
                return;
            }
            JFBillingClient.getInstance().queryProductDetailsAsync(activity, productIds, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(List<ProductDetails> productDetailsList) {
                    // The list can be null here, and productDetailsToJson then still yields an
                    // empty products array.
                    send("OnProductDetails", productDetailsToJson(productDetailsList));
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while parsing or starting the query are caught, and nothing
            // catches a failure inside the async callback.
            send("OnProductQueryFailed", exceptionMessage(e));
        }
    }

    public static void showPay(String payJson) {
        Activity activity = currentActivity();
        if (activity == null) {
            send("OnNativePayFailed", "currentActivity is null");
            return;
        }
        try {
            // All twelve fields must be present and non-empty strings, and price is passed on as
            // text without being parsed.
            JSONObject root = new JSONObject(payJson != null ? payJson : "{}");
            String level = requiredString(root, "level");
            String goodsId = requiredString(root, "goodsId");
            String goodsName = requiredString(root, "goodsName");
            String goodsDes = requiredString(root, "goodsDes");
            String price = requiredString(root, "price");
            String serverId = requiredString(root, "serverId");
            String serverName = requiredString(root, "serverName");
            String roleId = requiredString(root, "roleId");
            String roleName = requiredString(root, "roleName");
            String vip = requiredString(root, "vip");
            String remark = requiredString(root, "remark");
            String cpOrderId = requiredString(root, "cpOrderId");

            // One generic message covers every missing field, without naming which one it was.
            if (level == null || goodsId == null || goodsName == null || goodsDes == null || price == null
                    || serverId == null || serverName == null || roleId == null || roleName == null
                    || vip == null || remark == null || cpOrderId == null) {
                send("OnNativePayFailed", "missing required pay field");
                return;
            }

            JfOrderInfo orderInfo = new JfOrderInfo();
            orderInfo.setCpOrderId(cpOrderId);
            orderInfo.setGoodsDes(goodsDes);
            orderInfo.setGoodsName(goodsName);
            orderInfo.setGoodsId(goodsId);
            orderInfo.setLevel(level);
            orderInfo.setPrice(price);
            orderInfo.setRemark(remark);
            orderInfo.setRoleId(roleId);
            orderInfo.setRoleName(roleName);
            orderInfo.setServerId(serverId);
            orderInfo.setServerName(serverName);
            orderInfo.setVip(vip);
            // Nothing is sent from here on success, and a pay result reaches Unity only if
            // JALNOMEX calls the listener registered in initialize.
            JALNOMEX.getInstance().showPay(activity, orderInfo);
        } catch (Exception e) {
            send("OnNativePayFailed", exceptionMessage(e));
        }
    }

    /**
     * Called synchronously by Unity; a null channel or any exception yields "", and the exception
     * is only logged.
     */
    public static String getChannelType() {
        try {
            return emptyIfNull(JALNOMEX.getInstance().getChannelType());
        } catch (Exception e) {
            Log.w(TAG, "getChannelType failed", e);
            return "";
        }
    }

    public static void logoutLogin() {
        Activity activity = currentActivity();
        // A missing activity is the only failure this method reports itself.
        if (activity == null) {
            send("OnLogoutLoginFailed", "currentActivity is null");
            return;
        }
        JALNOMEX.getInstance().logoutLogin(activity);
    }

    public static void exitLogin() {
        Activity activity = currentActivity();
        // As with logout, a missing activity is the only failure reported from here.
        if (activity == null) {
            send("OnExitFailed", "currentActivity is null");
            return;
        }
        JALNOMEX.getInstance().exitLogin(activity);
    }

    /**
     * These are plain pass-throughs of activity callbacks to JALNOMEX, with no null check on the
     * activity, unlike the calls that read currentActivity.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        JALNOMEX.getInstance().onCreate(activity, savedInstanceState);
    }

    public static void onResume(Activity activity) {
        JALNOMEX.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        JALNOMEX.getInstance().onPause(activity);
    }

    public static void onStart(Activity activity) {
        JALNOMEX.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        JALNOMEX.getInstance().onRestart(activity);
    }

    public static void onStop(Activity activity) {
        JALNOMEX.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        JALNOMEX.getInstance().onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        JALNOMEX.getInstance().onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        JALNOMEX.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Unlike the other pass-throughs, this one takes no activity.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        JALNOMEX.getInstance().onWindowFocusChanged(hasFocus);
    }

    public static void onBackPressed(Activity activity) {
        JALNOMEX.getInstance().onBackPressed(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        JALNOMEX.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * A null result makes every caller send its failure message instead of touching the SDK.
     */
    private static Activity currentActivity() {
        try {
            return UnityPlayer.currentActivity;
        } catch (Exception e) {
            Log.w(TAG, "currentActivity failed", e);
            return null;
        }
    }

    private static void send(String method, String message) {
        // Null messages become "", because every reply goes through here with a method name on the
        // current target object.
        UnityPlayer.UnitySendMessage(unityGameObjectName, method, message != null ? message : "");
    }

    /**
     * The result is always a JSON object holding a products array, for example
     * {"products":[{"sku":"a","title":"","describe":"","currency":"","currencySymbol":"","price":""}]}
     * when only the sku is set.
     */
    private static String productDetailsToJson(List<ProductDetails> products) {
        try {
            JSONObject root = new JSONObject();
            JSONArray array = new JSONArray();
            if (products != null) {
                // A null element throws on its getter, and the catch below then replaces the whole
                // result with an empty list.
                for (ProductDetails product : products) {
                    JSONObject item = new JSONObject();
                    item.put("sku", emptyIfNull(product.getSku()));
                    item.put("title", emptyIfNull(product.getTitle()));
                    item.put("describe", emptyIfNull(product.getDescribe()));
                    item.put("currency", emptyIfNull(product.getCurrency()));
                    item.put("currencySymbol", emptyIfNull(product.getCurrencySymbol()));
                    item.put("price", emptyIfNull(product.getPrice()));
                    array.put(item);
                }
            }
            root.put("products", array);
            return root.toString();
        } catch (Exception e) {
            Log.w(TAG, "productDetailsToJson failed", e);
            // This fallback keeps the reply parseable by the same Unity handler used for success.
            return "{\"products\":[]}";
        }
    }

    private static String requiredString(JSONObject root, String key) {
        // An absent key and an empty value both read as "", so both come back as null and count as
        // missing.
        String value = root.optString(key, "");
        return value.length() == 0 ? null : value;
    }

    private static boolean isSupportedRoleType(String roleType) {
        // Only the four strings "1" to "4" pass, and null or other text such as "01" fails.
        return "1".equals(roleType)
                || "2".equals(roleType)
                || "3".equals(roleType)
                || "4".equals(roleType);
    }

    private static String nonEmptyOrDefault(String value, String defaultValue) {
        // Empty strings count as absent, so callers never receive "" from here.
        return value == null || value.length() == 0 ? defaultValue : value;
    }

    private static String exceptionMessage(Exception e) {
        // The toString fallback includes the exception's class name, so Unity never gets an empty
        // reason for an exception without a message.
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    private static String emptyIfNull(String value) {
        // Used wherever SDK or Unity text may be null, so messages and JSON values hold "" instead
        // of null.
        return value == null ? "" : value;
    }
}
