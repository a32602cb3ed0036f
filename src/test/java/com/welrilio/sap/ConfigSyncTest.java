package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.JsonObject;
import com.welrilio.sap.browser.Sap_AdvancedSettingsActivity;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.keyword.KeywordInterface;
import com.welrilio.sap.keyword.KeywordPushTask;
import com.welrilio.sap.keyword.KeywordSerachAPITask;
import com.welrilio.sap.main.Sap_act_main;
import com.welrilio.sap.service.BaseRequestService;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.vo.PropertyObject;
import com.welrilio.sap.vo.UserPropertyObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import configserver.ConfigServer;

/** The config sync against the config server stand-in. */
public class ConfigSyncTest extends SapTestBase {

    private ConfigServer server;

    @Before
    public void startServer() throws Exception {
        // The server answers from this JSON file, found relative to the test run's working
        // directory.
        server = new ConfigServer(Paths.get("stubs/configserver/config-server.json"));
        // Initialising the SDK schedules the sync alarm that these tests fire.
        Sap_act_main.initSapStartapp(app, "demo-key", false, true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    private void storeBaseProperty(String url, int tag) {
        PropertyObject property = new PropertyObject();
        property.setBaseJsonUrl(url);
        property.setBaseJsonTag(tag);
        Sap_Func.updateBaseProperty(property, app);
    }

    /** Plays the alarm: runs the service that the sync alarm starts. */
    private BaseRequestService fireSyncAlarm(int syncType) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (BaseRequestService.class.getName().equals(intent.getComponent().getClassName())) {
                // The sync type is added as an extra to the alarm's own intent before the service
                // runs.
                return runService(BaseRequestService.class, intent.putExtra(BaseRequestService.EXTRA_SYNC_TYPE, syncType));
            }
        }
        throw new AssertionError("no sync alarm");
    }

    private long syncAlarmTime() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (BaseRequestService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm.triggerAtTime;
            }
        }
        throw new AssertionError("no sync alarm");
    }

    private long storedLastUpdate() {
        // The same preferences file and key where the sync stores its next alarm time; 0 when
        // never written.
        return app.getSharedPreferences("sap_preferences", Context.MODE_PRIVATE).getLong(Sap_Constants.LAST_UPDATE_TIME, 0L);
    }

    @Test
    public void syncPostsItsParamsStoresTheAnswerAndSetsTheNextAlarm() {
        storeBaseProperty(server.url(), 0);
        long before = System.currentTimeMillis();

        BaseRequestService service = fireSyncAlarm(-1);

        JsonObject params = server.requests().get(0);
        assertEquals(Sap_Func.getVersionname(), params.get("version_info").getAsString());
        // The client sends its stored tag, 0 here, and the server answers with tag 7.
        assertEquals(0, params.get("base_json_tag").getAsInt());
        assertEquals(app.getPackageName(), params.get("pkg_name").getAsString());
        assertEquals(Build.VERSION.SDK_INT, params.get("device_level").getAsInt());

        PropertyObject stored = Sap_Func.getBasePropertyFile(app);
        assertEquals(7, stored.getBaseJsonTag());
        assertEquals(3600, stored.getUpdateInterval());
        assertEquals("3.4.0", stored.getVersionInfo());
        assertEquals(server.url(), stored.getBaseJsonUrl());

        long next = syncAlarmTime();
        // The next alarm lies 72000 s after the sync, which is 72,000,000 ms or 20 hours, not the
        // 3600 the answer carries as its update interval.
        assertTrue(next >= before + 72000 * 1000L && next <= System.currentTimeMillis() + 72000 * 1000L);
        // The stored last update holds the next alarm time, not the time of the sync just run.
        assertEquals(next, storedLastUpdate());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anEmptyOrFailedAnswerKeepsThePropertyAndStillReschedules() {
        storeBaseProperty(server.url(), 7); // already the server's tag: it answers nothing
        fireSyncAlarm(-1);
        assertEquals(1, server.requests().size());
        // With nothing answered, the stored property keeps its interval of 72000.
        assertEquals(72000, Sap_Func.getBasePropertyFile(app).getUpdateInterval());
        assertTrue(storedLastUpdate() > System.currentTimeMillis());

        String url = server.url();
        server.close();
        storeBaseProperty(url, 0);
        // Zeroed so the checks below show that a failed sync still writes a future time.
        Sap_Func.setLastUpdate(app, 0L);
        fireSyncAlarm(-1);
        // A failed request leaves the tag at 0, yet the alarm is still set and its time stored.
        assertEquals(0, Sap_Func.getBasePropertyFile(app).getBaseJsonTag());
        assertEquals(storedLastUpdate(), syncAlarmTime());
        assertTrue(storedLastUpdate() > System.currentTimeMillis());
    }

    @Test
    public void aSyncFromAdvancedSettingsReopensThem() {
        storeBaseProperty(server.url(), 0);

        fireSyncAlarm(BaseRequestService.TYPE_ADVANCED);

        // The advanced sync reopens the settings screen when it ends.
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertNotNull(reopened);
        assertEquals(Sap_AdvancedSettingsActivity.class.getName(), reopened.getComponent().getClassName());
    }

    @Test
    public void whenAnotherPackageStartedLastTheServiceStopsAtOnce() {
        UserPropertyObject user = Sap_Func.getBaseUserPropertyFile(app);
        user.setmLastActionPkgName("com.other.app");
        Sap_Func.updateUserProperty(user);

        // Creating the service is enough for it to stop when another package started last.
        BaseRequestService service = Robolectric.buildService(BaseRequestService.class).create().get();

        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void keywordTasksPostTheirTextAndReportTheAnswerOrAFailure() {
        List<String> reports = new ArrayList<>();
        KeywordInterface event = new KeywordInterface() {
            public void onCompleteKeywordPopTask(String result) { }
            public void onCompleteKeywordCallTask(String callHistory) { }
            public void onCompleteKeywordSearchAPITask(String result) { reports.add("search " + result); }
            public void onCompleteKeywordPushTask(String result) { reports.add("push " + result); }
            public void onFailKeyword(int errorcode) { reports.add("fail " + errorcode); }
        };
        // Minimal params holding only pkg_name.
        String params = "{\"pkg_name\":\"" + app.getPackageName() + "\"}";
        PropertyObject property = new PropertyObject();
        property.setKeywordCallUrl(server.url());
        Sap_Func.updateBaseProperty(property, app);

        new KeywordPushTask(event).execute(server.url(), params);
        // The search task posts to the keyword call URL from the stored property.
        new KeywordSerachAPITask(params, event).execute();
        // With the server closed, the third task fails with ERROR_NO_RESULT.
        server.close();
        new KeywordPushTask(event).execute(server.url(), params);
        // Runs the queued results; the reports arrive in the order the tasks were started.
        idle();

        // The push answer is the server's JSON, which carries base_json_tag 7.
        assertTrue(reports.get(0), reports.get(0).startsWith("push {") && reports.get(0).contains("\"base_json_tag\":7"));
        assertTrue(reports.get(1), reports.get(1).startsWith("search {"));
        assertEquals("fail " + KeywordInterface.ERROR_NO_RESULT, reports.get(2));
    }
}
