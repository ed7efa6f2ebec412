/*
 * Shows the list of completed plannings held in App and lets the user delete an entry or send it
 * again as complete through ProjectCallRequest. The adapter calls onDelete and onCompletedClick
 * with a row position, which is stored in selectedPos before a request goes out. The server's
 * reply arrives in onResponceRetrive, which reads selectedPos to find the row to drop. The list
 * object is shared with the adapter, so removing from it and then calling notifyDataSetChanged is
 * what refreshes the screen.
 */
package com.beldetia.wms.projects.planning.fragment;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.projects.Utils.ProjectCallRequest;
import com.beldetia.wms.projects.planning.adapter.CompletedPlanningAdapter;
import com.beldetia.wms.projects.planning.interfaces.PlanningListner;

public class CompletedFragment extends Fragment implements PlanningListner, SOAPRequestListner {
    public Handler mHandler;
    App app;
    /**
     * Row position of the last tapped entry and the only link between a request and its later
     * reply, so it must be set before each request is sent.
     */
    int selectedPos;
    ListView lvTeamMates;
    RobottoTextView emptyView;
    CompletedPlanningAdapter cAdapter;

    public static CompletedFragment newInstance() {
        return new CompletedFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_client_detail_team, null);
        app = App.getInstance();
        lvTeamMates = (ListView) view.findViewById(R.id.lvTeammates);
        emptyView = (RobottoTextView) view.findViewById(R.id.emptyElement);
        // The adapter gets this fragment as its PlanningListner and the same list object that App
        // holds, so later removals from app.completedPlanArray appear once notifyDataSetChanged is
        // called.
        cAdapter = new CompletedPlanningAdapter(this, app.completedPlanArray);
        lvTeamMates.setAdapter(cAdapter);
        // The empty placeholder is decided here, when the view is built, and again after a delete.
        if (app.completedPlanArray.size() == 0) {
            lvTeamMates.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }
        // The title is passed as HTML so that the font tag renders it in white.
        getActivity().getActionBar().setTitle(Html
                .fromHtml("<font color=\"#FFFFFF\">Completed Planning</font>"));
        return view;

    }


    @Override
    public void onResponceRetrive(Constant.REQUESTS type, String Data) {
        Log.i("RESULT", "" + Data);

        switch (type) {
            case PP_Complete:
                try {
                    // The reply is read as a count in text form: "1" parses to 1 and shows the
                    // success toast, while "0" shows the error toast.
                    int countFinal = Integer.parseInt(Data);
                    if (countFinal > 0) {
                        Utils.showToast("Planning Completed", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    // A reply that is not an integer ends up here and shows no toast; the progress
                    // dialog is still hidden after the switch.
                    Data = e.getMessage();
                }
                break;

            case PP_Delete:
                try {
                    int countFinal = Integer.parseInt(Data);
                    if (countFinal > 0) {
                        // The row is removed by the position saved when the delete was confirmed.
                        // The adapter must be told afterwards, or the list keeps drawing the
                        // removed row.
                        app.completedPlanArray.remove(selectedPos);
                        cAdapter.notifyDataSetChanged();
                        if (app.completedPlanArray.size() == 0) {
                            lvTeamMates.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        Utils.showToast("Planning Deleted", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    Data = e.getMessage();
                }
                break;
        }

        // Reached after either case and for any other request type, so the progress dialog is
        // closed whatever the reply was.
        Utils.hideProgressDialog();
    }


    @Override
    public void onDelete(int pos) {
        selectedPos = pos;
        // Nothing is sent until the user presses Delete; Cancel only dismisses the dialog and
        // leaves selectedPos set.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to delete?");
        alertDialog.setButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This fragment is passed in as the SOAPRequestListner that receives the reply.
                ProjectCallRequest request = new ProjectCallRequest(CompletedFragment.this, true);
                request.PlanningDelete(app.completedPlanArray.get(selectedPos).getProjectPlanningID());
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onCompletedClick(int pos) {
        selectedPos = pos;
        ProjectCallRequest request = new ProjectCallRequest(this, true);
        // Sends the planning ID of the tapped row with no confirmation step; a success reply only
        // shows a toast and leaves the list unchanged.
        request.PlanningComplete(app.completedPlanArray.get(selectedPos).getProjectPlanningID());
    }

    @Override
    public void onExecutedClick(int pos) {

    }

    public void doPhoneCall(final String phNumber) {
        // Numbers that contain the text NA are skipped with no dialog. The check matches any
        // substring, so any string with those two letters in a row is skipped as well.
        if (!phNumber.contains("NA")) {
            // The dialog work is posted to a Handler created on the calling thread, so it runs on
            // that thread's looper after the current message finishes.
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                public void run() {

                    // Devices without the telephony feature get an information dialog with only a
                    // Cancel button instead of the call prompt.
                    if (getActivity().getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_TELEPHONY)) {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setMessage("Are you sure you want to call " + phNumber + " ?");
                        dialog.setButton("Call", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still has to place the call.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + phNumber));
                                startActivity(callIntent);
                            }
                        });

                        dialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setMessage("Device Does Not Support To Call");

                        dialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }

                }
            });

        }
    }
}
