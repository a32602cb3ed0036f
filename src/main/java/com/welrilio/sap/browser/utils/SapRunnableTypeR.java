/*
 * Runnable that holds an element, context and type from setters and on run passes them to
 * Sap_Func.setActionsR; it does nothing without an element, and any exception from the call is
 * discarded.
 */
package com.welrilio.sap.browser.utils;

import android.content.Context;

import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.vo.SapModuleElement;

public class SapRunnableTypeR implements Runnable
{
	private int type = 0;
	/**
	 * Kept only for getTime; run never reads it.
	 */
	private int time = 0;
	private Context context;
	private SapModuleElement element;
	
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
	/*############## (E)Set/Get method ##############*/

	@Override
	public void run()
	{
		try
		{
			if(element != null)
			{
				Sap_Func.setActionsR(element, context, type);
			}
		}catch(Exception e){}
	}
}
