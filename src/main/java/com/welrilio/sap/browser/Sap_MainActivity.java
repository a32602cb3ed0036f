package com.welrilio.sap.browser;

/**
 * The browser as the manifest declares it; all its work is done by Sap_BrowserActivity.
 */
public class Sap_MainActivity extends Sap_BrowserActivity {
}
