/*
 * Runs the configuration screen, where taps on four entries load department, designation and
 * work-type master data or open general settings. Each load or change is sent through
 * ConfigureRequest with this fragment as listener, and the reply comes back to onResponceRetrive.
 * That method parses the JSON into the App singleton's master lists and opens the matching
 * WmsMasters registration view. An insert or delete reply closes the open popup, sets a static
 * flag and sends the load request again. The reload handler shows the matching toast and clears
 * the flag, so insert or delete, then reload, then toast is the order that works. The three delete
 * callbacks are the interfaces the list adapters cast this fragment to.
 */
package com.beldetia.wms.configure_wms.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.configure_wms.WmsMasters;
import com.beldetia.wms.configure_wms.interfaces.DeleteDepartment;
import com.beldetia.wms.configure_wms.interfaces.DeleteDesignation;
import com.beldetia.wms.configure_wms.interfaces.DeleteWorkType;
import com.beldetia.wms.configure_wms.model.MasterDepartment;
import com.beldetia.wms.configure_wms.model.MasterDepartmentBranch;
import com.beldetia.wms.configure_wms.model.MasterDepartmentManager;
import com.beldetia.wms.configure_wms.model.MasterDesignation;
import com.beldetia.wms.configure_wms.model.MasterWorkType;
import com.beldetia.wms.configure_wms.utils.ConfigureRequest;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigureWMSFragment extends Fragment implements SOAPRequestListner, DeleteDepartment, DeleteDesignation, DeleteWorkType {
    public static ConfigureWMSFragment newInstance() {
        return new ConfigureWMSFragment();
    }

    ArrayList<String> branchArrayList = new ArrayList<>();
    ArrayList<String> managerArrayList = new ArrayList<String>();
    /**
     * Holds the work-type names from the most recent load that had rows, in the same order as
     * app.masterWorkType. It is passed again when a later reply is empty.
     */
    ArrayList<String> parentWorkTypeArray = new ArrayList<String>();
    /**
     * Static, so every instance shares it. It is cleared when the view is destroyed.
     */
    static View v = null;
    JsonParserUniversal parser;
    /**
     * Lets the anonymous click listeners pass this fragment as the request listener.
     */
    ConfigureWMSFragment instance;
    App app;
    LinearLayout llDepartment, llDesignation, llWorkType, llGeneralSettings;
    String flag = "";

    /**
     * Set by the insert and delete reply handlers and cleared by the next load reply once its
     * toast is shown. They are static, so a flag set while one fragment instance is alive can
     * still be read by another.
     */
    static boolean isDepartmentInserted, isDesignationInserted, isWorkTypeInserted
            , isDepartmentDeleted, isDesignationDeleted, isWorkTypeDeleted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_wms_master_configure_wms, container, false);
        instance = this;
        app = App.getInstance();
        parser = new JsonParserUniversal();

        llDepartment = (LinearLayout) v.findViewById(R.id.llDepartment);
        llDesignation = (LinearLayout) v.findViewById(R.id.llDesignation);
        llWorkType = (LinearLayout) v.findViewById(R.id.llWorkType);
        llGeneralSettings = (LinearLayout) v.findViewById(R.id.llGeneralSettings);

        App.fragmentRegister.register(instance, "Configure WMS");

        llDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply arrives in onResponceRetrive under BindDeptDDL.
                new ConfigureRequest(instance, true).BindDeptDDL(flag);
            }
        });

        llDesignation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfigureRequest(instance, true).DesignationMaster();
            }
        });

        llWorkType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfigureRequest(instance, true).WorktypeDDL();
            }
        });
        llGeneralSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmsMasters.generalSettings(instance);
            }
        });
        App.fragmentRegister.register(this, "Configure WMS");
        // Sets the screen title while this fragment is shown; onPause puts back the settings
        // title.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Configure WMS</font>"));
        return v;
    }

    /**
     * Returns true when any of the four master lists has at least one entry, and false only when
     * all four are empty.
     */
    boolean isWelcomeEnable() {
        return app.masterDepartment.size() > 0 ||
                app.masterDesignation.size() > 0 ||
                app.masterWorkType.size() > 0 ||
                app.masterGeneralSettings.size() > 0
                ;
    }

    @Override
    public void onPause() {
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Settings</font>"));
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Drops the static view reference so no view outlives its fragment view.
        v = null;
        super.onDestroyView();
    }

    /**
     * Called by the department adapter's delete icon. The server's reply is handled in the
     * DeleteDepartment case below.
     */
    @Override
    public void onDepartmentDelete(String deptID) {
        new ConfigureRequest(this, true).DeleteDepartment(deptID);
    }

    @Override
    public void onWorkTypeDelete(String workTypeID) {
        new ConfigureRequest(this, true).DeleteWorktype(workTypeID);
    }

    @Override
    public void onDesignationDelete(String DesignationId) {
        new ConfigureRequest(this, true).DeleteDesignation(DesignationId);
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        JSONArray jsonArray;
        JSONObject jsonObject;
        JSONArray jsonArray1;
        switch (requests) {
            case BindDeptDDL: {
                try {
                    // A load reply is a JSON array of sections, each with a "Type" name and a "d"
                    // array of rows. Sections are matched by type name, ignoring case, and
                    // sections of any other type are skipped.
                    jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        ArrayList<String> branchList = new ArrayList<String>(), managerList = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.optString("Type").equalsIgnoreCase("Branch")) {
                                jsonArray1 = jsonObject.getJSONArray("d");
                                // The shared list is cleared only after "d" is read, so a section
                                // missing "d" throws before any data is lost. The name is read
                                // back at index j, which matches the row just added only because
                                // the list was emptied first. For example, three branch rows give
                                // indices 0, 1 and 2 in both lists.
                                app.masterBranch.clear();
                                branchList.clear();
                                if (jsonArray1 != null) {
                                    if (jsonArray1.length() > 0) {
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            app.masterBranch.add((MasterDepartmentBranch) parser.parseJson(jsonArray1.getJSONObject(j), new MasterDepartmentBranch()));
                                            branchList.add(app.masterBranch.get(j).getBranchName());
                                        }
                                    }
                                }
                            }
                            if (jsonObject.optString("Type").equalsIgnoreCase("Manager")) {
                                jsonArray1 = jsonObject.getJSONArray("d");
                                // Cleared and refilled by index in the same way as the branch
                                // section.
                                app.masterManager.clear();
                                managerList.clear();
                                if (jsonArray1 != null) {
                                    if (jsonArray1.length() > 0) {
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            app.masterManager.add((MasterDepartmentManager) parser.parseJson(jsonArray1.getJSONObject(j), new MasterDepartmentManager()));
                                            managerList.add(app.masterManager.get(j).getName());
                                        }
                                    }
                                }
                            }
                            if (jsonObject.optString("Type").equalsIgnoreCase("Departments")) {
                                jsonArray1 = jsonObject.getJSONArray("d");
                                // Only the shared list is refilled here; the department rows need
                                // no separate names list.
                                app.masterDepartment.clear();
                                if (jsonArray1 != null) {
                                    if (jsonArray1.length() > 0) {
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            app.masterDepartment.add((MasterDepartment) parser.parseJson(jsonArray1.getJSONObject(j), new MasterDepartment()));
                                        }
                                    }
                                }
                            }
                        }

                        // If the reply has no Branch or Manager section, the matching names list
                        // stays empty even though the shared list keeps its earlier rows.
                        WmsMasters.departmentRegistration(this, branchList, managerList);
                        // Insert is checked first, so if both flags are set only the insert toast
                        // appears. The delete flag then stays set until the next load.
                        if (isDepartmentInserted) {
                            isDepartmentInserted = false;
                            Utils.showToast("Department inserted successfully", getActivity());
                        } else if (isDepartmentDeleted) {
                            isDepartmentDeleted = false;
                            Utils.showToast("Department deleted successfully", getActivity());
                        }

                        Utils.hideProgressDialog();
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            }

            case DesignationMaster: {
                try {
                    jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        // Only the first section's "d" array is read; the "Type" field is not
                        // checked.
                        jsonArray1 = jsonArray.getJSONObject(0).getJSONArray("d");
                        if (jsonArray1 != null) {
                            if (jsonArray1.length() > 0 || isDesignationDeleted) {
                                // The list is cleared only when rows arrived or after a delete.
                                // Otherwise an empty "d" keeps the previous designations but still
                                // opens the registration view below.
                                app.masterDesignation.clear();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    app.masterDesignation.add((MasterDesignation) parser.parseJson(jsonArray1.getJSONObject(i), new MasterDesignation()));
                                }
                                // The registration view is opened after the list is refilled, so
                                // it sees the new rows.
                                WmsMasters.designationRegistration(this);
                                if (isDesignationInserted) {
                                    isDesignationInserted = false;
                                    Utils.showToast("Designation inserted successfully", getActivity());
                                } else if (isDesignationDeleted) {
                                    isDesignationDeleted = false;
                                    Utils.showToast("Designation deleted successfully", getActivity());
                                }
                                Utils.hideProgressDialog();
                            } else {
                                Utils.hideProgressDialog();
                                WmsMasters.designationRegistration(this);
                            }
                        } else {
                            Utils.hideProgressDialog();
                            WmsMasters.designationRegistration(this);
                        }
                    } else {
                        // An empty top-level array hides the dialog and opens no view.
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            }
            case WorktypeDDL: {
                try {

                    jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        // As with designations, only the first section's rows are used.
                        jsonArray1 = jsonArray.getJSONObject(0).getJSONArray("d");
                        if (jsonArray1 != null) {
                            if (jsonArray1.length() > 0 || isWorkTypeDeleted) {
                                // A fresh names list is built in step with the shared list. A
                                // reply with 4 rows leaves 4 work types and 4 names in the same
                                // order.
                                parentWorkTypeArray = new ArrayList<String>();
                                app.masterWorkType.clear();
                                parentWorkTypeArray.clear();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    app.masterWorkType.add((MasterWorkType) parser.parseJson(jsonArray1.getJSONObject(i), new MasterWorkType()));
                                    parentWorkTypeArray.add(app.masterWorkType.get(i).getWorkType());
                                }
                                // The names are handed to the registration view together with the
                                // refreshed shared list.
                                WmsMasters.workTypeRegistration(this, parentWorkTypeArray);
                                if (isWorkTypeInserted) {
                                    isWorkTypeInserted = false;
                                    Utils.showToast("WorkType inserted successfully", getActivity());
                                } else if (isWorkTypeDeleted) {
                                    isWorkTypeDeleted = false;
                                    Utils.showToast("WorkType deleted successfully", getActivity());
                                }
                                Utils.hideProgressDialog();
                            } else {
                                Utils.hideProgressDialog();
                                // With no rows and no pending delete, the work types and names from the previous load
                                // are passed again. Before the first load, the names list is
                                // empty.
                                WmsMasters.workTypeRegistration(this, parentWorkTypeArray);
                            }
                        } else {
                            Utils.hideProgressDialog();
                            WmsMasters.workTypeRegistration(this, parentWorkTypeArray);
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            }
            case InsertDepartment: {
                try {
                    // A positive number means success. Zero or a negative number asks the user to
                    // retry. A reply that is not a number throws and only hides the dialog.
                    if (Integer.parseInt(result) > 0) {
                        // The popup is a static field on WmsMasters and is closed only if it is
                        // still showing.
                        if (WmsMasters.popupDepartment.isShowing()) {
                            WmsMasters.popupDepartment.cancel();
                            WmsMasters.popupDepartment.dismiss();
                        }
                        // The flag must be set before the reload is requested so that the load
                        // handler shows the toast.
                        isDepartmentInserted = true;
                        Utils.hideProgressDialog();
                        // The reload passes an empty argument, not the flag field used on the tap
                        // path.
                        new ConfigureRequest(this, true).BindDeptDDL("");
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            }

            case InsertDesignation: {
                try {
                    // Same success rule: a positive number closes the designation popup and
                    // triggers a reload.
                    if (Integer.parseInt(result) > 0) {
                        if (WmsMasters.popupDesignation.isShowing()) {
                            WmsMasters.popupDesignation.cancel();
                            WmsMasters.popupDesignation.dismiss();
                        }
                        isDesignationInserted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).DesignationMaster();
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            }
            case InsertWorkType: {
                try {
                    // Same success rule for work types.
                    if (Integer.parseInt(result) > 0) {
                        if (WmsMasters.popupWorkType.isShowing()) {
                            WmsMasters.popupWorkType.cancel();
                            WmsMasters.popupWorkType.dismiss();
                        }
                        isWorkTypeInserted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).WorktypeDDL();
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            }

            case DeleteDepartment: {
                try {
                    if (Integer.parseInt(result) > 0) {
                        // A successful delete closes the department popup if it is showing.
                        if (WmsMasters.popupDepartment.isShowing()) {
                            WmsMasters.popupDepartment.cancel();
                            WmsMasters.popupDepartment.dismiss();
                        }
                        // Read by the BindDeptDDL handler after the reload, which shows the
                        // deleted toast.
                        isDepartmentDeleted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).BindDeptDDL("");
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            }

            case DeleteDesignation: {
                try {
                    if (Integer.parseInt(result) > 0) {
                        if (WmsMasters.popupDesignation.isShowing()) {
                            WmsMasters.popupDesignation.cancel();
                            WmsMasters.popupDesignation.dismiss();
                        }
                        // Besides selecting the toast, this flag lets the reload clear the
                        // designation list even when the new reply has no rows.
                        isDesignationDeleted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).DesignationMaster();

                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            }
            case DeleteWorktype: {
                try {
                    if (Integer.parseInt(result) > 0) {
                        if (WmsMasters.popupWorkType.isShowing()) {
                            WmsMasters.popupWorkType.cancel();
                            WmsMasters.popupWorkType.dismiss();
                        }
                        // Like the designation delete flag, it forces the work-type list to be
                        // cleared on an empty reload.
                        isWorkTypeDeleted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).WorktypeDDL();
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            }
            // Any request type without its own case lands here and shows the raw reply text as a
            // toast.
            case defult: {
                Utils.hideProgressDialog();
                Utils.showToast(result, getActivity());
                break;
            }
        }
    }
}
