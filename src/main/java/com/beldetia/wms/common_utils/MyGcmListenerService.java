/*
 * Receives push messages and turns those with a "message" entry into system notifications that
 * open SplashActivity. onMessageReceived uses the "cbTask" setting in DrawerActivity.sharedPref to
 * decide whether to notify. generateNotification builds the notification, applies the "cbTone" and
 * "cbVibrate" settings and posts it under a random id. Every notification built overwrites the
 * title, ticker, message and type fields.
 */
package com.beldetia.wms.common_utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.beldetia.wms.R;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.SplashActivity;

import java.util.Random;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "GCMIntentService";

    String message = "";
    String title = "";
    String type = "";
    String tickerText = "";

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // Messages without a "message" entry are only logged. When "cbTask" is present and true,
        // messages whose type is "1" are dropped. In every other case a notification is shown,
        // including when an exception occurs while reading the preference or the type.
        if (data.containsKey("message")) {
            try {
                if (DrawerActivity.sharedPref.contains("cbTask")) {
                    if (DrawerActivity.sharedPref.getBoolean("cbTask", false)) {
                        if (!data.getString("type").equalsIgnoreCase("1")) {
                            generateNotification(getBaseContext(), data);
                        }
                    } else {
                        generateNotification(getBaseContext(), data);
                    }
                } else {
                    generateNotification(getBaseContext(), data);
                }
            } catch (Exception e) {
                e.getMessage();
                generateNotification(getBaseContext(), data);
            }

        } else {
            Log.i("GCM", "GCM from::" + from + "   :: data :::" + data.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void generateNotification(Context context, Bundle data) {
        // Logs every entry with its value and runtime class before any field is read.
        for (String key : data.keySet()) {
            Object value = data.get(key);
            Log.d(TAG, "GCM :" + String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
        }

        title = data.getString("contentTitle");
        tickerText = data.getString("tickerText");
        message = data.getString("message");
        type = data.getString("type");


        Notification.Builder noti = new Notification.Builder(this);
        // The big-text style shows the full message when the notification is expanded. Default
        // sound and vibration are set here and may be replaced just below.
        noti.setStyle(new Notification.BigTextStyle(noti).bigText(message).setBigContentTitle(title))
                .setSubText("Drag to Expand")
                .setContentTitle(title)
                .setTicker(tickerText)
                .setSmallIcon(R.drawable.icon_silhouette)
                .setContentText(message)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setDefaults(android.app.Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true);
        try {
            // A setting overrides the default only when its key exists. A stored false removes the
            // sound or clears the vibration default, and a failure while reading the preferences
            // keeps the defaults.
            if (DrawerActivity.sharedPref.contains("cbTone")) {
                noti.setSound(DrawerActivity.sharedPref.getBoolean("cbTone", false) ? Settings.System.DEFAULT_NOTIFICATION_URI : null);
            }
            if (DrawerActivity.sharedPref.contains("cbVibrate")) {
                noti.setDefaults(DrawerActivity.sharedPref.getBoolean("cbVibrate", false) ? android.app.Notification.DEFAULT_VIBRATE : 0);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // SplashActivity receives the message type and a flag marking the launch as coming from a
        // notification.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("type", type);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Adds the back stack
        stackBuilder.addParentStack(SplashActivity.class);
// Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(intent);
// Gets a PendingIntent containing the entire back stack
        Random rand = new Random();
        // nextInt(8999) returns 0 to 8998, so n ranges from 1000 to 9998. If an earlier
        // notification still showing has the same n, the new one replaces it.
        int n = rand.nextInt(8999) + 1000;
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        n,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        // The notification id is used as the request code, so each notification keeps its own
        // PendingIntent and extras.
        noti.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notificationManager.notify(n, noti.build());

    }
}
