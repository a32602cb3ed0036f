/*
 * Popup dialog with two text views, current capture and all capture, shown centered over a dimmed
 * background. The constructor builds the whole layout at once, so its views exist right after
 * construction, and callers can attach their own click listeners before showing it. Until they do,
 * or if they pass null, each view only dismisses the dialog.
 */
package com.welrilio.sap.browser.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrilio.sap.R;

public class Sap_Capture_Dialog extends Dialog 
{
	private String TAG = Sap_Capture_Dialog.class.getSimpleName();
	
	private TextView mCurrentCaptureView;
	private TextView mAllCaptureView;

	public Sap_Capture_Dialog(Context context)
	{
		// The translucent theme without a title bar means only the inflated layout and the dim are
		// drawn.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setLayout();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Tapping outside the dialog window cancels it.
		setCanceledOnTouchOutside(true);
	}
	
	private void setLayout()
	{
		Log.i(TAG, "#- Sap_Capture_Dialog.setLayout()");
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.gravity = Gravity.CENTER;
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = Sap_Constants.DIALOG_DIM_VALUE;
        
        // On API levels above 10 the window wraps its content; on 10 and below it fills the
        // screen.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
        	lpWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        	lpWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        else 
		{
        	lpWindow.width = LinearLayout.LayoutParams.MATCH_PARENT;
        	lpWindow.height = LinearLayout.LayoutParams.MATCH_PARENT;
		}
        
        // Attributes are applied before setContentView, and the views are looked up after it,
        // since findViewById finds them only once the layout is set.
        getWindow().setAttributes(lpWindow);      
        setContentView(R.layout.lay_sap_capture_popup);
        
        mCurrentCaptureView = (TextView)findViewById(R.id.sap_capture_current);
        mAllCaptureView = (TextView)findViewById(R.id.sap_capture_all);
        
        setCurrentCaptureClickListener(null);
        setAllCaptureClickListener(null);
	}
	
	public void setCurrentCaptureClickListener(View.OnClickListener listener)
	{
		if(listener != null)
		{
			mCurrentCaptureView.setOnClickListener(listener);
		}
		else
		{
			mCurrentCaptureView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{				
					/** Remove popup layer */
					dismiss();
				}
			});
		}
	}
	
	public void setAllCaptureClickListener(View.OnClickListener listener)
	{
		if(listener != null)
		{
			mAllCaptureView.setOnClickListener(listener);
		}
		else
		{
			mAllCaptureView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					/** Remove popup layer */
					dismiss();
				}
			});
		}
	}
}
