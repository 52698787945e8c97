/*
 * Tests the wiring between the application, the Unity bridge and the channel manager. On app start
 * the factory holds one ChannelManager whose interface is ChannelImp, and repeated create calls
 * keep that instance. The other tests pass events through that manager: the pay poll started from
 * the bridge's onResume, the activity web page opened with the session token, the activity
 * callbacks set by the game, and activity results that change the third-party app id.
 * ChannelImp.cashier is replaced where a test needs the order paid on the server side.
 */
package com.zalrorio.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.util.ResourceUtils;
import com.unity3d.player.UnityPlayer;
import com.zalbetro.sdk.channel.ChannelImp;
import com.zalbetro.sdk.juefengsdk.JALNOMEX;
import com.zalbetro.sdk.juefengsdk.ZalbetroChannelFactory;
import com.zalbetro.sdk.juefengsdk.interf.JfActivityCallBack;
import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.util.SessionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ChannelPassThroughTest extends SdkTestBase {

    @Test
    public void appStartRegistersOneManagerWithTheChannelModule() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application from the manifest, and its start already put the
        // context into ResourceUtils.
        assertTrue(app instanceof MwiZalbetroApplication);
        assertSame(app, ResourceUtils.mContext);
        ChannelManager manager = ZalbetroChannelFactory.getInstance().getChannelManager();
        assertTrue(manager.getChannelInterface() instanceof ChannelImp);
        // Calling both create hooks again must not replace the manager registered at start.
        JALNOMEX.getInstance().applicationOnCreate(app);
        JALNOMEX.getInstance().appOnCreate(app, app);
        assertSame(manager, ZalbetroChannelFactory.getInstance().getChannelManager());
        MwiZalbetroUnityPlayerActivity activity = launch();
        // Launching the game activity makes it UnityPlayer's current activity.
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals("localchannel", MwiZalbetroSdkBridge.getChannelType());
        assertEquals("localchannel", SessionUtils.getInstance().getChannelName());
    }

    @Test
    public void bridgeResumeFromTheGamePollsThePendingPayment() {
        MwiZalbetroUnityPlayerActivity activity = startSdk();
        MwiZalbetroSdkBridge.syncUserId("u1", "t1");
        await("OnSyncSuccess");
        // This cashier marks the server order paid without calling the channel callback, so
        // success can only come from the poll that the bridge's onResume starts.
        ChannelImp.cashier = (payBean, callback) -> server.orders.get(payBean.getJfOrderId()).status = "paid";
        MwiZalbetroSdkBridge.showPay("{\"level\":\"1\",\"goodsId\":\"gem_60\",\"goodsName\":\"Gems\",\"goodsDes\":\"d\",\"price\":\"0.99\","
                + "\"serverId\":\"s1\",\"serverName\":\"S\",\"roleId\":\"r1\",\"roleName\":\"R\",\"vip\":\"1\",\"remark\":\"m\",\"cpOrderId\":\"C1\"}");
        assertTrue(waitFor(() -> server.orders.values().stream().anyMatch(o -> "paid".equals(o.status))));
        MwiZalbetroSdkBridge.onResume(activity);
        // The reported order id is the server's order id, which starts with "JF".
        assertTrue(await("OnNativePaySuccess").startsWith("PaySuccessInfo{orderId='JF"));
    }

    @Test
    public void activityPageOpensWithTheSessionToken() {
        MwiZalbetroUnityPlayerActivity activity = startSdk();
        // The token is set directly, and the page URL is expected to carry it with from=android,
        // the entry id and the entry type.
        SessionUtils.getInstance().setJFToken("tok1");
        JALNOMEX.getInstance().openActPage(activity, "e7", "banner");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").startsWith("https://"));
        assertTrue(page.getStringExtra("URL").endsWith("global.html?from=android&token=tok1&entryId=e7&entryType=banner"));
    }

    @Test
    public void channelActivityEventsReachTheGamesCallBack() {
        MwiZalbetroUnityPlayerActivity activity = startSdk();
        List<String> events = new ArrayList<>();
        JALNOMEX.getInstance().setActivityCallBack(activity, new JfActivityCallBack() {
            public void openRechargePage() {
                events.add("recharge");
            }

            public void onChangeActState(String entryId, boolean state) {
                events.add(entryId + "=" + state);
            }
        });
        ChannelManager manager = ZalbetroChannelFactory.getInstance().getChannelManager();
        // Events fired on the manager's callback reach the game's JfActivityCallBack; the test
        // waits for both and checks their order.
        manager.getCallback().openRechargePage();
        manager.getCallback().onChangeActState("e7", true);
        assertTrue(waitFor(() -> events.size() == 2));
        assertEquals("[recharge, e7=true]", events.toString());
    }

    @Test
    public void activityResultsRestartChannelInit() {
        MwiZalbetroUnityPlayerActivity activity = startSdk();
        // The channel_info extra in this result sets the third app id to the appId it holds; the
        // second result, with other codes and no data, brings it back to 3001.
        MwiZalbetroSdkBridge.onActivityResult(activity, 0xDD1, 0xDD2, new Intent().putExtra("channel_info", "{\"appId\":\"3999\"}"));
        assertTrue(waitFor(() -> "3999".equals(SessionUtils.getInstance().getThirdAppid())));
        MwiZalbetroSdkBridge.onActivityResult(activity, 0xCC1, 0, null);
        assertEquals("3001", SessionUtils.getInstance().getThirdAppid());
    }
}
