/*
 * Shows three check boxes whose states persist in DrawerActivity.sharedPref, each under its view
 * id's resource entry name, so cbTask is stored under "cbTask". onCreateView restores them with
 * false as the default and listens for changes, and onCheckedChanged writes each toggle straight
 * back.
 */
package com.beldetia.wms.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.beldetia.wms.R;

/**
 * Notification settings. The switches are kept in DrawerActivity.sharedPref, where
 * MyGcmListenerService reads them: cbTask hides task notifications (type 1), cbTone and
 * cbVibrate turn sound and vibration on or off.
 */
public class NotificationFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

	CheckBox cbTask, cbTone, cbVibrate;

	public static Fragment newInstance() {
		return new NotificationFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification, null);
		cbTask = (CheckBox) view.findViewById(R.id.cbTask);
		cbTone = (CheckBox) view.findViewById(R.id.cbTone);
		cbVibrate = (CheckBox) view.findViewById(R.id.cbVibrate);
		for (CheckBox cb : new CheckBox[]{cbTask, cbTone, cbVibrate}) {
			// The checked state is set before the listener is attached, so restoring it does not
			// write the same value back.
			cb.setChecked(DrawerActivity.sharedPref.getBoolean(getResources().getResourceEntryName(cb.getId()), false));
			cb.setOnCheckedChangeListener(this);
		}
		App.fragmentRegister.register(this, "Notification Settings");
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Notification Settings</font>"));
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// apply stores the change in the background; the key again comes from the id, so it
		// matches the one read in onCreateView.
		DrawerActivity.sharedPref.edit()
				.putBoolean(getResources().getResourceEntryName(buttonView.getId()), isChecked).apply();
	}
}
