/*
 * Shows a confirm popup with a message and a positive and a negative button, centered over a
 * dimmed background. Each constructor calls setLayout first to build the window and bind the
 * views, then applies any listeners and content, and only then stores mContext. A null listener
 * makes its button dismiss only, and the constructors without listener parameters install no click
 * handlers, so callers set them with the setters. While a button is pressed its text turns white,
 * and it returns to the popup text color on release.
 */
package com.welrilio.sap.browser.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrilio.sap.R;

public class Sap_WebConfirm_Dialog extends Dialog {

    private String TAG = Sap_WebConfirm_Dialog.class.getSimpleName() ;

    /**
     * Stored by each constructor after setLayout; used only to resolve string ids for the button
     * labels.
     */
    private Context mContext = null ;
	

	/**
	 * Bound by setLayout; setContent and the listener setters check these for null before use.
	 */
	private TextView mContentView;
	private Button mPositiveBtn;
	private Button mNegativeBtn;


    /**
     * constructor.
     * @param context
     */
	public Sap_WebConfirm_Dialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// setLayout must run before any setter, since the setters need the bound views; mContext
		// is stored last and is not used during setLayout.
		setLayout() ;

        mContext = context ;
	}

    /**
     * constructor.
     * @param context
     */
    public Sap_WebConfirm_Dialog(Context context, String content) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setLayout() ;
        setContent(content);
        mContext = context ;
    }

    /**
     * constructor.
     * @param context
     */
    public Sap_WebConfirm_Dialog(Context context, int content) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setLayout() ;
        // Here content is a string resource id, resolved by the TextView rather than shown as a
        // number.
        setContent(content);
        mContext = context ;
    }

    /**
     * constructor.
     * @param context
     * @param postive_listener - positive button listener
     * @param negative_listener - negative button listener
     */
	public Sap_WebConfirm_Dialog(Context context, View.OnClickListener postive_listener, View.OnClickListener negative_listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setLayout() ;
		// Null arguments here make the matching button dismiss only.
		setPositiveOnClickListener(postive_listener);
		setNegativeOnClickListener(negative_listener);

        mContext = context ;
	}

    /**
     * constructor.
     * @param context
     * @param postive_listener - positive button listener
     * @param negative_listener - negative button listener
     */
    public Sap_WebConfirm_Dialog(Context context, String content, View.OnClickListener postive_listener, View.OnClickListener negative_listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setLayout() ;
        setPositiveOnClickListener(postive_listener);
        setNegativeOnClickListener(negative_listener);
        setContent(content);
        // Listeners and content are independent, so their order here does not matter; each needs
        // only the views bound by setLayout.
        mContext = context ;
    }

    /**
     * constructor.
     * @param context
     * @param postive_listener - positive button listener
     * @param negative_listener - negative button listener
     */
    public Sap_WebConfirm_Dialog(Context context, int content, View.OnClickListener postive_listener, View.OnClickListener negative_listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setLayout() ;
        setPositiveOnClickListener(postive_listener);
        setNegativeOnClickListener(negative_listener);
        setContent(content);
        mContext = context ;
    }



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tap outside the popup window cancels it.
		this.setCanceledOnTouchOutside(true);
	}


    /**
     * set dialog layout.
     * this method use layout xml file.
     */
	private void setLayout() {
        Log.i(TAG, "#- Sap_WebConfirm_Dialog.setLayout()");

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
		setContentView(R.layout.lay_sap_web_confirm_dialog);

		mContentView = (TextView) findViewById(R.id.sap_web_confirm_dialog_txt);
		mPositiveBtn = (Button) findViewById(R.id.sap_web_confirm_dialog_positive_btn);
		mNegativeBtn = (Button) findViewById(R.id.sap_web_confirm_dialog_negative_btn);

        // Press turns the text white, and release, outside or cancel restores
        // sap_web_popup_txt_color; returning false leaves click handling to the click listener.
        // ACTION_DOWN is the last case, so it needs no break.
        mPositiveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        mPositiveBtn.setTextColor(getContext().getResources().getColor(R.color.sap_web_popup_txt_color));
                        break;

                    case MotionEvent.ACTION_DOWN:
                        mPositiveBtn.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                return false;
            }
        });

        // Same press feedback for the negative button.
        mNegativeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        mNegativeBtn.setTextColor(getContext().getResources().getColor(R.color.sap_web_popup_txt_color));
                        break;

                    case MotionEvent.ACTION_DOWN:
                        mNegativeBtn.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                return false;
            }
        });
	}


    /* Setters */

    /**
     * set content text.
     * @param content
     */
	public void setContent(String content) {
		// A null string leaves the current text in place, while an empty string is still applied.
		if(mContentView != null && content != null)
			mContentView.setText(content);
	}

    /**
     * set content text.
     * @param content
     */
    public void setContent(int content) {
        // The int is a string resource id, not text to show.
        if(mContentView != null)
            mContentView.setText(content);
    }

    /**
     * set positive button listener.
     * @param postive_listener
     */
	public void setPositiveOnClickListener(View.OnClickListener postive_listener) {
		// A null listener installs one that only dismisses; a given listener replaces it and
		// closes the popup only if it calls dismiss() itself.
		if(mPositiveBtn != null) {
			if(postive_listener == null) {
				mPositiveBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();		
					}
				});			
			} else {
				mPositiveBtn.setOnClickListener(postive_listener);
			}
		}
	}


    /**
     * set negative button listener.
     * @param negative_listener
     */
	public void setNegativeOnClickListener(View.OnClickListener negative_listener) {
		// Mirrors the positive setter: null gives a dismiss-only listener.
		if(mNegativeBtn != null) {
			if(negative_listener == null) {
				mNegativeBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();		
					}
				});
			} else {
				mNegativeBtn.setOnClickListener(negative_listener);
			}
		}
	}

    /**
     * set positive button text.
     * @param txt
     */
    public void setPositiveBtnText(String txt) {
        mPositiveBtn.setText(txt);
    }
    public void setPositiveBtnText(int txt) {
        try {
            // Resolves the id through mContext, which the constructors set; an id that does not
            // resolve throws, the exception is ignored, and the label keeps its old text.
            String str = mContext.getResources().getString(txt) ;
            mPositiveBtn.setText(str);
        } catch ( Exception e ) {}
    }

    /**
     * set negative button text.
     * @param txt
     */
    public void setNegativeBtnText(String txt) {
        mNegativeBtn.setText(txt);
    }
    public void setNegativeBtnText(int txt) {
        try {
            // Same resolution as the positive label; on failure the negative label keeps its old
            // text.
            String str = mContext.getResources().getString(txt) ;
            mNegativeBtn.setText(str);
        } catch ( Exception e ) {}
    }
}
