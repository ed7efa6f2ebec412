/*
 * Shows the list of not-yet-completed plannings held in App and lets the user delete one, mark it
 * complete, or open task allocation for it. Taps from the adapter arrive as row positions saved in
 * selectedPos. The server reply then comes back through onResponceRetrive, which uses that
 * position to update the shared lists. A successful completion moves the entry from
 * app.notComletePlanArray into app.completedPlanArray, which CompletedFragment reads when it
 * builds its view.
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
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.projects.Utils.ProjectCallRequest;
import com.beldetia.wms.projects.planning.adapter.NotCompletedPlanningAdpter;
import com.beldetia.wms.projects.planning.interfaces.PlanningListner;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;

public class NotCompletedFragment extends Fragment implements PlanningListner, SOAPRequestListner {
    public Handler mHandler;
    App app;
    /**
     * Set by each tap handler before its request or navigation. The reply handler reads it later,
     * so it must still point at the row the request was sent for.
     */
    int selectedPos;
    ListView lvTeamMates;
    RobottoTextView emptyView;
    NotCompletedPlanningAdpter cAdapter;

    public static NotCompletedFragment newInstance() {
        return new NotCompletedFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_client_detail_team, null);
        app = App.getInstance();
        lvTeamMates = (ListView) view.findViewById(R.id.lvTeammates);
        emptyView = (RobottoTextView) view.findViewById(R.id.emptyElement);
        // Built over the same list object that App holds, so removals made in the reply handler
        // appear once notifyDataSetChanged is called.
        cAdapter = new NotCompletedPlanningAdpter(this, app.notComletePlanArray);
        lvTeamMates.setAdapter(cAdapter);
        // The empty placeholder is checked when the view is created and after each server reply.
        if (app.notComletePlanArray.size() == 0) {
            lvTeamMates.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }
        getActivity().getActionBar().setTitle(Html
                .fromHtml("<font color=\"#FFFFFF\">Not-Completed Planning</font>"));
        return view;

    }


    @Override
    public void onResponceRetrive(Constant.REQUESTS type, String Data) {
        Log.i("RESULT", "" + Data);

        switch (type) {
            case PP_Complete:
                try {
                    // The reply is read as a count in text form: "1" counts as success, while "0"
                    // or a negative number shows the error toast.
                    int countFinal = Integer.parseInt(Data);
                    if (countFinal > 0) {
                        // The entry is added to the completed list before it is removed here,
                        // because removing first would shift the index. For example, with [A, B,
                        // C] and selectedPos 1, B is appended to the completed list and this list
                        // becomes [A, C].
                        app.completedPlanArray.add(app.notComletePlanArray.get(selectedPos));
                        app.notComletePlanArray.remove(selectedPos);
                        cAdapter.notifyDataSetChanged();
                        Utils.showToast("Planning Completed", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    // Replies that are not numbers end here without a toast; the empty-list check
                    // and the dialog hiding below still run.
                    Data = e.getMessage();
                }
                break;

            case PP_Delete:
                try {
                    int countFinal = Integer.parseInt(Data);
                    if (countFinal > 0) {
                        // Only this fragment's list loses the entry; the completed list is not
                        // touched.
                        app.notComletePlanArray.remove(selectedPos);
                        cAdapter.notifyDataSetChanged();
                        Utils.showToast("Planning Deleted", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    Data = e.getMessage();
                }
                break;
        }

        // Runs after both cases, so a completion or a deletion that empties the list shows the
        // placeholder. Nothing in this method makes the list visible again.
        if (app.notComletePlanArray.size() == 0) {
            lvTeamMates.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Reached for every reply type, so the progress dialog is closed whatever the reply was.
        Utils.hideProgressDialog();
    }

    @Override
    public void onDelete(int pos) {
        selectedPos = pos;
        // The request is sent only from the Delete button; Cancel just closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to delete?");
        alertDialog.setButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProjectCallRequest request = new ProjectCallRequest(NotCompletedFragment.this, true);
                request.PlanningDelete(app.notComletePlanArray.get(selectedPos).getProjectPlanningID());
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
    public void onExecutedClick(int pos) {
        // Replaces the container view with TaskAllocationMain and passes it true, the row's
        // details, and the project ID, which is turned into a string by joining it to an empty
        // string.
        selectedPos = pos;
        ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(TaskAllocationMain.newInstance(true, app.notComletePlanArray.get(selectedPos).getDetails(),
                "" + app.notComletePlanArray.get(selectedPos).getProjectID()), R.id.container);
    }

    @Override
    public void onCompletedClick(int pos) {
        selectedPos = pos;
        ProjectCallRequest request = new ProjectCallRequest(this, true);
        // Unlike delete, completion is sent at once with no confirmation dialog.
        request.PlanningComplete(app.notComletePlanArray.get(selectedPos).getProjectPlanningID());
    }

    public void doPhoneCall(final String phNumber) {
        // Any number containing the substring NA is skipped and no dialog is shown.
        if (!phNumber.contains("NA")) {
            // The prompt is posted to a Handler bound to the calling thread's looper, so it runs
            // after the current message has been handled.
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                public void run() {

                    // Without the telephony feature, the user sees an information dialog with only
                    // a Cancel button.
                    if (getActivity().getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_TELEPHONY)) {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setMessage("Are you sure you want to call " + phNumber + " ?");
                        dialog.setButton("Call", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL only fills the number into the dialer; the user
                                // still has to start the call.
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
