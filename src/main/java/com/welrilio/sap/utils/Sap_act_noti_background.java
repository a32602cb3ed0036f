package com.welrilio.sap.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welrilio.sap.browser.Sap_BrowserUtils;

/**
 * Started by HuvleNotiBarService for the restart alarm: opens Sap_BrowserUtils with the same
 * extras, then stops.
 */
public class Sap_act_noti_background extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only an intent with ADD true and DATA equal to this package opens the browser; anything
        // else, including a null intent, just stops the service.
        if (intent != null && intent.getBooleanExtra("ADD", false) && getPackageName().equals(intent.getStringExtra("DATA"))) {
            Intent utils = new Intent(this, Sap_BrowserUtils.class);
            // All extras are copied, so Sap_BrowserUtils gets DATA and ADD as well.
            utils.putExtras(intent);
            // A Service isn't an activity context, so starting an activity from it needs a new
            // task.
            utils.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(utils);
        }
        stopSelf();
        // Not sticky: after being killed the service isn't restarted until another intent arrives.
        return START_NOT_STICKY;
    }
}
