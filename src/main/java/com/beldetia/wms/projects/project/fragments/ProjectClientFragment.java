/*
 * Shows the clients of the project loaded by ProjectDetailMain in a list and lets the user dial or
 * email one. It reads data only from the static ProjectDetailMain.clientArray and projectDetail,
 * so both must be filled before the view is built. An empty clientArray swaps the list for an
 * empty-state text. The adapter calls back into onCallclick and onMailclick with a row position,
 * which indexes the same clientArray. A call goes through doPhoneCall, which asks for confirmation
 * in a dialog before opening the dialer.
 */
package com.beldetia.wms.projects.project.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;
import com.beldetia.wms.projects.project.adapter.ProjectClientAdapter;

public class ProjectClientFragment extends Fragment implements CRMClientListner{

    ListView lvTeamMates;
    RobottoTextView emptyView;
    Handler mHandler;
    public static ProjectClientFragment newInstance()
    {
        return new ProjectClientFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_client_detail_team, null);
        lvTeamMates = (ListView)v.findViewById(R.id.lvTeammates);
        emptyView = (RobottoTextView)v.findViewById(R.id.emptyElement);
        // With no clients, no adapter is attached at all: the list is hidden and the emptyElement
        // text is shown instead.
        if(ProjectDetailMain.clientArray.size() == 0)
        {
            lvTeamMates.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }
        else
        {
            // The adapter receives this fragment as its CRMClientListner, so row taps arrive in
            // onCallclick and onMailclick with a position into clientArray.
            lvTeamMates.setAdapter(new ProjectClientAdapter(this, ProjectDetailMain.clientArray));
        }
        // The title reads the project name from the static projectDetail, so this line needs
        // ProjectDetailMain to have parsed a response first. The name is wrapped in a white font
        // tag and rendered through Html.fromHtml.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+ProjectDetailMain.projectDetail.getProjectName()+" Clients"+"</font>"));

        return v;
    }


    @Override
    public void onCallclick(int position) {
        // The position comes from the adapter and indexes the same static list the adapter was
        // built on, so that list must not change between building the view and the tap.
        String phNumber = ProjectDetailMain.clientArray.get(position).getContactNo();
        doPhoneCall(phNumber);
    }
    public void doPhoneCall(final String phNumber)
    {
        // Any number containing the substring "NA" is skipped with no feedback, which covers the
        // "NA" placeholder; for example, "NA" opens nothing.
        if(!phNumber.contains("NA")) {
            // The Handler binds to the calling thread's looper, so the dialog is built on a later
            // pass of that thread's message queue rather than inside the adapter's callback.
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Devices without the telephony feature get a message dialog with only a
                    // Cancel button instead of the dial prompt.
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setMessage("Are you sure you want to call " + phNumber + " ?");
                        alertDialog.setButton("Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + phNumber));
                                startActivity(callIntent);
                            }
                        });
                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setMessage("Device Does Not Support To Call");
                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
        }

    }

    @Override
    public void onMailclick(int position) {
        // Clients with an empty email string are ignored. Otherwise an ACTION_SEND intent carries
        // the address in EXTRA_EMAIL, which takes a String array, and a chooser titled with the
        // client's name lets the user pick a mail app.
        if(!ProjectDetailMain.clientArray.get(position).getEmailID().equals("")) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/html");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{ProjectDetailMain.clientArray.get(position).getEmailID()});
            startActivity(Intent.createChooser(i, "Send Email to " + ProjectDetailMain.clientArray.get(position).getClientName()));
        }
    }

    /**
     * Required by CRMClientListner; this fragment does nothing on delete or detail callbacks.
     */
    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onDetailDescription(int POSION) {

    }
}
