package com.zalrorio.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.unity3d.player.UnityPlayer;
import com.zalbetro.sdk.channel.ChannelImp;
import com.zalbetro.sdk.juefengsdk.JALNOMEX;
import com.zalbetro.sdk.juefengsdk.ZalbetroChannelFactory;
import com.zalbetro.sdk.manager.util.ResourceUtils;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.heartBeat.HeartbeatTask;

import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;
import com.zalbetro.sdk.juefengsdk.services.bean.CreatOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import apiserver.ApiServer;

/**
 * Starts the API server stand-in, records what reaches Unity, lets the looper and the network
 * settle, and clears the SDK's singletons after each test (Robolectric keeps statics).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private static final BillingClient.Checkout UNPAID = BillingClient.checkout;
    private static final ChannelImp.Cashier UNPAID_CHANNEL = ChannelImp.cashier;
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        server.reset();
        sent.clear();
        if (!(System.out instanceof Recorder)) {
            System.setOut(new Recorder(System.out));
        }
    }

    @After
    public void clearSingletons() throws Exception {
        HeartbeatTask.outTimeout();
        setStatic(JALNOMEX.class, "instance", null);
        setStatic(ZalbetroChannelFactory.class, "instance", null);
        setStatic(SessionUtils.class, "instance", null);
        setStatic(MwiZalbetroSdkBridge.class, "initialized", false);
        setStatic(MwiZalbetroSdkBridge.class, "unityGameObjectName", "ZalbetroSdkRuntimeBridge");
        UnityPlayer.currentActivity = null;
        ChannelImp.cashier = UNPAID_CHANNEL;
        BillingClient.checkout = UNPAID;
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static ActivityController<MwiZalbetroUnityPlayerActivity> controller;

    public static MwiZalbetroUnityPlayerActivity launch() {
        controller = Robolectric.buildActivity(MwiZalbetroUnityPlayerActivity.class).setup();
        return controller.get();
    }

    /** Launches the app and initializes the SDK through the bridge, as Unity does first. */
    public static MwiZalbetroUnityPlayerActivity startSdk() {
        MwiZalbetroUnityPlayerActivity activity = launch();
        MwiZalbetroSdkBridge.initialize("Game");
        assertEquals("初始化成功", await("OnInitSuccess"));
        return activity;
    }

    /** Initializes the SDK for a game that calls JALNOMEX itself, recording what it hears. */
    public static Recording startWithListener() {
        Recording listener = new Recording();
        JALNOMEX.getInstance().init(launch(), listener);
        assertTrue(waitFor(() -> listener.events.contains("initSuccess")));
        return listener;
    }

    /** A game's SDKEventListener: event names in order, and the last login result or error. */
    public static class Recording implements SDKEventListener {
        public final List<String> events = Collections.synchronizedList(new ArrayList<>());
        public LogincallBack login;
        public LoginErrorMsg loginError;
        public PayFaildInfo payFailure;

        public void onLoginSuccess(LogincallBack info) { login = info; events.add("loginSuccess"); }
        public void onLoginFailed(LoginErrorMsg errorMsg) { loginError = errorMsg; events.add("loginFailed"); }
        public void onSwitchAccountSuccess(LogincallBack info) { events.add("switchAccountSuccess"); }
        public void onGameSwitchAccount() { events.add("gameSwitchAccount"); }
        public void onLogoutLogin() { events.add("logout"); }
        public void onCreatedOrder(CreatOrderInfo orderInfo) { events.add("createdOrder"); }
        public void onPaySuccessCallback(PaySuccessInfo info) { events.add("paySuccess"); }
        public void onPayFaildCallback(PayFaildInfo info) { payFailure = info; events.add("payFailed"); }
        public void onSyncSuccess() { events.add("syncSuccess"); }
        public void onSyncFailure(String message) { events.add("syncFailure"); }
        public void onInitSuccess(String s, boolean isFirst) { events.add("initSuccess"); }
        public void onInitFaild(String s) { events.add("initFailed"); }
        public void onExit(String confirm) { events.add("exit"); }
        public void onCancleExit(String cancle) { events.add("cancelExit"); }
    }

    /** The view of a dialog's layout with this id name. */
    public static View view(Dialog dialog, String name) {
        View view = dialog.findViewById(ResourceUtils.getId(dialog.getContext(), name));
        assertTrue(name + " missing from the layout", view != null);
        return view;
    }

    /** Clicks a view of the dialog and runs what the click posted. */
    public static void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a method of the "sdk" JavaScript interface from a bridge thread, as the page's script would. */
    public static void callJs(WebView web, String name) throws Exception {
        Object sdk = shadowOf(web).getJavascriptInterface("sdk");
        Method method = sdk.getClass().getMethod(name);
        method.setAccessible(true);
        FutureTask<Object> call = new FutureTask<>(() -> method.invoke(sdk));
        new Thread(call, "JavaBridge").start();
        call.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The requests the API server stand-in has had on this path, in order. */
    public List<ApiServer.Call> calls(String path) {
        synchronized (server.calls) {
            return server.calls.stream().filter(call -> call.path.equals(path)).collect(Collectors.toList());
        }
    }

    /** Runs the main looper (advancing its clock) until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(30);
        }
        return false;
    }

    /** Runs the looper until nothing new reaches Unity or the server for a while. */
    public static void settle(ApiServer server) {
        int quiet = 0;
        int last = -1;
        for (int i = 0; i < 300 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(40);
            int now = sent.size() * 1000 + server.calls.size();
            quiet = now == last ? quiet + 1 : 0;
            last = now;
        }
    }

    /** The message of the latest call of this Unity method, waiting for one to arrive. */
    public static String await(String method) {
        String prefix = " " + method + " ";
        waitFor(() -> last(prefix) != null);
        String line = last(prefix);
        if (line == null) {
            throw new AssertionError("no " + method + " reached Unity; got " + sent);
        }
        return line.substring(line.indexOf(prefix) + prefix.length(), line.length() - 1);
    }

    private static String last(String prefix) {
        synchronized (sent) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (sent.get(i).contains(prefix)) {
                    return sent.get(i);
                }
            }
        }
        return null;
    }

    public static boolean received(String method) {
        return last(" " + method + " ") != null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Passes everything on to the real stdout and keeps the UnitySendMessage lines. */
    private static final class Recorder extends PrintStream {
        Recorder(PrintStream out) {
            super(out, true);
        }

        @Override
        public void println(String line) {
            if (line != null && line.startsWith("UnitySendMessage ")) {
                sent.add(line + " ");
            }
            super.println(line);
        }
    }
}
