/*
 * Shows a centered, dimmed menu of actions for a long-pressed web item, with a title and open,
 * copy, download and new-tab entries. The constructor stores the type, then setLayout builds the
 * views, gives every entry a dismiss-only default and shows copy or download according to the
 * type. setTitles runs afterward because it needs the title view. Callers then swap in real
 * handlers through the four click setters.
 */
package com.welrilio.sap.browser.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrilio.sap.R;

public class Sap_WebLongTab_Dialog extends Dialog {

    private String TAG = Sap_WebLongTab_Dialog.class.getSimpleName();

    public static final int TYPE_LINK = 100;
    public static final int TYPE_IMAGE = 200;

    /**
     * Stays -1 until the constructor stores the caller's type. A value other than TYPE_LINK or
     * TYPE_IMAGE leaves both copy and download hidden.
     */
    private int CURRENT_TYPE = -1;

    private TextView mTitleView;
    private TextView mOpenTabView;
    private TextView mCopyTabView;
    private TextView mDownloadTabView;
    private TextView mNewTabView;

    public Sap_WebLongTab_Dialog(Context context, int type, String title) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // Must precede setLayout, which reads it to choose between the copy and download entries.
        CURRENT_TYPE = type;

        setLayout();
        setTitles(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touching outside the menu closes it.
        super.setCanceledOnTouchOutside(true);
    }

    private void setLayout() {
        Log.i(TAG, "#- Sap_WebLongTab_Dialog.setLayout()");

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.gravity = Gravity.CENTER;
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = Sap_Constants.DIALOG_DIM_VALUE;
        // Devices above API level 10 size the window to its content, while older ones fill the
        // screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            lpWindow.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
            lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.lay_sap_longtab_popup);

        mTitleView = (TextView)findViewById(R.id.sap_longtab_title);
        mOpenTabView = (TextView)findViewById(R.id.sap_longtab_open);
        mCopyTabView = (TextView)findViewById(R.id.sap_longtab_copy_link);
        mDownloadTabView = (TextView)findViewById(R.id.sap_longtab_download);
        mNewTabView = (TextView)findViewById(R.id.sap_longtab_new_tab);

        // Dismiss-only defaults, so each entry closes the menu even if the caller never sets a
        // listener.
        setOpenTabClickListener(null);
        setCopyClickListener(null);
        setDownloadClickListener(null);
        setNewTabClickListener(null);

        // Copy is offered only for links, download only for images
        mDownloadTabView.setVisibility(View.GONE);
        mCopyTabView.setVisibility(View.GONE);

        // Example: TYPE_IMAGE (200) fails the first test and reveals download, leaving copy
        // hidden; TYPE_LINK (100) does the reverse.
        if (CURRENT_TYPE == TYPE_LINK) {
            mCopyTabView.setVisibility(View.VISIBLE);
        } else if (CURRENT_TYPE == TYPE_IMAGE) {
            mDownloadTabView.setVisibility(View.VISIBLE);
        }
    }

    private void setTitles(String title) {
        // Only null is skipped, so an empty string blanks the title.
        if (title != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * A null listener reinstalls the dismiss-only default. Any other listener replaces it, and the
     * menu then closes only if that listener calls dismiss. The copy, download and new-tab setters
     * follow the same rule.
     */
    public void setOpenTabClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mOpenTabView.setOnClickListener(listener);
        } else {
            mOpenTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public void setCopyClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mCopyTabView.setOnClickListener(listener);
        } else {
            mCopyTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public void setDownloadClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mDownloadTabView.setOnClickListener(listener);
        } else {
            mDownloadTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public void setNewTabClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mNewTabView.setOnClickListener(listener);
        } else {
            mNewTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

}
