package com.welrilio.sap.keyword;

/**
 * Results of the keyword tasks.
 */
public interface KeywordInterface {

    /** Failure code: the server gave no answer. */
    int ERROR_NO_RESULT = 1;

    /**
     * The shown tasks call these from onPostExecute, so they arrive on the main thread.
     */
    void onCompleteKeywordPopTask(String result);

    void onCompleteKeywordCallTask(String CallHistory);

    void onCompleteKeywordSearchAPITask(String result);

    void onCompleteKeywordPushTask(String result);

    void onFailKeyword(int errorcode);
}
