/*
 * Builds a centered, dimmed popup of actions for one row of a history, bookmark or download list.
 * The constructor stores the list type, then setLayout inflates the layout, binds the four action
 * views, gives each one a listener that only dismisses, and shows or hides rows by type. Callers
 * replace those listeners through the four setters after construction; passing null puts the
 * dismiss-only listener back.
 */
package com.welrilio.sap.browser.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrilio.sap.R;

public class Sap_List_Dialog extends Dialog {

    private String TAG = Sap_List_Dialog.class.getSimpleName() ;

    /**
     * Type codes passed to the constructor; setLayout compares CURRENT_TYPE against them to choose
     * which action rows are visible.
     */
    public static final int TYPE_HISTORY = 100 ;
    public static final int TYPE_BOOKMARK = 200 ;
    public static final int TYPE_DOWNLOAD = 300 ;

    private TextView mNewTabView ;
    private TextView mModifyTabView ;
    private TextView mCopyTabView ;
    private TextView mDeleteView ;

    private int CURRENT_TYPE = -1 ;


    /**
     * CURRENT_TYPE must be assigned before setLayout runs, because setLayout reads it to pick the
     * rows.
     */
    public Sap_List_Dialog(Context context, int type) {
        // The translucent theme with no title bar leaves the popup's look to its layout and to the
        // dim set in setLayout.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.CURRENT_TYPE = type ;

        // Called from the constructor rather than onCreate, so the views exist and the setters can
        // be used before show().
        setLayout() ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside the popup window cancels it.
        this.setCanceledOnTouchOutside(true);
    }

    private void setLayout() {
        Log.i(TAG, "#- Sap_List_Dialog.setLayout()");

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.gravity = Gravity.CENTER ;
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = Sap_Constants.DIALOG_DIM_VALUE;

        // On API levels above 10 the window wraps its content; on level 10 and below it fills the
        // screen instead.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ) {
            lpWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT ;
            lpWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT ;
        } else {
            lpWindow.width = ViewGroup.LayoutParams.MATCH_PARENT ;
            lpWindow.height = ViewGroup.LayoutParams.MATCH_PARENT ;
        }

        this.getWindow().setAttributes(lpWindow);

        setContentView(R.layout.lay_sap_history_bookmark_popup) ;

        mNewTabView = (TextView) findViewById(R.id.sap_his_list_new_tab) ;
        mModifyTabView = (TextView) findViewById(R.id.sap_his_list_modify_tab) ;
        mCopyTabView = (TextView) findViewById(R.id.sap_his_list_copy_link_tab) ;
        mDeleteView = (TextView) findViewById(R.id.sap_his_list_delete_tab) ;

        // Every row starts with a dismiss-only listener, so a tap closes the popup even if the
        // caller never sets one.
        setNewTabClickListener(null);
        setModifyClickListener(null);
        setCopyClickListener(null);
        setDeleteClickListener(null);


        // Modify and copy start hidden and the branches below show them again per type: history
        // shows copy, bookmark shows modify, and download hides new tab and copy while showing
        // modify and delete. Any other type keeps new tab and delete as the layout set them.
        mModifyTabView.setVisibility(View.GONE);
        mCopyTabView.setVisibility(View.GONE);

        if( CURRENT_TYPE == TYPE_HISTORY ) {
            mCopyTabView.setVisibility(View.VISIBLE);
        } else if( CURRENT_TYPE == TYPE_BOOKMARK ) {
            mModifyTabView.setVisibility(View.VISIBLE) ;
        } else if( CURRENT_TYPE == TYPE_DOWNLOAD ) {
            mNewTabView.setVisibility(View.GONE);
            mCopyTabView.setVisibility(View.GONE);
            mModifyTabView.setVisibility(View.VISIBLE) ;
            mDeleteView.setVisibility(View.VISIBLE) ;
        }
    }


    /**
     * A non-null listener replaces the dismiss-only one, so it must call dismiss() itself if the
     * popup should close; the other three setters follow the same rule.
     */
    public void setNewTabClickListener(View.OnClickListener listener) {
        if( listener != null ) {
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

    public void setModifyClickListener(View.OnClickListener listener) {
        if( listener != null ) {
            mModifyTabView.setOnClickListener(listener);
        } else {
            mModifyTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public void setCopyClickListener(View.OnClickListener listener) {
        if( listener != null ) {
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

    public void setDeleteClickListener(View.OnClickListener listener) {
        if( listener != null ) {
            mDeleteView.setOnClickListener(listener);
        } else {
            mDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }



}
