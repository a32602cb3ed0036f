/*
 * Runnable that takes an element, context and type through setters and on run forwards them to
 * Sap_Func.setActionsDCF.
 */
package com.welrilio.sap.browser.utils;

import android.content.Context;

import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.vo.SapModuleElement;

public class SapRunnableTypeDCF implements Runnable
{
	private int type = 0;
	private Context context;
	private SapModuleElement element;
	
	/*############## (S)Set/Get method ##############*/
	public void setType(int type)
	{
		this.type = type;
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
			// With no element set, nothing is called; an exception from the call is caught and
			// dropped, so run ends without raising it.
			if(element != null)
			{
				Sap_Func.setActionsDCF(element, context, type);
			}
		}catch(Exception e){}
	}
}
