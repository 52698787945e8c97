/*
 * Tests payments started through the bridge against orders on the in-process server. signedInSdk
 * syncs user u1 first, so each order carries that user's platform id. ChannelImp.cashier is
 * replaced per test to decide what the channel does: the default fails unpaid, one lambda marks
 * the order paid on the server, one does nothing, and one calls the success callback. order()
 * waits for the order whose cp order number is the cpOrderId plus "_2001", and payResultQueries
 * counts the polls that resuming the game triggers. Guests get a bind tip before the order is
 * created unless they chose no reminder for today.
 */
package com.zalrorio.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;

import com.melnetix.bean.ChannelPayResult;
import com.melnetix.ui.widget.BindTipDialog;
import com.melnetix.util.DataUtils;
import com.melnetix.util.TodayNotRemindUtils;
import com.zalbetro.sdk.channel.ChannelImp;
import com.zalbetro.sdk.juefengsdk.JALNOMEX;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

public class PaymentTest extends SdkTestBase {
    /**
     * Shared with LoginTest; the "$" in the price is removed, so the order's money is "0.99".
     */
    public static final String PAY = "{\"level\":\"10\",\"goodsId\":\"gem_60\",\"goodsName\":\"60 Gems\",\"goodsDes\":\"A pouch\","
            + "\"price\":\"$0.99\",\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
            + "\"vip\":\"1\",\"remark\":\"first\",\"cpOrderId\":\"A100\"}";

    private MwiZalbetroUnityPlayerActivity signedInSdk() {
        MwiZalbetroUnityPlayerActivity activity = startSdk();
        MwiZalbetroSdkBridge.syncUserId("u1", "t1");
        await("OnSyncSuccess");
        return activity;
    }

    private ApiServer.Order order(String cpOrderNo) {
        // The wait result is ignored, so order() returns null if the order never appears and the
        // caller then fails.
        waitFor(() -> findOrder(cpOrderNo) != null);
        return findOrder(cpOrderNo);
    }

    private ApiServer.Order findOrder(String cpOrderNo) {
        // Holds the map's monitor while streaming over it, because orders are still being added
        // while order() polls.
        synchronized (server.orders) {
            return server.orders.values().stream().filter(o -> cpOrderNo.equals(o.cpOrderNo)).findFirst().orElse(null);
        }
    }

    private int payResultQueries() {
        return calls("/api/finance/wx/orderPayResult/ntoken").size();
    }

    @Test
    public void unpaidChannelAnswerFailsThePaymentAndCancelsTheOrder() {
        signedInSdk();
        MwiZalbetroSdkBridge.showPay(PAY);
        // With the default cashier the payment fails with the channel's unpaid message, and the
        // server order is then cancelled.
        assertEquals("PayFaildInfo{code='-1', msg='unpaid: the channel stand-in completes no payment'}", await("OnNativePayFailed"));
        ApiServer.Order order = order("A100_2001");
        assertEquals("0.99", order.money);
        assertEquals(server.users.get("localchannel:u1").jfUserId, order.jfUserId);
        assertTrue(waitFor(() -> "cancelled".equals(order.status)));
    }

    @Test
    public void paidOrderIsReportedByThePollWhenTheGameResumes() {
        signedInSdk();
        ChannelImp.cashier = (payBean, callback) -> server.orders.get(payBean.getJfOrderId()).status = "paid";
        MwiZalbetroSdkBridge.showPay(PAY);
        ApiServer.Order order = order("A100_2001");
        assertTrue(waitFor(() -> "paid".equals(order.status)));
        // Pausing and resuming the activity starts the pay poll, which finds the paid order on its
        // first query and reports success once.
        controller.pause().resume();
        assertEquals("PaySuccessInfo{orderId='" + order.jfOrderId + "', roleId='r1', serverId='s1', goodsName='60 Gems', "
                + "goodsDes='A pouch', remark='null'}", await("OnNativePaySuccess"));
        assertEquals(1, payResultQueries());
    }

    @Test
    public void unpaidPollStopsAfterThreeQueries() {
        signedInSdk();
        // This cashier does nothing, so the order stays unpaid; the poll stops after three
        // queries, and settle confirms that no fourth query follows.
        ChannelImp.cashier = (payBean, callback) -> { };
        MwiZalbetroSdkBridge.showPay(PAY);
        order("A100_2001");
        settle(server);
        controller.pause().resume();
        assertTrue(waitFor(() -> payResultQueries() == 3));
        settle(server);
        assertEquals(3, payResultQueries());
        assertFalse(received("OnNativePaySuccess"));
    }

    @Test
    public void paidChannelAnswerReportsSuccessWithTheServerOrder() {
        signedInSdk();
        // Calling onPaySuccess with the bean's role and server ids makes the success report carry
        // the server's order id.
        ChannelImp.cashier = (payBean, callback) -> callback.onPaySuccess(new ChannelPayResult()
                .setRoleId(payBean.getRoleId()).setServiceId(payBean.getServiceId()));
        MwiZalbetroSdkBridge.showPay(PAY);
        assertTrue(await("OnNativePaySuccess").startsWith("PaySuccessInfo{orderId='" + order("A100_2001").jfOrderId + "', roleId='r1'"));
    }

    @Test
    public void badOrdersFailWithTheReason() {
        signedInSdk();
        // An empty cpOrderId fails with a plain message, unlike the PayFaildInfo payload for an
        // invalid price; neither request creates an order.
        MwiZalbetroSdkBridge.showPay(PAY.replace("\"cpOrderId\":\"A100\"", "\"cpOrderId\":\"\""));
        assertEquals("missing required pay field", await("OnNativePayFailed"));
        // Cleared so the next await sees the second failure, not the first.
        sent.clear();
        MwiZalbetroSdkBridge.showPay(PAY.replace("$0.99", "free"));
        assertEquals("PayFaildInfo{code='-1', msg='invalid money'}", await("OnNativePayFailed"));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void twoPaymentsBeforeTheFirstRunsPayBothOrders() {
        signedInSdk();
        MwiZalbetroSdkBridge.showPay(PAY);
        MwiZalbetroSdkBridge.showPay(PAY.replace("A100", "A101"));
        // Two calls in a row both create orders, and the product name is stored without its space.
        assertEquals("60Gems", order("A100_2001").productName);
        assertEquals("60Gems", order("A101_2001").productName);
    }

    @Test
    public void guestSeesTheBindTipUntilChoosingNoReminderToday() {
        signedInSdk();
        // Guest state makes payments show the bind tip first; the negative button of the bind
        // dialog clears the bind state, leaves the guest state, and creates no order.
        DataUtils.setGuestState(true);
        MwiZalbetroSdkBridge.showPay(PAY);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindTipDialog));
        Dialog tip = ShadowDialog.getLatestDialog();
        click(tip, "jf_bind_now");
        AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(DataUtils.getBindState());
        bind.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(server);
        assertFalse(bind.isShowing() || DataUtils.getBindState());
        assertTrue(DataUtils.getGuestState());
        assertTrue(server.orders.isEmpty());

        MwiZalbetroSdkBridge.showPay(PAY);
        // The next payment shows a new tip; ticking the checkbox and choosing later creates the
        // order and turns off reminders for today.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().isShowing()));
        Dialog second = ShadowDialog.getLatestDialog();
        ((CheckBox) view(second, "jf_bindtip_checkbox")).setChecked(true);
        click(second, "jf_remind_later");
        assertEquals("A100_2001", order("A100_2001").cpOrderNo);
        assertFalse(TodayNotRemindUtils.isNeedRemind());

        // With reminders off, this payment goes straight to an order and no new dialog opens.
        MwiZalbetroSdkBridge.showPay(PAY.replace("A100", "A102"));
        assertEquals("A102_2001", order("A102_2001").cpOrderNo);
        assertEquals(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void legacyPaymentTakesTheRoleFromTheLastSync() {
        MwiZalbetroUnityPlayerActivity activity = signedInSdk();
        MwiZalbetroSdkBridge.syncRole("{\"type\":\"2\",\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"roleId\":\"r1\","
                + "\"roleName\":\"Hero\",\"gameRoleLevel\":\"12\"}");
        // The separate-argument showPay takes the server name and role name from the last synced
        // role, and "6.00" is stored as "6".
        JALNOMEX.getInstance().showPay(activity, "Gems", "desc", "6.00", "s1", "r1", "note", "B1");
        ApiServer.Order order = order("B1_2001");
        assertEquals("6", order.money);
        assertEquals("Server 1", order.fields.get("gameServerInfo"));
        assertEquals("Hero", order.fields.get("roleName"));
    }
}
