package com.beldetia.wms.crm.contact.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.beldetia.wms.common_utils.Utils;

import java.io.File;

/**
 * Registered by the contact screens for NEW_OUTGOING_CALL just before they open the dialer. It
 * records the call from the moment it goes off hook until it ends, stores the file in
 * WMS/UPLOAD_CALL_RECORD_FOLDER and prepares Utils.audioFile, Utils.binaryFile and Utils.duration.
 * The three Utils flags tell the screen's onResume to offer the upload.
 */
public class MyCallRecordReceiver extends BroadcastReceiver {

	static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";

	MediaRecorder recorder;
	File recordFile;
	long startTime;
	boolean isRecording = false;
	TelephonyManager telephonyManager;
	PhoneStateListener phoneStateListener;

	public MyCallRecordReceiver() {
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getAction() == null || !intent.getAction().equals(NEW_OUTGOING_CALL)) {
			return;
		}
		// Only the first outgoing call after registering is recorded.
		if (phoneStateListener != null) {
			return;
		}
		Log.d("MyCallRecordReceiver", " >onReceive> " + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		Utils.isClient = true;
		Utils.isCallStart = false;
		Utils.isCallComplited = false;

		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					if (!isRecording) {
						startRecording();
						if (!isRecording) {
							finish(context);
						}
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					// IDLE is also reported when listening starts, before the call is placed.
					if (isRecording) {
						stopRecording();
						finish(context);
					}
				}
			}
		};
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	void startRecording() {
		try {
			File rootDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), Utils.WMS_FOLDER);
			File directory = new File(rootDirectory.getAbsolutePath(), Utils.UPLOAD_CALL_RECORD_FOLDER);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			// The pending-files list splits its entries on "-" and ",", so the name holds neither.
			recordFile = new File(directory, System.currentTimeMillis() + ".3gp");

			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();

			startTime = System.currentTimeMillis();
			isRecording = true;
			Utils.isCallStart = true;
		} catch (Exception e) {
			e.getMessage();
			isRecording = false;
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	void stopRecording() {
		isRecording = false;
		try {
			recorder.stop();
		} catch (Exception e) {
			e.getMessage();
		}
		recorder.release();
		recorder = null;

		// Duration of the recorded call in seconds.
		Utils.duration = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
		try {
			Utils.convertFile(recordFile, recordFile.getParentFile());
			Utils.isCallComplited = true;
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Stops listening and unregisters, so a later call that is not made from a contact screen is
	 * not recorded.
	 */
	void finish(Context context) {
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		release(context);
	}

	/**
	 * Unregisters this receiver. It unregisters itself after its call, so it may be gone already.
	 */
	public void release(Context context) {
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
