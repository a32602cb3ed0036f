/*
 * Manages the browser's advanced settings screen. Seven check boxes mirror flags of a shared
 * BrowserSettingObject, and tapping a row either toggles a box or starts a clear action. The
 * object is read from Sap_Func on load, and every box change writes the whole object back, so the
 * boxes and the stored settings stay in step. Clearing history or cookies runs on a worker thread
 * after a confirm dialog, then reports back through a Handler that shows a toast on the main
 * thread. A hidden sync row appears after ten taps on the version row; it starts
 * BaseRequestService behind a progress dialog that onResume later closes.
 */
package com.welrilio.sap.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.utils.Sap_WebConfirm_Dialog;
import com.welrilio.sap.service.BaseRequestService;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_Progress_Dialog;
import com.welrilio.sap.utils.Sap_Toast;

@SuppressLint("NewApi")
public class Sap_AdvancedSettingsActivity extends Activity {

    /**
     * Loaded once in initPreferences and changed in place by the check box listener, which saves
     * it back through Sap_Func.setBrowserSettingObject after each change.
     */
    private BrowserSettingObject mBrowSetObj;

    private CheckBox mCBDelTempFile;
    private CheckBox mCBClearHistoryExit;
    private CheckBox mCBClearCookiesExit;
    private CheckBox mCBImageBlock;
    private CheckBox mCBCookiesPermission;
    private CheckBox mCBStartTab;
    private CheckBox mCBIncognitoCookiesPermission;
    /**
     * Created on the UI thread in initPreferences, so messages sent from the clear threads are
     * handled on the main thread, where toasts can be shown.
     */
    private Handler messageHandler;

    private TextView mTitleTxt;

    /**
     * Shared by the history, cookies and sync confirmations. Each new dialog replaces the
     * reference, and hideConfirmDialog dismisses whichever one was created last.
     */
    public Sap_WebConfirm_Dialog mConfirmDialog;

    // sync
    protected RelativeLayout mAppVersionCheckLayout;
    private TextView mAppVersionTxt;
    private RelativeLayout mAppSyncLayout;
    /**
     * Built by showProgressDialog on first use and reused after that.
     */
    private Sap_Progress_Dialog mProgressDialog;
    /**
     * Counts consecutive taps on the version row; a tap on any other row resets it to zero.
     */
    private int mClickCheckCount = 0;

    /**
     * Set once the sync service has been started, so that onResume only hides the progress dialog
     * that belongs to that sync.
     */
    public boolean mStartPackageFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. setLayout attaches the listeners before initAdvancedSetting sets the
        // boxes, and initPreferences must run first because the checked listener dereferences
        // mBrowSetObj as soon as a box changes state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_sap_advanced_settings);
        setTitle();
        setLayout();
        initPreferences();
        initAdvancedSetting();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sync confirmation shows the progress dialog and sets the flag. When the activity
        // returns to the foreground with both still true, the dialog is closed and the flag
        // cleared, so a later resume does nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing() && mStartPackageFlag) {
            hideProgressDialog();
            mStartPackageFlag = false;
        }
    }

    private void setTitle() {
        findViewById(R.id.sap_title_back_btn).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        finish();
                    }
                });
        mTitleTxt = (TextView) findViewById(R.id.sap_title_txt);
        mTitleTxt.setText(R.string.advanced);
    }

    private void setLayout() {
        // All rows share one click listener, which dispatches on the view id.
        findViewById(R.id.advanced_del_temp_file_layout).setOnClickListener(mAdvancedSettingClickListener);
        findViewById(R.id.advanced_clear_history_exit_layout).setOnClickListener(mAdvancedSettingClickListener);
        findViewById(R.id.advanced_clear_cookies_exit_layout).setOnClickListener(mAdvancedSettingClickListener);
        findViewById(R.id.advanced_image_block_layout).setOnClickListener(mAdvancedSettingClickListener);
        findViewById(R.id.advanced_cookies_permission_layout).setOnClickListener(mAdvancedSettingClickListener);
        findViewById(R.id.advanced_clear_history_layout).setOnClickListener(mAdvancedSettingClickListener);
        findViewById(R.id.advanced_start_tab_layout).setOnClickListener(mAdvancedSettingClickListener);
        findViewById(R.id.advanced_clear_cookies_layout).setOnClickListener(mAdvancedSettingClickListener);
        findViewById(R.id.advanced_incognito_cookies_permission_layout).setOnClickListener(mAdvancedSettingClickListener);
        findViewById(R.id.advanced_clear_cache_layout).setOnClickListener(mAdvancedSettingClickListener);

        mCBDelTempFile = (CheckBox) findViewById(R.id.advanced_checkbox_de_temp_file);
        mCBClearHistoryExit = (CheckBox) findViewById(R.id.advanced_checkbox_clear_history_exit);
        mCBClearCookiesExit = (CheckBox) findViewById(R.id.advanced_checkbox_clear_cookies_exit);
        mCBImageBlock = (CheckBox) findViewById(R.id.advanced_checkbox_image_block);
        mCBCookiesPermission = (CheckBox) findViewById(R.id.advanced_checkbox_cookies_permission);
        mCBStartTab = (CheckBox) findViewById(R.id.advanced_checkbox_start_tab);
        mCBIncognitoCookiesPermission = (CheckBox) findViewById(R.id.advanced_checkbox_incognito_cookies_permission);

        // Attached before the boxes get their stored values, so setChecked in initAdvancedSetting
        // triggers a save for any box whose state actually changes.
        mCBDelTempFile.setOnCheckedChangeListener(mCheckBoxCheckedListener);
        mCBClearHistoryExit.setOnCheckedChangeListener(mCheckBoxCheckedListener);
        mCBClearCookiesExit.setOnCheckedChangeListener(mCheckBoxCheckedListener);
        mCBImageBlock.setOnCheckedChangeListener(mCheckBoxCheckedListener);
        mCBCookiesPermission.setOnCheckedChangeListener(mCheckBoxCheckedListener);
        mCBStartTab.setOnCheckedChangeListener(mCheckBoxCheckedListener);
        mCBIncognitoCookiesPermission.setOnCheckedChangeListener(mCheckBoxCheckedListener);

        // The version row also goes through the shared listener, where its taps are counted to
        // reveal the sync row.
        mAppVersionCheckLayout = (RelativeLayout) findViewById(R.id.advanced_lay_version);
        mAppVersionCheckLayout.setOnClickListener(mAdvancedSettingClickListener);
        mAppVersionTxt = (TextView) findViewById(R.id.advanced_setting_version_txt);
        mAppSyncLayout = (RelativeLayout) findViewById(R.id.advanced_setting_sync_layout);
        mAppSyncLayout.setOnClickListener(mAdvancedSettingClickListener);
    }

    private void initPreferences() {
        mBrowSetObj = Sap_Func.getBrowserSettingObject();
        messageHandler = new MessageHandler(this);
    }

    private void setWindowFullScreen(boolean state) {
        if (state) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initAdvancedSetting() {
        // The delete-temp-files box reflects isCache; the listener writes it back with setCache.
        mCBDelTempFile.setChecked(mBrowSetObj.isCache());
        mCBClearHistoryExit.setChecked(mBrowSetObj.isClearHistoryExit());
        mCBClearCookiesExit.setChecked(mBrowSetObj.isClearCookiesExit());
        mCBImageBlock.setChecked(mBrowSetObj.isBlockImages());
        mCBCookiesPermission.setChecked(mBrowSetObj.isCookies());
        mCBStartTab.setChecked(mBrowSetObj.isRestoreClosed());
        mCBIncognitoCookiesPermission.setChecked(mBrowSetObj.isIncognitoCookies());

        // Fills in the version text after the boxes have been set.
        initSettingLayout();
    }

    private View.OnClickListener mAdvancedSettingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Resetting here means the ten taps on the version row must be consecutive; a tap on
            // another row in between starts the count over.
            if(view.getId() != R.id.advanced_lay_version) {
                mClickCheckCount = 0;
            }
            // Tapping a row only flips its box. The checked listener then stores the new value, so
            // the click handler never touches mBrowSetObj directly.
            if (view.getId() == R.id.advanced_del_temp_file_layout) {
                mCBDelTempFile.setChecked(!mCBDelTempFile.isChecked());
            } else if (view.getId() == R.id.advanced_clear_history_exit_layout) {
                mCBClearHistoryExit.setChecked(!mCBClearHistoryExit.isChecked());
            } else if (view.getId() == R.id.advanced_clear_cookies_exit_layout) {
                mCBClearCookiesExit.setChecked(!mCBClearCookiesExit.isChecked());
            } else if (view.getId() == R.id.advanced_image_block_layout) {
                mCBImageBlock.setChecked(!mCBImageBlock.isChecked());
            } else if (view.getId() == R.id.advanced_cookies_permission_layout) {
                mCBCookiesPermission.setChecked(!mCBCookiesPermission.isChecked());
            } else if (view.getId() == R.id.advanced_clear_history_layout) {
                confirmClearHistory();
            } else if (view.getId() == R.id.advanced_start_tab_layout) {
                mCBStartTab.setChecked(!mCBStartTab.isChecked());
            } else if (view.getId() == R.id.advanced_clear_cookies_layout) {
                confirmClearCookies();
            } else if (view.getId() == R.id.advanced_incognito_cookies_permission_layout) {
                mCBIncognitoCookiesPermission.setChecked(!mCBIncognitoCookiesPermission.isChecked());
            } else if (view.getId() == R.id.advanced_clear_cache_layout) {
                clearCache();
            } else if(view.getId() == R.id.advanced_lay_version) {
                // the sync entry is revealed after ten taps on the version row
                mClickCheckCount++;
                // The count is not reset on reaching ten, so each further tap calls showSyncItem
                // again, and after hideSyncItem one more tap reveals the row again.
                if (mClickCheckCount >= 10) {
                    showSyncItem();
                }
            } else if(view.getId() == R.id.advanced_setting_sync_layout) {
                // R.string.setting_sync_msg is boxed to an Integer, so showSyncConfirmDialog takes
                // its resource-id branch. The null negative listener is passed straight to the
                // dialog.
                showSyncConfirmDialog(R.string.setting_sync_msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shows progress, starts the service with the advanced sync type,
                                // and sets the flag that lets onResume close the progress dialog.
                                showProgressDialog();
                                Intent st_sync = new Intent(getApplicationContext(), BaseRequestService.class);
                                st_sync.putExtra(BaseRequestService.EXTRA_SYNC_TYPE, BaseRequestService.TYPE_ADVANCED);
                                startService(st_sync);
                                mStartPackageFlag = true;

                                // The confirm dialog and the sync row are both hidden as soon as
                                // the service is started, without waiting for it to finish.
                                hideConfirmDialog();
                                hideSyncItem();
                            }
                        },
                        null);
            }
        }

    };

    private CheckBox.OnCheckedChangeListener mCheckBoxCheckedListener = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            // Maps each box id to its setter. A change on an unlisted id still saves the unchanged
            // object.
            if (view.getId() == R.id.advanced_checkbox_de_temp_file) {
                mBrowSetObj.setCache(isChecked);
            } else if (view.getId() == R.id.advanced_checkbox_clear_history_exit) {
                mBrowSetObj.setClearHistoryExit(isChecked);
            } else if (view.getId() == R.id.advanced_checkbox_clear_cookies_exit) {
                mBrowSetObj.setClearCookiesExit(isChecked);
            } else if (view.getId() == R.id.advanced_checkbox_image_block) {
                mBrowSetObj.setBlockImages(isChecked);
            } else if (view.getId() == R.id.advanced_checkbox_cookies_permission) {
                mBrowSetObj.setCookies(isChecked);
            } else if (view.getId() == R.id.advanced_checkbox_start_tab) {
                mBrowSetObj.setRestoreClosed(isChecked);
            } else if (view.getId() == R.id.advanced_checkbox_incognito_cookies_permission) {
                mBrowSetObj.setIncognitoCookies(isChecked);
            }
            // The save runs after every change, including those made while loading, so the stored
            // object matches the boxes.
            Sap_Func.setBrowserSettingObject(mBrowSetObj);
        }
    };

    /**
     * Builds the underlined version line as the version name followed by the app label in
     * parentheses, e.g. "1.0(Sap)" when the version name is "1.0" and the label is "Sap".
     */
    private void initSettingLayout() {
        // Sync
        String package_name;
        try{
            package_name = (String) getPackageManager().getApplicationLabel(
                    getPackageManager().getApplicationInfo(getPackageName(),
                            PackageManager.GET_UNINSTALLED_PACKAGES));
        }catch (final Exception e){
            // If looking up the label throws anything, the package name is shown in its place.
            package_name = getPackageName();
        }
        setHtmlUTag(mAppVersionTxt, Sap_Func.getVersionname() + "(" + package_name + ")");
    }

    private void showSyncItem() {
        // Showing the sync row removes the version row's bottom margin so the two rows sit
        // together; hideSyncItem restores a 40 dp margin.
        LinearLayout.LayoutParams marginCtrl = (LinearLayout.LayoutParams) mAppVersionCheckLayout.getLayoutParams();
        marginCtrl.bottomMargin = 0;
        mAppVersionCheckLayout.setLayoutParams(marginCtrl);
        mAppSyncLayout.setVisibility(View.VISIBLE);
    }

    private void hideSyncItem(){
        LinearLayout.LayoutParams marginCtrl = (LinearLayout.LayoutParams) mAppVersionCheckLayout.getLayoutParams();
        // dipsToPixels(40) gives 80 px at density 2.0 and 60 px at density 1.5.
        marginCtrl.bottomMargin = dipsToPixels(40);
        mAppVersionCheckLayout.setLayoutParams(marginCtrl);
        mAppSyncLayout.setVisibility(View.GONE);
    }

    public void clearCache() {
        // Unlike history and cookie clearing, this runs on the calling thread and shows its toast
        // directly afterwards.
        Sap_Func.webViewTempFileClear(Sap_AdvancedSettingsActivity.this);

        Sap_Toast.showToast(this, R.string.message_cache_cleared);
    }


    private void confirmClearHistory() {

        mConfirmDialog = new Sap_WebConfirm_Dialog(Sap_AdvancedSettingsActivity.this,
                getResources().getString(R.string.dialog_history),
                new View.OnClickListener() {
                    public void onClick(View view) {

                        try {
                            // The clear work runs off the UI thread. The dialog is dismissed at
                            // once, and the toast arrives later through messageHandler.
                            Thread clear = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    clearHistory();
                                }
                            });
                            clear.start();
                        } catch (Exception ignore) { }
                        mConfirmDialog.dismiss();

                    }
                }, null);

        mConfirmDialog.show();
    }

    /**
     * Called on the worker thread. The toast is not shown here but posted as CLEAR_HISTORY to the
     * handler on the main thread.
     */
    public void clearHistory() {
        Sap_Func.clearHistory(this);

        messageHandler.sendEmptyMessage(MessageHandler.CLEAR_HISTORY);
    }

    private void confirmClearCookies() {

        mConfirmDialog = new Sap_WebConfirm_Dialog(Sap_AdvancedSettingsActivity.this,
                getResources().getString(R.string.dialog_cookies),
                new View.OnClickListener() {
                    public void onClick(View view) {

                        try {
                            // Follows the same pattern as history clearing: a background thread,
                            // an immediate dismiss, and a toast via CLEAR_COOKIES.
                            Thread clear = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    clearCookies();
                                }
                            });
                            clear.start();
                        } catch (Exception ignore) { }
                        mConfirmDialog.dismiss();
                    }
                }, null);

        mConfirmDialog.show();
    }

    /**
     * Runs on the worker thread started by confirmClearCookies and reports completion through
     * messageHandler.
     */
    public void clearCookies() {
        Sap_Func.clearCookies(Sap_AdvancedSettingsActivity.this);

        messageHandler.sendEmptyMessage(MessageHandler.CLEAR_COOKIES);
    }

    /**
     * Dismisses only the latest dialog held in mConfirmDialog, and only while it is still showing.
     */
    private void hideConfirmDialog(){
        if( mConfirmDialog != null && mConfirmDialog.isShowing()){
            mConfirmDialog.dismiss();
        }
    }

    /**
     * Turns completion codes from the clear threads into toasts on the thread that created the
     * handler.
     */
    private class MessageHandler extends Handler {

        /**
         * Holds the activity itself, passed in by initPreferences, and uses it for toasts and
         * resources.
         */
        private Context mHandlerContext;

        public static final int CLEAR_HISTORY = 1;
        public static final int CLEAR_COOKIES = 2;

        public MessageHandler(final Context context) {
            mHandlerContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message code passes through with no toast.
            switch (msg.what) {
                case CLEAR_HISTORY:
                    Sap_Toast.showToast(mHandlerContext, R.string.message_clear_history);
                    break;

                case CLEAR_COOKIES:
                    // Resolves the string before showing it, whereas the history case passes the
                    // resource id.
                    Sap_Toast.showToast (mHandlerContext, mHandlerContext.getResources().getString(R.string.message_cookies_cleared));
                    break;
            }

            super.handleMessage(msg);
        }

    }

    /**
     * Wraps the text in u tags so it renders underlined. From Android N the compact flag is
     * passed; older releases use the single-argument form.
     */
    private void setHtmlUTag(TextView textView, String content){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml("<u>" + content + "</u>" , Html.FROM_HTML_MODE_COMPACT));
        }else {
            textView.setText(Html.fromHtml("<u>" + content + "</u>"));
        }
    }

    /**
     * A String becomes the dialog text; an Integer goes to the int constructor, as with the string
     * resource id passed by the sync row.
     */
    public void showSyncConfirmDialog(Object content, View.OnClickListener positive_listener, View.OnClickListener negative_listener){
        if( content instanceof String){
            mConfirmDialog = new Sap_WebConfirm_Dialog(this, (String) content, positive_listener, negative_listener);
        }else if(content instanceof Integer){
            mConfirmDialog = new Sap_WebConfirm_Dialog(this, (int) content, positive_listener, negative_listener);
        }
        if( mConfirmDialog != null ){
            mConfirmDialog.show();
        }
    }

    public void showProgressDialog(){
        // Created only once; later calls show the same instance again.
        if (mProgressDialog == null) {
            mProgressDialog = new Sap_Progress_Dialog(this);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog(){
        // Does nothing when no dialog exists or it is already closed.
        if( mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 so the cast rounds positive values
     * to the nearest pixel. For example, 40 dp at density 2.625 gives 105.5, which returns 105.
     */
    private int dipsToPixels(int dips) {
        float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (dips * scale + 0.5f);
        return pixels;
    }
}
