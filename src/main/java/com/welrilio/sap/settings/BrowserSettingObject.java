/*
 * Holds browser settings as a mutable bean that Gson reads from and writes to JSON, with each
 * field tied to a fixed key by @SerializedName. The no-argument constructor gives every field a
 * default, and Gson uses that constructor when one exists, so keys absent from the JSON keep these
 * defaults. Getters and setters pass values through with no validation, which leaves ranges and
 * nulls to callers. HuvleNotiBarService reads getHome when it builds its search shortcut.
 */
package com.welrilio.sap.settings;

import android.os.Environment;

import com.google.gson.annotations.SerializedName;

public class BrowserSettingObject {
    /**
     * The annotation string, not the field name, is the JSON key: a field can be renamed, but
     * changing the string stops Gson from matching JSON written with the old key.
     */
    @SerializedName("agentchoose")
    private int agentchoose;

    /**
     * Defaults come from BrowserSettingConstantObject, but the int setters accept any value,
     * including values outside those constants.
     */
    @SerializedName("langchoose_engine")
    private int langChooseEngine;

    @SerializedName("langchoose")
    private int langChoose;

    /**
     * Environment.DIRECTORY_DOWNLOADS is a standard directory name, not an absolute path.
     */
    @SerializedName("download")
    private String download;

    @SerializedName("home")
    private String home;

    /**
     * Starts equal to home but is a separate field, so setting one leaves the other unchanged.
     */
    @SerializedName("userDefineHome")
    private String userDefineHome;

    @SerializedName("search")
    private int search;

    @SerializedName("userAgentString")
    private String userAgentString;

    /**
     * Set independently of search; changing the search code does not update this URL.
     */
    @SerializedName("searchurl")
    private String searchurl;

    @SerializedName("passwords")
    private boolean passwords;

    @SerializedName("cache")
    private boolean cache;

    @SerializedName("clearHistoryExit")
    private boolean clearHistoryExit;

    @SerializedName("clearCookiesExit")
    private boolean clearCookiesExit;

    @SerializedName("javaScript")
    private boolean javaScript;

    @SerializedName("blockimages")
    private boolean blockImages;

    @SerializedName("newwindows")
    private boolean newWindows;

    @SerializedName("cookies")
    private boolean cookies;

    @SerializedName("wideviewport")
    private boolean wideViewport;

    @SerializedName("restoreclosed")
    private boolean restoreClosed;

    @SerializedName("hidestatus")
    private boolean hideStatus;

    @SerializedName("incognitocookies")
    private boolean incognitoCookies;

    @SerializedName("GoogleSearchSuggestions")
    private boolean GoogleSearchSuggestions;

    /**
     * Defaults to 3, and setTextSize does no range check.
     */
    @SerializedName("textsize")
    private int textSize;

    /**
     * Defaults to null with proxyPort 0, so code that reads the host must handle null.
     */
    @SerializedName("proxyHost")
    private String proxyHost;
    @SerializedName("proxyPort")
    private int proxyPort;

    /**
     * Every field is assigned here, so a new object or a Gson read of empty JSON yields a full set
     * of defaults.
     */
    public BrowserSettingObject() {
        agentchoose = BrowserSettingConstantObject.USER_AGENT_MOBILE;
        langChooseEngine = BrowserSettingConstantObject.LANG_ENGINE_GOOGLE;
        langChoose = BrowserSettingConstantObject.LANG_VIETNAM;
        download = Environment.DIRECTORY_DOWNLOADS;
        home = BrowserSettingConstantObject.ABOUT_HOME;
        userDefineHome = BrowserSettingConstantObject.ABOUT_HOME;
        search = BrowserSettingConstantObject.SEARCH_GOOGLE;
        userAgentString = "";
        searchurl = "https://www.google.com.vn/search?client=notiba&ie=UTF-8&oe=UTF-8&q=";
        passwords = true;
        cache = false;
        clearHistoryExit = false;
        clearCookiesExit = false;
        javaScript = true;
        blockImages = false;
        newWindows = false;
        cookies = true;
        wideViewport = true;
        restoreClosed = true;
        hideStatus = false;
        incognitoCookies = false;
        GoogleSearchSuggestions = true;
        textSize = 3;
        proxyHost = null;
        proxyPort = 0;
    }

    public int getAgentchoose() {
        return agentchoose;
    }

    /**
     * Accepts any int; nothing checks it against USER_AGENT_MOBILE or USER_AGENT_DESKTOP.
     */
    public void setAgentchoose(int agentchoose) {
        this.agentchoose = agentchoose;
    }

    public int getLangChooseEngine() {
        return langChooseEngine;
    }

    public void setLangChooseEngine(int langChooseEngine) {
        this.langChooseEngine = langChooseEngine;
    }

    public int getLangChoose() {
        return langChoose;
    }

    public void setLangChoose(int langChoose) {
        this.langChoose = langChoose;
    }

    public String getDownload() {
        return download;
    }

    /**
     * Stores the string as given, including null.
     */
    public void setDownload(String download) {
        this.download = download;
    }

    /**
     * HuvleNotiBarService copies this value into an intent extra when it builds its notification,
     * so a later setHome reaches the shortcut only after the notification is rebuilt.
     */
    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getUserDefineHome() {
        return userDefineHome;
    }

    public void setUserDefineHome(String userDefineHome) {
        this.userDefineHome = userDefineHome;
    }

    public int getSearch() {
        return search;
    }

    /**
     * Any int is stored; values outside the SEARCH_ constants are not rejected.
     */
    public void setSearch(int search) {
        this.search = search;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public void setUserAgentString(String userAgentString) {
        this.userAgentString = userAgentString;
    }

    public String getSearchurl() {
        return searchurl;
    }

    public void setSearchurl(String searchurl) {
        this.searchurl = searchurl;
    }

    public boolean isPasswords() {
        return passwords;
    }

    public void setPasswords(boolean passwords) {
        this.passwords = passwords;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isClearHistoryExit() {
        return clearHistoryExit;
    }

    public void setClearHistoryExit(boolean clearHistoryExit) {
        this.clearHistoryExit = clearHistoryExit;
    }

    public boolean isClearCookiesExit() {
        return clearCookiesExit;
    }

    public void setClearCookiesExit(boolean clearCookiesExit) {
        this.clearCookiesExit = clearCookiesExit;
    }

    public boolean isJavaScript() {
        return javaScript;
    }

    public void setJavaScript(boolean javaScript) {
        this.javaScript = javaScript;
    }

    public boolean isBlockImages() {
        return blockImages;
    }

    public void setBlockImages(boolean blockImages) {
        this.blockImages = blockImages;
    }

    public boolean isNewWindows() {
        return newWindows;
    }

    public void setNewWindows(boolean newWindows) {
        this.newWindows = newWindows;
    }

    public boolean isCookies() {
        return cookies;
    }

    public void setCookies(boolean cookies) {
        this.cookies = cookies;
    }

    public boolean isWideViewport() {
        return wideViewport;
    }

    public void setWideViewport(boolean wideViewport) {
        this.wideViewport = wideViewport;
    }

    public boolean isRestoreClosed() {
        return restoreClosed;
    }

    public void setRestoreClosed(boolean restoreClosed) {
        this.restoreClosed = restoreClosed;
    }

    public boolean isHideStatus() {
        return hideStatus;
    }

    public void setHideStatus(boolean hideStatus) {
        this.hideStatus = hideStatus;
    }

    public boolean isIncognitoCookies() {
        return incognitoCookies;
    }

    public void setIncognitoCookies(boolean incognitoCookies) {
        this.incognitoCookies = incognitoCookies;
    }

    public boolean isGoogleSearchSuggestions() {
        return GoogleSearchSuggestions;
    }

    /**
     * Assigns without this because the parameter differs from the field only in the case of its
     * first letter.
     */
    public void setGoogleSearchSuggestions(boolean googleSearchSuggestions) {
        GoogleSearchSuggestions = googleSearchSuggestions;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    /**
     * Accepts null, which is also the default.
     */
    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * No range check, so values outside valid TCP ports are stored as given.
     */
    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }
}
