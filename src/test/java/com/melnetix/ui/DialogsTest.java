/*
 * Opens each dialog on a launched activity, clicks its buttons and links by view id, and checks
 * what the dialog did. That covers which callback methods ran and in what order, what was saved to
 * preferences, and which page WebViewActivity was asked to show. Callbacks are dynamic proxies
 * from recorder. Each call is logged into calls together with a probe value read at that moment,
 * so a test can tell whether a choice was saved, or the dialog dismissed, before the callback ran.
 * shown displays a dialog, runs pending main-thread work and checks that it cannot be cancelled.
 * clickLink finds a clickable span by its exact text.
 */
package com.melnetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnetix.bean.TipDialogTextBean;
import com.melnetix.callback.TipListenerCallback;
import com.melnetix.inter.BingTipCallback;
import com.melnetix.inter.ICallBack2Manager;
import com.melnetix.inter.RuleTipCallback;
import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.ui.widget.BindTipDialog;
import com.melnetix.ui.widget.CommonTipDialog;
import com.melnetix.ui.widget.ExitAccountDialog;
import com.melnetix.ui.widget.ExitLoginDialog;
import com.melnetix.ui.widget.PrivacyDialog;
import com.melnetix.ui.widget.RequstPermissionDialog;
import com.melnetix.util.DataUtils;
import com.melnetix.util.PreferUtils;
import com.melnetix.util.ResourceUtils;
import com.melnetix.util.TodayNotRemindUtils;
import com.zalbetro.sdk.manager.ui.weight.AgreeMentRefuseTipDialog;
import com.zalbetro.sdk.manager.ui.weight.AgreeMentTipDialog;
import com.zalrorio.juefengsdk.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The dialogs channel modules open: layout, buttons, stored choices and the pages links open. */
public class DialogsTest extends SdkTestBase {
    /**
     * Activity every dialog is opened on, launched anew before each test.
     */
    private Activity activity;
    /** Callback methods in call order, each with what the probe saw at that moment. */
    private final List<String> calls = new ArrayList<>();

    /**
     * Preferences are opened on the activity first, since several dialogs save choices there and
     * the probes read them back.
     */
    @Before
    public void open() {
        activity = launch();
        PreferUtils.openFile(activity);
    }

    /** A callback of the given interface recording "method@probe" (or "method:arg0"). */
    private <T> T recorder(Class<T> type, Supplier<Object> probe) {
        // One proxy implements the whole interface, so every callback method is recorded the same
        // way whatever its name.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // equals, hashCode and toString are answered without recording, so a dialog
                    // that compares, hashes or prints its callback adds nothing to calls.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
                    }
                    // A method with arguments is logged with its first argument, as in
                    // tipOk:<activity>. One without arguments is logged with the probe's value, as
                    // in gotoPay@false. The probe is read only in the second case, so the
                    // TipListenerCallback test can pass null.
                    calls.add(method.getName() + (args != null ? ":" + args[0] : "@" + probe.get()));
                    return null;
                }));
    }

    private Dialog shown(Dialog dialog) {
        dialog.show();
        // Idling the main looper runs work the dialog posted while showing, before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one returned. After BindTipDialog.showDialog the caller passes
        // in that same dialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest.isShowing());
        // Every dialog tested here must refuse to be cancelled.
        assertFalse("only its buttons may close it", shadowOf(latest).isCancelable());
        return latest;
    }

    /** Clicks the link covering exactly this text and returns the page it started. */
    private Intent clickLink(TextView text, String label) {
        Spanned spanned = (Spanned) text.getText();
        // Only a span whose covered text equals label exactly is clicked, and the TextView is
        // handed to it as its view.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            String covered = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            if (covered.equals(label)) {
                span.onClick(text);
                // The started intent is taken off the activity's queue, so each link click is
                // checked against its own page.
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
                return started;
            }
        }
        // The whole spanned text is included, so a failure shows which labels do exist.
        throw new AssertionError("no link over " + label + " in " + spanned);
    }

    @Test
    public void bindTipSavesNotRemindOnlyWhenCheckedAndLeavingForPay() {
        // Checks that the dialog style resource can be found by name.
        assertNotEquals("style JFDialog.Common", 0, ResourceUtils.getStyleId(activity, "JFDialog.Common"));
        // The probe reads whether the reminder is still due at the moment each callback runs.
        BingTipCallback callback = recorder(BingTipCallback.class, TodayNotRemindUtils::isNeedRemind);

        // showDialog shows the dialog itself, so shown is given the dialog it opened.
        new BindTipDialog(activity, callback).showDialog();
        Dialog dialog = shown(ShadowDialog.getLatestDialog());
        ((CheckBox) view(dialog, "jf_bindtip_checkbox")).setChecked(true);
        // With the box checked, bind now calls gotoBind while the reminder is still due.
        click(dialog, "jf_bind_now");
        assertFalse(dialog.isShowing());

        dialog = shown(new BindTipDialog(activity, callback));
        // The close button with the box unchecked calls gotoPay and saves nothing.
        click(dialog, "jalnomex_close");
        assertTrue("bind now and an unchecked close keep the reminder", TodayNotRemindUtils.isNeedRemind());

        dialog = shown(new BindTipDialog(activity, callback));
        ((CheckBox) view(dialog, "jf_bindtip_checkbox")).setChecked(true);
        // With the box checked, remind later closes the dialog and, as the third log entry and the
        // last assertion show, stops the reminder.
        click(dialog, "jf_remind_later");
        assertFalse(dialog.isShowing());
        // gotoPay already sees the saved flag.
        assertEquals(List.of("gotoBind@true", "gotoPay@true", "gotoPay@false"), calls);
        assertFalse(TodayNotRemindUtils.isNeedRemind());
    }

    @Test
    public void commonTipShowsTheBeanTextsAndHandsTheActivityToEachButton() {
        // Each of the four bean texts must land in its own view, including both button labels.
        TipDialogTextBean texts = new TipDialogTextBean();
        texts.setTipTitle("Title");
        texts.setTipContent("Body");
        texts.setBtnOk("Yes");
        texts.setBtnRefuse("No");
        // No probe is given, because both callback methods take the activity and that is what gets
        // logged.
        TipListenerCallback callback = recorder(TipListenerCallback.class, null);

        Dialog dialog = shown(new CommonTipDialog(activity, callback, texts));
        assertEquals("Title", ((TextView) view(dialog, "tip_title")).getText().toString());
        assertEquals("Body", ((TextView) view(dialog, "tip_content")).getText().toString());
        assertEquals("Yes", ((TextView) view(dialog, "jalnomex_agree")).getText().toString());
        assertEquals("No", ((TextView) view(dialog, "jalnomex_refuse")).getText().toString());
        click(dialog, "jalnomex_agree");
        assertFalse(dialog.isShowing());

        dialog = shown(new CommonTipDialog(activity, callback, texts));
        click(dialog, "jalnomex_refuse");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("tipOk:" + activity, "tipRefuse:" + activity), calls);

        // When the bean hides refuse, the refuse button is GONE, not merely empty.
        texts.setRefuseShow(false);
        dialog = shown(new CommonTipDialog(activity, callback, texts));
        assertEquals(View.GONE, view(dialog, "jalnomex_refuse").getVisibility());
    }

    @Test
    public void ruleConsentStoresTheChoiceBeforeTheCallbackAndLinksOpenTheTerms() {
        // The probe reads the stored consent, so the log shows whether the choice was saved before
        // each callback.
        RuleTipCallback callback = recorder(RuleTipCallback.class, DataUtils::getRuleAgree);

        Dialog dialog = shown(new RequstPermissionDialog(activity, callback));
        assertEquals("Accept", ((TextView) view(dialog, "jalnomex_agree")).getText().toString());
        TextView text = (TextView) view(dialog, "tip_content");
        // The terms link opens the English agreement with lang=en and an empty title.
        Intent terms = clickLink(text, "Terms of Service");
        assertEquals("https://g02.api.game-portal.example/view/wap/userAgreement_en.html?lang=en",
                terms.getStringExtra("xieyiUrl"));
        assertEquals("", terms.getStringExtra("title"));
        assertEquals("https://g02.api.game-portal.example/view/wap/privacy_policy_en.html",
                clickLink(text, "Privacy Policy").getStringExtra("xieyiUrl"));
        // Agree saves true and refuse saves false, each before its callback, as agreeTip@true and
        // refuseTip@false show.
        click(dialog, "jalnomex_agree");
        assertFalse(dialog.isShowing());
        assertTrue(DataUtils.getRuleAgree());

        dialog = shown(new RequstPermissionDialog(activity, callback));
        click(dialog, "jalnomex_refuse");
        assertFalse(dialog.isShowing());
        assertFalse(DataUtils.getRuleAgree());
        assertEquals(List.of("agreeTip@true", "refuseTip@false"), calls);
    }

    @Test
    public void exitDialogsReportExitOrCancel() {
        // The probe shows whether the latest dialog is still up when the callback runs.
        ICallBack2Manager callback = recorder(ICallBack2Manager.class, () -> ShadowDialog.getLatestDialog().isShowing());

        // The first onExit in the log comes from this account dialog. The next two entries come
        // from the login dialog's two buttons.
        Dialog dialog = shown(new ExitAccountDialog(activity, callback));
        click(dialog, "sdk_tvbutton_exit_game");
        dialog = shown(new ExitLoginDialog(activity, callback));
        click(dialog, "sdk_tvbutton_play_sometime");
        assertFalse(dialog.isShowing());
        dialog = shown(new ExitLoginDialog(activity, callback));
        click(dialog, "sdk_tvbutton_exit_game");
        assertFalse(dialog.isShowing());
        // Exit dismisses before calling back; keep playing calls back first.
        assertEquals(List.of("onExit@false", "onCancelExit@true", "onExit@false"), calls);
    }

    @Test
    public void privacyLoadsTheAgreementAndConfirmClosesIt() {
        PrivacyDialog.IPrivacyCallback callback = recorder(PrivacyDialog.IPrivacyCallback.class,
                () -> ShadowDialog.getLatestDialog().isShowing());

        // Showing the dialog already loads the user agreement into its WebView.
        Dialog dialog = shown(new PrivacyDialog(activity, callback));
        assertEquals("https://api.game-portal.example/view/wap/userAgreement.html",
                shadowOf((WebView) view(dialog, "privacy_webView")).getLastLoadedUrl());
        click(dialog, "sdk_tv_button_privacy_confirm");
        // finish@false means the dialog was gone before finish ran.
        assertEquals(List.of("finish@false"), calls);
    }

    @Test
    public void agreementPageStartsTheGameOrLeadsToTheRefusal() throws Exception {
        // The stored agreement URL is the page the dialog loads, with a lang query parameter
        // appended.
        DataUtils.setAgreementUrl("https://agree.example/terms.html");
        // The probe returns an empty string, so the entries read onAgree@ and onRefuse@.
        AgreeMentTipDialog.AgreementListener listener = recorder(AgreeMentTipDialog.AgreementListener.class, () -> "");

        Dialog dialog = shown(new AgreeMentTipDialog(activity).setListener(listener));
        WebView web = (WebView) view(dialog, "agreement_web");
        // JavaScript is enabled, and the page then drives the dialog: startGame closes it and
        // calls onAgree.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://agree.example/terms.html?lang="));
        callJs(web, "startGame");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("onAgree@"), calls);

        dialog = shown(new AgreeMentTipDialog(activity).setListener(listener));
        // closePopUp closes this dialog and opens an AgreeMentRefuseTipDialog in its place, whose
        // jf_ok button calls onRefuse.
        callJs((WebView) view(dialog, "agreement_web"), "closePopUp");
        assertFalse(dialog.isShowing());
        Dialog refusal = shown(ShadowDialog.getLatestDialog());
        assertSame(AgreeMentRefuseTipDialog.class, refusal.getClass());
        click(refusal, "jf_ok");
        assertEquals(List.of("onAgree@", "onRefuse@"), calls);
    }

    @Test
    public void managerPermissionDialogLinksOpenTheVendorPagesAndSettingsFinishes() {
        Dialog dialog = shown(new com.zalbetro.sdk.manager.ui.weight.RequstPermissionDialog(activity));
        TextView text = (TextView) view(dialog, "sdk_yinsi_expain");
        // The link labels include the corner brackets, but the titles passed to the page do not.
        Intent terms = clickLink(text, "「用户协议」");
        assertEquals("https://game.sdk-vendor.example/view/serviceAgreement.html", terms.getStringExtra("xieyiUrl"));
        assertEquals("用户协议", terms.getStringExtra("title"));
        Intent privacy = clickLink(text, "「隐私政策」");
        assertEquals("https://game.sdk-vendor.example/view/xiyi.html", privacy.getStringExtra("xieyiUrl"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // sdk_tvbutton_exit also calls System.exit(0), so only the settings button is clicked.
        click(dialog, "sdk_tvbutton_to_open_jurisdiction");
        // The settings button both dismisses the dialog and finishes the activity behind it.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
