package com.zalbetro.sdk.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.melnetix.util.DataUtils;
import com.melnetix.util.YileUtil;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginType;
import com.zalbetro.sdk.juefengsdk.services.bean.UserInfo;
import com.zalbetro.sdk.manager.realname.RealNameDialog;
import com.zalbetro.sdk.manager.util.SessionUtils;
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "sdk_et_user_realname")).setText(name);
        ((EditText) view(dialog, "sdk_et_user_cardnumber")).setText(card);
        click(dialog, "sdk_tvbutton_realname_commit");
        return dialog;
    }

    public static String cardForAge(int age) {
        return YileUtil.getIdCard(YileUtil.getBirthdayByAge(age));
    }

    /** Logs a new platform account in through the forced real-name dialog with an adult's card. */
    public static Recording loginAdult(int age) {
        Recording game = startWithListener();
        JALNOMEX.getInstance().doLogin(controller.get());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog));
        verify("张三", cardForAge(age));
        assertTrue(waitFor(() -> game.login != null));
        return game;
    }

    @Test
    public void firstLoginForcesRealNameThenAVerifiedAdultLogsInDirectly() {
        Recording game = loginAdult(18);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        ApiServer.User user = server.users.values().iterator().next();
        assertTrue(user.verified);
        assertEquals(user.jfUserId, game.login.userId);
        assertEquals(user.jfToken, game.login.token);
        assertEquals(18, game.login.age);
        assertTrue(game.login.isAdult);
        assertEquals(1, calls("/api/mix/userInfoV4").size());

        game.login = null;
        JALNOMEX.getInstance().autoLogin(controller.get());
        assertTrue(waitFor(() -> game.login != null));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(game.login.isAdult);
        assertEquals(2, calls("/api/mix/userInfoV4").size());
    }

    @Test
    public void realNameDialogRefusesBadInputAndMinors() {
        Recording game = startWithListener();
        JALNOMEX.getInstance().doLogin(controller.get());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog));
        Dialog dialog = verify("", cardForAge(30));
        assertEquals("请输入真实姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        settle(server);
        assertTrue(calls("/api/member/realName/nst").isEmpty());

        verify("张三", "110101199001011234");
        assertTrue(waitFor(() -> "invalid id card".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        verify("张三", cardForAge(12));
        assertTrue(waitFor(() -> game.loginError != null));
        assertEquals("用户未成年", game.loginError.msg);
        assertFalse(game.events.contains("loginSuccess"));
    }

    @Test
    public void switchedAccountIsSavedByTheNextLoginWithoutChannelSignIn() {
        Recording game = loginAdult(30);
        JALNOMEX.getInstance().switchAccount(controller.get());
        assertTrue(waitFor(() -> game.events.contains("logout")));
        String switchedToken = SessionUtils.getInstance().getThirdToken();
        JALNOMEX.getInstance().doLogin(controller.get());
        assertTrue(waitFor(() -> calls("/api/mix/userInfoV4").size() == 2));
        ApiServer.Call save = calls("/api/mix/userInfoV4").get(1);
        assertTrue(save.params.get("userId").startsWith("lc2_"));
        assertEquals(switchedToken, save.params.get("token"));
        assertEquals(switchedToken, SessionUtils.getInstance().getThirdToken());
    }

    @Test
    public void loginTypeChannelTypeAndVerified() {
        startWithListener();
        Activity activity = controller.get();
        assertEquals(LoginType.ZALBETRO_LOGIN, JALNOMEX.getInstance().getLoginType());
        DataUtils.setLoginType("email");
        assertEquals(LoginType.GAME_LOGIN, JALNOMEX.getInstance().getLoginType());
        assertEquals("localchannel", JALNOMEX.getInstance().getChannelType());
        SessionUtils.getInstance().setJFUserId("10077");
        List<UserInfo> verified = new ArrayList<>();
        JALNOMEX.getInstance().verified(activity, true, verified::add);
        assertEquals(18, verified.get(0).age);
        assertEquals("10077", verified.get(0).uid);
        assertTrue(verified.get(0).resumeGame);
    }
}
