// Stand-in for Play services' GcmPubSub: keeps the topics each token is subscribed to.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private final SharedPreferences store;

    private GcmPubSub(Context context) {
        store = context.getSharedPreferences("gms_pubsub", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IOException("Invalid token");
        }
        if (topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]+")) {
            throw new IOException("Invalid topic name: " + topic);
        }
        Set<String> topics = new HashSet<>(store.getStringSet(registrationToken, new HashSet<String>()));
        topics.add(topic);
        // The topic is only recorded in local preferences, whereas the library's subscribe makes a
        // blocking request to the GCM servers.
        store.edit().putStringSet(registrationToken, topics).apply();
    }
}
