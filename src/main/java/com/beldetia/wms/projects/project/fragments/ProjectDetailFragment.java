/*
 * Fills the Detail tab with the project held in ProjectDetailMain.projectDetail and a grid of its
 * clients from ProjectDetailMain.clientArray. The view is built once when the tab host adds the
 * tab, possibly before the project response has arrived. It is built again when ProjectDetailMain
 * detaches and re-attaches this tab after parsing, so onCreateView must tolerate missing data.
 * Grid items call back into onCallclick and onMailclick with an index into clientArray. Calling
 * first passes a check in Utils, then follows the same confirm-then-dial flow as the client list
 * fragment.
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;
import com.beldetia.wms.projects.Utils.ExpandableHeightGridView;
import com.beldetia.wms.projects.models.ProjectDetail;
import com.beldetia.wms.projects.project.adapter.ProjectClientAdapter;

public class ProjectDetailFragment extends Fragment implements CRMClientListner{


    ExpandableHeightGridView gvClients;
    RoundImageView imgContactBy;
    RobottoBoldTextView tvProjectManager,tvProjectName,tvProjectDetail;
    RobottoTextView tvDeadDate,tvStartDate,tvType;
    Handler mHandler;
    /**
     * A local alias of the static projectDetail, captured when the view is created; it is not
     * refreshed until the view is rebuilt.
     */
    ProjectDetail cd;
    AQuery aqList;
    public static ProjectDetailFragment newInstance()
    {
        return new ProjectDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_project_detail_basic, null);
        // Built from the activity. recycle(v) further down scopes view lookups to this fragment's
        // layout.
        aqList = new AQuery(getActivity());
        imgContactBy = (RoundImageView)v.findViewById(R.id.imgContactBy);
        tvProjectManager = (RobottoBoldTextView)v.findViewById(R.id.tvProjectManager);
        tvProjectName = (RobottoBoldTextView)v.findViewById(R.id.tvProjectName);
        tvProjectDetail = (RobottoBoldTextView)v.findViewById(R.id.tvProjectDetail);
        tvType = (RobottoTextView)v.findViewById(R.id.tvType);
        tvDeadDate = (RobottoTextView)v.findViewById(R.id.tvDeadDate);
        tvStartDate = (RobottoTextView)v.findViewById(R.id.tvStartDate);
        gvClients = (ExpandableHeightGridView)v.findViewById(R.id.gvClients);
        gvClients.setExpanded(true);
        cd = ProjectDetailMain.projectDetail;
        // Everything that reads cd sits inside the try. If projectDetail is still null on the
        // first pass, the first getter throws, the catch swallows the exception, and the bare view
        // is returned. The rebuild triggered by ProjectDetailMain fills the view later.
        try {
               ProjectClientAdapter adapter;
            {
                tvProjectName.setText(cd.getProjectName());
                tvProjectManager.setText(cd.getProjectManager()+", "+cd.getProjectManagerDesignation());
                tvType.setText(cd.getProjectType());
                tvDeadDate.setText(cd.getEndDate());
                tvStartDate.setText(cd.getStartDate());
                Html.fromHtml("" + cd.getDescription());
                // The description is rendered as HTML. The "" prefix turns a null description into
                // the text "null" instead of throwing.
                tvProjectDetail.setText(Html.fromHtml("" + cd.getDescription()));
                // Loads the manager image into imgContactBy with no progress view and both cache
                // flags set to true. R.drawable.task_user is the fallback when the image cannot be
                // loaded.
                aqList.recycle(v).id(imgContactBy).progress(null)
                        .image(cd.getManagerImage(), true, true, 0, R.drawable.task_user, null, 0, 1f);

                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Detail"+"</font>"));
                // The grid uses the same adapter class and clientArray as the client list, with
                // this fragment as the callback target.
                adapter = new ProjectClientAdapter(this, ProjectDetailMain.clientArray);
                gvClients.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        catch(Exception e)
        {
            e.getMessage();
        }

        return v;
    }
    /**
     * Shows "NA" for an empty string, the same placeholder that doPhoneCall refuses to dial. s
     * must not be null.
     */
    public void setText(String s,TextView tv)
    {
        if(s.isEmpty())
        {
            tv.setText("NA");

        }
        else
        {
            tv.setText(s);
        }
    }
    @Override
    public void onCallclick(int position) {
        String phNumber = ProjectDetailMain.clientArray.get(position).getContactNo();
        // Dialing is attempted only when Utils.checkCallOnly(this) returns true; otherwise the tap
        // ends here.
        if(Utils.checkCallOnly(this))
            doPhoneCall(phNumber);
    }
    public void doPhoneCall(final String phNumber)

    {
        // Same guard, handler post and telephony check as the client list fragment. Numbers
        // containing "NA" are skipped, and devices without telephony see a Cancel-only message.
        if(!phNumber.contains("NA")) {

            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setMessage("Are you sure you want to call " + phNumber + " ?");
                        alertDialog.setButton("Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
        // An empty email string does nothing. Otherwise the address goes into EXTRA_EMAIL as a
        // one-element array, and a chooser named after the client picks the mail app.
        if(!ProjectDetailMain.clientArray.get(position).getEmailID().equals("")) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/html");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{ProjectDetailMain.clientArray.get(position).getEmailID()});
            startActivity(Intent.createChooser(i, "Send Email to " + ProjectDetailMain.clientArray.get(position).getClientName()));
        }
    }

    /**
     * Required by CRMClientListner; delete and detail callbacks are ignored here.
     */
    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onDetailDescription(int POSION) {

    }
}
