package com.welrilio.sap.browser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.download.Sap_DownloadActivity;
import com.welrilio.sap.browser.utils.Sap_Capture_Dialog;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.browser.utils.Sap_HistoryDatabaseHandler;
import com.welrilio.sap.browser.utils.Sap_RadioList_Dialog;
import com.welrilio.sap.browser.utils.Sap_WebEdit_Dialog;
import com.welrilio.sap.browser.utils.Sap_WebLongTab_Dialog;
import com.welrilio.sap.browser.utils.Sap_WebView;
import com.welrilio.sap.qrcode.QRCodeManager;
import com.welrilio.sap.settings.BrowserSettingConstantObject;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_Toast;
import com.welrilio.sap.vo.QRCodeObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The browser: tabs of web views under an address bar, and a "more" layer holding the two menu
 * pages. Started with the extra EXTRA_INCOGNITO it runs in incognito mode.
 */
@SuppressLint("NewApi")
public class Sap_BrowserActivity extends FragmentActivity implements Sap_RadioList_Dialog.SapRadioEvent {

    /**
     * Read from the launching intent on every isIncognito call, so the mode stays fixed for the
     * life of this activity instance.
     */
    public static final String EXTRA_INCOGNITO = "extra_incognito";

    /**
     * All open tabs, in the order they were opened. A tab's index here is its row in the tab list
     * dialog.
     */
    private final List<Sap_WebView> mWebViews = new ArrayList<>();
    private Sap_WebView mCurrentWebView;
    private FrameLayout mWebContainer;
    private TextView mAddressTxt;
    private View mMoreLayer;
    private Sap_BrowserMorePage1 mMorePage1;
    private Sap_RadioList_Dialog mPageInfoDialog;
    private BrowserSettingObject mSetting;
    private Sap_HistoryDatabaseHandler mHistoryDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a capture of the whole page draw the parts outside the screen; must precede the
        // first web view.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.lay_sap_browser);
        mSetting = Sap_Func.getBrowserSettingObject();
        mHistoryDb = new Sap_HistoryDatabaseHandler(this);

        mWebContainer = (FrameLayout) findViewById(R.id.browser_web_container);
        mMoreLayer = findViewById(R.id.browser_more_layer);
        mAddressTxt = (TextView) findViewById(R.id.browser_address_txt);
        mAddressTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(null, Sap_Constants.REQUESTCODE_SEARCH);
            }
        });
        findViewById(R.id.browser_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllLayerMore(mMoreLayer.getVisibility() != View.VISIBLE);
            }
        });
        ((ViewPager) findViewById(R.id.browser_more_pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager may call getItem again when it rebuilds page 0, so this always points
                // at the latest one. It stays null until the pager first creates it, which showTab
                // checks for.
                if (position == 0) {
                    mMorePage1 = new Sap_BrowserMorePage1();
                    return mMorePage1;
                }
                return new Sap_BrowserMorePage2();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        if (isIncognito()) {
            findViewById(R.id.browser_address_bar).setBackgroundResource(R.color.sap_web_incognito_common_color);
        }

        // Runs last because newTab needs mWebContainer, mAddressTxt and mSetting to be set
        // already.
        openStartPages();
    }

    /**
     * search_state "Y" opens search_keyword (the home setting for notification button 6);
     * otherwise the tabs saved at the last exit or the home setting. extra_start_number then runs
     * the action of notification buttons 1 to 5.
     */
    private void openStartPages() {
        Intent intent = getIntent();
        if ("Y".equals(intent.getStringExtra("search_state")) && intent.getStringExtra("search_keyword") != null) {
            newTab(intent.getStringExtra("search_keyword"));
        } else if (!restoreTabs()) {
            newTab(mSetting.getHome());
        }

        // Runs after a tab exists, because search and the other actions read mCurrentWebView.
        String startNumber = intent.getStringExtra("extra_start_number");
        if ("nt_001".equals(startNumber)) {
            startSearch(null, Sap_Constants.REQUESTCODE_SEARCH);
        } else if ("nt_002".equals(startNumber)) {
            openVoiceSearch();
        } else if ("nt_003".equals(startNumber)) {
            openQrCode();
        } else if ("nt_004".equals(startNumber)) {
            startActivityForResult(new Intent(this, Sap_QRCodeListActivity.class), Sap_Constants.REQUESTCODE_QRCODE_URL);
        } else if ("nt_005".equals(startNumber)) {
            startActivity(new Intent(this, Sap_SettingsActivity.class));
        }
    }

    private boolean restoreTabs() {
        // Incognito never restores, just as onDestroy never saves tabs in incognito.
        if (isIncognito() || !mSetting.isRestoreClosed()) {
            return false;
        }
        // A null or empty array counts as nothing to restore.
        String[] urls = Sap_Func.readJson(Sap_Constants.BROWSER_TAB_FOLDER_URL + Sap_Constants.BROWSER_TAB_FILE, String[].class, null);
        if (urls == null || urls.length == 0) {
            return false;
        }
        // Each restored tab becomes current in turn, so the last saved address ends up as the
        // visible tab.
        for (String url : urls) {
            newTab(url);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sap_Func.setWindowFullScreen(this);
        // The settings may have changed in the settings screens.
        mSetting = Sap_Func.getBrowserSettingObject();
        // Applies the settings to every tab, not only the visible one.
        for (Sap_WebView webView : mWebViews) {
            webView.applySettings(mSetting, isIncognito());
        }
    }

    /**
     * On leaving: the open tabs are saved when restoreClosed is on (not in incognito), and
     * history, cookies and cache are cleared as the advanced settings say.
     */
    @Override
    protected void onDestroy() {
        // Only a real exit saves tabs and clears data. A destroy for a configuration change does
        // neither.
        if (isFinishing()) {
            if (!isIncognito() && mSetting.isRestoreClosed()) {
                ArrayList<String> urls = new ArrayList<>();
                for (Sap_WebView webView : mWebViews) {
                    if (webView.getUrl() != null) { // a tab whose page has not started yet has none
                        urls.add(webView.getUrl());
                    }
                }
                // Replaces the saved file. When no tab has an address, an empty list is written,
                // and restoreTabs treats that as nothing to restore.
                Sap_Func.writeJson(Sap_Constants.BROWSER_TAB_FOLDER_URL, Sap_Constants.BROWSER_TAB_FILE, urls);
            }
            if (mSetting.isClearHistoryExit()) {
                Sap_Func.clearHistory(this);
            }
            if (mSetting.isClearCookiesExit()) {
                Sap_Func.clearCookies(this);
            }
            if (mSetting.isCache()) {
                // The web view cache is shared by the whole app, so clearing it through the
                // current tab clears it for every tab.
                mCurrentWebView.clearCache(true);
                Sap_Func.webViewTempFileClear(this);
            }
        }
        // Tabs are destroyed on every destroy, and only after their addresses were read above.
        for (Sap_WebView webView : mWebViews) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the more layer, then goes back in the page history, and only then
        // leaves the browser.
        if (mMoreLayer.getVisibility() == View.VISIBLE) {
            controllLayerMore(false);
        } else if (mCurrentWebView.canGoBack()) {
            mCurrentWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below reads extras, and a cancelled screen may return no data.
        if (data == null) {
            return;
        }
        // The search screen answers with its own result codes instead of RESULT_OK, so its results
        // are handled before the RESULT_OK check.
        if (requestCode == Sap_Constants.REQUESTCODE_SEARCH || requestCode == Sap_Constants.REQUESTCODE_HISTORYBOOKMARKS) {
            if (resultCode == Sap_Constants.SEARCH_RESULT_TEXT) {
                openAddressOrSearch(data.getStringExtra("searchText"));
            } else if (resultCode == Sap_Constants.SEARCH_RESULT_URL && data.getStringExtra("url") != null) {
                // "Y" opens the address in a new tab. Any other value loads it in the current tab.
                if ("Y".equals(data.getStringExtra("newTab"))) {
                    newTab(data.getStringExtra("url"));
                } else {
                    openAddressOrSearch(data.getStringExtra("url"));
                }
            }
        } else if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == Sap_Constants.REQUESTCODE_QRCODE) {
            String text = data.getStringExtra("SCAN_RESULT");
            // Appends the scan and saves the whole list back. Scans are stored in incognito too.
            ArrayList<QRCodeObject> qrList = QRCodeManager.getInstance().getQRList();
            qrList.add(new QRCodeObject(text, System.currentTimeMillis()));
            QRCodeManager.getInstance().setQRList(qrList);
            openAddressOrSearch(text);
        } else if (requestCode == Sap_Constants.REQUESTCODE_QRCODE_URL) {
            openAddressOrSearch(data.getStringExtra(Sap_QRCodeListActivity.EXTRA_QRCODE_RESULT));
        } else if (requestCode == Sap_Constants.REQUESTCODE_SPEECH) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // Only the first recognizer result is used. The recognizer orders its results by
                // confidence.
                openAddressOrSearch(results.get(0));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array means the request was interrupted. A denial simply does nothing.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == Sap_Constants.MY_PERMISSIONS_CAMERA) {
            // The same entry point runs again; this time its permission check passes.
            openQrCode();
        } else if (requestCode == Sap_Constants.MY_PERMISSIONS_RECORD_AUDIO) {
            openVoiceSearch();
        }
    }

    /* tabs and addresses */

    public boolean isIncognito() {
        return getIntent().getBooleanExtra(EXTRA_INCOGNITO, false);
    }

    public List<Sap_WebView> getWebViews() {
        return mWebViews;
    }

    private void newTab(String text) {
        Sap_WebView webView = new Sap_WebView(this);
        // Settings and listeners are attached before the first load.
        webView.applySettings(mSetting, isIncognito());
        webView.setWebViewClient(mWebViewClient);
        webView.setDownloadListener(mDownloadListener);
        webView.setOnLongClickListener(mLongClickListener);
        mWebViews.add(webView);
        // The tab becomes current before loading, because openAddressOrSearch always loads into
        // mCurrentWebView.
        showTab(webView);
        openAddressOrSearch(text);
    }

    private void showTab(Sap_WebView webView) {
        mCurrentWebView = webView;
        // Only the current tab is attached to the container. The other tabs stay in mWebViews,
        // detached but alive.
        mWebContainer.removeAllViews();
        mWebContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAddressTxt.setText(webView.getUrl());
        if (mMorePage1 != null) {
            mMorePage1.setTabCount(mWebViews.size());
        }
    }

    /**
     * Opens an address in the current tab; any other text is searched with the engine of the
     * settings.
     */
    private void openAddressOrSearch(String text) {
        // Examples: "example.com" has no scheme but matches WEB_URL, so it becomes
        // Sap_Constants.HTTP + "example.com". "news today" contains a space, so it is searched as
        // "news+today".
        String address = text.trim();
        if (!(address.startsWith(Sap_Constants.HTTP) || address.startsWith(Sap_Constants.HTTPS)
                || address.startsWith(Sap_Constants.FILE) || address.startsWith("about:"))) {
            // Text containing a space is always searched, even when the rest of it looks like an
            // address.
            if (!address.contains(" ") && Patterns.WEB_URL.matcher(address).matches()) {
                address = Sap_Constants.HTTP + address;
            } else {
                address = getSearchUrl() + encode(address);
            }
        }
        mCurrentWebView.loadUrl(address);
        mAddressTxt.setText(address);
    }

    private String getSearchUrl() {
        switch (mSetting.getSearch()) {
            // The user-defined prefix is used as stored, and the encoded term is appended to it
            // directly.
            case BrowserSettingConstantObject.SEARCH_USER_DEFINE:
                return mSetting.getSearchurl();
            case BrowserSettingConstantObject.SEARCH_YAHOO:
                return Sap_Constants.YAHOO_SEARCH;
            default:
                return Sap_Constants.GOOGLE_SEARCH;
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages visited in incognito are never written to history.
            if (!isIncognito()) {
                String title = view.getTitle();
                // A page with a missing or empty title is stored under its address.
                mHistoryDb.visitHistoryItem(url, title != null && !title.isEmpty() ? title : url, System.currentTimeMillis());
            }
            // A background tab finishing its load leaves the address bar alone.
            if (view == mCurrentWebView) {
                mAddressTxt.setText(url);
            }
        }
    };

    /* the more menu */

    public void controllLayerMore(boolean show) {
        mMoreLayer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the search screen on the tab it names ("History" or "Bookmarks").
     */
    public void openHistoryBookmarks(String tab) {
        startSearch(tab, Sap_Constants.REQUESTCODE_HISTORYBOOKMARKS);
    }

    private void startSearch(String tab, int requestCode) {
        Intent search = new Intent(this, Sap_BrowserSearchActivity.class);
        // Prefills the search screen with the current address. That screen keeps its tabs until
        // this text is changed.
        search.putExtra(Sap_BrowserSearchActivity.EXTRA_SEARCH_TEXT, mCurrentWebView.getUrl());
        search.putExtra(Sap_BrowserSearchActivity.EXTRA_INCOGNITOFLAG, isIncognito());
        search.putExtra(Sap_BrowserSearchActivity.EXTRA_TAB, tab);
        startActivityForResult(search, requestCode);
    }

    public void shareContent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, mCurrentWebView.getUrl());
        startActivity(Intent.createChooser(share, getString(R.string.action_share)));
    }

    public void landingIncognitoActivity() {
        landing(true);
    }

    public void landingNormalActivity() {
        landing(false);
    }

    private void landing(boolean incognito) {
        startActivity(new Intent(this, Sap_MainActivity.class).putExtra(EXTRA_INCOGNITO, incognito));
        // Finishing makes onDestroy see isFinishing, so the exit settings (saving tabs, clearing
        // data) apply before the other mode starts.
        finish();
    }

    public void copyLink() {
        Sap_Func.copyLink(this, mCurrentWebView.getUrl());
    }

    /**
     * Lists the open tabs with the current one checked; the last row opens a new tab.
     */
    public void openPageInfo() {
        ArrayList<String> rows = new ArrayList<>();
        for (Sap_WebView webView : mWebViews) {
            String title = webView.getTitle();
            // A tab with no title is listed by its address.
            rows.add(title != null && !title.isEmpty() ? title : webView.getUrl());
        }
        rows.add(getString(R.string.new_tab));
        mPageInfoDialog = new Sap_RadioList_Dialog(this, getString(R.string.sap_tab_list_title), rows,
                mWebViews.indexOf(mCurrentWebView), Sap_Constants.REQUESTCODE_PAGEINFO);
        mPageInfoDialog.setActivitys(this);
        mPageInfoDialog.show();
    }

    @Override
    public void setItemChangedListener(int position, int type) {
        if (type != Sap_Constants.REQUESTCODE_PAGEINFO) {
            return;
        }
        mPageInfoDialog.dismiss();
        // A position equal to the tab count is the "new tab" row.
        if (position < mWebViews.size()) {
            showTab(mWebViews.get(position));
        } else {
            newTab(mSetting.getHome());
        }
    }

    public void openQrCode() {
        if (hasPermission(Manifest.permission.CAMERA, Sap_Constants.MY_PERMISSIONS_CAMERA)) {
            // The scan is handled by an installed scanner app. startForResult shows a toast when
            // none is installed.
            startForResult(new Intent("com.google.zxing.client.android.SCAN"), Sap_Constants.REQUESTCODE_QRCODE);
        }
    }

    public void openVoiceSearch() {
        if (hasPermission(Manifest.permission.RECORD_AUDIO, Sap_Constants.MY_PERMISSIONS_RECORD_AUDIO)) {
            Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    mSetting.getLangChoose() == BrowserSettingConstantObject.LANG_ENGLISH ? "en-US" : "vi-VN");
            startForResult(speech, Sap_Constants.REQUESTCODE_SPEECH);
        }
    }

    /**
     * True when the permission is held; otherwise asks for it, and onRequestPermissionsResult
     * goes on once it is granted.
     */
    private boolean hasPermission(String permission, int requestCode) {
        // Below Android M, permissions are granted at install, so no runtime request is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Sap_Toast.showToast(this, R.string.sap_no_app_msg);
        }
    }

    public void openCapture() {
        final Sap_Capture_Dialog dialog = new Sap_Capture_Dialog(this);
        dialog.setCurrentCaptureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCapture(false);
                dialog.dismiss();
            }
        });
        dialog.setAllCaptureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCapture(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Saves the visible part of the page, or the whole page, as a PNG in the download folder.
     */
    private void saveCapture(boolean wholePage) {
        Sap_WebView webView = mCurrentWebView;
        int height = webView.getHeight();
        if (wholePage) {
            // getContentHeight is in CSS pixels, so it is scaled by density. Example: content
            // height 2000 at density 2.0 gives a 4000 px bitmap. The bitmap is never shorter than
            // the view.
            height = Math.max(height, (int) (webView.getContentHeight() * getResources().getDisplayMetrics().density));
        }
        // At least 1×1, because createBitmap throws on a zero size, as with a view that has not
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(webView.getWidth(), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // For the visible part, the canvas is shifted by the scroll offset so the on-screen region
        // lands at the bitmap origin. The whole page draws from the top.
        if (!wholePage) {
            canvas.translate(-webView.getScrollX(), -webView.getScrollY());
        }
        webView.draw(canvas);
        // The millisecond timestamp keeps successive captures from overwriting each other.
        File file = new File(getDownloadDir(), "capture_" + System.currentTimeMillis() + ".png");
        // Creates the download folder when it is missing. If that fails, the write below fails and
        // shows the failure toast.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Sap_Toast.showToast(this, getString(R.string.sap_capture_saved_msg, file.getPath()));
        } catch (IOException e) {
            Sap_Toast.showToast(this, R.string.sap_capture_fail_msg);
        }
    }

    private File getDownloadDir() {
        return new File(Sap_Constants.EXTERNAL_STORAGE, mSetting.getDownload());
    }

    public void findInPage() {
        final Sap_WebEdit_Dialog dialog = new Sap_WebEdit_Dialog(this, getString(R.string.action_find), "", Sap_WebEdit_Dialog.TYPE_1_EDIT);
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentWebView.findAllAsync(dialog.getEdit1Msg());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void openDownload() {
        startActivity(new Intent(this, Sap_DownloadActivity.class));
    }

    /**
     * Pins a home-screen shortcut that opens the current page in the browser.
     */
    public void addHomeScreen() {
        String url = mCurrentWebView.getUrl();
        String title = mCurrentWebView.getTitle() != null && !mCurrentWebView.getTitle().isEmpty() ? mCurrentWebView.getTitle() : url;
        Intent open = new Intent(this, Sap_MainActivity.class);
        open.setAction(Intent.ACTION_VIEW);
        // The shortcut starts with the extras openStartPages reads, so the page opens as the first
        // tab.
        open.putExtra("search_state", "Y");
        open.putExtra("search_keyword", url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The address is the shortcut id, so pinning the same page again refers to the same
            // shortcut.
            getSystemService(ShortcutManager.class).requestPinShortcut(new ShortcutInfo.Builder(this, url)
                    .setShortLabel(title)
                    .setIcon(Icon.createWithResource(this, R.drawable.huvle_notibar_icon))
                    .setIntent(open)
                    .build(), null);
        } else {
            // Before Android O, shortcuts are added with the launcher install broadcast instead.
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.huvle_notibar_icon));
            sendBroadcast(install);
        }
        Sap_Toast.showToast(this, R.string.sap_add_home_msg);
    }

    /* downloads and long presses */

    private final DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            download(url, contentDisposition, mimetype);
        }
    };

    /**
     * Downloads into the download folder of the settings.
     */
    private void download(String url, String contentDisposition, String mimeType) {
        // DownloadManager accepts only http and https, so any other scheme is refused with a
        // toast.
        if (!URLUtil.isNetworkUrl(url)) {
            Sap_Toast.showToast(this, R.string.sap_download_unsupported_msg);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is guessed from the content disposition, the address and the MIME type.
        request.setDestinationUri(Uri.fromFile(new File(getDownloadDir(), URLUtil.guessFileName(url, contentDisposition, mimeType))));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        Sap_Toast.showToast(this, R.string.sap_download_start_msg);
    }

    /**
     * A long press on a link or an image offers open, copy link (links), download (images) and
     * new tab.
     */
    private final View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // For links the extra is the link address. For images it is the image source.
            WebView.HitTestResult hit = ((WebView) v).getHitTestResult();
            final String target = hit.getExtra();
            int type;
            if (hit.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                type = Sap_WebLongTab_Dialog.TYPE_LINK;
            } else if (hit.getType() == WebView.HitTestResult.IMAGE_TYPE || hit.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                type = Sap_WebLongTab_Dialog.TYPE_IMAGE;
            } else {
                // Returning false lets the web view's default long-press handling run for anything
                // else.
                return false;
            }
            final Sap_WebLongTab_Dialog dialog = new Sap_WebLongTab_Dialog(Sap_BrowserActivity.this, type, target);
            dialog.setOpenTabClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "Open" loads the target in the current tab.
                    openAddressOrSearch(target);
                    dialog.dismiss();
                }
            });
            dialog.setCopyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Sap_Func.copyLink(Sap_BrowserActivity.this, target);
                    dialog.dismiss();
                }
            });
            dialog.setDownloadClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no content disposition or MIME type, the file name comes from the
                    // address alone.
                    download(target, null, null);
                    dialog.dismiss();
                }
            });
            dialog.setNewTabClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newTab(target);
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
    };
}
