package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welrilio.sap.main.Sap_act_main;
import com.welrilio.sap.service.BaseRequestService;
import com.welrilio.sap.service.HuvleNotiBarService;
import com.welrilio.sap.utils.Sap_Func;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

/** The SDK's start. */
public class SdkStartTest extends SapTestBase {

    @Test
    public void startStoresTheKeyPostsTheBarSignalsThePackagesAndSetsBothAlarms() {
        Sap_act_main.initSapStartapp(app, "demo-key", true, true);
        idle();

        SharedPreferences prefs = app.getSharedPreferences("sap_preferences", Context.MODE_PRIVATE);
        String storedKey = prefs.getString("sAgkey", null);
        // The key is stored scrambled, never in plain text; keysec with false turns it back.
        assertNotEquals("demo-key", storedKey);
        assertEquals("demo-key", Sap_Func.keysec(app, storedKey, false));
        assertTrue(prefs.getBoolean("URLSEARCH_DISPLAY", false));

        HuvleNotiBarService bar = runService(HuvleNotiBarService.class, nextStartedService(HuvleNotiBarService.class));
        Notification notification = shadowOf(bar).getLastForegroundNotification();
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        assertEquals(app.getPackageName(), Sap_Func.getBaseUserPropertyFile(app).getmLastActionPkgName());
        assertEquals(Arrays.asList(app.getPackageName()), Sap_Func.getNotiActionPkgListFile(app).getNotiActionPkgList());

        // The first broadcast is the package signal, and it asks to remove nothing: ADD is false.
        Intent signal = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Sap_Func.getReceiver(), signal.getAction());
        assertEquals(app.getPackageName(), signal.getComponent().getPackageName());
        assertEquals(app.getPackageName(), signal.getStringExtra("DATA"));
        assertFalse(signal.getBooleanExtra("ADD", true));
        // the receiver, declared in the manifest, hands the signal on to the bar's service
        Intent handedOn = nextStartedService(HuvleNotiBarService.class);
        assertEquals(app.getPackageName(), handedOn.getStringExtra("DATA"));
        assertFalse(handedOn.getBooleanExtra("ADD", true));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // The restart alarm repeats (interval above zero) and the sync alarm fires once. They are
        // told apart this way so that their order does not matter.
        ShadowAlarmManager.ScheduledAlarm restart = alarms.get(0).interval > 0 ? alarms.get(0) : alarms.get(1);
        ShadowAlarmManager.ScheduledAlarm sync = alarms.get(0).interval > 0 ? alarms.get(1) : alarms.get(0);
        // The ping interval is in seconds and the alarm interval in milliseconds.
        assertEquals(Sap_Func.getBasePropertyFile(app).getPingInterval() * 1000L, restart.interval);
        Intent restartIntent = shadowOf(restart.operation).getSavedIntent();
        assertEquals(HuvleNotiBarService.class.getName(), restartIntent.getComponent().getClassName());
        assertTrue(restartIntent.getBooleanExtra("ADD", false));
        assertEquals(BaseRequestService.class.getName(), shadowOf(sync.operation).getSavedIntent().getComponent().getClassName());
        // With no next update stored, the sync is due at once.
        assertTrue(sync.triggerAtTime <= System.currentTimeMillis());
    }

    @Test
    public void startWithoutTheBarRemovesIt() {
        Sap_act_main.initSapStartapp(app, "demo-key", true, true);
        // Drops the first start's requests, so that only the second call's effects are checked.
        shadowOf(app).clearStartedServices();

        Sap_act_main.initSapStartapp(app, "demo-key", false, true);

        assertFalse(Sap_Func.isNotiBarState(app));
        assertEquals(HuvleNotiBarService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // When the system restarts the service with the bar off, no foreground notification
        // appears.
        HuvleNotiBarService restarted = runService(HuvleNotiBarService.class, new Intent(app, HuvleNotiBarService.class));
        assertNull(shadowOf(restarted).getLastForegroundNotification());
    }

    @Test
    public void theSyncAlarmWaitsForTheStoredNextUpdate() {
        // One hour ahead: 3,600,000 ms.
        long next = System.currentTimeMillis() + 3_600_000L;
        Sap_Func.setLastUpdate(app, next);

        Sap_Func.registerBaseRequest(app);

        assertEquals(next, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
    }
}
