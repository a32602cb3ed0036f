package com.welrilio.sap;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.welrilio.sap.browser.Sap_BrowserUtils;
import com.welrilio.sap.main.Sap_act_main;
import com.welrilio.sap.service.HuvleNotiBarService;
import com.welrilio.sap.utils.Sap_act_noti_background;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** The restart alarm's ad check. */
public class AdCheckTest extends SapTestBase {

    /**
     * Initialising the SDK schedules several alarms, and the restart alarm is the one that
     * repeats, which is why interval above zero picks it.
     */
    private Intent restartAlarmIntent() {
        Sap_act_main.initSapStartapp(app, "demo-key", true, true);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.interval > 0) {
                // Returns the intent the alarm would deliver, so the test can play the alarm
                // firing.
                return shadowOf(alarm.operation).getSavedIntent();
            }
        }
        throw new AssertionError("no restart alarm");
    }

    @Test
    public void theRestartAlarmReachesTheAdCheckWhichClearsItself() {
        runService(HuvleNotiBarService.class, restartAlarmIntent());

        // The bar service hands on to the background service, which stops itself once it has
        // started the next step.
        Sap_act_noti_background background = runService(Sap_act_noti_background.class, nextStartedService(Sap_act_noti_background.class));
        assertTrue(shadowOf(background).isStoppedBySelf());

        Sap_BrowserUtils utils = startNext(Sap_BrowserUtils.class).get();
        idle();
        assertTrue(utils.isFinishing());
    }

    @Test
    public void aStartForAnotherPackageOrWithoutAddGoesNoFurther() {
        // A DATA naming another package must not reach the check, nor may ADD false for this
        // package.
        Intent other = restartAlarmIntent().putExtra("DATA", "com.other.app");
        runService(HuvleNotiBarService.class, other);
        Intent noAdd = new Intent(app, HuvleNotiBarService.class).putExtra("DATA", app.getPackageName()).putExtra("ADD", false);
        runService(HuvleNotiBarService.class, noAdd);
        assertNull(nextStartedService(Sap_act_noti_background.class));

        // Each stage repeats the check, so the background service alone also refuses another
        // package.
        runService(Sap_act_noti_background.class, new Intent(app, Sap_act_noti_background.class).putExtra("DATA", "com.other.app").putExtra("ADD", true));
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent toUtils = new Intent(app, Sap_BrowserUtils.class).putExtra("DATA", "com.other.app").putExtra("ADD", true);
        Sap_BrowserUtils utils = Robolectric.buildActivity(Sap_BrowserUtils.class, toUtils).create().get();
        assertTrue(utils.isFinishing());
    }
}
