/*
 * Shows CRM accounts in a pull-to-refresh list and lets the user search, call, e-mail and delete
 * them. onCreateView connects the list to a CRMAccountsAdapter over app.crmAcccountAccArray and
 * starts a search with an empty name. The drawer's search button and a pull to refresh both repeat
 * that search with the drawer text. Replies come back through onResponceRetrive by request type:
 * VA_SA refills the shared list, VA_DA removes the row at selectedPos, and defult shows the reply
 * text in a toast. Row actions arrive as CRMAccountListner callbacks, whose position is used as an
 * index into the shared list.
 */
package com.beldetia.wms.crm.account.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.account.adapter.CRMAccountsAdapter;
import com.beldetia.wms.crm.account.interfaces.CRMAccountListner;
import com.beldetia.wms.crm.models.Account;
import com.beldetia.wms.main.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists accounts found by name (VA_SA) and deletes them (VA_DA). The drawer holds the name
 * filter. The rows are the shared app.crmAcccountAccArray.
 */
public class CRMAccountSearchFragment extends Fragment implements SOAPRequestListner,
        SlidingDrawer.OnInteractListener, CRMAccountListner, PullToRefreshListView.OnRefreshListener {

    View v;
    App app;
    JsonParserUniversal jParser;

    SlidingDrawer mSlidingDrawer;
    EditText etSearchText;
    RobottoTextView tvSearch, emptyView;

    PullToRefreshListView lvAccounts;
    CRMAccountsAdapter aAdapter;
    /**
     * Index into app.crmAcccountAccArray of the row chosen in onDelete.
     */
    int selectedPos;
    public Handler mHandler;

    /**
     * "-1" asks for every page and for no past/today/upcoming filter.
     */
    static final String ALL = "-1";

    public static CRMAccountSearchFragment newInstance() {
        return new CRMAccountSearchFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the items already in the menu, so none show with this screen.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume as well as in onCreateView, so returning to this screen
        // restores it.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Accounts</font>"));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_search_account_crm, container, false);

        app = App.getInstance();
        // Without this call, onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);
        jParser = new JsonParserUniversal();

        lvAccounts = (PullToRefreshListView) v.findViewById(R.id.lvAccounts);
        emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);

        // The adapter keeps app.crmAcccountAccArray itself, so replies refill that list in place.
        aAdapter = new CRMAccountsAdapter(CRMAccountSearchFragment.this, app.crmAcccountAccArray);
        lvAccounts.setAdapter(aAdapter);
        lvAccounts.setOnRefreshListener(this);

        intiDrawerView(v);

        App.fragmentRegister.register(CRMAccountSearchFragment.this, "Accounts");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Accounts</font>"));

        // Loads the list as soon as the screen opens, with an empty name.
        searchAccounts("");
        return v;
    }

    public void intiDrawerView(View v) {
        mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
        mSlidingDrawer.setOnInteractListener(this);
        etSearchText = (EditText) v.findViewById(R.id.etSearchText);
        tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);

        tvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSlidingDrawer.closeDrawer();
                mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);
                searchAccounts(etSearchText.getText().toString());
            }
        });
    }

    public void searchAccounts(String name) {
        // Passes this fragment as the listener, so the result comes back through
        // onResponceRetrive.
        new CRMCallRequests(CRMAccountSearchFragment.this, true).AccountSearch(ALL, name, ALL);
    }

    /**
     * Pull to refresh repeats the search with the name in the drawer.
     */
    @Override
    public void onRefresh() {
        searchAccounts(etSearchText.getText().toString());
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        Log.i("RESULT", "" + result);
        switch (requests) {
            case VA_SA:
                try {
                    JSONArray accArr = new JSONArray(result);
                    // An empty array clears the list and shows the empty view; a reply that is
                    // not an array leaves the list as it was.
                    app.crmAcccountAccArray.clear();
                    for (int i = 0; i < accArr.length(); i++) {
                        app.crmAcccountAccArray.add((Account) jParser.parseJson(accArr.getJSONObject(i), new Account()));
                    }
                    // The adapter holds the same list object, so refreshing the view is enough to
                    // show the new rows.
                    aAdapter.notifyDataSetChanged();
                    // Zero rows hides the list and shows emptyView in its place. A later reply
                    // with rows swaps them back.
                    showList(accArr.length() > 0);
                } catch (Exception e) {
                    e.getMessage();
                }
                // Runs whether or not parsing worked. Otherwise the header would stay open in
                // REFRESHING and ignore further pulls.
                lvAccounts.onRefreshComplete();
                Utils.hideProgressDialog();
                break;

            case VA_DA:
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply without a Response key changes nothing and shows no message.
                    if (obj.has("Response")) {
                        // Only the text "true", in any letter case, counts as success. Any other
                        // value just shows the server's message.
                        if (obj.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(obj.getString("ResponseMessage"), getActivity());
                            // Removes by index, using the row chosen in onDelete.
                            app.crmAcccountAccArray.remove(selectedPos);
                            aAdapter.notifyDataSetChanged();
                            showList(app.crmAcccountAccArray.size() > 0);
                        } else
                            Utils.showToast(obj.getString("ResponseMessage"), getActivity());
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                Utils.hideProgressDialog();
                break;

            case defult:
                // Ends a pull-to-refresh here as well, since a search may have opened the header.
                lvAccounts.onRefreshComplete();
                Utils.hideProgressDialog();
                Utils.showToast(result, getActivity());
                break;

            default:
                break;
        }
    }

    /**
     * Exactly one of the list and emptyView is visible after each call.
     */
    void showList(boolean hasRows) {
        lvAccounts.setVisibility(hasRows ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasRows ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onCallclick(int pos) {
        doPhoneCall(app.crmAcccountAccArray.get(pos).getMobileNo());
    }

    @Override
    public void onMailclick(int pos) {
        // Nothing happens for a row with an empty e-mail. Otherwise a send chooser opens with the
        // address filled in and the account name in its title.
        if (!app.crmAcccountAccArray.get(pos).getEmail().isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{app.crmAcccountAccArray.get(pos).getEmail()});
            startActivity(Intent.createChooser(intent, "Send Email to " + app.crmAcccountAccArray.get(pos).getAcctName()));
        }
    }

    @Override
    public void onDelete(int pos) {
        // Kept in a field for the dialog's button and for the VA_DA reply.
        selectedPos = pos;
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setMessage("Are you sure you want to delete?");
        // The one-label setButton sets the positive button, so the delete request is only sent
        // when the user confirms.
        dialog.setButton("Delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The ID is looked up through selectedPos when the button is clicked, not when the
                // dialog opens.
                new CRMCallRequests(CRMAccountSearchFragment.this, true)
                        .AccountDelete(app.crmAcccountAccArray.get(selectedPos).getID());
            }
        });

        // setButton2 sets the negative button, which only closes the dialog.
        dialog.setButton2("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialog.show();
    }

    public void doPhoneCall(final String phoneNumber) {
        // Any number containing "NA" is skipped without a message. Any other text goes to the
        // dialer.
        if (!phoneNumber.contains("NA")) {
            mHandler = new Handler();
            // Posted through a Handler on the calling thread's looper, so the dialog is built
            // after the current event finishes.
            mHandler.post(new Runnable() {
                public void run() {
                    // Devices without telephony get a message dialog instead of the dialer.
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                        builder.setMessage("Are you sure you want to call " + phoneNumber + " ?");
                        builder.setButton("Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phoneNumber));
                                startActivity(intent);
                            }
                        });
                        builder.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                        builder.setMessage("Device Does Not Support To Call");
                        builder.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });
        }
    }
}
