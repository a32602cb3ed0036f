package com.welrilio.sap.browser.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welrilio.sap.settings.BrowserSettingConstantObject;
import com.welrilio.sap.settings.BrowserSettingObject;

/**
 * One tab of the browser.
 */
public class Sap_WebView extends WebView {

    public Sap_WebView(Context context) {
        super(context);
    }

    /**
     * Applies the browser settings: desktop or mobile agent, JavaScript, image blocking and
     * cookies (in incognito, the incognito cookie setting).
     */
    public void applySettings(BrowserSettingObject setting, boolean incognito) {
        WebSettings webSettings = getSettings();
        // A null agent string makes WebView fall back to its default agent. Only
        // USER_AGENT_DESKTOP switches to the desktop agent.
        webSettings.setUserAgentString(setting.getAgentchoose() == BrowserSettingConstantObject.USER_AGENT_DESKTOP
                ? Sap_Constants.DESKTOP_USER_AGENT : null);
        webSettings.setJavaScriptEnabled(setting.isJavaScript());
        webSettings.setBlockNetworkImage(setting.isBlockImages());
        // CookieManager is process-wide, so the last tab to apply its settings decides cookie
        // acceptance for every tab.
        CookieManager.getInstance().setAcceptCookie(incognito ? setting.isIncognitoCookies() : setting.isCookies());
    }
}
