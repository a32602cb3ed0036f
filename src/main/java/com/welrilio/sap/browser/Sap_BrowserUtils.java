package com.welrilio.sap.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.welrilio.sap.utils.Sap_Func;

/**
 * Starts its work only when the intent's "ADD" is true and "DATA" equals this app's package name.
 * Otherwise, or if the extras are missing, it finishes at once.
 */
@SuppressLint("Registered")
public class Sap_BrowserUtils extends Activity {

	public Handler mSapFuncHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			Bundle bundle = getIntent().getExtras();

			String callDATA = bundle.getString("DATA");
			boolean callADD = bundle.getBoolean("ADD");

			if (callADD && (callDATA != null) && callDATA.equals(getPackageName())) {
				new checkSapTosTask().execute();
			} else {
				finish();
			}
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		try {
			// The activity is finished whenever it pauses, and pending handler callbacks are
			// dropped first.
			clearActivity();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("StaticFieldLeak")
	public class checkSapTosTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				// A null value, whether returned or caused by an exception, makes onPostExecute
				// clear the activity instead of loading.
				return Sap_Func.getActiveValue(getApplicationContext());
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String active) {
			try {
				if (active != null) {
					Sap_Func.setContext(Sap_BrowserUtils.this);
					Sap_Func.load(Sap_BrowserUtils.this, active);
				} else {
					clearActivity();
				}
			} catch (Exception e) {
				clearActivity();
			}
		}
	}

	public Handler getHandler() {
		if (mSapFuncHandler == null) {
			mSapFuncHandler = new Handler();
		}
		return mSapFuncHandler;
	}

	/**
	 * Removes every callback and message queued on the handler before finishing. The handler is
	 * reset to null, so a later getHandler call creates a new one.
	 */
	public void clearActivity() {
		try {
			if (mSapFuncHandler != null) {
				mSapFuncHandler.removeCallbacksAndMessages(null);
				mSapFuncHandler = null;
			}
		} catch (Exception e) {
		}

		finish();
	}

}
