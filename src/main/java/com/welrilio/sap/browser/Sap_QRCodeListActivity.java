/*
 * Shows the saved QR code entries as a list, reloading them from the QR code manager on a
 * background task each time the screen resumes and switching among progress, empty and list
 * panels. The title bar's delete button asks for confirmation in a reused dialog before clearing
 * everything. The public methods let other code remove one entry or pick a URL. Each removal
 * writes the list back through the manager, and a picked URL is returned to the calling activity
 * as a result before this screen closes.
 */
package com.welrilio.sap.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilio.sap.R;
import com.welrilio.sap.adapter.QRCodeListAdapter;
import com.welrilio.sap.browser.utils.Sap_WebConfirm_Dialog;
import com.welrilio.sap.qrcode.QRCodeManager;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_Toast;
import com.welrilio.sap.vo.QRCodeObject;

import java.util.ArrayList;

public class Sap_QRCodeListActivity extends Activity {

    private String TAG = Sap_QRCodeListActivity.class.getSimpleName();

    private ListView mQRListView;

    private QRCodeListAdapter mQRAdapter;

    private ArrayList<QRCodeObject> mQRArrayList;

    // listview layout
    private RelativeLayout mQRListLayout;

    // empty layout
    private RelativeLayout mQREmptyLayout;

    // progressbar layout
    private RelativeLayout mQRProgressLayout;

    private TextView mTitleTxt;

    private RelativeLayout mDeleteBtn;

    // confirm dialog
    private Sap_WebConfirm_Dialog mConfirmDialog;

    private QRCodeManager mQRCodeMgr;

    /**
     * True from the task's onPreExecute until its onPostExecute, so repeated resumes while a load
     * is running start no second load.
     */
    private boolean isOverLabState = false;

    /**
     * Values passed to changeLayout, each naming the single panel to show.
     */
    private final int LAYOUT_TYPE_EMPTY = 1;

    private final int LAYOUT_TYPE_PROGRESS = 2;

    private final int LAYOUT_TYPE_NORMAL = 3;

    /**
     * Result intent key under which searchURL returns the chosen URL.
     */
    public static final String EXTRA_QRCODE_RESULT = "extra_qrcode_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_sap_qrcode_list);

        // Title 설정
        setTitle();

        // 레이아웃 설정
        setLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applied on every resume, not once in onCreate.
        Sap_Func.setWindowFullScreen(this);

        // Reloading on every resume lets the list reflect changes saved while this screen was in
        // the background.
        setQRData();
    }

    private void setTitle() {
        // finish btn
        findViewById(R.id.sap_title_back_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );

        mTitleTxt = (TextView) findViewById(R.id.sap_title_txt);
        mTitleTxt.setText(R.string.sap_qrcode_list_title);

        // delete btn
        mDeleteBtn = (RelativeLayout) findViewById(R.id.sap_title_delete_btn);
        mDeleteBtn.setVisibility(View.VISIBLE);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no entries, a toast is shown and no confirmation dialog opens.
                if (!isEmptyList()) {
                    showConfirmDialog(R.string.sap_qrcode_delete_msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing and saving run first, then the dialog is closed.
                            deleteAllQRList();
                            hideConfirmDialog();
                        }
                    }, null);
                } else {
                    Sap_Toast.showToast(getApplicationContext(), R.string.sap_history_not_found_msg);
                }
            }
        });
    }

    private void setLayout() {
        Sap_Func.initImageLoader(this);

        // qrcode list 설정
        mQRListView = (ListView) findViewById(R.id.qrcode_list_view);
        mQRArrayList = new ArrayList<>();
        mQRAdapter = new QRCodeListAdapter(this, mQRArrayList);
        mQRListView.setAdapter(mQRAdapter);

        mQRListLayout = (RelativeLayout) findViewById(R.id.qrcode_list_layout);
        mQREmptyLayout = (RelativeLayout) findViewById(R.id.qr_list_empty_layout);
        mQRProgressLayout = (RelativeLayout) findViewById(R.id.qr_list_progress_layout);

        mQRCodeMgr = QRCodeManager.getInstance();
    }

    private void changeLayout(int type) {
        // All three panels are hidden first so exactly one ends up visible; a type outside the
        // three constants leaves every panel hidden.
        mQRListLayout.setVisibility(View.GONE);
        mQREmptyLayout.setVisibility(View.GONE);
        mQRProgressLayout.setVisibility(View.GONE);

        switch (type) {
            case LAYOUT_TYPE_EMPTY:
                mQREmptyLayout.setVisibility(View.VISIBLE);
                break;
            case LAYOUT_TYPE_PROGRESS:
                mQRProgressLayout.setVisibility(View.VISIBLE);
                break;
            case LAYOUT_TYPE_NORMAL:
                mQRListLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setQRData() {
        // A resume during a running load is ignored; the running task still refreshes the view
        // when it finishes.
        if(!isOverLabState) {
            new QRCodeTask().execute();
        }
    }

    private class QRCodeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Set before the progress panel shows, blocking further loads until onPostExecute
            // clears it.
            isOverLabState = true;

            changeLayout(LAYOUT_TYPE_PROGRESS);

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Replaces the field's list with the manager's list, so the adapter's original list is
            // no longer the one in use until it is handed the new one.
            mQRArrayList = mQRCodeMgr.getQRList();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Cleared before the result is shown so the next resume can load again.
            isOverLabState = false;

            // 리스트가 없으면 empty
            if(!isEmptyList()) {
                changeLayout(LAYOUT_TYPE_NORMAL);

                // The adapter only receives the new list when it is non-empty; an empty result
                // just shows the empty panel.
                mQRAdapter.updateQRCodeAdapter(mQRArrayList);
            } else {
                changeLayout(LAYOUT_TYPE_EMPTY);
            }
        }
    }

    /* get & set */

    private boolean isEmptyList() {
        // A null list counts as empty as well, so with zero entries or no list this returns true.
        return (mQRArrayList != null && mQRArrayList.size() > 0) ? false : true;
    }

    /* public method */

    public void deleteQRItem(int position) {
        // The position must lie within the current list, or ArrayList.remove throws
        // IndexOutOfBoundsException.
        mQRArrayList.remove(position);

        mQRAdapter.updateQRCodeAdapter(mQRArrayList);

        saveQRList();
    }

    public void deleteAllQRList() {
        mQRArrayList.clear();

        mQRAdapter.updateQRCodeAdapter(mQRArrayList);

        saveQRList();
    }

    /**
     * Writes the current list back through the manager after any removal.
     */
    private void saveQRList() {
        mQRCodeMgr.setQRList(mQRArrayList);

        // Only moves to the empty panel: for example, deleting the last of one entry leaves size 0
        // and shows the empty panel, while deleting one of three keeps the list visible.
        if(isEmptyList()) {
            changeLayout(LAYOUT_TYPE_EMPTY);
        }
    }

    public void searchURL(String url) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_QRCODE_RESULT, url);

        // The caller receives RESULT_OK with the URL stored under EXTRA_QRCODE_RESULT.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /* Dialog */

    private void showConfirmDialog(Object content, View.OnClickListener positive_listener, View.OnClickListener negative_listener) {

        // The dialog is created on first use and then reused, with its content and listeners
        // replaced on each call.
        if (mConfirmDialog == null) {
            mConfirmDialog = new Sap_WebConfirm_Dialog(this);
        }

        //메시지 설정 - String 또는 int
        if (content instanceof String) {
            // Content may be text or a string resource id; any other type leaves the dialog's
            // previous content in place.
            mConfirmDialog.setContent((String) content);
        } else if (content instanceof Integer) {
            mConfirmDialog.setContent(((Integer) content).intValue());
        }

        // 버튼 이벤트 설정
        mConfirmDialog.setPositiveOnClickListener(positive_listener);
        mConfirmDialog.setNegativeOnClickListener(negative_listener);

        if (mConfirmDialog != null) {
            mConfirmDialog.show();
        }
    }

    private void hideConfirmDialog() {
        // Only a dialog that is currently showing is dismissed.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

}
