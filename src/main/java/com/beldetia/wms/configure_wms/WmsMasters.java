/*
 * Builds the popup dialogs used to configure the app's master data: departments, designations,
 * work types and general settings. welcomeScreen and configureWMS show a menu whose department,
 * designation and work-type entries go through ConfigureRequest calls, while the general-settings
 * entry opens its popup directly. The registration popups fill their spinners from the lists
 * passed in, then look up IDs by spinner index in the matching App master lists. Those IDs are
 * written into static fields that the save handlers read. Every dialog is built the same way and
 * kept in a public static field, and any exception while building one is logged so the dialog is
 * not shown.
 */
package com.beldetia.wms.configure_wms;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.configure_wms.adapter.MasterDepartmentAdapter;
import com.beldetia.wms.configure_wms.adapter.MasterDesignationAdapter;
import com.beldetia.wms.configure_wms.adapter.MasterWorkTypeAdapter;
import com.beldetia.wms.configure_wms.model.MasterGeneralSetitings;
import com.beldetia.wms.configure_wms.utils.ConfigureRequest;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

public class WmsMasters {

    /**
     * Refreshed from App.getInstance() by most methods here; its master lists back the list
     * adapters, the spinner ID lookups and the general-settings prefill.
     */
    static App app;
    /**
     * Set by the department popup's branch spinner listener and checked by its save handler.
     * Because it is static, a value picked in an earlier popup stays until the next selection.
     */
    static String branchID = "";
    /**
     * Set by the manager spinner listener; the department save refuses to proceed while it is ""
     * or "-1".
     */
    static String managerID = "";
    static String departmentID = "-1";
    /**
     * Passed unchanged to InsertDesignation; no code in this class assigns it, so it stays "-1"
     * here.
     */
    static String designationID = "-1";
    /**
     * Starts empty and is set only by the work-type spinner listener. The work-type save refuses
     * to proceed while it is empty.
     */
    static String workTypeID = "";
    /**
     * Holds the fragment from the latest welcomeScreen or configureWMS call. Menu click handlers
     * read it when clicked, so an older open menu acts on whichever fragment was stored last.
     */
    static Fragment mContext;

    /**
     * Each adapter is created only when its master list is non-empty. It is built from the
     * fragment alone, not from a list argument.
     */
    public static MasterDepartmentAdapter departmentAdapter;
    static MasterDesignationAdapter designationAdapter;
    static MasterWorkTypeAdapter workTypeAdapter;

    //================Dialog=====================
    public static Dialog popupWelcomeScreen;
    /**
     * Each field holds the dialog most recently built by its method. A new call replaces the
     * reference without dismissing the dialog already stored.
     */
    public static Dialog popupConfigureWMS;
    public static Dialog popupDepartment;
    public static Dialog popupDesignation;
    public static Dialog popupWorkType;
    public static Dialog popupGeneralSetting;
    //===========================================

    public static void welcomeScreen(final Fragment context) {

    	// Shows the welcome menu. Any exception while building it, for example a missing view id
    	// in the layout, is caught below and logged, and no dialog appears.
    	try {
    		popupWelcomeScreen = new Dialog(context.getActivity());
            // requestFeature has to run before setContentView; Android rejects feature requests
            // once content has been added.
            popupWelcomeScreen.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            popupWelcomeScreen.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            popupWelcomeScreen.setContentView(R.layout.wms_masters_welcome_popup);
            popupWelcomeScreen.setCancelable(true);
            // Applied after the content view is set, so the dialog spans the screen width but is
            // only as tall as its layout. The transparent background lets the layout's own
            // background show instead of the default dialog frame.
            popupWelcomeScreen.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            popupWelcomeScreen.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The click listeners below use mContext rather than the context parameter, so this
            // assignment has to happen before any entry is tapped.
            mContext = context;
            app = App.getInstance();

            TextView tvDepartment = (TextView) popupWelcomeScreen.findViewById(R.id.tvDepartment);
            TextView tvDesignation = (TextView) popupWelcomeScreen.findViewById(R.id.tvDesignation);
            TextView tvWorkType = (TextView) popupWelcomeScreen.findViewById(R.id.tvWorkType);
            TextView tvGeneralSettings = (TextView) popupWelcomeScreen.findViewById(R.id.tvGeneralSettings);
            TextView tvVideoTutorial = (TextView) popupWelcomeScreen.findViewById(R.id.tvVideoTutorials);

            tvDepartment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Department registration is not opened directly; the entry starts a
                    // ConfigureRequest with an empty-string argument.
                    new ConfigureRequest(mContext, true).BindDeptDDL("");
                }
            });

            tvDesignation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ConfigureRequest(mContext, true).DesignationMaster();
                }
            });

            tvWorkType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ConfigureRequest(mContext, true).WorktypeDDL();
                }
            });

            tvGeneralSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // General settings need no request and open straight away, prefilled from
                    // whatever app.masterGeneralSettings already holds.
                    generalSettings(mContext);
                }
            });

            tvVideoTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The video tutorials entry only shows a toast message.
                    Utils.showToast("Please try after sometimes!", context.getContext());
                }
            });

            popupWelcomeScreen.show();

    	} catch (Exception ex) {
    		Log.e("WmsMasters", "Unable to show welcome popup", ex);
    	}
    	
    }

    public static void configureWMS(final Fragment context) {

    	// Same menu as welcomeScreen without the tutorials entry, using RobottoTextView items.
    	try {
    		popupConfigureWMS = new Dialog(context.getActivity());
    		popupConfigureWMS.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    		popupConfigureWMS.getWindow().setFlags(
    				WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		popupConfigureWMS.setContentView(R.layout.wms_masters_configure_wms_popup);
    		popupConfigureWMS.setCancelable(true);
    		popupConfigureWMS.getWindow().setLayout(
    				WindowManager.LayoutParams.MATCH_PARENT,
    				WindowManager.LayoutParams.WRAP_CONTENT);
    		popupConfigureWMS.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		mContext = context;
    		App.getInstance();

    		RobottoTextView tvDepartment = (RobottoTextView) popupConfigureWMS.findViewById(R.id.tvDepartment);
    		RobottoTextView tvDesignation = (RobottoTextView) popupConfigureWMS.findViewById(R.id.tvDesignation);
    		RobottoTextView tvWorkType = (RobottoTextView) popupConfigureWMS.findViewById(R.id.tvWorkType);
    		RobottoTextView tvGeneralSettings = (RobottoTextView) popupConfigureWMS.findViewById(R.id.tvGeneralSettings);


    		tvDepartment.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				new ConfigureRequest(mContext, true).BindDeptDDL("");
    			}
    		});

    		tvDesignation.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				new ConfigureRequest(mContext, true).DesignationMaster();
    			}
    		});

    		tvWorkType.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				new ConfigureRequest(mContext, true).WorktypeDDL();
    			}
    		});

    		tvGeneralSettings.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				generalSettings(mContext);
    			}
    		});

    		popupConfigureWMS.show();

    	} catch (Exception ex) {
    		Log.e("WmsMasters", "Unable to show configure popup", ex);
    	}
    	
    }

    public static void departmentRegistration(final Fragment context, ArrayList<String> branchName, ArrayList<String> managerName){

    	// Exceptions thrown inside the listeners set below happen later, on user events, so this
    	// try/catch does not cover them.
    	try {
    		popupDepartment = new Dialog(context.getActivity());
    		popupDepartment.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    		popupDepartment.getWindow().setFlags(
    				WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		popupDepartment.setContentView(R.layout.wms_masters_department_registration_popup);
    		popupDepartment.setCancelable(true);
    		popupDepartment.getWindow().setLayout(
    				WindowManager.LayoutParams.MATCH_PARENT,
    				WindowManager.LayoutParams.WRAP_CONTENT);
    		popupDepartment.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		app = App.getInstance();

    		final EditText etDepartment = (EditText) popupDepartment.findViewById(R.id.etDepartment);
    		Spinner spBranch = (Spinner) popupDepartment.findViewById(R.id.spBranch);
    		Spinner spManager = (Spinner) popupDepartment.findViewById(R.id.spManager);
    		ListView lvDepartment = (ListView) popupDepartment.findViewById(R.id.lvDepartment);
    		TextView tvSave = (TextView) popupDepartment.findViewById(R.id.tvSave);

    		// Spinner positions must line up with app.masterBranch, because the listener looks up
    		// the ID by index. If branchName is longer than that list, choosing a late entry
    		// throws IndexOutOfBoundsException.
    		spBranch.setAdapter(
    				new ArrayAdapter<String>
    				(context.getActivity(), android.R.layout.simple_spinner_dropdown_item, branchName));
    		// The spinner normally reports its initial item to the listener once it is laid out.
    		// As a result, branchID can take masterBranch entry 0's ID without any user action.
    		spBranch.setSelection(0);

    		spManager.setAdapter(
    				new ArrayAdapter<String>
    				(context.getActivity(), android.R.layout.simple_spinner_dropdown_item, managerName));
    		spManager.setSelection(0);

    		// When there are no departments, the list is left without an adapter and stays empty.
    		if (app.masterDepartment.size() != 0) {
    			departmentAdapter = new MasterDepartmentAdapter(context);
    			lvDepartment.setAdapter(departmentAdapter);
    			departmentAdapter.notifyDataSetChanged();
    		}


    		spBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    			@Override
    			public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
    				// Example: choosing the third branch gives index 2, so branchID becomes
    				// app.masterBranch.get(2).getBranchID().
    				branchID = app.masterBranch.get(index).getBranchID();
    			}

    			@Override
    			public void onNothingSelected(AdapterView<?> adapterView) {

    			}
    		});

    		spManager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    			@Override
    			public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
    				// Uses the same index rule against app.masterManager; managerName and
    				// masterManager must stay the same length and order.
    				managerID = app.masterManager.get(index).getId();
    			}

    			@Override
    			public void onNothingSelected(AdapterView<?> adapterView) {

    			}
    		});

    		tvSave.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				// Checks run in order (name, then branch, then manager), and only the first
    				// failure is reported. A name of only spaces is not "" and passes. Clearing
    				// the name error in the later branches removes a stale error left from an
    				// earlier tap.
    				if (etDepartment.getText().toString().equalsIgnoreCase("")){
    					etDepartment.setError("Please provide department name!");
    				} else if (branchID.equalsIgnoreCase("") ||
    						branchID.equalsIgnoreCase("-1")){
    					etDepartment.setError(null);
    					Utils.showToast("Please select branch first", context.getContext());
    				} else if (managerID.equalsIgnoreCase("") ||
    						managerID.equalsIgnoreCase("-1")){
    					etDepartment.setError(null);
    					Utils.showToast("Please select manager first", context.getContext());
    				} else {
    					etDepartment.setError(null);
    					// Arguments go in the order name, managerID, branchID. The dialog is not
    					// dismissed here.
    					new ConfigureRequest(context, true)
    					.InsertDepartment(etDepartment.getText().toString(), managerID, branchID);
    				}
    			}
    		});

    		popupDepartment.show();

    	} catch (Exception ex) {
    		Log.e("WmsMasters", "Unable to show department popup", ex);
    	}
    	
    }

    public static void designationRegistration(final Fragment context){

    	// Has no spinner, so the only input is the name typed into the field.
    	try {
    		popupDesignation = new Dialog(context.getActivity());
    		popupDesignation.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    		popupDesignation.getWindow().setFlags(
    				WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		popupDesignation.setContentView(R.layout.wms_masters_designation_registration_popup);
    		popupDesignation.setCancelable(true);
    		popupDesignation.getWindow().setLayout(
    				WindowManager.LayoutParams.MATCH_PARENT,
    				WindowManager.LayoutParams.WRAP_CONTENT);
    		popupDesignation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		app = App.getInstance();

    		TextView tvAdd = (TextView) popupDesignation.findViewById(R.id.tvSave);
    		// The name field is looked up by the id R.id.etDepartment inside the designation
    		// layout.
    		final EditText etName = (EditText) popupDesignation.findViewById(R.id.etDepartment);
    		ListView lvDesignation = (ListView) popupDesignation.findViewById(R.id.lvDesignation);

    		// Designation entries already loaded into app.masterDesignation are listed under the
    		// input.
    		if (app.masterDesignation.size() != 0) {
    			designationAdapter = new MasterDesignationAdapter(context);
    			lvDesignation.setAdapter(designationAdapter);
    			designationAdapter.notifyDataSetChanged();
    		}

    		tvAdd.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				// Empty text shows a field error. Otherwise the name and the static
    				// designationID are sent, and the popup stays open.
    				if (etName.getText().toString().equalsIgnoreCase("")){
    					etName.setError("Please provide designation name!");
    				} else {
    					etName.setError(null);
    					new ConfigureRequest(context, true)
    					.InsertDesignation(etName.getText().toString(), designationID);
    				}
    			}
    		});

    		popupDesignation.show();

    	} catch (Exception ex) {
    		Log.e("WmsMasters", "Unable to show designation popup", ex);
    	}
    	
    }

    public static void workTypeRegistration(final Fragment context, ArrayList<String> typeName){

    	try {
    		// typeName fills the spinner, and app.masterWorkType supplies both the list rows and
    		// the spinner's ID lookup.
    		popupWorkType = new Dialog(context.getActivity());
    		popupWorkType.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    		popupWorkType.getWindow().setFlags(
    				WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		popupWorkType.setContentView(R.layout.wms_masters_work_type_registration_popup);
    		popupWorkType.setCancelable(true);
    		popupWorkType.getWindow().setLayout(
    				WindowManager.LayoutParams.MATCH_PARENT,
    				WindowManager.LayoutParams.WRAP_CONTENT);
    		popupWorkType.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		app = App.getInstance();

    		final EditText etWorkType = (EditText) popupWorkType.findViewById(R.id.etWorkType);
    		Spinner spBranch = (Spinner) popupWorkType.findViewById(R.id.spWorkType);
    		final CheckBox cbIAsBillable = (CheckBox) popupWorkType.findViewById(R.id.cbIsBillable);
    		ListView lvBranch = (ListView) popupWorkType.findViewById(R.id.lvWorkType);
    		TextView tvSave = (TextView) popupWorkType.findViewById(R.id.tvSave);


    		spBranch.setAdapter(
    				new ArrayAdapter<String>
    				(context.getActivity(), android.R.layout.simple_spinner_dropdown_item, typeName));
    		// As with the branch spinner, the initial selection usually sets workTypeID to entry
    		// 0's ID once the spinner is laid out.
    		spBranch.setSelection(0);

    		// The list is attached only when work types are already loaded. If app.masterWorkType
    		// is empty, any spinner selection would throw in the listener.
    		if (app.masterWorkType.size() != 0) {
    			workTypeAdapter = new MasterWorkTypeAdapter(context);
    			lvBranch.setAdapter(workTypeAdapter);
    			workTypeAdapter.notifyDataSetChanged();
    		}

    		spBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    			@Override
    			public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
    				// Example: index 1 sets workTypeID to
    				// app.masterWorkType.get(1).getWorkTypeID(). typeName must match this list
    				// position by position.
    				workTypeID = app.masterWorkType.get(index).getWorkTypeID();
    			}

    			@Override
    			public void onNothingSelected(AdapterView<?> adapterView) {

    			}
    		});

    		tvSave.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				if (etWorkType.getText().toString().equalsIgnoreCase("")){
    					etWorkType.setError("Please enter work type name");
    				} else if (workTypeID.equalsIgnoreCase("")) {
    					etWorkType.setError(null);
    					Utils.showToast("Please select work-type", context.getActivity());
    				} else {
    					etWorkType.setError(null);
    					// Sends the name, selected type ID, billable flag and the current user's
    					// ID from app.getMainUser().
    					new ConfigureRequest(context, true)
    					.InsertWorkType(etWorkType.getText().toString(), workTypeID,
    							cbIAsBillable.isChecked(), app.getMainUser().getUserID());
    				}
    			}
    		});

    		popupWorkType.show();

    	} catch (Exception ex) {
    		Log.e("WmsMasters", "Unable to show work type popup", ex);
    	}
    	
    }

    public static void generalSettings(final Fragment context){

    	try {
    		// Built from getContext(), while the other popups use getActivity().
    		popupGeneralSetting = new Dialog(context.getContext());
    		popupGeneralSetting.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    		popupGeneralSetting.getWindow().setFlags(
    				WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		popupGeneralSetting.setContentView(R.layout.wms_masters_general_setting_popup);
    		popupGeneralSetting.setCancelable(true);
    		popupGeneralSetting.getWindow().setLayout(
    				WindowManager.LayoutParams.MATCH_PARENT,
    				WindowManager.LayoutParams.WRAP_CONTENT);
    		popupGeneralSetting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    		app = App.getInstance();

    		final EditText etShiftTimeVariance = (EditText) popupGeneralSetting.findViewById(R.id.etShiftTimeVariance);
    		final EditText etNotificationStartTime = (EditText) popupGeneralSetting.findViewById(R.id.etEmailNotificationStartTime);
    		final EditText etNotificationHours = (EditText) popupGeneralSetting.findViewById(R.id.etEmailNotificationHours);
    		final CheckBox cbShiftRestriction = (CheckBox) popupGeneralSetting.findViewById(R.id.cbShiftRestriction);
    		final CheckBox cbShowTeamTask = (CheckBox) popupGeneralSetting.findViewById(R.id.cbShowTeamTask);
    		final CheckBox cbIsBackDateAllowed = (CheckBox) popupGeneralSetting.findViewById(R.id.cbIsBackDateAllowed);
    		TextView tvSave = (TextView) popupGeneralSetting.findViewById(R.id.tvSave);


    		// Only the first stored entry is used. Empty strings leave their fields blank, and any
    		// non-zero flag, for example 2, checks its box. Boxes are never unchecked here, so
    		// zero keeps the layout's default state.
    		if (app.masterGeneralSettings.size() != 0) {

    			MasterGeneralSetitings s = app.masterGeneralSettings.get(0);

    			if (!s.getShiftTimeVariance().equalsIgnoreCase("")){
    				etShiftTimeVariance.setText(s.getShiftTimeVariance());
    			}
    			if (!s.getEmailNotificationStartTime().equalsIgnoreCase("")){
    				etNotificationStartTime.setText(s.getEmailNotificationStartTime());
    			}
    			if (!s.getEmailNotificationHours().equalsIgnoreCase("")){
    				etNotificationHours.setText(s.getEmailNotificationHours());
    			}
    			if (s.getShiftRestriction()!=0){
    				cbShiftRestriction.setChecked(true);
    			}
    			if (s.getShowTeamTask()!=0){
    				cbShowTeamTask.setChecked(true);
    			}
    			if (s.getIsBackDateAllowed()!=0){
    				cbIsBackDateAllowed.setChecked(true);
    			}
    		}


    		tvSave.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {

    				// Each failure clears the errors of the fields checked before it. Example:
    				// with the first two fields filled and hours empty, the first two errors are
    				// cleared and only hours shows an error.
    				if (etShiftTimeVariance.getText().toString().equalsIgnoreCase("")){
    					etShiftTimeVariance.setError("Please enter shift time varience");
    				} else if (etNotificationStartTime.getText().toString().equalsIgnoreCase("")){
    					etShiftTimeVariance.setError(null);
    					etNotificationStartTime.setError("Please enter notification start time");
    				} else if (etNotificationHours.getText().toString().equalsIgnoreCase("")){
    					etShiftTimeVariance.setError(null);
    					etNotificationStartTime.setError(null);
    					etNotificationHours.setError("Please enter notification hours");
    				} else {
    					etShiftTimeVariance.setError(null);
    					etNotificationStartTime.setError(null);
    					etNotificationHours.setError(null);

    					// Checkbox states are stored as 1 for checked and 0 for unchecked,
    					// matching the non-zero test used for the prefill above.
    					MasterGeneralSetitings s = new MasterGeneralSetitings();
    					s.setShiftTimeVariance(etShiftTimeVariance.getText().toString());
    					s.setEmailNotificationStartTime(etNotificationStartTime.getText().toString());
    					s.setEmailNotificationHours(etNotificationHours.getText().toString());
    					if (cbShiftRestriction.isChecked()) s.setShiftRestriction(1);
    					else s.setShiftRestriction(0);
    					if (cbShowTeamTask.isChecked()) s.setShowTeamTask(1);
    					else s.setShowTeamTask(0);
    					if (cbIsBackDateAllowed.isChecked()) s.setIsBackDateAllowed(1);
    					else s.setIsBackDateAllowed(0);
    					// Kept as the one general settings entry, which this popup fills from when
    					// it opens again.
    					app.masterGeneralSettings.clear();
    					// Saving only replaces the in-memory list with this single entry. No
    					// request is sent here and the dialog stays open.
    					app.masterGeneralSettings.add(s);

    				}

    			}
    		});

    		popupGeneralSetting.show();

    	} catch (Exception ex) {
    		Log.e("WmsMasters", "Unable to show general settings popup", ex);
    	}

    }
}
