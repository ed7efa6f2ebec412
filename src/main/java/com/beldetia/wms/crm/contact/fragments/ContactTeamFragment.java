/*
 * Lists the team members of the contact held in CRMContactDetailMain.teamArray and lets the user
 * phone or email one of them. The fragment hands itself to ContactTeamAdapter and implements the
 * CRMClientListner callbacks, which receive a row index and look the member up again in the same
 * static list. A call first passes Utils.checkCallOnly, then doPhoneCall confirms it in a dialog
 * before opening the dialer.
 */
package com.beldetia.wms.crm.contact.fragments;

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
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.adapter.ContactTeamAdapter;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;

public class ContactTeamFragment extends Fragment implements CRMClientListner {
    ListView lvTeamMates;

    public Handler mHandler;
    ContactTeamAdapter cAdapter;
    RobottoTextView emptyView;

    public static ContactTeamFragment newInstance() {
        ContactTeamFragment fragment = new ContactTeamFragment();
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_client_detail_team, null);
        lvTeamMates = (ListView) v.findViewById(R.id.lvTeammates);
        emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);
        // The adapter gets a reference to the shared static list, and this fragment as the object
        // implementing the listener callbacks.
        cAdapter = new ContactTeamAdapter(ContactTeamFragment.this, CRMContactDetailMain.teamArray);
        lvTeamMates.setAdapter(cAdapter);
        // An empty team hides the list and shows the empty element; the adapter is attached either
        // way.
        if (CRMContactDetailMain.teamArray.size() == 0) {
            lvTeamMates.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + CRMContactDetailMain.clientDetail.getName() + " Team Members</font>"));
        return v;
    }

    @Override
    public void onCallclick(int i) {
        final String phNumber = CRMContactDetailMain.teamArray.get(i).getContactNo();
        // The number is used only when Utils.checkCallOnly, given this fragment, returns true.
        if (Utils.checkCallOnly(this)) {
            doPhoneCall(phNumber);
        }

    }

    public void doPhoneCall(final String phNumber) {
        // Any number containing the text "NA" is skipped with no message, so a value such as "NA"
        // opens no dialog.
        if (!phNumber.contains("NA")) {
            // The Handler binds to the calling thread's Looper; the dialog is built when the
            // posted Runnable runs on that thread.
            mHandler = new Handler();
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Devices without telephony get an information dialog with only a Cancel
                    // button instead of the confirmation.
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setMessage("Are you sure you want to call " + phNumber + " ?");
                        dialog.setButton("Call", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still places the call there.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + phNumber));

                                startActivity(callIntent);

                            }
                        });

                        // setButton2 adds the dialog's second button, used here only to dismiss
                        // it.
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

    @Override
    public void onMailclick(int i) {

        // Members with an empty email get no action; otherwise a plain-text send intent with the
        // address in EXTRA_EMAIL goes through a chooser titled with the member's name.
        if (!CRMContactDetailMain.teamArray.get(i).getEmailID().equals("")) {
            Intent i1 = new Intent(Intent.ACTION_SEND);
            i1.setType("text/plain");
            i1.putExtra(Intent.EXTRA_EMAIL, new String[]{CRMContactDetailMain.teamArray.get(i).getEmailID()});
            startActivity(Intent.createChooser(i1, "Send Email to " + CRMContactDetailMain.teamArray.get(i).getName()));
        }

    }

    /**
     * Does nothing in this fragment, as does onDelete below.
     */
    @Override
    public void onDetailDescription(int i) {

    }

    @Override
    public void onDelete(int i) {

    }
}
