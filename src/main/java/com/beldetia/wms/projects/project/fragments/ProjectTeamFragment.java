/*
 * Lists the members in the shared static ProjectDetailMain.teamArray with name, designation,
 * department, phone, email and photo, or an empty message when that list is empty. The fragment
 * itself serves as the adapter's ProjectListner. Tapping a phone number reads the row position
 * from the view's tag and calls onCallclick, which looks up that member's number and runs
 * doPhoneCall when Utils.checkCallOnly(this) returns true. doPhoneCall ignores numbers containing
 * "NA". Otherwise it posts either a confirmation dialog that opens the dialer or, on devices
 * without telephony, a notice that calling is not supported.
 */
package com.beldetia.wms.projects.project.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.projects.models.TeamMates;
import com.beldetia.wms.projects.project.interfaces.ProjectListner;

public class ProjectTeamFragment extends Fragment implements ProjectListner{
    ListView lvTeamMates;
    /**
     * Created anew on each doPhoneCall and bound to the calling thread's looper. Here that is the
     * UI thread, since calls start from a click.
     */
    public Handler mHandler;
    ProjectTeamAdapter adapter;
    RobottoTextView emptyView;

    /**
     * Adds no arguments, because the fragment takes all its data from the static
     * ProjectDetailMain.teamArray.
     */
    public static ProjectTeamFragment newInstance(){
        return  new ProjectTeamFragment();

    }

    @Override
    public void onDelete(int pos) {

    }

    @Override
    public void onDetailDescription(int pos) {

    }

    @Override
    public void onCallclick(int pos) {
        // pos comes from the tapped view's tag and indexes teamArray directly. The number is read
        // before the Utils.checkCallOnly check, and doPhoneCall runs only when that check returns
        // true.
        String phoneNumber = ProjectDetailMain.teamArray.get(pos).getContactNo();
        if (Utils.checkCallOnly(this)) {
            doPhoneCall(phoneNumber);
        }

    }

    @Override
    public void onMailclick(int pos) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_client_detail_team, null);

        lvTeamMates = (ListView) view.findViewById(R.id.lvTeammates);
        emptyView=(RobottoTextView) view.findViewById(R.id.emptyElement);


        // With no members the adapter is never created, so lvTeamMates stays hidden with no
        // adapter set.
        if (ProjectDetailMain.teamArray.size()==0){
            lvTeamMates.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            adapter = new ProjectTeamAdapter();
            lvTeamMates.setAdapter(adapter);
        }
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Members</font>"));
        return view;
    }



    /**
     * Passes resource 0 and no backing list to ArrayAdapter. getCount, getItem and getView are
     * overridden to read ProjectDetailMain.teamArray, so ArrayAdapter's own storage stays empty.
     */
    class ProjectTeamAdapter extends ArrayAdapter<TeamMates> {
        /**
         * model and holder are adapter-wide fields overwritten on each getView, so they only have
         * meaning within a single bind. getView runs on the UI thread one row at a time.
         */
        private  TeamMates model;
        ProjectListner listner = ProjectTeamFragment.this;
        /**
         * Built when the adapter is constructed in onCreateView, where the fragment is attached
         * and getContext is available.
         */
        AQuery aqList = new AQuery(ProjectTeamFragment.this.getContext());
        ViewHolder holder;

        ProjectTeamAdapter() {
            super(getActivity(), 0);
        }

        @Override
        public  int getCount(){
            return ProjectDetailMain.teamArray.size();
        }
        @Override
        public TeamMates getItem(int position){ return ProjectDetailMain.teamArray.get(position); }

        class ViewHolder {
            RobottoBoldTextView tvTeamMateName, tvDesignation, tvDepartment;
            RobottoTextView tvMobile, tvEmail;
            RoundImageView imgContactBy;
            ImageView imgMail,imgCall;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            try {
                if (view == null) {
                    LayoutInflater vi = (LayoutInflater) ProjectTeamFragment.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.custom_crm_client_teammate_row, null);
                    holder = new ViewHolder();
                    holder.tvTeamMateName = (RobottoBoldTextView) view.findViewById(R.id.tvTeamMateName);
                    holder.tvDesignation = (RobottoBoldTextView) view.findViewById(R.id.tvDesignation);
                    holder.tvDepartment = (RobottoBoldTextView) view.findViewById(R.id.tvDepartment);
                    holder.tvMobile = (RobottoTextView) view.findViewById(R.id.tvMobile);
                    holder.tvEmail = (RobottoTextView) view.findViewById(R.id.tvEmail);
                    holder.imgContactBy = (RoundImageView)view.findViewById(R.id.imgContactBy);
                    holder.imgMail = (ImageView)view.findViewById(R.id.imgMail);
                    holder.imgCall = (ImageView)view.findViewById(R.id.imgCall);
                    //for tag implement
                    holder.tvTeamMateName.setTag(position);
                    holder.tvDesignation.setTag(position);
                    holder.tvDepartment.setTag(position);
                    holder.tvMobile.setTag(position);
                    holder.tvEmail.setTag(position);
                    holder.imgContactBy.setTag(position);
                    holder.imgMail.setTag(position);
                    holder.imgCall.setTag(position);

                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                    //for tag implement
                    holder.tvTeamMateName.setTag(position);
                    holder.tvDesignation.setTag(position);
                    holder.tvDepartment.setTag(position);
                    holder.tvMobile.setTag(position);
                    holder.tvEmail.setTag(position);
                    holder.imgContactBy.setTag(position);
                    holder.imgMail.setTag(position);
                    holder.imgCall.setTag(position);
                }

                model = ProjectDetailMain.teamArray.get(position);

                holder.tvTeamMateName.setText(model.getUserName());
                holder.tvDesignation.setText(model.getDesignation());
                holder.tvDepartment.setText(model.getDepartment());

                holder.tvMobile.setTypeface(null, Typeface.BOLD);
                holder.tvEmail.setTypeface(null, Typeface.BOLD);


                holder.tvMobile.setText(model.getContactNo());
                holder.tvEmail.setText(model.getEmailID());
                // recycle aims AQuery at this reused row before loading the profile picture, with
                // R.drawable.assign_user as the fallback image.
                aqList.recycle(view);
                aqList.id(holder.imgContactBy).progress(null).image(model.getUserProfilePic(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);

                holder.tvMobile.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {


                        // The tag holds the Integer set during binding, and toString then parseInt
                        // turn it back into the index. For example, tag 3 leads to onCallclick(3)
                        // and teamArray.get(3).
                        int pos = Integer.parseInt(view.getTag().toString());
                        listner.onCallclick(pos);
                    }
                });

                holder.tvEmail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {


                        int pos = Integer.parseInt(view.getTag().toString());
                        listner.onMailclick(pos);
                    }
                });

            } catch (Exception e) {
                // Errors while binding are caught and ignored, so the row is returned in whatever
                // state it reached.
                e.getMessage();
            }
            return view;

        }

    }


    /**
     * Does nothing for any number containing "NA" anywhere, matched case-sensitively, such as a
     * bare "NA". Any other string goes into the dialog text and the tel: URI unchanged.
     */
    public void doPhoneCall(final String phNumber) {


        if (phNumber.contains("NA")) {


        } else {
            mHandler = new Handler();
            // Posting through the Handler shows the dialog on a later pass of the looper instead
            // of inside the click callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {


                    // Devices without the telephony feature get a notice with only a Cancel button
                    // instead of the confirmation.
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        // Setting Dialog Message

                        alertDialog.setMessage("Are you sure you want to call " + phNumber + " ?");
                        // setButton fills the positive slot and setButton2 the negative one. Call
                        // fires ACTION_DIAL, which opens the dialer with the number filled in but
                        // does not place the call itself.
                        alertDialog.setButton("Call",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent callIntent = new Intent(
                                                Intent.ACTION_DIAL);

                                        callIntent.setData(Uri.parse("tel:"
                                                + phNumber));

                                        startActivity(callIntent);


                                    }
                                });
                        alertDialog.setButton2("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        alertDialog.show();

                    } else {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                        alertDialog.setMessage("Device Does Not Support To Call");
                        alertDialog.setButton2("Cancel",
                                new DialogInterface.OnClickListener() {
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

}
