/*
 * Runnable whose element, context and type are set once in the constructor and passed on run to
 * Sap_Func.setActionsDCASA; a null element skips the call, and any exception it throws is
 * discarded.
 */
package com.welrilio.sap.browser.utils;

import android.content.Context;

import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.vo.SapModuleElement;

public class SapRunnableTypeDCASA implements Runnable
{
	private int type = 0;
	private Context context;
	private SapModuleElement element;
	
	public SapRunnableTypeDCASA(SapModuleElement obj, Context context, int type)
	{
		this.element = obj;
		this.context = context;
		this.type = type;
	}
	
	@Override
	public void run()
	{
		try
		{
			if(element != null)
			{
				Sap_Func.setActionsDCASA(element, context, type);
			}
		}catch(Exception e){}
	}
}
