/*
 * Runs opportunity searches, sorts the reply into three App lists and shows the chosen tab.
 * onCreateView wires the search and tab controls, selects the current tab and starts a search.
 * onResponceRetrive refills the lists and calls notifyAdapters, which refreshes both list adapters
 * and the visible view. Row actions arrive as positions into selectedList(). Delete, close and won
 * first store the position in selectedPos and ask for confirmation, so selectedTab, selectedPos
 * and isWon must stay unchanged until the server replies.
 */
package com.beldetia.wms.crm.oppurtunity.fragments;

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
import android.widget.ListView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.models.OpportunityData;
import com.beldetia.wms.crm.oppurtunity.adapter.OpportunityAdapter;
import com.beldetia.wms.crm.oppurtunity.interfaces.CRMOpportunityListner;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Searches opportunities with VO_SO and shows them in three tabs by result: In Process, Won and
 * Lost. The Won tab is WonFragment. Only in-process rows offer won, close and delete.
 */
public class CRMOpportunitySearchFragment extends Fragment implements SOAPRequestListner, CRMOpportunityListner {

    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    View v;
    App app;
    JsonParserUniversal jParser;

    EditText etSearchText;
    RobottoTextView tvSearch, emptyView;
    TextView tvInProcess, tvWon, tvLost;
    ListView lvOpportunity;
    View flWon;
    /**
     * The Won tab has no adapter here; its rows are drawn by the child fragment placed in flWon.
     */
    OpportunityAdapter inProcessAdapter, lostAdapter;

    /**
     * Tab indexes compared in selectTab, selectedList and showList; any other value falls through
     * to the in-process branches.
     */
    static final int TAB_IN_PROCESS = 0, TAB_WON = 1, TAB_LOST = 2;
    /**
     * Kept on the fragment instance, so onCreateView restores the last chosen tab when the view is
     * rebuilt.
     */
    int selectedTab = TAB_IN_PROCESS;

    /**
     * Row of the pending won, close or delete request, in the list of the selected tab.
     */
    int selectedPos;
    /**
     * Set just before a won or close request and read when the VO_WLO reply arrives, to pick the
     * success message.
     */
    boolean isWon;

    /**
     * "-1" leaves a filter unset, as in the other CRM searches.
     */
    static final String ALL = "-1";

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public CRMOpportunitySearchFragment() {
    }

    public static CRMOpportunitySearchFragment newInstance() {
        return new CRMOpportunitySearchFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes any items already in the menu, so this screen shows no
        // options menu items.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_search_opportunity_crm, container, false);

        app = App.getInstance();
        // Without this call, onCreateOptionsMenu is never invoked and the menu would not be
        // cleared.
        setHasOptionsMenu(true);
        jParser = new JsonParserUniversal();

        etSearchText = (EditText) v.findViewById(R.id.etSearchText);
        tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);
        tvInProcess = (TextView) v.findViewById(R.id.tvInProcess);
        tvWon = (TextView) v.findViewById(R.id.tvWon);
        tvLost = (TextView) v.findViewById(R.id.tvLost);
        lvOpportunity = (ListView) v.findViewById(R.id.lvOpportunity);
        flWon = v.findViewById(R.id.flWon);
        emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);

        // Each adapter reads its App list itself, so results must change those same lists.
        inProcessAdapter = new OpportunityAdapter(this, app.crmOppOnProcessArray, true);
        lostAdapter = new OpportunityAdapter(this, app.crmOppLossArray, false);

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchOpportunities();
            }
        });

        etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchOpportunities();
                    return true;
                }
                return false;
            }
        });

        tvInProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(TAB_IN_PROCESS);
            }
        });
        tvWon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(TAB_WON);
            }
        });
        tvLost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(TAB_LOST);
            }
        });

        // The tab is set up before the search so that the adapter and the empty view are in place
        // while the reply is pending.
        selectTab(selectedTab);
        searchOpportunities();

        // Registers this screen under its title with the app-wide fragment register.
        App.fragmentRegister.register(CRMOpportunitySearchFragment.this, "Search Opportunity");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Search Opportunity</font>"));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on resume because other screens, such as OpportunityMain, set
        // their own title on the same action bar.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Search Opportunity</font>"));
    }

    /**
     * Searches with the typed text only. Account, contact, sales person and stage are sent unset.
     */
    public void searchOpportunities() {
        // The text is trimmed first, so input of only spaces is sent as an empty string.
        new CRMCallRequests(CRMOpportunitySearchFragment.this, true).OpportunitySearch(
                etSearchText.getText().toString().trim(), ALL, ALL, ALL, ALL);
    }

    /**
     * Highlights only the chosen tab label, shows its content, and ends with showList so
     * visibility matches the new tab.
     */
    public void selectTab(int tab) {
        selectedTab = tab;
        tvInProcess.setBackgroundResource(tab == TAB_IN_PROCESS ? R.color.common_orange : R.color.dark_grey_back);
        tvWon.setBackgroundResource(tab == TAB_WON ? R.color.common_orange : R.color.dark_grey_back);
        tvLost.setBackgroundResource(tab == TAB_LOST ? R.color.common_orange : R.color.dark_grey_back);
        if (tab == TAB_WON) {
            // WonFragment reads app.crmOppWonArray when its view is made, so it is made anew.
            getChildFragmentManager().beginTransaction().replace(R.id.flWon, WonFragment.newInstance())
                    .commitAllowingStateLoss();
        } else if (tab == TAB_LOST) {
            lvOpportunity.setAdapter(lostAdapter);
        } else {
            lvOpportunity.setAdapter(inProcessAdapter);
        }
        showList();
    }

    /**
     * Returns the App list that the row positions of the current tab refer to; the delete, call
     * and mail callbacks index into it.
     */
    public ArrayList<OpportunityData> selectedList() {
        if (selectedTab == TAB_WON) {
            return app.crmOppWonArray;
        } else if (selectedTab == TAB_LOST) {
            return app.crmOppLossArray;
        }
        return app.crmOppOnProcessArray;
    }

    /**
     * Example: on the Lost tab with zero rows, the list is hidden and emptyView is shown. On the
     * Won tab both are hidden, because WonFragment shows its own content in flWon.
     */
    public void showList() {
        flWon.setVisibility(selectedTab == TAB_WON ? View.VISIBLE : View.GONE);
        if (selectedTab == TAB_WON) {
            lvOpportunity.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else if (selectedList().size() > 0) {
            lvOpportunity.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            lvOpportunity.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both adapters are notified whatever the tab, since a search refills every list. On the Won
     * tab, selectTab rebuilds WonFragment so that it reads the new won list.
     */
    public void notifyAdapters() {
        inProcessAdapter.notifyDataSetChanged();
        lostAdapter.notifyDataSetChanged();
        if (selectedTab == TAB_WON) {
            selectTab(TAB_WON);
        } else {
            showList();
        }
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        Log.i("RESULT", "" + result);
        switch (requests) {
            case VO_SO:
                try {
                    // The answer is a JSON array of opportunities. OppResult "WON" and "LOSS"
                    // (or "LOST") sort a row into those tabs; any other value is in process.
                    JSONArray oppArr = new JSONArray(result);
                    // Clearing all three lists first makes a repeat search replace the rows
                    // instead of adding to them. If parsing fails partway, the rows parsed before
                    // the failure stay and are shown by the notifyAdapters call in the catch.
                    app.crmOppOnProcessArray.clear();
                    app.crmOppWonArray.clear();
                    app.crmOppLossArray.clear();
                    for (int i = 0; i < oppArr.length(); i++) {
                        OpportunityData opp = (OpportunityData) jParser.parseJson(oppArr.getJSONObject(i),
                                new OpportunityData());
                        // A missing OppResult becomes "", so the comparisons cannot throw and the
                        // row counts as in process. Example: "won" goes to Won, "Lost" to Lost and
                        // "Open" to In Process.
                        String oppResult = opp.getOppResult() == null ? "" : opp.getOppResult();
                        if (oppResult.equalsIgnoreCase("WON")) {
                            app.crmOppWonArray.add(opp);
                        } else if (oppResult.equalsIgnoreCase("LOSS") || oppResult.equalsIgnoreCase("LOST")) {
                            app.crmOppLossArray.add(opp);
                        } else {
                            app.crmOppOnProcessArray.add(opp);
                        }
                    }
                    notifyAdapters();
                } catch (Exception e) {
                    e.getMessage();
                    notifyAdapters();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                // Reached after both the normal and the error path, so the progress dialog is
                // closed either way.
                Utils.hideProgressDialog();
                break;

            case VO_WLO:
                boolean isChanged = false;
                try {
                    // The reply is read as an integer count of changed rows. "1" means success,
                    // while "0" or non-numeric text such as "error" shows the error toast, since
                    // the NumberFormatException is caught.
                    if (Integer.parseInt(result.trim()) > 0) {
                        isChanged = true;
                        Utils.showToast(isWon ? "Successfully Won" : "Successfully Loss", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                Utils.hideProgressDialog();
                // The search runs again so the opportunity moves to its new tab.
                if (isChanged) {
                    // The list is not changed here; the new search reply rebuilds all three lists
                    // and the tab views.
                    searchOpportunities();
                }
                break;

            case VO_DO:
                try {
                    if (Integer.parseInt(result.trim()) > 0) {
                        // Removes the row locally instead of searching again. This relies on
                        // selectedTab and selectedPos still naming the row that was confirmed for
                        // deletion.
                        selectedList().remove(selectedPos);
                        notifyAdapters();
                        Utils.showToast("Opportunity Deleted", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                Utils.hideProgressDialog();
                break;

            // For this request type the reply text itself is shown to the user.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(result, getActivity());
                break;

            default:
                // Any other request only closes the progress dialog; its reply is ignored.
                Utils.hideProgressDialog();
                break;
        }
    }

    @Override
    public void onCallclick(int position) {
        String mobile = selectedList().get(position).getLeadMobileNo();
        // An empty number or "NA" is skipped. ACTION_DIAL opens the dialer with the number filled
        // in and does not place the call.
        if (!mobile.isEmpty() && !mobile.equals("NA")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + mobile));
            startActivity(callIntent);
        }
    }

    @Override
    public void onMailclick(int position) {
        String email = selectedList().get(position).getLeadEmailID();
        // The same empty and "NA" check applies. The chooser title uses the lead name from the
        // same row.
        if (!email.isEmpty() && !email.equals("NA")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            startActivity(Intent.createChooser(intent, "Send Email to " + selectedList().get(position).getLeadName()));
        }
    }

    @Override
    public void onDelete(int position) {
        // The dialog's click runs later, so the position is kept in a field that the anonymous
        // listener reads when the user confirms.
        selectedPos = position;
        confirm("Are you sure you want to delete?", "Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The ID is looked up when the user confirms, from whichever list selectedList()
                // returns at that moment.
                new CRMCallRequests(CRMOpportunitySearchFragment.this, true)
                        .OpportunityDelete(selectedList().get(selectedPos).getID());
            }
        });
    }

    @Override
    public void onCancelClick(int position) {
        selectedPos = position;
        confirm("Are you sure you want to close?", "Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Set before the request so that the VO_WLO reply reports a loss.
                isWon = false;
                OpportunityData opp = selectedList().get(selectedPos);
                new CRMCallRequests(CRMOpportunitySearchFragment.this, true)
                        .WonLostOpportunity(opp.getID(), false, opp.getOppRevenue());
            }
        });
    }

    @Override
    public void onWonClick(int position) {
        selectedPos = position;
        confirm("Are you sure you want to convert to Won?", "Won", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Set before the request so that the VO_WLO reply reports a win.
                isWon = true;
                OpportunityData opp = selectedList().get(selectedPos);
                new CRMCallRequests(CRMOpportunitySearchFragment.this, true)
                        .WonLostOpportunity(opp.getID(), true, opp.getOppRevenue());
            }
        });
    }

    /**
     * Shows a two-button dialog. The positive button, labelled with action, runs onConfirm, while
     * Cancel only dismisses and leaves no request pending.
     */
    public void confirm(String message, String action, DialogInterface.OnClickListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, action, onConfirm);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }
}
