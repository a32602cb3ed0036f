package com.welrilio.sap.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the signal that another app embedding the SDK sends at its start, and hands DATA and
 * ADD on to HuvleNotiBarService.
 */
public class HuvleNotiBarReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The service is always started, even without DATA. The service decides whether to act.
        Intent service = new Intent(context, HuvleNotiBarService.class);
        service.putExtra("DATA", intent.getStringExtra("DATA"));
        // ADD reads as false when the sender omits it, and the service then forwards nothing.
        service.putExtra("ADD", intent.getBooleanExtra("ADD", false));
        context.startService(service);
    }
}
