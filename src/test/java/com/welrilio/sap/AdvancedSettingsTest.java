package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.welrilio.sap.browser.Sap_AdvancedSettingsActivity;
import com.welrilio.sap.browser.utils.Sap_HistoryDatabaseHandler;
import com.welrilio.sap.service.BaseRequestService;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_Progress_Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Advanced settings. */
public class AdvancedSettingsTest extends SapTestBase {

    /**
     * Built per test, since JUnit makes a fresh instance for every test method.
     */
    private final ActivityController<Sap_AdvancedSettingsActivity> controller = Robolectric.buildActivity(Sap_AdvancedSettingsActivity.class).setup();
    private final Sap_AdvancedSettingsActivity advanced = controller.get();

    private void waitForToast(String text) throws InterruptedException {
        // The history and cookie toasts come later, unlike the cache toast checked at once; this
        // polls up to 100 times at 20 ms, about two seconds, before asserting.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCheckboxIsStored() {
        advanced.findViewById(R.id.advanced_image_block_layout).performClick();
        // One click here must leave restore closed off.
        advanced.findViewById(R.id.advanced_start_tab_layout).performClick();
        advanced.findViewById(R.id.advanced_checkbox_clear_history_exit).performClick();

        assertTrue(Sap_Func.getBrowserSettingObject().isBlockImages());
        assertFalse(Sap_Func.getBrowserSettingObject().isRestoreClosed());
        assertTrue(Sap_Func.getBrowserSettingObject().isClearHistoryExit());
    }

    @Test
    public void clearHistoryCookiesAndCacheDoSoAndSaySo() throws Exception {
        Sap_HistoryDatabaseHandler history = new Sap_HistoryDatabaseHandler(app);
        history.visitHistoryItem("http://a.example/", "A", System.currentTimeMillis());
        advanced.findViewById(R.id.advanced_clear_history_layout).performClick();
        clickInDialog(R.id.sap_web_confirm_dialog_positive_btn);
        waitForToast("History cleared");
        assertTrue(history.getLastHundredItems().isEmpty());

        CookieManager.getInstance().setCookie("http://a.example/", "k=v");
        advanced.findViewById(R.id.advanced_clear_cookies_layout).performClick();
        clickInDialog(R.id.sap_web_confirm_dialog_positive_btn);
        waitForToast("Cookies cleared");
        assertNull(CookieManager.getInstance().getCookie("http://a.example/"));

        File cached = new File(app.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        advanced.findViewById(R.id.advanced_clear_cache_layout).performClick();
        // Cache clearing toasts at once, so this needs no polling.
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void tenTapsOnTheVersionRevealSyncWhichRunsWithAProgressDialog() {
        View version = advanced.findViewById(R.id.advanced_lay_version);
        View sync = advanced.findViewById(R.id.advanced_setting_sync_layout);
        // Nine taps leave sync hidden; the tenth reveals it.
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        assertEquals(View.GONE, sync.getVisibility());
        version.performClick();
        assertEquals(View.VISIBLE, sync.getVisibility());

        sync.performClick();
        clickInDialog(R.id.sap_web_confirm_dialog_positive_btn);

        Intent started = nextStartedService(BaseRequestService.class);
        assertEquals(BaseRequestService.TYPE_ADVANCED, started.getIntExtra(BaseRequestService.EXTRA_SYNC_TYPE, -1));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof Sap_Progress_Dialog && progress.isShowing());
        // Starting the sync hides the row again.
        assertEquals(View.GONE, sync.getVisibility());

        // Pausing and resuming the screen dismisses the progress dialog.
        controller.pause().resume();
        assertFalse(progress.isShowing());
    }

    @Test
    public void aTapOnAnotherRowRestartsTheTapCount() {
        View version = advanced.findViewById(R.id.advanced_lay_version);
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        // A click on any other row resets the count, so the next version tap counts as the first,
        // not the tenth.
        advanced.findViewById(R.id.advanced_image_block_layout).performClick();
        version.performClick();

        assertEquals(View.GONE, advanced.findViewById(R.id.advanced_setting_sync_layout).getVisibility());
    }
}
