/*
 * Runnable that collects an activity, element, context and type through setters and on run passes
 * them to Sap_Func.setActiveE, with the activity first.
 */
package com.welrilio.sap.browser.utils;

import android.app.Activity;
import android.content.Context;

import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.vo.SapModuleElement;

public class SapActiveTypeE implements Runnable
{
	private int type = 0;
	/**
	 * Returned by getTime but not read by run.
	 */
	private int time = 0;
	private Context context;
	private SapModuleElement element;
	private Activity activity;
	
	/*############## (S)Set/Get method ##############*/
	public void setType(int type)
	{
		this.type = type;
	}
	
	public void setTime(int time)
	{
		this.time = time;
	}
	
	public int getTime()
	{
		return time;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setElement(SapModuleElement element)
	{
		this.element = element;
	}
	
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	/*############## (E)Set/Get method ##############*/

	@Override
	public void run()
	{
		try
		{
			// Both the element and the activity must have been set, otherwise run does nothing;
			// any exception from the call is swallowed.
			if(element != null && activity != null)
			{				
				Sap_Func.setActiveE(activity, element, context, type);
			}
		}catch(Exception e){}
	}
}
