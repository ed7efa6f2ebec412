/*
 * Runs lead searches through CRMCallRequests and keeps the results in the shared app.crmLeadArray
 * that CRMLeadAdapter draws from. A search starts when the view is first created, on the Search
 * button, on the keyboard's search action and on pull-to-refresh; only pull-to-refresh skips the
 * progress dialog. Row callbacks arrive through CRMLeadListner with a position into that array.
 * Detail and task open new fragments in DrawerActivity, call and mail hand off to other apps, and
 * convert and delete ask for confirmation before sending a request. All replies come back through
 * onResponceRetrive, and the request type picks the branch.
 */
package com.beldetia.wms.crm.lead.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.lead.adapter.CRMLeadAdapter;
import com.beldetia.wms.crm.lead.interfaces.CRMLeadListner;
import com.beldetia.wms.crm.models.CRMLead;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the leads found by VL_Search in app.crmLeadArray. A row opens the lead detail, converts
 * the lead to a contact, starts a task for it, or deletes it.
 */
public class CRMLeadSearchFragment extends Fragment implements SOAPRequestListner, CRMLeadListner {

    View v;
    App app;
    JsonParserUniversal jParser;

    EditText etSearchText;
    RobottoTextView tvSearch, emptyView;
    PullToRefreshListView lvLeads;
    CRMLeadAdapter cAdapter;

    /**
     * Row of the pending delete. It is read again when the VC_DL answer arrives.
     */
    int selectedPos;

    /**
     * "-1" leaves a filter unset, as in the other CRM searches.
     */
    static final String START_INDEX = "0", PAGE_COUNT = "100", ALL = "-1";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * newInstance wraps it.
     */
    public CRMLeadSearchFragment() {
    }

    public static CRMLeadSearchFragment newInstance() {
        return new CRMLeadSearchFragment();
    }

    /**
     * Clears the menu so this screen shows no action-bar items. setHasOptionsMenu(true) in
     * onCreateView is what makes this callback run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_search_lead_crm, container, false);

        app = App.getInstance();
        setHasOptionsMenu(true);
        jParser = new JsonParserUniversal();

        etSearchText = (EditText) v.findViewById(R.id.etSearchText);
        tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);
        lvLeads = (PullToRefreshListView) v.findViewById(R.id.lvLeads);
        emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);

        // The adapter reads app.crmLeadArray itself, so results must change that same list.
        cAdapter = new CRMLeadAdapter(CRMLeadSearchFragment.this, app.crmLeadArray);
        lvLeads.setAdapter(cAdapter);

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchLeads(true);
            }
        });

        etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search key starts a search. Returning false for any other
                // action lets the EditText handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchLeads(true);
                    return true;
                }
                return false;
            }
        });

        lvLeads.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No progress dialog here; the reply ends the refresh with onRefreshComplete.
                searchLeads(false);
            }
        });

        searchLeads(true);

        App.fragmentRegister.register(CRMLeadSearchFragment.this, "Leads");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Leads</font>"));

        return v;
    }

    /**
     * Sets the title again whenever this screen comes to the front. Unlike the department screen,
     * it does not register again here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Leads</font>"));
    }

    /**
     * Searches with the typed text only. Stage, type, market and salesman are sent unset.
     */
    public void searchLeads(boolean isShowProgress) {
        // The text is trimmed, so "  abc " is sent as "abc". At most PAGE_COUNT = 100 leads are
        // asked for, starting at index 0.
        new CRMCallRequests(CRMLeadSearchFragment.this, isShowProgress).VL_Search(START_INDEX, PAGE_COUNT, ALL,
                etSearchText.getText().toString().trim(), ALL, ALL, ALL);
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        Log.i("RESULT", "" + result);
        switch (requests) {
            case VL_Search:
                try {
                    // The answer is a JSON array of leads. An empty array shows the empty view.
                    JSONArray leadArr = new JSONArray(result);
                    app.crmLeadArray.clear();
                    for (int i = 0; i < leadArr.length(); i++) {
                        app.crmLeadArray.add((CRMLead) jParser.parseJson(leadArr.getJSONObject(i),
                                new CRMLead()));
                    }
                    cAdapter.notifyDataSetChanged();
                    showList();
                } catch (Exception e) {
                    // A reply that cannot be parsed empties the list instead of keeping the old
                    // rows, so the empty view shows along with the error toast.
                    e.getMessage();
                    app.crmLeadArray.clear();
                    cAdapter.notifyDataSetChanged();
                    showList();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                // These calls sit outside the try, so the refresh header and the dialog are reset
                // on success and on failure alike.
                lvLeads.onRefreshComplete();
                Utils.hideProgressDialog();
                break;

            case DeleteLead:
                try {
                    JSONObject obj = new JSONObject(result);
                    // Removes the row at selectedPos only when Response is "true", in any case.
                    // The server message is shown either way, and a missing Response key falls to
                    // the generic error. Example: deleting row 0 of 3 leaves 2 rows, and the empty
                    // view stays hidden.
                    if (obj.getString("Response").equalsIgnoreCase("true")) {
                        app.crmLeadArray.remove(selectedPos);
                        cAdapter.notifyDataSetChanged();
                        showList();
                    }
                    Utils.showToast(obj.getString("ResponseMessage"), getActivity());
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                Utils.hideProgressDialog();
                break;

            case ConvertToClient:
                // Declared outside the try so the new search below starts only after the dialog is
                // hidden. If parsing fails, the value stays false and no new search is made.
                boolean isConverted = false;
                try {
                    JSONObject obj = new JSONObject(result);
                    isConverted = obj.getString("Response").equalsIgnoreCase("true");
                    Utils.showToast(obj.getString("ResponseMessage"), getActivity());
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                Utils.hideProgressDialog();
                // The list is read again so it shows the server's state after the conversion.
                if (isConverted) {
                    searchLeads(true);
                }
                break;

            // The defult reply is a plain message shown as it is, and the refresh header is reset
            // as well.
            case defult:
                lvLeads.onRefreshComplete();
                Utils.hideProgressDialog();
                Utils.showToast(result, getActivity());
                break;

            // Any other request type only hides the dialog.
            default:
                Utils.hideProgressDialog();
                break;
        }
    }

    /**
     * Exactly one of the list and the empty view is visible after this call.
     */
    public void showList() {
        if (app.crmLeadArray.size() > 0) {
            lvLeads.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            lvLeads.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the CRMLead at this position to LeadDetailMainFragment and shows it in
     * R.id.container. The cast requires this fragment to sit in a DrawerActivity.
     */
    @Override
    public void onDetailDescription(int postion) {
        ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(
                LeadDetailMainFragment.newInstance(app.crmLeadArray.get(postion)), R.id.container);
    }

    @Override
    public void convertToClient(final int postion) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setMessage("Are you sure you want to convert " + app.crmLeadArray.get(postion).getLeadName()
                + " to contact?");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Convert", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new CRMCallRequests(CRMLeadSearchFragment.this, true)
                        .ConvertToClient(app.crmLeadArray.get(postion).getID());
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens task allocation for the lead's opportunity, with the lead description as the work
     * details.
     */
    @Override
    public void onAssignTask(int postion) {
        // A null opportunity id or description becomes an empty string. The other text arguments
        // are empty, and the last one is "0".
        CRMLead lead = app.crmLeadArray.get(postion);
        ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(
                TaskAllocationMain.newInstance(true,
                        lead.getOpportunityID() == null ? "" : lead.getOpportunityID(), "",
                        lead.getDescription() == null ? "" : lead.getDescription(), "", "", "0"),
                R.id.container);
    }

    @Override
    public void onDelete(int position) {
        // Both the Delete button and the DeleteLead reply read selectedPos, so it must stay on
        // this row until the reply is handled.
        selectedPos = position;
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setMessage("Are you sure you want to delete?");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new CRMCallRequests(CRMLeadSearchFragment.this, true)
                        .DeleteLead(app.crmLeadArray.get(selectedPos).getID());
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCallclick(int postion) {
        String mobile = app.crmLeadArray.get(postion).getMobileNo();
        // A mobile number of "" or "NA" counts as none, and nothing happens. Otherwise ACTION_DIAL
        // opens the dialer with the number filled in, and the user still places the call.
        if (!mobile.isEmpty() && !mobile.equals("NA")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + mobile));
            startActivity(callIntent);
        }
    }

    @Override
    public void onMailclick(int postion) {
        String email = app.crmLeadArray.get(postion).getEmail();
        // Same "" and "NA" rule as for calls. EXTRA_EMAIL takes a String array, hence the
        // one-element array, and the chooser lists the apps that accept text/html.
        if (!email.isEmpty() && !email.equals("NA")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            startActivity(Intent.createChooser(intent, "Send Email to " + app.crmLeadArray.get(postion).getLeadName()));
        }
    }
}
