/*
 * Robolectric tests that drive the SDK's login entry points (doLogin, autoLogin, switchAccount and
 * the platform guest path) against the in-process ApiServer, and check what reaches the game and
 * what the server records. The public static helpers verify, cardForAge and loginAdult let other
 * test classes reuse the forced real-name flow. loginAdult starts the SDK with a recording
 * listener, waits for the RealNameDialog, fills it with a card generated for the given age, and
 * returns once game.login is set. Tests read state inherited from SdkTestBase (server, sent,
 * controller) and static session utilities, so later assertions depend on what earlier steps in
 * the same test stored.
 */
package com.zalbetro.sdk.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.melnetix.base.ChannelBaseProxy;
import com.melnetix.inter.ICallBack2Manager;
import com.melnetix.ui.widget.BindTipDialog;
import com.melnetix.util.DataUtils;
import com.melnetix.util.JFLoginSessionUtils;
import com.melnetix.util.YileUtil;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginType;
import com.zalbetro.sdk.juefengsdk.services.bean.UserInfo;
import com.zalbetro.sdk.manager.realname.RealNameDialog;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalrorio.juefengsdk.MwiZalbetroSdkBridge;
import com.zalrorio.juefengsdk.MwiZalbetroUnityPlayerActivity;
import com.zalrorio.juefengsdk.PaymentTest;
import com.zalrorio.juefengsdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

public class LoginTest extends SdkTestBase {

    /** Fills the real-name dialog and commits it. */
    public static Dialog verify(String name, String card) {
        // Takes whichever dialog was shown last, so callers must first wait until the real-name
        // dialog is the latest one; the dialog is returned so callers can check afterwards whether
        // the commit closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "sdk_et_user_realname")).setText(name);
        ((EditText) view(dialog, "sdk_et_user_cardnumber")).setText(card);
        click(dialog, "sdk_tvbutton_realname_commit");
        return dialog;
    }

    public static String cardForAge(int age) {
        // Builds an ID card number from a birthday derived from the age, so the card itself
        // decides the outcome: 18 is logged in as an adult in the first test, while 12 fails with
        // the minor error.
        return YileUtil.getIdCard(YileUtil.getBirthdayByAge(age));
    }

    /** Logs a new platform account in through the forced real-name dialog with an adult's card. */
    public static Recording loginAdult(int age) {
        Recording game = startWithListener();
        JALNOMEX.getInstance().doLogin(controller.get());
        // A new account gets the real-name dialog before any success is reported; asserting
        // waitFor's result makes a dialog that never opens fail here rather than inside verify.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog));
        verify("张三", cardForAge(age));
        assertTrue(waitFor(() -> game.login != null));
        return game;
    }

    @Test
    public void firstLoginForcesRealNameThenAVerifiedAdultLogsInDirectly() {
        startSdk();
        JALNOMEX.getInstance().doLogin(controller.get());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog));
        Dialog dialog = verify("张三", cardForAge(18));
        // await blocks until the named message reaches the game and returns its payload string.
        String message = await("OnNativeLoginSuccess");
        assertFalse(dialog.isShowing());
        // Only one user exists at this point, so the first value in server.users is the account
        // this login just created.
        ApiServer.User user = server.users.values().iterator().next();
        assertTrue(user.verified);
        // The expected payload carries the platform id in both userId and jfUserId, the server's
        // third user id in channelUserId, and leaves birthday and pi unset.
        assertEquals("LogincallBack{userId='" + user.jfUserId + "', jfUserId='" + user.jfUserId + "', channelUserId='" + user.thirdUserId
                + "', userName='player1', token='" + user.jfToken + "', isAuthenticated=true, isAdult=true, age=18, birthday='null', pi='null'}", message);
        // One save call per login so far; the second check after autoLogin expects exactly one
        // more.
        assertEquals(1, calls("/api/mix/userInfoV4").size());

        // Clearing the recorded messages lets the next await match only what autoLogin sends, not
        // the success already received.
        sent.clear();
        JALNOMEX.getInstance().autoLogin(controller.get());
        assertTrue(await("OnNativeLoginSuccess").contains("isAdult=true"));
        // The latest dialog is still the closed real-name dialog, which shows that the verified
        // account is not asked to verify again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, calls("/api/mix/userInfoV4").size());
    }

    @Test
    public void realNameDialogRefusesBadInputAndMinors() {
        Recording game = startWithListener();
        JALNOMEX.getInstance().doLogin(controller.get());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog));
        // With an empty name the dialog shows a toast and sends nothing; settle lets pending
        // server work finish, so the empty call list is conclusive.
        Dialog dialog = verify("", cardForAge(30));
        assertEquals("请输入真实姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        settle(server);
        assertTrue(calls("/api/member/realName/nst").isEmpty());

        // The server rejects this card number with the toast shown below, and the dialog stays
        // open and cannot be cancelled, so the player cannot skip the step.
        verify("张三", "110101199001011234");
        assertTrue(waitFor(() -> "invalid id card".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        // A card for age 12 turns the login into an error with the minor message, and loginSuccess
        // is never recorded.
        verify("张三", cardForAge(12));
        assertTrue(waitFor(() -> game.loginError != null));
        assertEquals("用户未成年", game.loginError.msg);
        assertFalse(game.events.contains("loginSuccess"));
    }

    @Test
    public void failedTokenSaveFailsTheLogin() {
        Recording game = startWithListener();
        // Adding the path to server.failing makes that endpoint fail, so the token save inside
        // login fails and the game gets a login error instead of success.
        server.failing.add("/api/mix/userInfoV4");
        JALNOMEX.getInstance().doLogin(controller.get());
        assertTrue(waitFor(() -> game.loginError != null));
        assertFalse(game.events.contains("loginSuccess"));
    }

    @Test
    public void switchedAccountIsSavedByTheNextLoginWithoutChannelSignIn() {
        Recording game = loginAdult(30);
        // switchAccount logs the game out; the third token stored afterwards belongs to the
        // switched account.
        JALNOMEX.getInstance().switchAccount(controller.get());
        assertTrue(waitFor(() -> game.events.contains("logout")));
        String switchedToken = SessionUtils.getInstance().getThirdToken();
        JALNOMEX.getInstance().doLogin(controller.get());
        // The second userInfoV4 call is the save made by the next doLogin; it sends the switched
        // token and an lc2_ user id, and the stored token stays unchanged.
        assertTrue(waitFor(() -> calls("/api/mix/userInfoV4").size() == 2));
        ApiServer.Call save = calls("/api/mix/userInfoV4").get(1);
        assertTrue(save.params.get("userId").startsWith("lc2_"));
        assertEquals(switchedToken, save.params.get("token"));
        assertEquals(switchedToken, SessionUtils.getInstance().getThirdToken());
        assertTrue(waitFor(() -> game.events.stream().filter("loginSuccess"::equals).count() == 2));
        // The channel user id the game receives is the same id that was saved.
        assertEquals(save.params.get("userId"), game.login.channelUserId);
    }

    @Test
    public void loginTypeChannelTypeAndVerified() {
        startWithListener();
        Activity activity = controller.get();
        // With no stored login type the SDK reports ZALBETRO_LOGIN; storing "email" switches it to
        // GAME_LOGIN.
        assertEquals(LoginType.ZALBETRO_LOGIN, JALNOMEX.getInstance().getLoginType());
        DataUtils.setLoginType("email");
        assertEquals(LoginType.GAME_LOGIN, JALNOMEX.getInstance().getLoginType());
        assertEquals("localchannel", JALNOMEX.getInstance().getChannelType());
        SessionUtils.getInstance().setJFUserId("10077");
        List<UserInfo> verified = new ArrayList<>();
        // The list is read right after this call with no wait, so the callback runs before
        // verified returns; it reports age 18, the stored jf user id and resumeGame true.
        JALNOMEX.getInstance().verified(activity, true, verified::add);
        assertEquals(18, verified.get(0).age);
        assertEquals("10077", verified.get(0).uid);
        assertTrue(verified.get(0).resumeGame);
    }

    private static ICallBack2Manager managerCallback() {
        // Reaches the callback manager held by the channel proxy, so tests can trigger
        // onUseJFLogin as the channel would; the cast requires the channel interface to be a
        // ChannelBaseProxy.
        return ((ChannelBaseProxy) ZalbetroChannelFactory.getInstance().getChannelManager().getChannelInterface()).getmCallback2Manager();
    }

    @Test
    public void platformGuestSignsInAndBindsBeforeTheNextPayment() {
        MwiZalbetroUnityPlayerActivity activity = startSdk();
        managerCallback().onUseJFLogin(activity);
        String message = await("OnNativeLoginSuccess");
        ApiServer.User guest = server.users.values().iterator().next();
        assertTrue(message.startsWith("LogincallBack{userId='" + guest.jfUserId + "'"));
        // Guest sign-in marks the session as a guest, which later makes payments show the bind
        // tip.
        assertTrue(DataUtils.getGuestState());

        MwiZalbetroSdkBridge.showPay(PaymentTest.PAY);
        // A guest's payment opens the bind tip first; jf_bind_now replaces it with an AlertDialog
        // and sets the bind state.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindTipDialog));
        click(ShadowDialog.getLatestDialog(), "jf_bind_now");
        AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing() && DataUtils.getBindState());
        bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the positive button, after which the guest
        // and bind flags are cleared and the login type becomes GOOGLE_LOGIN with a third user id
        // of "google_" plus the ANDROID_ID.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bind.isShowing() || DataUtils.getGuestState() || DataUtils.getBindState());
        assertEquals("GOOGLE_LOGIN", SessionUtils.getInstance().getLoginType());
        assertEquals("google_" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), DataUtils.getThirdUserId());

        // After binding, the next payment creates its order directly, with no new dialog and under
        // the same guest platform id; the cp order number is the cpOrderId with "_2001" appended.
        MwiZalbetroSdkBridge.showPay(PaymentTest.PAY.replace("A100", "A101"));
        assertTrue(waitFor(() -> server.orders.values().stream().anyMatch(o -> "A101_2001".equals(o.cpOrderNo))));
        assertEquals(guest.jfUserId, server.orders.values().iterator().next().jfUserId);
        assertSame(bind, ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedSessionSignsTheSameGuestBackInBehindTheLoadingDialog() {
        MwiZalbetroUnityPlayerActivity activity = startSdk();
        managerCallback().onUseJFLogin(activity);
        String first = await("OnNativeLoginSuccess");
        // The first guest login leaves a stored session, so the second onUseJFLogin shows a
        // loading dialog and signs in from that session.
        assertFalse(JFLoginSessionUtils.getSession().isEmpty());
        sent.clear();
        managerCallback().onUseJFLogin(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        String again = await("OnNativeLoginSuccess");
        assertFalse(loading.isShowing());
        // Only the part before ", token=" is compared, so just the token may differ; one server
        // user and two guest-login calls show that the same guest was signed in again rather than
        // a new one created.
        assertEquals(first.substring(0, first.indexOf(", token=")), again.substring(0, again.indexOf(", token=")));
        assertEquals(1, server.users.size());
        assertEquals(2, calls("/api/member/login/guest").size());
    }
}
