/*
 * Gets a push token for the sender id and subscribes it to each topic in TOPICS. The token is then
 * saved under Constant.GCM_ID in the "task_prefrence" preferences and passed to
 * DrawerActivity.registerDeviceToBeldeTia. The work runs on the IntentService worker thread, one
 * intent at a time.
 */
package com.beldetia.wms.common_utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.beldetia.wms.main.DrawerActivity;

import java.io.IOException;

public class MyGcmRegistrationService extends IntentService {

    private static final String TAG = "MyRegistrationService";
    private static final String[] TOPICS = {"global"};
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    SharedPreferences shared;
    public MyGcmRegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Locks on the interned TAG string, so two registrations in this process cannot run
            // this block at the same time.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(GCM_SENDER_ID,
                        "GCM", null);
                // Subscribing comes first, so if it throws, the token is neither saved nor
                // registered and the failure is only logged.
                subscribeTopics(token);
                shared = getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);

                shared.edit().putString(Constant.GCM_ID, token).apply();
                Log.i("GCM TOKEN ", "GCM TOKEN : " + token);
                DrawerActivity.registerDeviceToBeldeTia(token);
            }
        } catch (Exception e) {
            Log.e(TAG, "GCM registration failed", e);
        }
    }

    private void subscribeTopics(String token) throws IOException {

        for (String topic : TOPICS) {
            GcmPubSub pubSub = GcmPubSub.getInstance(this);
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
