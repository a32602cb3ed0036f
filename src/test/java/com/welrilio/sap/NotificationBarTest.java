package com.welrilio.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.FrameLayout;

import com.welrilio.sap.browser.Sap_BrowserSearchActivity;
import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.browser.Sap_QRCodeListActivity;
import com.welrilio.sap.browser.Sap_SettingsActivity;
import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.launcher.Sap_act_middle;
import com.welrilio.sap.main.Sap_act_main;
import com.welrilio.sap.service.HuvleNotiBarService;
import com.welrilio.sap.settings.BrowserSettingObject;
import com.welrilio.sap.utils.Sap_Func;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The notification bar and its six buttons. */
public class NotificationBarTest extends SapTestBase {

    /**
     * Starts the SDK with the bar on and runs the bar's service with the start request, as the
     * system would. Returns the notification the service put in the foreground.
     */
    private Notification startAndTakeTheBar() {
        Sap_act_main.initSapStartapp(app, "demo-key", true, true);
        HuvleNotiBarService bar = runService(HuvleNotiBarService.class, nextStartedService(HuvleNotiBarService.class));
        return shadowOf(bar).getLastForegroundNotification();
    }

    private void press(Notification notification, int buttonId) {
        // Clears earlier starts so that the assertions see only what this press started.
        shadowOf(app).clearNextStartedActivities();
        // Inflates the bar's remote views into a throwaway parent, so that a button's click
        // actually fires its intent.
        View bar = notification.contentView.apply(app, new FrameLayout(app));
        bar.findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void buttonsOneToFiveOpenTheBrowsersActionsThroughTheMiddleScreen() {
        // Voice search and the scanner, buttons two and three, need these permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Notification notification = startAndTakeTheBar();
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        String[] expected = {Sap_BrowserSearchActivity.class.getName(), RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
                "com.google.zxing.client.android.SCAN", Sap_QRCodeListActivity.class.getName(), Sap_SettingsActivity.class.getName()};
        for (int i = 0; i < buttons.length; i++) {
            press(notification, buttons[i]);
            // Each press goes through the middle screen, which finishes at once and starts the
            // browser with the extras nt_001 to nt_005.
            ActivityController<Sap_act_middle> middle = startNext(Sap_act_middle.class);
            assertTrue(middle.get().isFinishing());
            Sap_MainActivity browser = startNext(Sap_MainActivity.class).get();
            assertEquals("nt_00" + (i + 1), browser.getIntent().getStringExtra("extra_start_number"));

            Intent action = shadowOf(app).getNextStartedActivity();
            // Screens of the app are matched by class name; the others by intent action.
            String started = action.getComponent() != null ? action.getComponent().getClassName() : action.getAction();
            assertEquals(expected[i], started);
        }
    }

    @Test
    public void buttonSixOpensTheBrowserOnTheHomeSetting() {
        BrowserSettingObject setting = Sap_Func.getBrowserSettingObject();
        setting.setHome("http://home.example/start");
        Sap_Func.setBrowserSettingObject(setting);

        press(startAndTakeTheBar(), R.id.button6);

        Sap_MainActivity browser = startNext(Sap_MainActivity.class).get();
        assertEquals("http://home.example/start", shadowOf(browser.getWebViews().get(0)).getLastLoadedUrl());
    }

    @Test
    public void theLockScreenSettingPicksTheVisibility() {
        assertEquals(Notification.VISIBILITY_PUBLIC, startAndTakeTheBar().visibility);

        Sap_Func.setPreferencesB(app, Sap_Constants.NOTIBA_LOCK_SC_STATE, false);
        // The lock-screen setting defaults to on, which gives PUBLIC; turning it off gives SECRET.
        assertEquals(Notification.VISIBILITY_SECRET, startAndTakeTheBar().visibility);
    }
}
