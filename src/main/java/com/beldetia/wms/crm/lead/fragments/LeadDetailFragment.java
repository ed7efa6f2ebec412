/*
 * Shows one lead's details on the Detail tab, reading the ClientDetail that LeadDetailMainFragment
 * keeps in a static field instead of taking arguments. onCreateView binds every label and writes
 * each value through setText, which turns empty strings into "NA". It also maps the priority code
 * to a label and colour and wires the click handlers. Phone and mobile go through doPhoneCall's
 * confirmation dialog, e-mail opens a send chooser, and the call and follow-up labels swap in call
 * fragments through DrawerActivity. When the parent's request finishes, it detaches and reattaches
 * this fragment, so onCreateView runs again and picks up the newly parsed detail.
 */
package com.beldetia.wms.crm.lead.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.call.fragments.CRMFollowUpCallFragment;
import com.beldetia.wms.crm.models.ClientDetail;
import com.beldetia.wms.main.DrawerActivity;

public class LeadDetailFragment extends Fragment{

    /**
     * Labels filled from cd by setText, except tvPriority, which gets a fixed label and background
     * chosen from the priority code.
     */
    RobottoTextView tvClientName, tvPhone, tvEmailID, tvMobile, tvFax, tvCompany, tvSource,
            tvIndustry, tvNoOfEmployees, tvStatus, tvBillAddress, tvSkypeID, tvTwitterID, tvFacebookID
            ,tvLinkedID,tvGoogleID,tvDescription,tvPriority;
    /**
     * Takes no arguments because all displayed data comes from
     * LeadDetailMainFragment.clientDetail.
     */
    public static LeadDetailFragment newInstance() {
        return new LeadDetailFragment();
    }
    RoundImageView imgContactBy;
    RobottoBoldTextView tvContactBy;
    TextView tvTask,tvCall,tvFollowUpCall;
    /**
     * Replaced by a new Handler on each doPhoneCall that passes the "NA" check.
     */
    public Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_client_detail_basic, null);
        // Kept in aqList so the created-by image can be loaded into imgContactBy once the detail
        // is present.
        aqList = new AQuery(getActivity());
        imgContactBy = (RoundImageView) rootView.findViewById(R.id.imgContactBy);
        tvContactBy = (RobottoBoldTextView) rootView.findViewById(R.id.tvContactBy);
        tvClientName = (RobottoTextView) rootView.findViewById(R.id.tvClientName);
        tvCompany = (RobottoTextView) rootView.findViewById(R.id.tvCompany);
        tvSource = (RobottoTextView) rootView.findViewById(R.id.tvSource);
        tvIndustry = (RobottoTextView) rootView.findViewById(R.id.tvIndustry);
        tvNoOfEmployees = (RobottoTextView) rootView.findViewById(R.id.tvNoOfEmployee);
        tvStatus = (RobottoTextView) rootView.findViewById(R.id.tvStatus);
        tvPriority = (RobottoTextView) rootView.findViewById(R.id.tvPriority);
        tvTask = (TextView) rootView.findViewById(R.id.tvTask);
        tvCall = (TextView) rootView.findViewById(R.id.tvCall);
        tvFollowUpCall = (TextView) rootView.findViewById(R.id.tvFollowUpCall);
        tvPhone = (RobottoTextView) rootView.findViewById(R.id.tvPhone);
        tvEmailID = (RobottoTextView) rootView.findViewById(R.id.tvEmail);
        tvMobile = (RobottoTextView) rootView.findViewById(R.id.tvMobile);
        tvFax = (RobottoTextView) rootView.findViewById(R.id.tvFax);
        tvBillAddress = (RobottoTextView) rootView.findViewById(R.id.tvBillAddress);
        tvSkypeID = (RobottoTextView) rootView.findViewById(R.id.tvSkype);
        tvTwitterID = (RobottoTextView) rootView.findViewById(R.id.tvTwitter);
        tvFacebookID = (RobottoTextView) rootView.findViewById(R.id.tvFbId);
        tvLinkedID = (RobottoTextView) rootView.findViewById(R.id.tvLinkId);
        tvGoogleID = (RobottoTextView) rootView.findViewById(R.id.tvGPlusId);
        tvDescription = (RobottoTextView) rootView.findViewById(R.id.tvDesc);

        // The static can still be null before the parent's first response, and then every label
        // stays as inflated. It can also still hold a previously opened lead until the parent's
        // refresh reruns this method.
        cd = LeadDetailMainFragment.clientDetail;
        if(cd!=null)
        {
            setText(cd.getCompanyName(),tvCompany);
            setText(cd.getCreatedName(),tvContactBy);
            setText(cd.getName(),tvClientName);
            setText(cd.getLeadSource(),tvSource);
            setText(cd.getLeadIndustry(),tvIndustry);
            setText(cd.getNoOfEmployees(),tvNoOfEmployees);
            setText(cd.getLeadStatus(),tvStatus);
            setText(cd.getContactNo(),tvPhone);
            // Passing a null typeface with BOLD keeps the default family and only changes the
            // style.
            tvEmailID.setTypeface(null, Typeface.BOLD);
            setText(cd.getEmailID(),tvEmailID);
            setText(cd.getPhone(),tvMobile);
            tvMobile.setTypeface(null, Typeface.BOLD);
            setText(cd.getFax(),tvFax);
            // An address of "-1" is shown as "NA". Any other value goes to setText as is, where an
            // empty string also becomes "NA".
            add = cd.getAddress();
            if (add.equalsIgnoreCase("-1"))
            {
                add = "NA";
            }
            setText(add,tvBillAddress);
            tvBillAddress.setTypeface(null, Typeface.BOLD);
            setText(cd.getSkypeID(),tvSkypeID);
            setText(cd.getTwitterID(),tvTwitterID);
            setText(cd.getFacebookID(),tvFacebookID);
            setText(cd.getLinkedInID(),tvLinkedID);
            setText(cd.getGoogleID(),tvGoogleID);
            setText(cd.getDescription(),tvDescription);

            // Code "5" gives High, "4" or "3" gives Medium, and everything else, for example "1",
            // "2" or an empty string, falls to Low.
            if (cd.getLeadPriority().equalsIgnoreCase("5"))
            {
                tvPriority.setBackgroundColor(Color.parseColor("#e3051a"));
                tvPriority.setText("High");
            }
            else if (cd.getLeadPriority().equalsIgnoreCase("4") || cd.getLeadPriority().equalsIgnoreCase("3"))
            {
                tvPriority.setBackgroundColor(Color.parseColor("#d96c34"));
                tvPriority.setText("Medium");
            }
            else
            {
                tvPriority.setText("Low");
                tvPriority.setBackgroundColor(Color.parseColor("#319c29"));
            }

            tvTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });
            // The handler reads the label text, not cd, so the "NA" placeholder reaches
            // doPhoneCall, which ignores it.
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phNumber = (String) tvPhone.getText();

                    doPhoneCall(phNumber);
                }
            });
            tvMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phNumber = (String) tvMobile.getText();

                    doPhoneCall(phNumber);
                }
            });
            tvEmailID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String emailID = (String) tvEmailID.getText();
                    // This is an exact test against the "NA" placeholder that setText writes
                    // for an empty e-mail. Only that placeholder opens no chooser.
                    if(!emailID.equals("NA")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/html");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailID});
                        startActivity(Intent.createChooser(intent, ("Send Email to " + tvClientName.getText())));
                    }
                }
            });

            // cd is read when the click happens, so after a refresh the handler uses the newly
            // parsed lead's id and name.
            tvCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((DrawerActivity) getActivity())
                            .transactionFragmentsWithoutToogle(CRMCallSearchFragment.newInstance(cd.getID(),cd.getName(),true), R.id.container);
                }
            });

            tvFollowUpCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((DrawerActivity) getActivity())
                            .transactionFragmentsWithoutToogle(CRMFollowUpCallFragment.newInstance(cd.getID(),cd.getName(),true), R.id.container);
                }
            });

            // Through AQuery, the created-by image is loaded with memory and file caching, and
            // R.drawable.assign_user is the fallback when the URL gives no image.
            aqList.recycle(rootView).id(imgContactBy).progress(null).image(cd.getCreatedImgUrl(), true, true, 0, R.drawable.assign_user, null,0, 1.0f);

            // The contact and social sections become visible only for the flag "1". For any other
            // value they keep the visibility the layout gives them.
            if(cd.getIsShowContactInformation().equalsIgnoreCase("1"))
            {
                rootView.findViewById(R.id.linContact).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.linSocial).setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    /**
     * Numbers that contain "NA" anywhere are ignored, which covers the placeholder from setText.
     * Otherwise the dialog work is posted to a new Handler on the calling thread, so it runs after
     * the current click finishes. Devices with telephony get a confirmation dialog, and devices
     * without it get a notice with only a Cancel button.
     */
    public void doPhoneCall(final String phNumber)
    {
        if(!phNumber.contains("NA")) {
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setMessage("Are you sure you want to call " + phNumber + " ?");
                        alertDialog.setButton("Call", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL with a "tel:" URI opens the dialer with the number
                                // filled in; the user still places the call there.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phNumber));
                                startActivity(intent);
                            }
                        });

                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alertDialog.show();

                    } else {
                        // Without FEATURE_TELEPHONY there is nothing to dial, so the dialog only
                        // reports that and offers Cancel.
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setMessage("Device Does Not Support To Call");

                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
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

    /**
     * An empty string is written as "NA". That exact text is what the e-mail and phone click
     * handlers test for to skip acting.
     */
    public void setText(String s,TextView v)
    {
        if (s.isEmpty())
            v.setText("NA");
        else
            v.setText(s);
    }
    /**
     * Set in onCreateView and also read later by the call and follow-up click handlers.
     */
    ClientDetail cd;
    String add;
    AQuery aqList;
}
