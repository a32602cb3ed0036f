package com.welrilio.sap.keyword;

import android.os.AsyncTask;

import com.welrilio.sap.utils.Sap_Func;

import java.util.HashMap;

/**
 * Posts its second argument, as the form field "params", to the URL in its first, and reports the
 * answer.
 */
public class KeywordPushTask extends AsyncTask<String, Void, String> {

    private final KeywordInterface mEvent;

    public KeywordPushTask(KeywordInterface event) {
        mEvent = event;
    }

    /**
     * params[0] is the URL and params[1] the body. Passing fewer than two arguments throws in the
     * background thread.
     */
    @Override
    protected String doInBackground(String... params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("params", params[1]);
        return Sap_Func.HttpResult(params[0], map, null, null);
    }

    @Override
    protected void onPostExecute(String result) {
        // Only null counts as failure. An empty answer is still reported as success.
        if (result != null) {
            mEvent.onCompleteKeywordPushTask(result);
        } else {
            mEvent.onFailKeyword(KeywordInterface.ERROR_NO_RESULT);
        }
    }
}
