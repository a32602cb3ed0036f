/*
 * Shows an ongoing notification with six shortcut buttons by running as a foreground service.
 * onCreate consults Sap_Func.isNotiBarState and then either builds the notification in
 * getNotification and passes it to startForeground, or calls clearService. Every failure on that
 * path also ends in clearService. On O and later, onStartCommand forwards a matching request to
 * Sap_act_noti_background through mContext, which onCreate sets first.
 */
package com.welrilio.sap.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.welrilio.sap.R;
import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.launcher.Sap_act_middle;
import com.welrilio.sap.utils.Sap_Func;
import com.welrilio.sap.utils.Sap_act_noti_background;

public class HuvleNotiBarService extends Service {

    /**
     * Null until onCreate runs.
     */
    private Context mContext = null;

    public HuvleNotiBarService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        try {
            // A false setting and an exception from the check both end in clearService.
            if (Sap_Func.isNotiBarState(mContext)) {
                setNotis(mContext);
            } else {
                clearService();
            }
        } catch (Exception e) {
            clearService();
        }
    }

    private void clearService() {
        // stopForeground(true) removes the notification but does not by itself stop the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            stopSelf();
        }
    }

    private void setNotis(Context context) {
        try {
            // getNotification can return null on failure; startForeground then throws, and the
            // service falls back to clearService rather than run without a notification.
            startForeground(Sap_Func.getSAPnoti(), getNotification(context));
        } catch (Exception e) {
            clearService();
        }
    }

    private RemoteViews remoteViews;

    /**
     * Index i pairs with iconIntent[i], and the loop runs over this array's length, so both arrays
     * must keep six entries; a mismatch throws inside getNotification, which then returns null.
     */
    private static int[] mNotiBtnID = {
            R.id.button1, R.id.button2, R.id.button3,
            R.id.button4, R.id.button5, R.id.button6};

    private Notification getNotification(Context context) {
        try {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.lay_sap_act_noti);

            // Five buttons open Sap_act_middle and differ only in extra_start_number; the sixth
            // opens Sap_MainActivity with search_state and the current home setting as
            // search_keyword.
            Intent[] iconIntent = {
                    new Intent(context, Sap_act_middle.class),
                    new Intent(context, Sap_act_middle.class),
                    new Intent(context, Sap_act_middle.class),
                    new Intent(context, Sap_act_middle.class),
                    new Intent(context, Sap_act_middle.class),
                    new Intent(context, Sap_MainActivity.class)
            };

            iconIntent[0].putExtra("extra_start_number", "nt_001");
            iconIntent[1].putExtra("extra_start_number", "nt_002");
            iconIntent[2].putExtra("extra_start_number", "nt_003");
            iconIntent[3].putExtra("extra_start_number", "nt_004");
            iconIntent[4].putExtra("extra_start_number", "nt_005");
            iconIntent[5].putExtra("search_state", "Y");
            iconIntent[5].putExtra("search_keyword", Sap_Func.getBrowserSettingObject().getHome());

            for (int i = 0; i < mNotiBtnID.length; i++) {
                // Request codes run from 161526851 to 161526856; for example, i = 2 gets 161526853
                // with nt_003. PendingIntent treats intents that differ only in extras as equal,
                // so a shared code would let FLAG_CANCEL_CURRENT cancel the other buttons'
                // intents.
                remoteViews.setOnClickPendingIntent(mNotiBtnID[i], makePendingIntent(context, 161526851 + i, iconIntent[i], PendingIntent.FLAG_CANCEL_CURRENT));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // Creating a channel whose id already exists keeps any importance the user has
                // changed.
                NotificationChannel channelMessage = new NotificationChannel(mChannelID, mChannelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channelMessage);

                // On O and later the channel's importance governs display and setPriority is
                // ignored; the timestamp is the current time plus Sap_Func.getSecurity().
                Notification.Builder builder = new Notification.Builder(context, mChannelID)
                        .setSmallIcon(R.drawable.huvle_notibar_icon)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setContent(remoteViews)
                        .setWhen(System.currentTimeMillis() + Sap_Func.getSecurity())
                        .setPriority(Notification.PRIORITY_MAX);
                builder.setChannelId(mChannelID);

                // If the lock-screen check throws, visibility stays at the default, which is
                // private.
                try {
                    if (Sap_Func.isNotiBarLockScreen(context)) {
                        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    } else {
                        builder.setVisibility(Notification.VISIBILITY_SECRET);
                    }
                } catch (Exception e) {
                }

                return builder.build();
            } else {
                // Below O there are no channels, so the support builder gets the same content,
                // flags and visibility rule.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.huvle_notibar_icon)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setContent(remoteViews)
                        .setWhen(System.currentTimeMillis() + Sap_Func.getSecurity())
                        .setPriority(Notification.PRIORITY_MAX);

                try {
                    if (Sap_Func.isNotiBarLockScreen(context)) {
                        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    } else {
                        builder.setVisibility(Notification.VISIBILITY_SECRET);
                    }
                } catch (Exception e) {
                }
                return builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null intent is swapped for an empty one so that getActivity always gets an intent.
     */
    private PendingIntent makePendingIntent(Context context, int ID, Intent intent, int plag) {
        if (intent == null) {
            intent = new Intent();
        }
        return PendingIntent.getActivity(context, ID, intent, plag);
    }

    private String mChannelID = "HUVLE_NOTI_ID";
    private String mChannelName = "HUVLE_NOTI";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below O the intent is ignored; START_REDELIVER_INTENT has the system restart a killed
        // service and deliver the last intent again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (intent != null) {
                setNotiAction(intent);
            }
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * Forwards only when ADD is true and DATA equals this app's package name; a missing ADD reads
     * as false, a DATA naming another package does nothing, and exceptions are swallowed.
     */
    private void setNotiAction(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String callDATA = bundle.getString("DATA");
                boolean callADD = bundle.getBoolean("ADD");
                if (callADD) {
                    if (callDATA != null) {
                        if (callDATA.equals(mContext.getPackageName())) {
                            Intent notiIntent = new Intent(mContext, Sap_act_noti_background.class);
                            notiIntent.putExtra("DATA", callDATA);
                            notiIntent.putExtra("ADD", callADD);
                            mContext.startService(notiIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
