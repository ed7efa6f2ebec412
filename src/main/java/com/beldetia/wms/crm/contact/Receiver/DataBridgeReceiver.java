/*
 * Handles broadcasts with the action "sendData" by logging two string extras under debug tags. Any
 * other action is ignored.
 */
package com.beldetia.wms.crm.contact.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DataBridgeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("sendData")) {
			Log.d("temp", " >onReceive>DataBridgeReceiver> "+intent.getStringExtra("isContactSearchFragment"));
			Log.d("temp1", " >onReceive>DataBridgeReceiver> "+intent.getStringExtra("clientId_CSF"));
		}


	}

}
