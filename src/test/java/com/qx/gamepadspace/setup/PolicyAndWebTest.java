/*
 * Tests the first-start policy prompt of StartActivity, the WebActivity pages opened with a
 * web_view_config_key extra, and LogActivity, all on Robolectric's main looper. setUp clears the
 * stored agreement, so every test begins with the prompt showing. It then advances the clock, so
 * work StartActivity posts has run before a test looks at the dialog. Started intents are taken
 * from the shadow one at a time, so the order of taps matches the order of the checks.
 */
package com.qx.gamepadspace.setup;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.LogActivity;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.StartActivity;
import com.qx.gamepadspace.activity.WebActivity;
import com.qx.gamepadspace.utils.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The policy prompt of a first start (StartActivity), the web pages it and the About menu open
 * (WebActivity), and the log screen (LogActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class PolicyAndWebTest {
    StartActivity start;

    @Before
    public void setUp() {
        // The stored flag persists across tests, so it is cleared first to make StartActivity show
        // the prompt again.
        MMKVUtils.store.encode("is_agree_policy", false);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advances the main looper's clock by 1.5 s so work StartActivity posted has run before a
        // test inspects the dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    Intent nextWebPage() {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // different launches.
        Intent web = shadowOf(start).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web;
    }

    @Test
    public void policyPromptOpensItsPagesAndAgreeingGoesOnToTheMainScreen() {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.dialog_confirm_title).performClick();
        assertEquals("config_yhfw", nextWebPage().getStringExtra("web_view_config_key"));
        prompt.findViewById(R.id.dialog_confirm_content).performClick();
        assertEquals("config_yszc", nextWebPage().getStringExtra("web_view_config_key"));

        // The confirm button must both close the prompt and store the agreement before
        // MainActivity is started.
        prompt.findViewById(R.id.dialog_confirm_btn).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(MMKVUtils.store.decodeBool("is_agree_policy"));
        // The move to MainActivity only shows up after the clock is advanced again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusingThePolicyEndsTheApp() {
        // Cancelling must finish StartActivity without storing the flag, and no later launch may
        // follow, even after the same 1.5 s wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        assertTrue(start.isFinishing());
        assertFalse(MMKVUtils.store.decodeBool("is_agree_policy"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    static WebActivity page(String key) {
        Intent intent = new Intent().putExtra("web_view_config_key", key);
        // setup() runs the activity through create, start and resume, so the page's URL and title
        // are set when it returns.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void eachPageKeyLoadsItsUrlUnderItsTitle() {
        // Each row holds a config key, the URL expected to be loaded and the name of the string
        // resource for the title.
        String[][] pages = {
                {"config_yhfw", "https://files.example/GamePadSpace%E7%94%A8%E6%88%B7%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AEen.html", "user_agreement"},
                {"config_yszc", "https://files.example/GamePadSpace%E7%94%A8%E6%88%B7%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96en.html", "privacy_platform"},
                {"config_official_website", "https://vendor.example", "privacy_policy_web_title_official"}};
        for (String[] expected : pages) {
            WebActivity web = page(expected[0]);
            assertEquals(expected[1], shadowOf(web.webView).getLastLoadedUrl());
            // The title is looked up by resource name at run time, so the table can hold names
            // instead of R constants.
            int title = web.getResources().getIdentifier(expected[2], "string", web.getPackageName());
            assertEquals(web.getString(title), web.titleView.getText().toString());
        }
    }

    @Test
    public void backWalksThePagesHistoryBeforeLeaving() {
        WebActivity web = page("config_official_website");
        ShadowWebView shadow = shadowOf(web.webView);
        // The page followed two links (Robolectric's WebView loads nothing by itself).
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("https://vendor.example/a");
        shadow.pushEntryToHistory("https://vendor.example/b");
        // The back key and the back layout both step back through history while there is any; only
        // with none left does the activity finish. From b the key goes to a, the first tap goes to
        // the first entry, and the second tap finishes.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://vendor.example/a", web.webView.getUrl());
        web.backLayout.performClick();
        assertEquals("https://vendor.example", web.webView.getUrl());
        assertFalse(web.isFinishing());
        web.backLayout.performClick();
        assertTrue(web.isFinishing());
    }

    /** The log screen stays open and shows each line it is given in a row. */
    @Test
    public void theLogScreenStaysOpenAndShowsItsLines() {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        assertFalse(log.isFinishing());
        ((BaseQuickAdapter<String, ?>) log.recyclerView.getAdapter()).setList(Arrays.asList("line 1", "line 2"));
        // Idling lets the RecyclerView lay out its rows before the child views are counted.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, log.recyclerView.getChildCount());
        assertEquals("line 2", ((TextView) log.recyclerView.getChildAt(1).findViewById(R.id.log_info)).getText().toString());
    }
}
