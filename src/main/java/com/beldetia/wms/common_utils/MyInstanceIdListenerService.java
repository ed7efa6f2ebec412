/*
 * When the push token is refreshed, starts MyGcmRegistrationService again so the new token is
 * fetched, saved and registered.
 */
package com.beldetia.wms.common_utils;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIdListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent i = new Intent(this, MyGcmRegistrationService.class);
        startService(i);
    }
}
