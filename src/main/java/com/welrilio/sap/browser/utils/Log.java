package com.welrilio.sap.browser.utils;

/**
 * Log calls of the browser helpers, handed on to android.util.Log.
 */
public final class Log {

    /**
     * The private constructor means only the static forwarding methods are used.
     */
    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
