/*
 * Tests the anti-addiction heartbeat that an adult login starts, and the dialogs it raises when
 * the server's answer changes. heartbeat() waits for the first heartbeat call and returns it.
 * beatAgain reads HeartbeatTask's static timerTask by reflection and runs it on the test thread,
 * so a test can change a user on the server and get the next beat without waiting for the timer.
 * clickOnLatest waits until the latest dialog has the given type and is showing, then clicks a
 * button only when one is named.
 */
package com.zalbetro.sdk.manager.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.melnetix.bean.ChannelPayBean;
import com.melnetix.util.SecurityUtils;
import com.zalbetro.sdk.juefengsdk.LoginTest;
import com.zalbetro.sdk.juefengsdk.ZalbetroChannelFactory;
import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.SignUtil;
import com.zalbetro.sdk.manager.util.heartBeat.FcmPayUtil;
import com.zalbetro.sdk.manager.util.heartBeat.HealthTipDialog;
import com.zalbetro.sdk.manager.util.heartBeat.HeartbeatTask;
import com.zalbetro.sdk.manager.util.heartBeat.HeartbeatUtil;
import com.zalrorio.juefengsdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import apiserver.ApiServer;

public class RealNameAndHeartbeatTest extends SdkTestBase {
    private static final String HEARTBEAT = "/api/comment/antiAddtion/heartbeat";

    private ApiServer.Call heartbeat() {
        // The waitFor result is not asserted; get(0) throws if no heartbeat was sent.
        waitFor(() -> !calls(HEARTBEAT).isEmpty());
        return calls(HEARTBEAT).get(0);
    }

    /** Runs the heartbeat that the login started once more, as its timer would. */
    private void beatAgain() throws Exception {
        // get(null) works only because the field is static; the task is the one scheduled by the
        // login.
        Field task = HeartbeatTask.class.getDeclaredField("timerTask");
        task.setAccessible(true);
        ((TimerTask) task.get(null)).run();
    }

    private Dialog clickOnLatest(Class<?> type, String button) {
        assertTrue(waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (button != null) {
            click(dialog, button);
        }
        return dialog;
    }

    @Test
    public void adultLoginStartsAHeartbeatSignedWithTheSession() {
        LoginTest.loginAdult(30);
        // Copied because sign and language are removed from it below.
        Map<String, String> params = new HashMap<>(heartbeat().params);
        // token and thirdUserId travel encoded; the last assertion shows that the token is the
        // Base64 form of the stored third token.
        assertEquals(SessionUtils.getInstance().getThirdToken(), ApiServer.decode(params.get("token")));
        assertEquals(SessionUtils.getInstance().getThirdUserId(), ApiServer.decode(params.get("thirdUserId")));
        assertEquals("localchannel", ApiServer.decode(params.get("thirdType")));
        assertEquals("2001_654_1", ApiServer.decode(params.get("appInfo")));
        // sign and language are removed before recomputing, because the signature covers every
        // other parameter but not these two.
        String sign = params.remove("sign");
        params.remove("language");
        assertEquals(SignUtil.buildMysign(params), sign);
        assertEquals(SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdToken()), params.get("token"));
    }

    @Test
    public void minorsHeartbeatShowsTheHealthTipWhoseButtonsReachTheirEvents() throws Exception {
        Recording game = LoginTest.loginAdult(30);
        heartbeat();
        settle(server);
        // Setting the server user's age to 15 makes the next beat answer as for a minor, which
        // raises the HealthTipDialog; its exit button sends the game the exit event.
        server.users.values().iterator().next().age = 15;
        beatAgain();
        Dialog tip = clickOnLatest(HealthTipDialog.class, null);
        assertTrue(((TextView) view(tip, "health_info")).getText().length() > 0);
        click(tip, "jalnomex_exit");
        assertTrue(waitFor(() -> game.events.contains("exit")));

        ChannelManager manager = ZalbetroChannelFactory.getInstance().getChannelManager();
        // A pay helper built with an empty pay bean and the manager's callback lets
        // syncHeartbeatUtil show a new tip, whose confirm button ends in a pay failure with the
        // message checked below.
        FcmPayUtil payEvents = new FcmPayUtil(controller.get(), new ChannelPayBean(), manager.getCallback(), manager);
        new HeartbeatUtil(payEvents).syncHeartbeatUtil(controller.get());
        assertNotSame(tip, clickOnLatest(HealthTipDialog.class, "jalnomex_confirm"));
        assertTrue(game.events.toString(), waitFor(() -> game.payFailure != null));
        assertEquals("支付失败", game.payFailure.msg);
    }

    @Test
    public void unverifiedHeartbeatForcesTheRealNameDialog() throws Exception {
        LoginTest.loginAdult(30);
        heartbeat();
        settle(server);
        Dialog first = ShadowDialog.getLatestDialog();
        // Marking the user unverified makes the next beat open a new RealNameDialog, distinct from
        // the dialog that was latest before.
        server.users.values().iterator().next().verified = false;
        beatAgain();
        assertNotSame(first, clickOnLatest(RealNameDialog.class, null));
    }
}
