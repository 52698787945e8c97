/*
 * Checks helper classes on a Robolectric application. They cover parameter signing and HMAC
 * digests, a device id, JSON mapping of ChannelPayBean, two IntentUtils that start activities with
 * extras, channel and language lookups, and the preference-backed DataUtils and
 * JFLoginSessionUtils. Preferences are opened on the application before each test. Expected
 * digests are fixed hex strings, so any change to filtering, ordering or key changes them.
 */
package com.melnetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.jalnomex.billing.bean.Language;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.ui.activity.WebViewActivity;
import com.zalbetro.sdk.juefengsdk.base.utils.JsonUtils;
import com.zalbetro.sdk.manager.util.BuglyUtils;
import com.zalbetro.sdk.manager.util.ChannelGameUtils;
import com.zalbetro.sdk.manager.util.SignUtil;
import com.zalrorio.juefengsdk.SdkTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The helpers channel modules and the manager call: signing, ids, intents, preferences. */
public class UtilitiesTest extends SdkTestBase {
    private Application app;

    @Before
    public void openPreferences() {
        // DataUtils and JFLoginSessionUtils work through the file opened here, so it must be open
        // before any of them is called.
        app = RuntimeEnvironment.getApplication();
        PreferUtils.openFile(app);
    }

    @Test
    public void signUtilSignsTheSortedDecodedParametersWithoutEmptiesOrSignatures() {
        // Values go in Base64-encoded. The sign and SIGN_TYPE entries, the empty value and the
        // null value are the ones paraFilter must drop.
        Map<String, String> params = new HashMap<>();
        params.put("b", SecurityUtils.encodeBase64String("2"));
        params.put("a", SecurityUtils.encodeBase64String("1"));
        params.put("empty", "");
        params.put("none", null);
        params.put("sign", "old");
        params.put("SIGN_TYPE", "MD5");

        Map<String, String> filtered = SignUtil.paraFilter(params);
        // paraFilter keeps the values still encoded. createLinkString sorts by key and decodes
        // them, which gives a=1&b=2.
        assertEquals(Map.of("a", "MQ==", "b", "Mg=="), filtered);
        assertEquals("a=1&b=2", SignUtil.createLinkString(filtered));
        // MD5("a=1&b=2YOUR_SIGN_SECRET_KEY"), as HttpProxyInvocation and the heartbeat send it.
        assertEquals("a0b4eba9e8608d83aac8e30fa0dc21a6", SignUtil.buildMysign(filtered));
        // getSign, given a key of its own, yields a digest different from buildMysign over the
        // same parameters.
        assertEquals("fa0f1428ae84a297ee6f6682c3f18a65", SignUtil.getSign(filtered, "pi-key"));
        // Each byte becomes two lowercase hex digits, taken as unsigned with a leading zero: 0x0f
        // gives 0f and -1 gives ff.
        assertEquals("0fff", SignUtil.bytesToHex(new byte[]{0x0f, -1}));
    }

    /**
     * hmacSha256 takes the key and then the message as strings, and returns the digest as
     * lowercase hex.
     */
    @Test
    public void hmacSha256MatchesRfc4231() {
        // RFC 4231, test case 2.
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                HMACSHA256.hmacSha256("Jefe", "what do ya want for nothing?"));
    }

    @Test
    public void combinedIdIsAStableNameUuidOfTheDevice() {
        // The id is a name-based UUID, version 3, and stays the same on every call.
        String id = CombinedDeviceId.getCombinedId(app);
        assertEquals(id, CombinedDeviceId.getCombinedId(app));
        assertEquals(3, UUID.fromString(id).version());
        // Locale and OS release may change without moving the id, but a new ANDROID_ID gives a new
        // one.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        ShadowBuild.setVersionRelease("16");
        assertEquals(id, CombinedDeviceId.getCombinedId(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        assertNotEquals(id, CombinedDeviceId.getCombinedId(app));
    }

    @Test
    public void jsonUtilsRoundTripsABean() throws Exception {
        // The setters return the bean, so the calls chain.
        ChannelPayBean bean = new ChannelPayBean().setGoodsId("gem_60").setMoney("6.50").setCpOrderId("order-1");
        String json = JsonUtils.parserString(bean);
        // Both parser overloads, from a string and from a JSONObject, must read the same fields
        // back.
        for (ChannelPayBean back : new ChannelPayBean[]{JsonUtils.parserJSONObject(json, ChannelPayBean.class),
                JsonUtils.parserJSONObject(new JSONObject(json), ChannelPayBean.class)}) {
            assertEquals("gem_60", back.getGoodsId());
            // 6.50 comes back as 6.5 because setMoney drops trailing zeros, as the last test
            // shows.
            assertEquals("6.5", back.getMoney());
            assertEquals("order-1", back.getCpOrderId());
            // A field that was never set stays null through the round trip.
            assertNull(back.getRemarkInfo());
        }
    }

    @Test
    public void melnetixStartAtyPutsTypedExtrasAndRejectsOtherTypes() {
        Activity activity = launch();
        // Each value type goes through its matching putExtra: String, boolean, int, long, double,
        // float and String[]. A null value adds no extra.
        IntentUtils.startAty(activity, WebViewActivity.class, List.of(
                new ParamUtils.NameValue("URL", "https://x.example"),
                new ParamUtils.NameValue("flag", true),
                new ParamUtils.NameValue("count", 3),
                new ParamUtils.NameValue("time", 4L),
                new ParamUtils.NameValue("rate", 0.5d),
                new ParamUtils.NameValue("scale", 1.5f),
                new ParamUtils.NameValue("names", new String[]{"a", "b"}),
                new ParamUtils.NameValue("skipped", null)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://x.example", started.getStringExtra("URL"));
        assertTrue(started.getBooleanExtra("flag", false));
        assertEquals(3, started.getIntExtra("count", 0));
        assertEquals(4L, started.getLongExtra("time", 0));
        assertEquals(0.5d, started.getDoubleExtra("rate", 0), 0);
        assertEquals(1.5f, started.getFloatExtra("scale", 0), 0);
        assertEquals(List.of("a", "b"), List.of(started.getStringArrayExtra("names")));
        assertFalse(started.hasExtra("skipped"));

        // A char matches no supported type and throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> IntentUtils.startAty(activity, WebViewActivity.class,
                List.of(new ParamUtils.NameValue("ch", 'c'))));
        // The exception comes before any activity is started, so nothing is queued.
        assertNull("nothing starts after a rejected extra", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void managerIntentUtilsNeedsAChannelSplashAndStartAtyPutsBothExtras() {
        Activity activity = launch();
        // With no channel splash activity class present, startSplashActivity throws
        // ClassNotFoundException and starts nothing.
        assertThrows(ClassNotFoundException.class,
                () -> com.zalbetro.sdk.manager.util.IntentUtils.startSplashActivity(activity, "{}"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The arguments are two name/value pairs that become string extras, and the intent also
        // carries FLAG_ACTIVITY_NEW_TASK.
        com.zalbetro.sdk.manager.util.IntentUtils.startAty(activity, WebViewActivity.class, "xieyiUrl", "https://y.example", "title", "T");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://y.example", started.getStringExtra("xieyiUrl"));
        assertEquals("T", started.getStringExtra("title"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void checkOlduserIdCoversEachGameAndChannelList() {
        // The first argument is the channel id and the second the game id, and a channel may count
        // only for some games.
        assertTrue("channel3 for game 80656", ChannelGameUtils.checkOlduserId("179", "80656"));
        assertTrue("channel 664 for game 81136", ChannelGameUtils.checkOlduserId("664", "81136"));
        assertTrue("channels2 for any listed game", ChannelGameUtils.checkOlduserId("16", "80304"));
        assertFalse("channel3 counts only for 80656", ChannelGameUtils.checkOlduserId("179", "81136"));
    }

    @Test
    public void languageFromCodeIsExact() {
        // Codes match exactly and in lowercase, so zh-TW throws IllegalArgumentException.
        assertEquals(Language.ZH_TW, Language.fromCode("zh-tw"));
        assertThrows(IllegalArgumentException.class, () -> Language.fromCode("zh-TW"));
    }

    @Test
    public void buglyWithoutItsModuleDoesNothing() {
        BuglyUtils bugly = BuglyUtils.getInstance();
        // The test passes as long as none of these calls throws.
        bugly.init(app, "user-1");
        bugly.login(); bugly.enterGame(); bugly.pay(); bugly.payEnd(); bugly.exitGame(); bugly.logout();
    }

    @Test
    public void preferencesGiveDefaultsUntilAValueIsStored() {
        // The defaults before anything is stored are login type jf, channel 2001_654_1, no
        // consent, and jfUserIdIsOver true.
        assertEquals("jf", DataUtils.getLoginType());
        assertEquals("2001_654_1", JFLoginSessionUtils.getChannelId(app));
        assertFalse(DataUtils.getRuleAgree());
        assertTrue(DataUtils.jfUserIdIsOver());

        DataUtils.setLoginType("google");
        JFLoginSessionUtils.putChannleId("2001_77_1");
        DataUtils.setRuleAgree(true);
        // updateJFUserId is the call that turns jfUserIdIsOver false.
        DataUtils.updateJFUserId();
        assertEquals("google", DataUtils.getLoginType());
        assertEquals("2001_77_1", JFLoginSessionUtils.getChannelId(app));
        assertTrue(DataUtils.getRuleAgree());
        assertFalse(DataUtils.jfUserIdIsOver());
    }

    @Test
    public void sessionAndUserDataClear() {
        JFLoginSessionUtils.putSession("s-1");
        JFLoginSessionUtils.putJFLogin(true);
        assertTrue(JFLoginSessionUtils.isLogin());
        // clearSession ends both the session login and the JF login flag.
        JFLoginSessionUtils.clearSession();
        assertFalse(JFLoginSessionUtils.isLogin());
        assertFalse(JFLoginSessionUtils.isJFLogin());

        DataUtils.setLoginState(true);
        DataUtils.putJfUserId("u-1");
        DataUtils.putJfToken("t-1");
        // clearUserData removes the login state, user id and token together.
        DataUtils.clearUserData();
        assertFalse(DataUtils.getLoginState());
        assertTrue(DataUtils.noJfUserId());
        assertTrue(DataUtils.noJfToken());
    }

    @Test
    public void payMoneyDropsTrailingZerosOnly() {
        // Only fractional trailing zeros are dropped: 6.00 gives 6 and 6.50 gives 6.5, while 60
        // keeps its zero. An amount never set reads 0.
        assertEquals("6", new ChannelPayBean().setMoney("6.00").getMoney());
        assertEquals("6.5", new ChannelPayBean().setMoney("6.50").getMoney());
        assertEquals("60", new ChannelPayBean().setMoney("60").getMoney());
        assertEquals("0", new ChannelPayBean().getMoney());
    }
}
