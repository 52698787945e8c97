/*
 * Tests logout and exit. logoutLogin tells the game, ends the server session with the platform
 * token and clears the stored session. exitLogin and the back key of JfUnityActivity open an
 * ExitLoginDialog whose two buttons either cancel the exit or send OnExit, and either choice
 * closes the dialog. exitDialog waits until that dialog is the latest one and showing, and returns
 * it.
 */
package com.zalrorio.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.melnetix.ui.widget.ExitLoginDialog;
import com.zalbetro.sdk.juefengsdk.ui.activity.JfUnityActivity;
import com.zalbetro.sdk.manager.util.SessionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

public class LogoutExitTest extends SdkTestBase {

    private Dialog exitDialog() {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExitLoginDialog && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void logoutTellsTheGameEndsTheServerSessionAndClearsIt() {
        startSdk();
        MwiZalbetroSdkBridge.syncUserId("u1", "t1");
        await("OnSyncSuccess");
        ApiServer.User user = server.users.get("localchannel:u1");
        String jfToken = user.jfToken;
        // The game gets an empty OnLogoutLogin payload; the loginOut request carries the encoded
        // platform token, the server then clears that user's token, and the local token and third
        // user id become empty strings.
        MwiZalbetroSdkBridge.logoutLogin();
        assertEquals("", await("OnLogoutLogin"));
        assertTrue(waitFor(() -> !calls("/api/member/loginOut").isEmpty()));
        assertEquals(jfToken, ApiServer.decode(calls("/api/member/loginOut").get(0).params.get("token")));
        assertTrue(waitFor(() -> user.jfToken == null));
        assertEquals("", SessionUtils.getInstance().getJFToken());
        assertEquals("", SessionUtils.getInstance().getThirdUserId());
    }

    @Test
    public void exitDialogLetsThePlayerStayOrExit() {
        startSdk();
        MwiZalbetroSdkBridge.exitLogin();
        Dialog stay = exitDialog();
        // Staying sends OnCancelExit with the message checked below, closes the dialog and sends
        // no OnExit.
        click(stay, "sdk_tvbutton_play_sometime");
        assertEquals("渠道取消退出游戏", await("OnCancelExit"));
        assertFalse(stay.isShowing());
        assertFalse(received("OnExit"));

        // A second exitLogin opens a fresh dialog, since the first one was closed.
        MwiZalbetroSdkBridge.exitLogin();
        Dialog exit = exitDialog();
        click(exit, "sdk_tvbutton_exit_game");
        assertEquals("渠道退出游戏", await("OnExit"));
        assertFalse(exit.isShowing());
    }

    @Test
    public void backKeyOfTheSdkActivityAsksToExit() {
        startSdk();
        JfUnityActivity activity = Robolectric.buildActivity(JfUnityActivity.class).setup().get();
        // onKeyDown returns true for back, so the key is consumed and the exit dialog opens
        // instead of the activity finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(exitDialog(), "sdk_tvbutton_exit_game");
        assertEquals("渠道退出游戏", await("OnExit"));
    }
}
