package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.browser.download.Sap_DownloadActivity;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.browser.utils.Sap_WebView;
import com.welrilio.sap.qrcode.QRCodeManager;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The more menu's actions, each pressed in a running browser. */
@Config(shadows = BrowserMenuTest.FindRecordingWebView.class)
public class BrowserMenuTest extends SapTestBase {

    /** Robolectric's web view loads no page; this one also remembers what was searched in it. */
    @Implements(WebView.class)
    public static class FindRecordingWebView extends ShadowWebView {
        /**
         * Last text handed to findAllAsync; null until the page search runs.
         */
        String found;

        @Implementation
        protected void findAllAsync(String find) {
            found = find;
        }
    }

    private ActivityController<Sap_MainActivity> controller;
    private Sap_MainActivity browser;

    @Before
    public void openBrowser() {
        controller = Robolectric.buildActivity(Sap_MainActivity.class).setup();
        browser = controller.get();
    }

    private Sap_WebView webView() {
        // Tabs are appended, so the last entry is the most recently opened one.
        return browser.getWebViews().get(browser.getWebViews().size() - 1);
    }

    /** Robolectric's web view takes no touch; this plays a long press on the hit set before. */
    private void longPressPage() {
        // Calls the listener the browser set directly, skipping the touch path.
        shadowOf(webView()).getOnLongClickListener().onLongClick(webView());
    }

    @Test
    public void qrScanAsksForTheCameraThenStoresAndOpensTheCode() {
        pressMoreItem(browser, R.id.lay_qr);
        assertEquals(Sap_Constants.MY_PERMISSIONS_CAMERA, shadowOf(browser).getLastRequestedPermission().requestCode);
        // Drops the permission question from the queue so the next check sees only a scan screen.
        shadowOf(browser).getNextStartedActivityForResult(); // the permission question
        browser.onRequestPermissionsResult(Sap_Constants.MY_PERMISSIONS_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied camera must leave no scan screen started.
        assertNull(shadowOf(browser).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        pressMoreItem(browser, R.id.lay_qr);
        ShadowActivity.IntentForResult scan = shadowOf(browser).getNextStartedActivityForResult();
        // The scan goes through the ZXing scan action, and the answer carries its text in
        // SCAN_RESULT.
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(browser).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://scanned.example/"));

        assertEquals("http://scanned.example/", QRCodeManager.getInstance().getQRList().get(0).getQrText());
        assertEquals("http://scanned.example/", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void voiceSearchUsesTheLanguageOfTheSettingsAndSearchesTheFirstResult() {
        BrowserSettingObject setting = Sap_Func.getBrowserSettingObject();
        // Language choice 2 must map to en-US in the speech request.
        setting.setLangChoose(2);
        Sap_Func.setBrowserSettingObject(setting);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Settings are read again on resume, so pause and resume apply the change.
        controller.pause().resume();

        pressMoreItem(browser, R.id.lay_voice);
        ShadowActivity.IntentForResult speech = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        assertEquals("en-US", speech.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(browser).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("blue sky", "blue ski"))));

        // Only the first recognition result is searched, with its space encoded as a plus.
        assertEquals(Sap_Constants.GOOGLE_SEARCH + "blue+sky", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void captureSavesAPngInTheDownloadFolderThatTheDownloadsListShows() {
        pressMoreItem(browser, R.id.lay_capture);
        clickInDialog(R.id.sap_capture_current);
        pressMoreItem(browser, R.id.lay_capture);
        clickInDialog(R.id.sap_capture_all);

        // The current view and the whole page capture each save one png into Download.
        File[] saved = new File(Sap_Constants.EXTERNAL_STORAGE, "Download").listFiles();
        assertEquals(2, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to " + Sap_Constants.EXTERNAL_STORAGE + "/Download/"));
        pressMoreItem(browser, R.id.lay_download);
        Sap_DownloadActivity downloads = startNext(Sap_DownloadActivity.class).get();
        // The downloads list shows both captures under its first group.
        assertEquals(2, ((ExpandableListView) downloads.findViewById(R.id.list_download)).getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void findInPageSearchesTheTypedText() {
        pressMoreItem(browser, R.id.lay_pagesearch);
        typeInEditDialog("needle");

        assertEquals("needle", ((FindRecordingWebView) shadowOf(webView())).found);
    }

    @Test
    public void addToHomePinsAShortcutThatOpensThePageInTheBrowser() {
        // The home page loaded at start is what the shortcut must reopen.
        String page = shadowOf(webView()).getLastLoadedUrl();
        pressMoreItem(browser, R.id.lay_add_home);

        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        Sap_MainActivity opened = Robolectric.buildActivity(Sap_MainActivity.class, shortcut.getIntent()).setup().get();
        assertEquals(page, shadowOf(opened.getWebViews().get(0)).getLastLoadedUrl());
    }

    @Test
    public void downloadsOfThePageAndALongPressedImageGoIntoTheDownloadFolder() {
        // The file name comes from the content disposition header, not from the URL path.
        shadowOf(webView()).getDownloadListener().onDownloadStart("http://files.example/get?id=1", "agent",
                "attachment; filename=\"report.pdf\"", "application/pdf", 100);
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        assertEquals(new File(Sap_Constants.EXTERNAL_STORAGE, "Download/report.pdf").getPath(),
                shadowOf(shadowOf(manager).getRequest(0)).getDestination().getPath());

        shadowOf(webView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://img.example/cat.png"));
        longPressPage();
        // For an image hit the long press dialog hides copy link.
        assertEquals(View.GONE, clickInDialog(R.id.sap_longtab_download).findViewById(R.id.sap_longtab_copy_link).getVisibility());
        assertEquals("http://img.example/cat.png", shadowOf(shadowOf(manager).getRequest(1)).getUri().toString());

        // A data URI is not handed to the download manager; the browser toasts instead, and a blob
        // URL adds no request either, so the count stays at 2.
        shadowOf(webView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,iVBORw0KGgo="));
        longPressPage();
        clickInDialog(R.id.sap_longtab_download);
        assertEquals("This file can't be downloaded", ShadowToast.getTextOfLatestToast());
        shadowOf(webView()).getDownloadListener().onDownloadStart("blob:http://files.example/1", "agent", null, "image/png", 10);
        assertEquals(2, shadowOf(manager).getRequestCount());
    }

    @Test
    public void aLongPressedLinkOpensInANewTab() {
        shadowOf(webView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://link.example/"));
        longPressPage();

        // For a link hit the dialog hides download, and new tab adds a second web view loading the
        // link.
        assertEquals(View.GONE, clickInDialog(R.id.sap_longtab_new_tab).findViewById(R.id.sap_longtab_download).getVisibility());
        assertEquals(2, browser.getWebViews().size());
        assertEquals("http://link.example/", shadowOf(webView()).getLastLoadedUrl());
    }
}
