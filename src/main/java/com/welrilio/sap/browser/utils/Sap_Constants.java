/*
 * Holds app-wide constants: site and search URLs, a desktop user-agent string, relative folder and
 * file names for stored data, activity request and permission codes, and preference keys. Folder
 * paths are built from BASE_FOLDER plus a subfolder, and callers append a file name; for example
 * BOOKMARK_FOLDER_URL + BROWSER_BOOKMARK_FILE gives
 * "/.huvle_vietnam/.browser_bookmark/.browser_bookmark.txt".
 */
package com.welrilio.sap.browser.utils;

import android.os.Environment;

public final class Sap_Constants {
    public static final String HOMEPAGE = "http://www.homeportal.example/global_set.asp";
    public static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (Windows NT 6.2; WOW64) AppleWebKit/537.17 (KHTML, like Gecko) Chrome/20 Safari/537.17";
    /**
     * Search prefixes end with the query parameter, so the search term is appended directly after
     * "q=" or "p=".
     */
    public static final String GOOGLE_SEARCH = "https://www.google.com.vn/search?client=notiba&ie=UTF-8&oe=UTF-8&q=";
    public static final String YAHOO_SEARCH = "https://vn.search.yahoo.com/search?p=";
    public static final String HOMEPAGE_MEMO = "http://t.homeportal-mobile.example/app/memo/list.do?v=";
    /**
     * A path fragment, not a full URL.
     */
    public static final String HOMEPAGE_MEMO_CHECK = "/app/memo/";
    /**
     * Read once when the class is initialized.
     */
    public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().toString();

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String FILE = "file://";
    /**
     * Names starting with a dot are hidden entries on Unix-like file systems such as Android's.
     */
    public static final String BASE_FOLDER = "/.huvle_vietnam/";
    public static final String USR_PROPERTY_FILE = ".usr_property.txt";
    public static final String BASE_PROPERTY_FOLDER = ".property/";
    public static final String PROPERTY_FOLDER_URL = BASE_FOLDER + BASE_PROPERTY_FOLDER;
    public static final String NOTI_PKG_LIST_FILE = ".noti_pkg_list.txt";

    public static final String QRCODE_FOLDER = ".qrcode/";
    public static final String QRCODE_SETTING_FILE = ".qrcode_search.txt";

    public static final String BOOKMARK_FOLDER = ".browser_bookmark/";
    public static final String BOOKMARK_FOLDER_URL = BASE_FOLDER + BOOKMARK_FOLDER;
    public static final String BROWSER_BOOKMARK_FILE = ".browser_bookmark.txt";

    public static final String SETTING_FOLDER = ".browser_setting/";
    public static final String SETTING_FOLDER_URL = BASE_FOLDER + SETTING_FOLDER;
    public static final String BROWSER_SETTING_FILE = ".browser_setting.txt";

    public static final String BROWSER_TAB_FOLDER = ".tab/";
    public static final String BROWSER_TAB_FOLDER_URL = BASE_FOLDER + BROWSER_TAB_FOLDER;
    public static final String BROWSER_TAB_FILE = ".browser_tab.txt";


    /**
     * Request codes tell activity results apart and permission codes tell permission callbacks
     * apart; each value in this class is distinct.
     */
    public static final int REQUESTCODE_QRCODE = 1001;
    public static final int REQUESTCODE_QRCODE_URL = 1002;
    public static final int MY_PERMISSIONS_CAMERA = 11001;
    public static final int REQUESTCODE_SPEECH = 1200;
    public static final int MY_PERMISSIONS_RECORD_AUDIO = 11002;
    public static final int REQUESTCODE_HISTORYBOOKMARKS = 1003;
    public static final int REQUESTCODE_PAGEINFO = 1004;
    /**
     * A window dim amount, on the 0 to 1 scale.
     */
    public static final float DIALOG_DIM_VALUE = 0.6f;
    public static final int REQUESTCODE_SEARCH = 1010;

    public static final int SEARCH_RESULT_URL = 0;
    public static final int SEARCH_RESULT_TEXT = 1;


    /**
     * Used as stored keys; NOTIBA_POP_DISPLAY_STATE holds "NOTIBA_POP_DISPLAY", so the stored key
     * is that value, not the constant's name.
     */
    public static final String NOTIBA_DISPLAY_STATE = "NOTIBA_DISPLAY_STATE";
    public static final String NOTIBA_POP_DISPLAY_STATE = "NOTIBA_POP_DISPLAY";
    public static final String NOTIBA_LOCK_SC_STATE = "NOTIBA_LOCK_SC_STATE";
    public static final String LAST_UPDATE_TIME = "LAST_UPDATE_TIME";



}
