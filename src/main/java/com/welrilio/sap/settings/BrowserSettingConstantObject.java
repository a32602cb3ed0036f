/*
 * Integer and string constants for the user agent, language, home page and search settings in
 * BrowserSettingObject.
 */
package com.welrilio.sap.settings;

public class BrowserSettingConstantObject {
    public static final int USER_AGENT_MOBILE = 1;
    public static final int USER_AGENT_DESKTOP = 2;

    public static final int LANG_ENGINE_GOOGLE = 1;

    public static final int LANG_VIETNAM = 1;
    public static final int LANG_ENGLISH = 2;

    public static final String ABOUT_HOME = "http://www.homepage.example/global_set.asp";
    public static final String ABOUT_BLANK = "about:blank";

    /**
     * Search codes start at 0 while the other groups start at 1, so equal ints mean different
     * things across groups.
     */
    public static final int SEARCH_USER_DEFINE = 0;
    public static final int SEARCH_GOOGLE = 1;
    public static final int SEARCH_YAHOO = 2;

}
