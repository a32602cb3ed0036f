package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.welrilio.sap.browser.Sap_BrowserActivity;
import com.welrilio.sap.browser.Sap_BrowserSearchActivity;
import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.browser.utils.Sap_HistoryDatabaseHandler;
import com.welrilio.sap.browser.utils.Sap_WebView;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The browser, its tabs, its address bar, its "more" menu and its modes. */
public class BrowserTest extends SapTestBase {

    private static String loaded(Sap_BrowserActivity browser) {
        // The URL last loaded in the newest tab.
        return shadowOf(browser.getWebViews().get(browser.getWebViews().size() - 1)).getLastLoadedUrl();
    }

    /**
     * Reads, changes and writes back the whole settings object; open screens see it after a resume
     * or a new start.
     */
    private static void changeSettings(java.util.function.Consumer<BrowserSettingObject> change) {
        BrowserSettingObject setting = Sap_Func.getBrowserSettingObject();
        change.accept(setting);
        Sap_Func.setBrowserSettingObject(setting);
    }

    /** Plays the search screen: the address bar opens it, and it answers with this result. */
    private static ShadowActivity.IntentForResult search(Sap_BrowserActivity browser, int resultCode, Intent result) {
        // The address bar starts the search screen for a result, and the test answers in its
        // place.
        browser.findViewById(R.id.browser_address_txt).performClick();
        ShadowActivity.IntentForResult search = shadowOf(browser).getNextStartedActivityForResult();
        shadowOf(browser).receiveResult(search.intent, resultCode, result);
        return search;
    }

    @Test
    public void theBrowserOpensTheHomeAndSearchesOrOpensWhatTheSearchScreenReturns() {
        ActivityController<Sap_MainActivity> controller = Robolectric.buildActivity(Sap_MainActivity.class).setup();
        Sap_MainActivity browser = controller.get();
        assertEquals(Sap_Func.getBrowserSettingObject().getHome(), loaded(browser));

        // Result code 1 carries searchText to search or open; result code 0 carries url, with
        // newTab Y opening a new tab.
        ShadowActivity.IntentForResult search = search(browser, 1, new Intent().putExtra("searchText", "red bikes"));
        assertEquals(Sap_BrowserSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // The search screen opens with the current address, here the home page, filled in.
        assertEquals(Sap_Func.getBrowserSettingObject().getHome(), search.intent.getStringExtra(Sap_BrowserSearchActivity.EXTRA_SEARCH_TEXT));
        assertEquals(Sap_Constants.GOOGLE_SEARCH + "red+bikes", loaded(browser));
        assertEquals(loaded(browser), ((TextView) browser.findViewById(R.id.browser_address_txt)).getText().toString());

        // Search choice 2 selects Yahoo.
        changeSettings(s -> s.setSearch(2));
        controller.pause().resume();
        search(browser, 1, new Intent().putExtra("searchText", "red bikes"));
        assertEquals(Sap_Constants.YAHOO_SEARCH + "red+bikes", loaded(browser));

        // Search choice 0 uses the custom searchurl with the text URL-encoded, so a&b becomes
        // a%26b.
        changeSettings(s -> { s.setSearch(0); s.setSearchurl("https://find.example/?q="); });
        controller.pause().resume();
        search(browser, 1, new Intent().putExtra("searchText", "a&b"));
        assertEquals("https://find.example/?q=a%26b", loaded(browser));

        search(browser, 0, new Intent().putExtra("url", "http://second.example/").putExtra("newTab", "Y"));
        assertEquals(2, browser.getWebViews().size());
        assertEquals("http://second.example/", loaded(browser));

        shadowOf(browser.getWebViews().get(1)).setCanGoBack(true);
        // Back steps back inside the tab when it can; otherwise it finishes the browser.
        browser.onBackPressed();
        assertEquals(1, shadowOf(browser.getWebViews().get(1)).getGoBackInvocations());
        shadowOf(browser.getWebViews().get(1)).setCanGoBack(false);
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void textIsOpenedAsAnAddressOnlyWhenItLooksLikeOne() {
        Sap_MainActivity browser = Robolectric.buildActivity(Sap_MainActivity.class).setup().get();
        // A URL with a scheme opens as typed, a bare host is trimmed and given http, while plain
        // words or text with a space are searched, a slash encoded as %2F.
        String[][] cases = {
                {"https://a.example/x", "https://a.example/x"},
                {"file:///sdcard/a.html", "file:///sdcard/a.html"},
                {"about:blank", "about:blank"},
                {" example.com ", "http://example.com"},
                {"example.com/a b", Sap_Constants.GOOGLE_SEARCH + "example.com%2Fa+b"},
                {"weather", Sap_Constants.GOOGLE_SEARCH + "weather"},
        };
        for (String[] c : cases) {
            search(browser, 1, new Intent().putExtra("searchText", c[0]));
            assertEquals(c[0], c[1], loaded(browser));
        }
    }

    @Test
    public void eachWebViewFollowsTheSettingsAndFinishedPagesGoIntoHistory() {
        // Agent choice 2 gives the desktop user agent.
        changeSettings(s -> { s.setAgentchoose(2); s.setJavaScript(false); s.setBlockImages(true); s.setCookies(false); });
        Sap_MainActivity browser = Robolectric.buildActivity(Sap_MainActivity.class).setup().get();
        Sap_WebView webView = browser.getWebViews().get(0);
        WebSettings settings = webView.getSettings();
        assertEquals(Sap_Constants.DESKTOP_USER_AGENT, settings.getUserAgentString());
        assertFalse(settings.getJavaScriptEnabled());
        assertTrue(settings.getBlockNetworkImage());
        // Cookie acceptance is set on the shared CookieManager, so it applies app-wide, not per
        // web view.
        assertFalse(CookieManager.getInstance().acceptCookie());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://seen.example/");
        assertEquals("http://seen.example/", new Sap_HistoryDatabaseHandler(app).getLastHundredItems().get(0).getUrl());
    }

    @Test
    public void incognitoKeepsNoHistoryUsesItsCookieSettingAndSwitchesBack() {
        changeSettings(s -> s.setIncognitoCookies(true));
        Sap_MainActivity browser = Robolectric.buildActivity(Sap_MainActivity.class).setup().get();
        // Switching mode finishes this activity and starts a new one in the other mode.
        pressMoreItem(browser, R.id.lay_Incognito);
        assertTrue(browser.isFinishing());
        Sap_MainActivity incognito = startNext(Sap_MainActivity.class).get();
        assertTrue(incognito.isIncognito());
        // Incognito follows the incognito cookie setting rather than the normal one.
        assertTrue(CookieManager.getInstance().acceptCookie());
        incognito.findViewById(R.id.browser_more_btn).performClick();
        idle();
        // The menu row offers the way back, so in incognito it reads Normal mode.
        assertEquals("Normal mode", ((TextView) incognito.findViewById(R.id.tv_incognito)).getText().toString());

        Sap_WebView webView = incognito.getWebViews().get(0);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://secret.example/");
        // A page finished in incognito adds nothing to history.
        assertTrue(new Sap_HistoryDatabaseHandler(app).getLastHundredItems().isEmpty());

        incognito.findViewById(R.id.browser_more_btn).performClick();
        pressMoreItem(incognito, R.id.lay_Incognito);
        assertFalse(startNext(Sap_MainActivity.class).get().isIncognito());
    }

    @Test
    public void moreMenuSharesCopiesListsTabsAndOpensBookmarks() {
        Sap_MainActivity browser = Robolectric.buildActivity(Sap_MainActivity.class).setup().get();
        String home = loaded(browser);

        pressMoreItem(browser, R.id.lay_share);
        // Sharing goes through a chooser; the share intent itself is in its EXTRA_INTENT.
        Intent share = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home, share.getStringExtra(Intent.EXTRA_TEXT));

        pressMoreItem(browser, R.id.lay_copy);
        assertEquals(home, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        pressMoreItem(browser, R.id.lay_bookmark);
        Intent bookmarks = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals("Bookmarks", bookmarks.getStringExtra(Sap_BrowserSearchActivity.EXTRA_TAB));

        pressMoreItem(browser, R.id.lay_tab);
        // Row 1 of the tab list opens a new tab; row 0 goes back to the first one.
        pickRadioRow(1);
        assertEquals(2, browser.getWebViews().size());
        assertEquals("2", ((TextView) browser.findViewById(R.id.tv_tab_count)).getText().toString());
        pressMoreItem(browser, R.id.lay_tab);
        pickRadioRow(0);
        browser.findViewById(R.id.browser_address_txt).performClick();
        assertEquals(home, shadowOf(browser).getNextStartedActivityForResult().intent.getStringExtra(Sap_BrowserSearchActivity.EXTRA_SEARCH_TEXT));
    }

    @Test
    public void leavingSavesTheTabsForTheNextStartAndClearsWhatTheSettingsSay() {
        // With clear history on exit, leaving empties history even though a page has just
        // finished.
        changeSettings(s -> s.setClearHistoryExit(true));
        ActivityController<Sap_MainActivity> first = Robolectric.buildActivity(Sap_MainActivity.class).setup();
        search(first.get(), 0, new Intent().putExtra("url", "http://two.example/").putExtra("newTab", "Y"));
        Sap_WebView webView = first.get().getWebViews().get(1);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://two.example/");
        first.get().finish();
        first.pause().stop().destroy();
        assertTrue(new Sap_HistoryDatabaseHandler(app).getLastHundredItems().isEmpty());

        Sap_MainActivity second = Robolectric.buildActivity(Sap_MainActivity.class).setup().get();
        // The next start restores both tabs, the last one showing the second page.
        assertEquals(2, second.getWebViews().size());
        assertEquals("http://two.example/", loaded(second));

        // With restore closed off, a start opens a single tab.
        changeSettings(s -> s.setRestoreClosed(false));
        Sap_MainActivity third = Robolectric.buildActivity(Sap_MainActivity.class).setup().get();
        assertEquals(1, third.getWebViews().size());
    }
}
