/*
 * Shows a centered, dimmed modal with a title, one or two text fields and positive and negative
 * buttons, so callers can read back the typed text. The constructor builds the views in setLayout
 * before prefilling, so the text watchers are already attached when the initial text is applied.
 * Each field has a clear control that is visible only while its field holds text. Both buttons
 * dismiss by default until the caller supplies listeners, which typically read the values through
 * getEdit1Msg and getEdit2Msg.
 */
package com.welrilio.sap.browser.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilio.sap.R;

public class Sap_WebEdit_Dialog extends Dialog {

    private String TAG = Sap_WebEdit_Dialog.class.getSimpleName();

    /**
     * Only TYPE_1_EDIT is tested for, so any other type value, including TYPE_2_EDIT, shows both
     * fields.
     */
    public static final int TYPE_1_EDIT = 100;
    public static final int TYPE_2_EDIT = 200;

    private int mType;

    private TextView mTitleView;

    private RelativeLayout mEdit1Layout;
    private EditText mEdit1Edit;
    private RelativeLayout mEdit1DelLayout;

    private RelativeLayout mEdit2Layout;
    private EditText mEdit2Edit;
    private RelativeLayout mEdit2DelLayout;

    private Button mPositiveBtn;
    private Button mNegativeBtn;

    /**
     * Single-message variant; with a type other than TYPE_1_EDIT the second field is still shown,
     * just empty.
     */
    public Sap_WebEdit_Dialog(Context context, String title, String edit_1_msg, int type) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // Stored before setLayout because the layout step reads it to decide whether the second
        // field is visible.
        mType = type;

        // setLayout must run first: it finds the views that the following setters null-check, so
        // without it the title and messages would be silently skipped.
        setLayout();
        setEditTitle(title);
        setEdit1Msg(edit_1_msg);
    }

    public Sap_WebEdit_Dialog(Context context, String title, String edit_1_msg, String edit_2_msg, int type) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mType = type;

        setLayout();
        setEditTitle(title);
        setEdit1Msg(edit_1_msg);
        setEdit2Msg(edit_2_msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touching outside the dialog cancels it, the same as pressing back.
        setCanceledOnTouchOutside(true);
    }

    private void setLayout() {
        Log.i(TAG, "#- Sap_WebEdit_Dialog.setLayout()");

        // The window's attributes are replaced with these params, which center the dialog and dim
        // what lies behind it.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.gravity = Gravity.CENTER;
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = Sap_Constants.DIALOG_DIM_VALUE;
        getWindow().setAttributes(lpWindow);

        // Resizes the window when the soft keyboard opens, so the fields and buttons stay
        // reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.lay_sap_web_edit_dialog);

        mTitleView = (TextView)findViewById(R.id.sap_web_edit_dialog_title_txt);

        mEdit1Layout = (RelativeLayout)findViewById(R.id.sap_web_edit_1_layout);
        mEdit1Edit = (EditText)findViewById(R.id.sap_web_edit_1_edit);
        mEdit1DelLayout = (RelativeLayout)findViewById(R.id.sap_web_edit_1_del_layout);

        mEdit2Layout = (RelativeLayout)findViewById(R.id.sap_web_edit_2_layout);
        mEdit2Edit = (EditText)findViewById(R.id.sap_web_edit_2_edit);
        mEdit2DelLayout = (RelativeLayout)findViewById(R.id.sap_web_edit_2_del_layout);

        mPositiveBtn = (Button)findViewById(R.id.sap_web_edit_dialog_positive_btn);
        mNegativeBtn = (Button)findViewById(R.id.sap_web_edit_dialog_negative_btn);

        // The first field is visible in both branches; only the second field depends on the type.
        if (mType == TYPE_1_EDIT) {
            mEdit1Layout.setVisibility(View.VISIBLE);
            mEdit2Layout.setVisibility(View.GONE);
        } else {
            mEdit1Layout.setVisibility(View.VISIBLE);
            mEdit2Layout.setVisibility(View.VISIBLE);
        }

        mEdit1Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing "a" gives length 1 and shows the clear control, and deleting
                // back to length 0 hides it. Prefilled text also fires this watcher, so a
                // non-empty initial message shows the control at once.
                if (mEdit1Edit.getText().length() > 0) {
                    mEdit1DelLayout.setVisibility(View.VISIBLE);
                } else {
                    mEdit1DelLayout.setVisibility(View.GONE);
                }
            }
        });
        mEdit1DelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text also triggers the watcher; the explicit hide keeps the control
                // gone in either case.
                mEdit1Edit.setText("");

                mEdit1DelLayout.setVisibility(View.GONE);
            }
        });

        mEdit2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the first field: the clear control shows only while the text is
                // non-empty.
                if (mEdit2Edit.getText().length() > 0) {
                    mEdit2DelLayout.setVisibility(View.VISIBLE);
                } else {
                    mEdit2DelLayout.setVisibility(View.GONE);
                }
            }
        });
        mEdit2DelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdit2Edit.setText("");

                mEdit2DelLayout.setVisibility(View.GONE);
            }
        });

        // Installs the dismiss-only defaults, so both buttons close the dialog even if the caller
        // never sets listeners.
        setPositiveOnClickListener(null);
        setNegativeOnClickListener(null);
        // Highlight the button text while it is pressed
        mPositiveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPositiveBtn.setTextColor(getContext().getResources().getColor(R.color.white));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        mPositiveBtn.setTextColor(getContext().getResources().getColor(R.color.sap_web_popup_txt_color));
                        break;
                }
                // Returning false leaves the event unconsumed, so the normal press handling and
                // the click listener still run after the color change.
                return false;
            }
        });
        mNegativeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mNegativeBtn.setTextColor(getContext().getResources().getColor(R.color.white));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        mNegativeBtn.setTextColor(getContext().getResources().getColor(R.color.sap_web_popup_txt_color));
                        break;
                }
                // Not consuming the touch keeps the negative button's click listener working.
                return false;
            }
        });
    }

    private void setEditTitle(String title) {
        if (mTitleView != null) {
            // A null or empty title keeps whatever text the layout already provides.
            if (title != null && !title.isEmpty()) {
                mTitleView.setText(title);
            }
        }
    }

    private void setEdit1Msg(String edit1_msg) {
        if (mEdit1Edit != null) {
            // A null or empty message leaves the field as the layout defines it, and its clear
            // control stays hidden.
            if (edit1_msg != null && !edit1_msg.isEmpty()) {
                mEdit1Edit.setText(edit1_msg);
            }
        }
    }

    private void setEdit2Msg(String edit2_msg) {
        if (mEdit2Edit != null) {
            if (edit2_msg != null && !edit2_msg.isEmpty()) {
                mEdit2Edit.setText(edit2_msg);
            }
        }
    }

    /**
     * Returns the current text, whether typed or prefilled; the empty-string branch applies only
     * if the field was not found in the layout.
     */
    public String getEdit1Msg() {
        if (mEdit1Edit != null) {
            return mEdit1Edit.getText().toString();
        } else {
            return "";
        }
    }

    public String getEdit2Msg() {
        if (mEdit2Edit != null) {
            return mEdit2Edit.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Passing null restores a listener that only dismisses. A non-null listener replaces it
     * entirely, so the dialog stays open unless that listener dismisses it.
     */
    public void setPositiveOnClickListener(View.OnClickListener postive_listener) {
        if (mPositiveBtn != null) {
            if (postive_listener == null) {
                mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            } else {
                mPositiveBtn.setOnClickListener(postive_listener);
            }
        }
    }

    /**
     * Follows the same null-defaulting rule as the positive button.
     */
    public void setNegativeOnClickListener(View.OnClickListener negative_listener) {
        if (mNegativeBtn != null) {
            if (negative_listener == null) {
                mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            } else {
                mNegativeBtn.setOnClickListener(negative_listener);
            }
        }
    }

}
