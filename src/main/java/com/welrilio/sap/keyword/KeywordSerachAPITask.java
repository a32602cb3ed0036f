package com.welrilio.sap.keyword;

import android.os.AsyncTask;

import com.welrilio.sap.utils.Sap_Func;

import java.util.HashMap;

/**
 * Posts the keyword text, as the form field "params", to the keyword call URL of the base
 * property, and reports the answer.
 */
public class KeywordSerachAPITask extends AsyncTask<Void, Void, String> {

    private final String mText;
    private final KeywordInterface mEvent;

    public KeywordSerachAPITask(String text, KeywordInterface event) {
        mText = text;
        mEvent = event;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HashMap<String, String> map = new HashMap<>();
        map.put("params", mText);
        // The call URL is read from the stored base properties on every run, on the background
        // thread.
        return Sap_Func.HttpResult(Sap_Func.getBasePropertyFile(null).getKeywordCallUrl(), map, null, null);
    }

    @Override
    protected void onPostExecute(String result) {
        // Only null counts as failure. Unlike the base request in BaseRequestService, an empty
        // answer is reported as success.
        if (result != null) {
            mEvent.onCompleteKeywordSearchAPITask(result);
        } else {
            mEvent.onFailKeyword(KeywordInterface.ERROR_NO_RESULT);
        }
    }
}
