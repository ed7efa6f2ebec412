/*
 * Shows the won opportunities held in the app-wide App.crmOppWonArray in a ListView and handles
 * the row actions that WonAdapter forwards through CRMOpportunityListner: mark won, close, call,
 * e-mail and delete. Each action first stores the tapped row in selectedPos; won, close and delete
 * confirm through a dialog and then send a CRMCallRequests call with this fragment as the
 * SOAPRequestListner. onResponceRetrive parses each reply as an integer and treats a value above
 * zero as success, toasting the outcome and, for a delete, removing the row in deletePos and
 * refreshing the adapter. isWon carries which outcome was requested so the reply's toast can name
 * it.
 */
package com.beldetia.wms.crm.oppurtunity.fragments;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.oppurtunity.adapter.WonAdapter;
import com.beldetia.wms.crm.oppurtunity.interfaces.CRMOpportunityListner;
import com.beldetia.wms.main.App;

public class WonFragment extends Fragment implements CRMOpportunityListner, SOAPRequestListner {
    App app;
    ListView lvTeamMates;
    WonAdapter cAdapter;
    public Handler mHandler;
    RobottoTextView emptyView;
    /**
     * Row most recently tapped in any action; every listener callback overwrites it, and the
     * dialog buttons read it when clicked, not when the dialog opened.
     */
    int selectedPos;
    /**
     * Row index confirmed for deletion; read by the VO_DO response.
     */
    int deletePos;
    /**
     * Set to true by onWonClick and false by onCancelClick so the VO_WLO reply reports the
     * matching outcome.
     */
    public boolean isWon = false;

    public WonFragment() {
    }

    public static WonFragment newInstance() {
        WonFragment fragment = new WonFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshing when the page becomes visible picks up changes made to the shared won list
        // while another page was showing.
        if (isVisibleToUser) {
            //the fragment is visible , we can load the data
            if (cAdapter != null)
                cAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Does nothing for an empty number or one containing "NA" anywhere; otherwise posts the dialog
     * through a Handler on the calling thread's looper, and the fragment must still be attached
     * when it runs because getActivity is used.
     */
    public void doPhoneCall(final String phNumber) {

        if (!phNumber.contains("NA") && !phNumber.equals("")) {
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Devices without the telephony feature get an information dialog with only a
                    // Cancel button.
                    boolean isPhone = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
                    if (isPhone) {
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                        // Setting Dialog Message
                        alertDialog.setMessage("Are you sure you want to call " + phNumber + " ?");
                        alertDialog.setButton("Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // ACTION_DIAL only opens the dialer with the tel: number filled in
                                // and does not place the call itself.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + phNumber));
                                startActivity(callIntent);
                            }
                        });
                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // Showing Alert Message
                        alertDialog.show();
                    } else {
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                        // Setting Dialog Message
                        alertDialog.setMessage("Device Does Not Support To Call");
                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // Showing Alert Message
                        alertDialog.show();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_client_detail_team, null);
        this.app = App.getInstance();
        lvTeamMates = (ListView) v.findViewById(R.id.lvTeammates);
        emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);
        // The adapter wraps the shared list itself, so a removal in onResponceRetrive shows up
        // after notifyDataSetChanged.
        cAdapter = new WonAdapter(this, app.crmOppWonArray);
        lvTeamMates.setAdapter(cAdapter);

        // The empty state is decided once, when the view is created.
        if (app.crmOppWonArray.size() == 0) {
            lvTeamMates.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Sets a white title through an HTML font tag; the host activity must have a framework
        // action bar, since getActionBar is dereferenced directly.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Won Opportunity</font>"));

        return v;
    }


    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String response) {

        Log.i("RESULT", "" + response);

        switch (requests) {
            case VO_WLO:
                try {
                    // A reply of "1" shows the won or loss toast and "0" the error toast; a
                    // non-numeric reply makes parseInt throw, which this branch catches without
                    // showing any toast.
                    if (Integer.parseInt(response) > 0) {
                        if (isWon)
                            Utils.showToast("Successfully Won", getActivity());
                        else
                            Utils.showToast("Successfully Loss", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            case VO_DO:
                try {
                    // Same integer rule as VO_WLO, but a non-numeric reply here falls to the catch
                    // and still shows the error toast.
                    if (Integer.parseInt(response) > 0) {
                        Utils.showToast("Opportunity Deleted", getActivity());

                        // Removes the row that was confirmed for deletion.
                        app.crmOppWonArray.remove(deletePos);


                        cAdapter.notifyDataSetChanged();


                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                break;
        }

    }

    @Override
    public void onWonClick(int selectedPos) {
        this.selectedPos = selectedPos;
        isWon = true;
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to convert to Won?");
        alertDialog.setButton("Won", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Sends the row's ID, true for won, and its revenue; the reply arrives as VO_WLO.
                new CRMCallRequests(WonFragment.this, true).WonLostOpportunity(app.crmOppWonArray.get(WonFragment.this.selectedPos).getID(), true, app.crmOppWonArray.get(WonFragment.this.selectedPos).getOppRevenue());


            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

    @Override
    public void onCancelClick(int selectedPos) {
        this.selectedPos = selectedPos;
        isWon = false;
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to close?");
        alertDialog.setButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Same request as the won path but with false, marking the opportunity as lost.
                new CRMCallRequests(WonFragment.this, true).WonLostOpportunity(app.crmOppWonArray.get(WonFragment.this.selectedPos).getID(), false, app.crmOppWonArray.get(WonFragment.this.selectedPos).getOppRevenue());
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onCallclick(int selectedPos) {

        this.selectedPos = selectedPos;
        // The lead's mobile number goes to doPhoneCall, which ignores empty and "NA" values.
        doPhoneCall(app.crmOppWonArray.get(selectedPos).getLeadMobileNo());

    }

    @Override
    public void onMailclick(int selectedPos) {
        this.selectedPos = selectedPos;
        String emailId = app.crmOppWonArray.get(WonFragment.this.selectedPos).getLeadEmailID();
        // Empty addresses and the "NA" placeholder are skipped; a null address throws.
        if (!emailId.equals("") && !emailId.equals("NA")) {

            Intent email = new Intent(Intent.ACTION_SEND);
            // Sent as text/html with the address in EXTRA_EMAIL; the chooser title names the lead.
            email.setType("text/html");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{app.crmOppWonArray.get(WonFragment.this.selectedPos).getLeadEmailID()});
            startActivity(Intent.createChooser(email,
                    "Send Email to " + app.crmOppWonArray.get(selectedPos).getLeadName()));
        }
    }

    @Override
    public void onDelete(int selectedPos) {
        this.selectedPos = selectedPos;
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to delete?");
        alertDialog.setButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Captured at confirmation so the VO_DO reply removes this row even if another tap
                // changes selectedPos before the reply arrives.
                deletePos = WonFragment.this.selectedPos;
                new CRMCallRequests(WonFragment.this, true).OpportunityDelete(app.crmOppWonArray.get(WonFragment.this.selectedPos).getID());


            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }


}
