/*
 * Lets the user pick a contact, a project and a workflow from three spinners, then run that
 * workflow on the server. When the view is created it asks for contacts and projects (GetCP), and
 * every server reply comes back through onResponceRetrive, switched on the request type. Picking a
 * contact filters the project spinner. Picking a project requests that pair's workflows (GetWF).
 * The execute button sends ExeWF with the chosen IDs. The spinner listeners and the click handler
 * share the ID and name fields, and each list's index matches its spinner's positions.
 */
package com.beldetia.wms.tasks.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.beans.Contact;
import com.beldetia.wms.tasks.beans.Project;
import com.beldetia.wms.tasks.beans.Workflow;

import java.util.ArrayList;

import org.json.JSONArray;

public class WorkflowFragment extends Fragment implements SOAPRequestListner {

    private View v;
    /**
     * Holds this fragment so the anonymous listeners, where `this` is the listener, can pass it to
     * TaskCallRequests as the receiver of replies and can reach its context.
     */
    private WorkflowFragment instance;
    private JsonParserUniversal parser;
    private Spinner spContact, spProject, spWorkflow;
    private TextView tvExecuteWorkflow;
    /**
     * Parsed contacts. An index here equals a position in spContact, because contactList is built
     * from this list in the same order.
     */
    private ArrayList<Contact> contactArray = new ArrayList<>();
    /**
     * Every project from the GetCP reply, before filtering by contact.
     */
    private ArrayList<Project> projectArray = new ArrayList<>();
    /**
     * Projects shown for the current contact. An index here equals a position in spProject, so the
     * project listener reads from this list, not from projectArray.
     */
    private ArrayList<Project> tempProjectArray = new ArrayList<>();
    /**
     * Parsed workflows. An index here equals a position in spWorkflow.
     */
    private ArrayList<Workflow> workflowArray = new ArrayList<>();
    /**
     * Display names handed to the spinner adapters, cleared and rebuilt on each refresh.
     */
    private ArrayList<String> contactList = new ArrayList<>();
    private ArrayList<String> projectList = new ArrayList<>();
    private ArrayList<String> workflowList = new ArrayList<>();
    /**
     * Selection state written by the spinner listeners and read by the execute click. It starts
     * empty, so the click shows a toast until something is chosen.
     */
    private String contactID = "";
    private String projectID = "";
    private String workflowID = "";
    private String workflow = "";
    private String client = "";
    private String project = "";

    public static WorkflowFragment newInstance() {
        WorkflowFragment fragment = new WorkflowFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment, where the title is set and
        // the menu is emptied.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_workflow, container, false);
        instance = this;
        parser = new JsonParserUniversal();
        spContact = (Spinner) v.findViewById(R.id.spContact);
        spProject = (Spinner) v.findViewById(R.id.spProject);
        spWorkflow = (Spinner) v.findViewById(R.id.spWorkflow);
        tvExecuteWorkflow = (TextView) v.findViewById(R.id.tvExecuteWorkflow);
        // The reply arrives in onResponceRetrive under GetCP, which fills the contact spinner and
        // starts the selection chain.
        new TaskCallRequests(this, true).GetCP();
        tvExecuteWorkflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // either a contact or a project has to be chosen
                if ((client.equalsIgnoreCase("") || client.equalsIgnoreCase("Select")) && (project.equalsIgnoreCase("") || project.equalsIgnoreCase("Select"))) {

                    Utils.showToast("Please select contact or project",getContext());
                } else {
                    // workflowID is empty until a workflow is selected, and the GetWF branch
                    // resets it to empty when no workflows come back.
                    if (workflowID.equalsIgnoreCase("")||workflow.equalsIgnoreCase("Select")){

                        Utils.showToast("Please select workflow",getContext());
                    }else
                    new TaskCallRequests(instance, true).ExeWF(contactID, projectID, workflowID, "-1", "-1");
                }
            }
        });
        App.fragmentRegister.register(this, "Workflow");
        String desc = "<font color=\"#FFFFFF\">Workflow</font>";
        // The HTML font tag shows the action bar title in white.
        getActivity().getActionBar().setTitle(Html.fromHtml(desc));
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        String desc = "<font color=\"#FFFFFF\">Workflow</font>";
        getActivity().getActionBar().setTitle(Html.fromHtml(desc));
        super.onCreateOptionsMenu(menu, inflater);
        String desc2 = "<font color=\"#FFFFFF\">Workflow</font>";
        getActivity().getActionBar().setTitle(Html.fromHtml(desc2));
        // Removes every item already in the menu, so this screen shows no options.
        menu.clear();

    }

    /**
     * Every branch hides the progress dialog, including the paths that catch exceptions, so a bad
     * reply cannot leave the dialog on screen.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS from, String result) {
        switch (from) {

            case GetCP:
                try {
                    if (!result.equalsIgnoreCase("")) {
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            // The reply is read as an array with the contact block at index 0 and
                            // the project block at index 1, each holding a "Type" name and a "d"
                            // array of records.
                            if (jsonArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Contact")) {
                                JSONArray contactArr = jsonArray.getJSONObject(0).getJSONArray("d");
                                // An empty "d" array leaves the previously loaded contacts
                                // unchanged.
                                if (contactArr.length() > 0) {
                                    contactArray.clear();
                                    for (int i = 0; i < contactArr.length(); i++) {
                                        Contact c = (Contact) parser.parseJson(contactArr.getJSONObject(i), new Contact());
                                        contactArray.add(c);
                                    }

                                }
                            }
                            if (jsonArray.getJSONObject(1).getString("Type").equalsIgnoreCase("Project")) {
                                JSONArray projectArr = jsonArray.getJSONObject(1).getJSONArray("d");
                                if (projectArr.length() > 0) {
                                    projectArray.clear();
                                    for (int i = 0; i < projectArr.length(); i++) {
                                        Project c = (Project) parser.parseJson(projectArr.getJSONObject(i), new Project());
                                        projectArray.add(c);
                                    }

                                }
                            }
                            // Runs even when neither type matched, rebuilding the contact spinner
                            // from whatever the lists already hold.
                            setContactSpinners();
                            Utils.hideProgressDialog();

                        } else {
                            Utils.hideProgressDialog();
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    String v = e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;

            case GetWF:
                try {
                    // A non-null empty string is not valid JSON. It throws and lands in the catch.
                    if (result != null) {
                        JSONArray workflowArr = new JSONArray(result);
                        // An empty list clears the workflows, the spinner and the chosen workflow.
                        if (workflowArr.length() > 0) {
                            workflowArray.clear();
                            for (int i = 0; i < workflowArr.length(); i++) {
                                Workflow w = (Workflow) parser.parseJson(workflowArr.getJSONObject(i), new Workflow());
                                workflowArray.add(w);
                            }
                            setWorkflowSpinner();
                            Utils.hideProgressDialog();
                        } else {
                            workflowArray.clear();
                            workflowID = "";
                            workflow = "";
                            setWorkflowSpinner();
                            Utils.hideProgressDialog();
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    String v = e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;

            case ExeWF:
                try {
                    // A null result throws here and reaches the catch, which shows the generic
                    // toast.
                    if (!result.equalsIgnoreCase("")){
                        // The reply is "status,message". For example, "1,Done" gives status "1"
                        // and message "Done". Text after a second comma stays in the message. With
                        // no comma, arr[1] throws and the generic toast is shown.
                        String arr[] = result.split(",", 2);
                        String status = arr[0];
                        String msg = arr[1];
                        if (!status.equalsIgnoreCase("")&&!msg.equalsIgnoreCase("")){
                            if (status.equalsIgnoreCase("1")){
                                // On status "1" the contact spinner goes back to its first entry.
                                // Failures keep the current choices so the user can retry.
                                spContact.setSelection(0);
                                Utils.hideProgressDialog();
                                Utils.showToast(msg,getContext());
                            }else {
                                Utils.hideProgressDialog();
                                Utils.showToast(msg,getContext());
                            }
                        }else {
                            Utils.hideProgressDialog();
                            Utils.showToast("Please try after sometimes!",getContext());
                        }
                    }else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes!",getContext());
                    }
                }catch (Exception e){
                    String v = e.getMessage();
                    Utils.hideProgressDialog();
                    Utils.showToast("Please try after sometimes!",getContext());
                }
                break;

            // The raw result text is shown as the toast.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(result,getContext());
                break;
        }
    }

    /**
     * Fills contactList in contactArray order so spinner positions map straight to contactArray
     * indexes.
     */
    private void setContactSpinners() {
        contactList.clear();
        for (int i = 0; i < contactArray.size(); i++) {
            String name = contactArray.get(i).getClientName();
            contactList.add(name);
        }
        ArrayAdapter adapter = new ArrayAdapter(instance.getContext(), android.R.layout.simple_spinner_item, contactList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spContact.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spContact.setSelection(0);
        // The listener is attached after the adapter is set, so it reads the new contactArray
        // contents.
        getContactSelection();
    }

    private void getContactSelection() {
        spContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes contactArray, which holds because setContactSpinners built the
                // adapter from it in the same order.
                contactID = contactArray.get(position).getClientID();
                client = contactArray.get(position).getClientName();
                // Each contact selection rebuilds the project spinner for that contact's ID.
                setProject(contactID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds projectList and tempProjectArray side by side so their indexes match. For example,
     * with projects [P0 client X, P1 client A, P2 client B, P3 client A] and clientID "A", the
     * spinner shows P0, P1, P3. The ID match ignores case.
     */
    private void setProject(String clientID) {
        try {
            projectList.clear();
            tempProjectArray.clear();
            for (int i = 0; i < projectArray.size(); i++) {
                // the first project entry is always listed, the rest only for the chosen client
                if (i == 0) {
                    String name = projectArray.get(i).getProjectName();
                    projectList.add(name);
                    tempProjectArray.add(projectArray.get(i));
                } else {
                    if (clientID.equalsIgnoreCase(projectArray.get(i).getClientID())) {
                        String name = projectArray.get(i).getProjectName();
                        projectList.add(name);
                        tempProjectArray.add(projectArray.get(i));
                    }
                }
            }
            ArrayAdapter adapter = new ArrayAdapter(instance.getContext(), android.R.layout.simple_spinner_item, projectList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spProject.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            spProject.setSelection(0);
        } catch (Exception e) {
            String v = e.getMessage();
        }

        // Called outside the try, so the listener is attached even when building the list threw.
        getProjectSelection();
    }

    private void getProjectSelection() {
        spProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the filtered list, because spinner position 2 may be projectArray index 3,
                // as in the example above.
                projectID = tempProjectArray.get(position).getProjectID();
                project = tempProjectArray.get(position).getProjectName();
                // Each project selection requests workflows for the current contact and project.
                // The reply is handled in the GetWF branch.
                new TaskCallRequests(instance, true).GetWF(contactID, projectID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Called for both a filled and an empty workflow list. An empty list gives an empty spinner.
     */
    private void setWorkflowSpinner() {
        workflowList.clear();
        for (int i = 0; i < workflowArray.size(); i++) {
            String name = workflowArray.get(i).getName();
            workflowList.add(name);
        }
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, workflowList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWorkflow.setAdapter(adapter);
        spWorkflow.setSelection(0);
        getWorkflowSelection();
    }

    private void getWorkflowSelection() {
        spWorkflow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // workflowID and workflow are set only here, so the execute click needs a
                // selection event from this spinner.
                workflowID = workflowArray.get(position).getWorkflowID();
                workflow = workflowArray.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
