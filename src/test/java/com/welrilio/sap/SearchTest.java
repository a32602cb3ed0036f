package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrilio.sap.browser.Sap_BrowserActivity;
import com.welrilio.sap.browser.Sap_BrowserSearchActivity;
import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.browser.utils.Sap_BookmarkManager;
import com.welrilio.sap.browser.utils.Sap_HistoryDatabaseHandler;
import com.welrilio.sap.browser.utils.Sap_HistoryItem;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The search screen with suggestions, history and bookmarks, opened from the browser. */
public class SearchTest extends SapTestBase {

    /**
     * Kept so that the search screen's result can be handed back to the same browser.
     */
    private Sap_MainActivity browser;
    private ShadowActivity.IntentForResult request;

    private Sap_BrowserSearchActivity openFromTheBrowser() {
        return openFromTheBrowser(false);
    }

    private Sap_BrowserSearchActivity openFromTheBrowser(boolean incognito) {
        browser = Robolectric.buildActivity(Sap_MainActivity.class,
                new Intent(app, Sap_MainActivity.class).putExtra(Sap_BrowserActivity.EXTRA_INCOGNITO, incognito)).setup().get();
        // Tapping the address field opens the search screen for a result.
        browser.findViewById(R.id.browser_address_txt).performClick();
        request = shadowOf(browser).getNextStartedActivityForResult();
        Sap_BrowserSearchActivity search = Robolectric.buildActivity(Sap_BrowserSearchActivity.class, request.intent).setup().get();
        idle();
        return search;
    }

    /** Hands the search screen's result back to the browser, as the system does. */
    private String returnToTheBrowser(Sap_BrowserSearchActivity search) {
        assertTrue(search.isFinishing());
        shadowOf(browser).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Reads the last web view, because opening in a new tab appends one.
        return shadowOf(browser.getWebViews().get(browser.getWebViews().size() - 1)).getLastLoadedUrl();
    }

    /**
     * Polls up to 100 times at 20 ms, about two seconds. After that the adapter is returned even
     * if it is empty, and the callers' count checks fail.
     */
    private static ListAdapter suggestions(Sap_BrowserSearchActivity search) throws InterruptedException {
        ListAdapter adapter = ((ListView) search.findViewById(R.id.suggestion_list_view)).getAdapter();
        for (int i = 0; i < 100 && adapter.isEmpty(); i++) {
            Thread.sleep(20); // the filter works on its own thread
            idle();
        }
        return adapter;
    }

    private static ListView page(Sap_BrowserSearchActivity search, int position) {
        // This is the tag the pager's adapter gives its pages: the pager id, then the position.
        Fragment page = search.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.search_pager + ":" + position);
        return (ListView) page.getView().findViewById(R.id.history_list_view);
    }

    private static View pageRow(ListView page, int position) {
        return page.getAdapter().getView(position, null, page);
    }

    @Test
    public void typedTextShowsSuggestionsHistoryAndBookmarksAndAPickIsOpened() throws Exception {
        new Sap_HistoryDatabaseHandler(app).visitHistoryItem("http://news.example/", "News", System.currentTimeMillis());
        new Sap_BookmarkManager(app).addBookmark(new Sap_HistoryItem("http://nuts.example/", "Nuts"));
        Sap_BrowserSearchActivity search = openFromTheBrowser();
        EditText field = (EditText) search.findViewById(R.id.ac_search);
        String home = Sap_Func.getBrowserSettingObject().getHome();
        assertEquals(home, field.getText().toString());
        // The field starts with the home address fully selected, so typing replaces it.
        assertEquals(home.length(), field.getSelectionEnd() - field.getSelectionStart());

        field.setText("n");
        ListAdapter adapter = suggestions(search);
        // For "n" the rows are: searching the text itself, then the history match, then the
        // bookmark match. Only rows 1 and 2 are history items.
        assertEquals(3, adapter.getCount());
        View searchRow = adapter.getView(0, null, null);
        assertEquals("n", ((TextView) searchRow.findViewById(R.id.title)).getText().toString());
        assertEquals(search.getString(R.string.suggestion), ((TextView) searchRow.findViewById(R.id.url)).getText().toString());
        assertEquals("http://news.example/", ((Sap_HistoryItem) adapter.getItem(1)).getUrl());
        assertEquals("http://nuts.example/", ((Sap_HistoryItem) adapter.getItem(2)).getUrl());
        // Typing hides the history and bookmark tabs; clearing the field brings them back.
        assertEquals(View.GONE, search.findViewById(R.id.lay_history_bookmark_space).getVisibility());

        search.findViewById(R.id.lay_search_del_btn).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.lay_history_bookmark_space).getVisibility());

        field.setText("nuts");
        suggestions(search);
        ListView list = (ListView) search.findViewById(R.id.suggestion_list_view);
        // Position 1 is the first stored match, because row 0 is the search-the-text row.
        list.performItemClick(null, 1, 1);
        assertEquals("http://nuts.example/", returnToTheBrowser(search));
    }

    @Test
    public void fromAnIncognitoBrowserNoHistoryIsSuggested() throws Exception {
        new Sap_HistoryDatabaseHandler(app).visitHistoryItem("http://news.example/", "News", System.currentTimeMillis());
        new Sap_BookmarkManager(app).addBookmark(new Sap_HistoryItem("http://nuts.example/", "Nuts"));
        Sap_BrowserSearchActivity search = openFromTheBrowser(true);
        ((EditText) search.findViewById(R.id.ac_search)).setText("n");
        ListAdapter adapter = suggestions(search);
        // Incognito leaves the search row and the bookmark; history is not offered.
        assertEquals(2, adapter.getCount());
        assertEquals("http://nuts.example/", ((Sap_HistoryItem) adapter.getItem(1)).getUrl());
    }

    @Test
    public void submittedTextIsSearchedAndBackClosesTheScreen() {
        Sap_BrowserSearchActivity search = openFromTheBrowser();
        ((EditText) search.findViewById(R.id.ac_search)).setText("blue cars");
        search.findViewById(R.id.lay_main_search_btn).performClick();
        // The query is form-encoded, so the space becomes '+'.
        assertTrue(returnToTheBrowser(search).endsWith("q=blue+cars"));

        Sap_BrowserSearchActivity again = openFromTheBrowser();
        again.findViewById(R.id.lay_main_back_btn).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theTabsListToggleModifyAndDeleteAndTheOtherTabFollows() {
        new Sap_HistoryDatabaseHandler(app).visitHistoryItem("http://mark.example/", "Mark", System.currentTimeMillis());
        Sap_BrowserSearchActivity search = openFromTheBrowser();
        ListView history = page(search, 0);
        ListView bookmarks = page(search, 1);
        assertEquals(0, bookmarks.getAdapter().getCount());
        // An empty bookmark tab shows its empty text.
        assertEquals(View.VISIBLE, ((View) bookmarks.getParent()).findViewById(R.id.history_empty_txt).getVisibility());

        // Checking the box in the history tab bookmarks the page, and the bookmark tab updates
        // without a reload.
        pageRow(history, 0).findViewById(R.id.bookmark_check).performClick();
        assertEquals(1, bookmarks.getAdapter().getCount());

        bookmarks.getOnItemLongClickListener().onItemLongClick(bookmarks, null, 0, 0);
        clickInDialog(R.id.sap_his_list_modify_tab);
        typeInEditDialog("Marked", "http://marked.example/");
        Sap_HistoryItem modified = new Sap_BookmarkManager(app).getBookmarks().get(0);
        assertEquals("Marked", modified.getTitle());
        assertEquals("http://marked.example/", modified.getUrl());
        // After the edit the bookmark's address differs, so the history row is no longer checked.
        assertFalse(((CheckBox) pageRow(history, 0).findViewById(R.id.bookmark_check)).isChecked());

        bookmarks.getOnItemLongClickListener().onItemLongClick(bookmarks, null, 0, 0);
        clickInDialog(R.id.sap_his_list_delete_tab);
        assertTrue(new Sap_BookmarkManager(app).getBookmarks().isEmpty());
        assertEquals(0, bookmarks.getAdapter().getCount());

        // Opening in a new tab gives the browser a second web view that loads the page.
        history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
        clickInDialog(R.id.sap_his_list_new_tab);
        returnToTheBrowser(search);
        assertEquals(2, browser.getWebViews().size());
        assertEquals("http://mark.example/", shadowOf(browser.getWebViews().get(1)).getLastLoadedUrl());
    }

    @Test
    public void historyKeepsOneVisitPerAddressADayAndTheNewest200() {
        Sap_HistoryDatabaseHandler history = new Sap_HistoryDatabaseHandler(app);
        long now = System.currentTimeMillis();
        // Visits to one address on the same day merge into one entry with the newest title. A
        // visit two days earlier stays separate, so there are 2.
        history.visitHistoryItem("http://a.example/", "A", now - 2 * 24 * 3600 * 1000L);
        history.visitHistoryItem("http://a.example/", "A", now - 1000);
        history.visitHistoryItem("http://a.example/", "A again", now);
        assertEquals(2, history.getLastHundredItems().size());
        assertEquals("A again", history.getLastHundredItems().get(0).getTitle());

        // 205 more visits leave the newest 200, despite the method's name.
        for (int i = 0; i < 205; i++) {
            history.visitHistoryItem("http://page" + i + ".example/", "P" + i, now + i);
        }
        assertEquals(200, history.getLastHundredItems().size());
        assertEquals("http://page204.example/", history.getLastHundredItems().get(0).getUrl());
        // More than a hundred kept addresses contain "page1", but only 5 are returned.
        assertEquals(5, history.findItemsContaining("page1").size());
    }

    @Test
    public void bookmarksAreKeptOncePerAddress() {
        Sap_BookmarkManager manager = new Sap_BookmarkManager(app);
        assertTrue(manager.addBookmark(new Sap_HistoryItem("http://b.example/", "B")));
        // Addresses are compared ignoring case.
        assertFalse(manager.addBookmark(new Sap_HistoryItem("HTTP://B.EXAMPLE/", "B twice")));
        assertEquals(1, manager.getBookmarks().size());
        // An edit rewrites the list: B becomes C.
        manager.overwriteBookmarks(new ArrayList<>(List.of(new Sap_HistoryItem("http://c.example/", "C"))));
        assertTrue(manager.addBookmark(new Sap_HistoryItem("http://b.example/", "B")));
        assertFalse(manager.addBookmark(new Sap_HistoryItem("http://c.example/", "C twice")));
        assertEquals(2, manager.getBookmarks().size());
        // Returns false when no bookmark has this address.
        assertTrue(manager.deleteBookmark("http://b.example/"));
        assertFalse(manager.deleteBookmark("http://b.example/"));
    }

    @Test
    public void withSuggestionsOffOnlyStoredPagesAreOffered() throws Exception {
        BrowserSettingObject setting = Sap_Func.getBrowserSettingObject();
        setting.setGoogleSearchSuggestions(false);
        Sap_Func.setBrowserSettingObject(setting);
        new Sap_HistoryDatabaseHandler(app).visitHistoryItem("http://only.example/", "Only", System.currentTimeMillis());
        Sap_BrowserSearchActivity search = openFromTheBrowser();

        ((EditText) search.findViewById(R.id.ac_search)).setText("only");

        ListAdapter adapter = suggestions(search);
        // With suggestions off there is no search-the-text row; only the stored page is offered.
        assertEquals(1, adapter.getCount());
        assertEquals("http://only.example/", ((Sap_HistoryItem) adapter.getItem(0)).getUrl());
    }
}
