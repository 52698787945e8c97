/*
 * Robolectric tests of how the SDK starts when Unity calls MwiZalbetroSdkBridge.initialize. Each
 * test first edits game "2001" in the data of the local API server, which the base class reloads
 * before every test. It then launches the activity and checks two things: the requests the server
 * recorded, and the UnitySendMessage lines that await and received read back. Waits go through
 * waitFor and settle, because replies arrive on server threads and are handled on the main looper.
 */
package com.zalrorio.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.util.DataUtils;
import com.zalbetro.sdk.juefengsdk.JALNOMEX;
import com.zalbetro.sdk.manager.ui.weight.AgreeMentTipDialog;
import com.zalbetro.sdk.manager.util.SessionUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import apiserver.ApiServer;

public class SdkInitTest extends SdkTestBase {

    /**
     * True when the server recorded at least one request on this path since this test's reset.
     */
    private boolean called(String path) {
        return !calls(path).isEmpty();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> clientConfig() {
        // Gives the live map that /api/mix/init returns as its data for game 2001, so a put here
        // changes what this test's SDK is sent.
        return (Map<String, Object>) server.games.get("2001").get("clientConfig");
    }

    @Test
    public void initializeFetchesConfigAndChannelParamsThenSucceedsOnce() {
        startSdk();
        ApiServer.Call configCall = calls("/api/packageConfig/getConfigInfo").get(0);
        assertEquals("2001", configCall.params.get("gameId"));
        assertEquals("localchannel", configCall.params.get("thirdType"));
        assertEquals(DataUtils.getDeviceId(), configCall.params.get("deviceId"));
        assertEquals(36, DataUtils.getDeviceId().length());
        assertTrue(called("/api/mix/init"));
        assertEquals("3001", SessionUtils.getInstance().getThirdAppid());

        // A second initialize after success must not run init again; Unity hears OnInitSuccess
        // with "already_initialized" instead.
        MwiZalbetroSdkBridge.initialize("Game");
        assertEquals("already_initialized", await("OnInitSuccess"));
    }

    @Test
    public void missingChannelParamsFailInit() {
        ((Map<?, ?>) server.games.get("2001").get("channelParams")).clear();
        // Uses launch rather than startSdk, because startSdk asserts that init succeeds.
        launch();
        MwiZalbetroSdkBridge.initialize("Game");
        assertEquals("初始化失败", await("OnInitFailed"));
    }

    @Test
    public void agreementDialogHoldsInitUntilTheUserAgrees() throws Exception {
        clientConfig().put("agreementFlag", "1");
        launch();
        MwiZalbetroSdkBridge.initialize("Game");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreeMentTipDialog));
        // Lets pending requests finish, so the following assertFalse shows that no config request
        // was sent while the dialog is open, not merely that one had not arrived yet.
        settle(server);
        assertFalse(called("/api/packageConfig/getConfigInfo"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = (WebView) view(dialog, "agreement_web");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.sample-host.example/view/agreement.html?lang="));
        // Runs the page's startGame on a separate "JavaBridge" thread, then idles the main looper
        // so that what it posted runs.
        callJs(web, "startGame");
        assertEquals("初始化成功", await("OnInitSuccess"));
        assertTrue(DataUtils.getAgreementState());
    }

    @Test
    public void maintenanceSwitchOpensTheNoticePageInstead() {
        clientConfig().put("switchFlag", true);
        clientConfig().put("switchType", "init");
        MwiZalbetroUnityPlayerActivity activity = launch();
        MwiZalbetroSdkBridge.initialize("Game");
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("URL").endsWith("/view/html/transferNoticeAbnormal.html?appType=android"));
        // Settles first, so an OnInitSuccess sent late would already be in the recorded lines.
        settle(server);
        assertFalse(received("OnInitSuccess"));
    }

    @Test
    public void initWithoutActivityLeavesInitToTheNextCall() {
        Recording early = new Recording();
        // With a null activity this listener must hear nothing, even after a full start through
        // the bridge.
        JALNOMEX.getInstance().init(null, early);
        startSdk();
        assertTrue(early.events.isEmpty());
    }
}
