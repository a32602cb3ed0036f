package com.welrilio.sap.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welrilio.sap.R;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.browser.utils.Sap_HistoryDatabaseHandler;
import com.welrilio.sap.service.BaseRequestService;
import com.welrilio.sap.service.HuvleNotiBarReceiver;
import com.welrilio.sap.service.HuvleNotiBarService;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.vo.NotiActionPkgListObject;
import com.welrilio.sap.vo.PropertyObject;
import com.welrilio.sap.vo.SapModuleElement;
import com.welrilio.sap.vo.UserPropertyObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Shared functions of the SDK: stored settings and properties, the notification bar state, alarms,
 * the config request and the clean-up of the browser's data.
 */
public class Sap_Func {

    private static final String TAG = Sap_Func.class.getSimpleName();

    /** Version of this SDK; sent to the config server. */
    private static final String VERSION_NAME = "3.3.5";
    /**
     * Every preference helper here uses this one private file, so keys from Sap_Constants share
     * one namespace.
     */
    private static final String PREFERENCES_NAME = "sap_preferences";
    private static final String BASE_PROPERTY_FILE = ".base_property.txt";
    private static final String RECEIVER_ACTION = "com.welrilio.sap.action.NOTI_BAR";
    private static final int SAP_NOTI_ID = 161526850;
    private static final int RESTART_REQ = 20180630;

    /* preferences */

    public static void setPreferences(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so reads in this
        // process see the new value immediately.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setPreferencesB(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * encode true gives the key's stored form (Base64 of its UTF-8 bytes); false turns a stored
     * form back into the key.
     */
    public static String keysec(Context context, String text, boolean encode) {
        // context is unused. NO_WRAP keeps the output on one line: "ab" becomes "YWI=". Decoding
        // text that isn't Base64 throws IllegalArgumentException.
        if (encode) {
            return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /* files: JSON strings under the SDK's folder on external storage; a missing file reads as a new default object */

    public static <T> T readJson(String path, Class<T> type, T defaultObj) {
        // Reads that are missing, not a String, unparsable or parsed to null all return
        // defaultObj, so callers never get null unless they pass it.
        try {
            Object data = Sap_FileUtil.readCommonData(path);
            T obj = data instanceof String ? JsonUtils.JsonToObj((String) data, type) : null;
            return obj != null ? obj : defaultObj;
        } catch (RuntimeException e) {
            return defaultObj;
        }
    }

    /**
     * Failures are only logged, so callers can't tell whether the file was written.
     */
    public static void writeJson(String folder, String fileName, Object obj) {
        try {
            Sap_FileUtil.writeCommonData(folder, fileName, JsonUtils.JsonToString(obj));
        } catch (IOException e) {
            Log.e(TAG, "writing " + fileName + " failed: " + e);
        }
    }

    public static BrowserSettingObject getBrowserSettingObject() {
        // The default object is built on every call, even when the file reads back fine.
        return readJson(Sap_Constants.SETTING_FOLDER_URL + Sap_Constants.BROWSER_SETTING_FILE, BrowserSettingObject.class, new BrowserSettingObject());
    }

    public static void setBrowserSettingObject(BrowserSettingObject obj) {
        writeJson(Sap_Constants.SETTING_FOLDER_URL, Sap_Constants.BROWSER_SETTING_FILE, obj);
    }

    public static UserPropertyObject getBaseUserPropertyFile(Context context) {
        return readJson(Sap_Constants.PROPERTY_FOLDER_URL + Sap_Constants.USR_PROPERTY_FILE, UserPropertyObject.class, new UserPropertyObject());
    }

    public static void updateUserProperty(UserPropertyObject obj) {
        writeJson(Sap_Constants.PROPERTY_FOLDER_URL, Sap_Constants.USR_PROPERTY_FILE, obj);
    }

    public static PropertyObject getBasePropertyFile(Context context) {
        return readJson(Sap_Constants.PROPERTY_FOLDER_URL + BASE_PROPERTY_FILE, PropertyObject.class, new PropertyObject());
    }

    public static void updateBaseProperty(PropertyObject obj, Context context) {
        writeJson(Sap_Constants.PROPERTY_FOLDER_URL, BASE_PROPERTY_FILE, obj);
    }

    public static NotiActionPkgListObject getNotiActionPkgListFile(Context context) {
        return readJson(Sap_Constants.PROPERTY_FOLDER_URL + Sap_Constants.NOTI_PKG_LIST_FILE, NotiActionPkgListObject.class, new NotiActionPkgListObject());
    }

    /**
     * Adds this package to the shared list of packages that embed the SDK.
     */
    public static void setNotiActionPackage(Context context) {
        NotiActionPkgListObject obj = getNotiActionPkgListFile(context);
        // The contains check keeps each package once, and the file is written only when the list
        // grows.
        if (!obj.getNotiActionPkgList().contains(context.getPackageName())) {
            obj.getNotiActionPkgList().add(context.getPackageName());
            writeJson(Sap_Constants.PROPERTY_FOLDER_URL, Sap_Constants.NOTI_PKG_LIST_FILE, obj);
        }
    }

    /* notification bar */

    public static boolean isNotiBarState(Context context) {
        // The bar counts as hidden until set, while the lock screen flag counts as on.
        return preferences(context).getBoolean(Sap_Constants.NOTIBA_DISPLAY_STATE, false);
    }

    public static boolean isNotiBarLockScreen(Context context) {
        return preferences(context).getBoolean(Sap_Constants.NOTIBA_LOCK_SC_STATE, true);
    }

    public static void setNotiBarState(Context context, boolean state) {
        if (state) {
            notiUpdate(context);
        } else {
            notiCancel(context);
        }
    }

    /**
     * Stores the bar as shown and restarts its service, so the notification is built again.
     */
    public static void notiUpdate(Context context) {
        // The preference is set first so the restarted service already reads the bar as shown.
        setPreferencesB(context, Sap_Constants.NOTIBA_DISPLAY_STATE, true);
        Intent service = new Intent(context, HuvleNotiBarService.class);
        // Stop then start makes the service build the notification anew even when it is already
        // running.
        context.stopService(service);
        context.startService(service);
    }

    public static void notiCancel(Context context) {
        setPreferencesB(context, Sap_Constants.NOTIBA_DISPLAY_STATE, false);
        context.stopService(new Intent(context, HuvleNotiBarService.class));
    }

    public static int getSAPnoti() {
        return SAP_NOTI_ID;
    }

    /**
     * Offset added to the notification's time; none.
     */
    public static long getSecurity() {
        return 0L;
    }

    public static String getReceiverClass() {
        return HuvleNotiBarReceiver.class.getName();
    }

    public static String getReceiver() {
        return RECEIVER_ACTION;
    }

    /* alarms */

    /**
     * Every ping interval (seconds) starts HuvleNotiBarService with this package and ADD true.
     */
    public static void registerRestartAlarm(Context context) {
        // 1000L makes the product a long, so large intervals can't overflow int. The default 3100
        // gives 3,100,000 ms.
        long interval = getBasePropertyFile(context).getPingInterval() * 1000L;
        Intent service = new Intent(context, HuvleNotiBarService.class);
        service.putExtra("DATA", context.getPackageName());
        service.putExtra("ADD", true);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling again
        // replaces the alarm instead of adding another.
        PendingIntent pIntent = PendingIntent.getService(context, RESTART_REQ, service, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first run comes one interval after now, not at once.
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pIntent);
    }

    /**
     * Schedules BaseRequestService at the stored next update time, or now when that has passed.
     */
    public static void registerBaseRequest(Context context) {
        // A stored time in the past, or none (0), fires now; a future time waits until then.
        long time = Math.max(preferences(context).getLong(Sap_Constants.LAST_UPDATE_TIME, 0L), System.currentTimeMillis());
        // A one-shot alarm, so something must call this again to schedule the next request.
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, time, baseRequestIntent(context));
    }

    public static void unRegisterBaseRequest(Context context) {
        // Cancel matches only a PendingIntent equal to the one set, so baseRequestIntent must stay
        // the same for both calls.
        alarmManager(context).cancel(baseRequestIntent(context));
    }

    public static void setLastUpdate(Context context, long time) {
        preferences(context).edit().putLong(Sap_Constants.LAST_UPDATE_TIME, time).apply();
    }

    private static PendingIntent baseRequestIntent(Context context) {
        return PendingIntent.getService(context, BaseRequestService.BASE_REQ, new Intent(context, BaseRequestService.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /* network */

    /**
     * Posts params as a form to url, with the given extra headers when not null. Returns the
     * answer's body, or null when the request fails or the answer is not 200.
     */
    public static String HttpResult(String url, Map<String, String> params, Context context, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs follow the map's iteration order; a null params map or a null key or value
            // throws and ends in the catch, returning null.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Caller headers are set after Content-Type, so a Content-Type among them replaces it.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only exactly 200 counts; any other code, even another 2xx, returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the answer declares.
            return answer.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "HttpResult " + url + " failed: " + e);
            return null;
        } finally {
            // conn stays null when building the body or the URL fails, so this check prevents a
            // NullPointerException in finally.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /* screens and browser data */

    public static String getVersionname() {
        return VERSION_NAME;
    }

    public static void setWindowFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Puts the address on the clipboard and says so.
     */
    public static void copyLink(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
        Sap_Toast.showToast(context, R.string.message_link_copied);
    }

    public static void initImageLoader(Context context) {
        // Initialising only once keeps the first configuration; the application context keeps the
        // singleton from holding an activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static void clearHistory(Context context) {
        new Sap_HistoryDatabaseHandler(context).deleteAllHistory();
    }

    public static void clearCookies(Context context) {
        // The null callback means nothing reports when the removal finishes; flush then writes the
        // cookie store to disk.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * Deletes everything in the app's cache folder, where the web views keep their cache.
     */
    public static void webViewTempFileClear(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        // listFiles gives null for plain files and unreadable folders, which ends the recursion.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first, because a folder must be empty to be deleted; delete
                // results are ignored, and the cache folder itself stays.
                deleteChildren(child);
                child.delete();
            }
        }
    }

    /* Ad service: a plain stand-in. The ad service is not part of this SDK: getActiveValue answers
     * that no campaign runs, and every other method below only logs its call. */

    public static String getActiveValue(Context context) { // ad service stand-in
        // Always null.
        return null;
    }

    public static void setContext(Context context) { // ad service stand-in
        adServiceCall("setContext");
    }

    public static void load(Activity activity, String active) { // ad service stand-in
        adServiceCall("load");
    }

    public static void setActiveB(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActiveB");
    }

    public static void setActiveDCA(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActiveDCA");
    }

    public static void setActiveDCASA(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActiveDCASA");
    }

    public static void setActiveDCF(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActiveDCF");
    }

    public static void setActiveE(Activity activity, SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActiveE");
    }

    public static void setActiveR(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActiveR");
    }

    public static void setActiveS(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActiveS");
    }

    public static void setActionsB(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActionsB");
    }

    public static void setActionsC(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActionsC");
    }

    public static void setActionsDCA(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActionsDCA");
    }

    public static void setActionsDCASA(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActionsDCASA");
    }

    public static void setActionsDCF(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActionsDCF");
    }

    public static void setActionsE(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActionsE");
    }

    public static void setActionsR(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActionsR");
    }

    public static void setActionsS(SapModuleElement element, Context context, int type) { // ad service stand-in
        adServiceCall("setActionsS");
    }

    private static void adServiceCall(String name) {
        // Only the method name is logged; the callers' arguments are never used.
        Log.i(TAG, "ad service stand-in: " + name);
    }
}
