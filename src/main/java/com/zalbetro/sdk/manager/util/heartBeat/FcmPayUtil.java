/*
 * Runs one payment in two stages. saveOrderInfo sends the order to the server through the HTTP
 * proxy and passes this object along. refreshSaveOrderInfo and refreshErrorSaveOrderInfo then take
 * the server's answer. On code "1" the server's order data are copied into orderInfo and the
 * channel payment starts. Otherwise the failure goes to the callback. The class also listens to
 * the health tip dialog and turns its buttons into a payment failure or an exit.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;
import android.util.Log;

import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.FusionBean;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.util.DataUtils;
import com.melnetix.util.SecurityUtils;
import com.melnetix.util.YileUtil;
import com.google.gson.Gson;
import org.xutils.common.util.MD5;

import java.util.HashMap;
import java.util.Map;

public class FcmPayUtil implements HealthTipDialog.HealthTipEvent {

    private static final String TAG = "FcmPayUtil";

    private Activity activity;
    private ChannelPayBean orderInfo;
    private Gson mGson;
    private ICallBack2Zalbetro mCallback;
    private ChannelManager mChannelManager;

    public FcmPayUtil(Activity activity, ChannelPayBean orderInfo, ICallBack2Zalbetro callback, ChannelManager channelManager) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        mGson = new Gson();
        mCallback = callback;
        mChannelManager = channelManager;
    }

    public void saveOrderInfo() {
        // Every argument is Base64-encoded. Spaces are removed from the goods id, name and
        // description first, and a null for any of these three throws. getOtherInfo runs here as a
        // side effect, so the order create time is recorded on each call.
        ProxyUtils.getHttpProxy().saveOrderInfo(this,
                SecurityUtils.encodeBase64String(DataUtils.getJfUserId()),
                SecurityUtils.encodeBase64String(orderInfo.getCpOrderId()),
                SecurityUtils.encodeBase64String(orderInfo.getRemarkInfo()),
                SecurityUtils.encodeBase64String(orderInfo.getGoodsId().replaceAll(" ", "")),
                SecurityUtils.encodeBase64String(orderInfo.getGoodName().replaceAll(" ", "")),
                SecurityUtils.encodeBase64String(orderInfo.getGoodDesc().replaceAll(" ", "")),
                SecurityUtils.encodeBase64String(orderInfo.getServiceId()),
                SecurityUtils.encodeBase64String(orderInfo.getServiceName()),
                SecurityUtils.encodeBase64String(orderInfo.getRoleId()),
                SecurityUtils.encodeBase64String(orderInfo.getRoleName()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFAppid()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()),
                SecurityUtils.encodeBase64String(orderInfo.getMoney()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdAppid()),
                SecurityUtils.encodeBase64String(YileUtil.getAndroidId()),
                getOtherInfo());
    }

    /**
     * 服务器下单成功，调用渠道支付
     *
     * @param result
     */
    public void refreshSaveOrderInfo(FusionBean result) {
        Log.d(TAG, "refreshSaveOrderInfo() called with: result = [" + result + "]");
        // Only code "1" counts as success. The server's thirdData timestamp, signature and order
        // id are copied into orderInfo before channelPay, so the channel receives them with the
        // order.
        if ("1".equals(result.getCode())) {//服务器下单成功后再去找渠道支付
            orderInfo.setChannelOther(result.getThirdData().getTs());
            orderInfo.setSignature(result.getThirdData().getSignature());
            orderInfo.setJfOrderId(result.getData().toString());
            mChannelManager.channelPay(orderInfo, activity);
        } else {
            // Forwards the server's own code and message unchanged.
            mCallback.onPayFailure(result.getCode(), result.getMsg());
        }
    }

    /**
     * 服务器下单接口,请求出错
     *
     * @param errorCode
     * @param msg
     */
    public void refreshErrorSaveOrderInfo(Integer errorCode, String msg) {
        // A null errorCode becomes the string "null" through String.valueOf(Object).
        mCallback.onPayFailure(String.valueOf(errorCode), msg);
    }

    @Override
    public void onEvent(int event) {
        // Any other event value is ignored.
        switch (event) {
            case HealthTipDialog.CONFIRM_EVENT:
                mCallback.onPayFailure("-1", "支付失败");
                break;
            case HealthTipDialog.CANCEL_EVENT:
                mCallback.onExit();
                break;
        }
    }

    private String getOtherInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", SessionUtils.getInstance().getThirdAppid());
        // The quantity is always "1", and price per item and total both use the order money.
        map.put("buy_amount", "1");
        // cp_order_id carries the MD5 of the order id, while user_info below carries it in plain
        // form.
        map.put("cp_order_id", MD5.md5(orderInfo.getCpOrderId()));
        long time = System.currentTimeMillis();
        // The same timestamp is saved and sent, so the stored create time matches the payload.
        DataUtils.putOrderCreateTime(time + "");
        map.put("create_time", time + "");
        map.put("pay_type", "0");
        map.put("product_body", orderInfo.getGoodDesc());
        map.put("product_id", orderInfo.getGoodsId());
        map.put("product_per_price", orderInfo.getMoney());
        map.put("product_subject", orderInfo.getGoodName());
        map.put("product_unit", "颗");
        map.put("total_price", orderInfo.getMoney());
        map.put("uid", DataUtils.getThirdUserId());
        map.put("user_info", orderInfo.getCpOrderId());

        // The map is built and the time saved for every channel, but it is only returned, as
        // Base64 JSON, for one channel name. Every other channel gets "".
        return "meizu".equals(DataUtils.getChannelName()) ? SecurityUtils.encodeBase64String(mGson.toJson(map)) : "";
    }
}
