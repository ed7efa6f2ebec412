/*
 * Shows one CRM contact's details, taken from the static CRMContactDetailMain.clientDetail and
 * additional-info list, and turns its phone, email and action fields into taps that dial, send
 * mail or open related fragments in the DrawerActivity container. Tapping the mobile number leads
 * through doPhoneCall to a choice dialog, and "Record Call" sets isRecord and calls record(),
 * which registers MyCallRecordReceiver and opens the dialer. When onResume later finds the Utils
 * flags isClient, isCallStart and isCallComplited all set, it clears them and isFileUploadAlert
 * offers to upload Utils.audioFile through TaskCallRequests, whose reply comes back to
 * onResponceRetrive.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.call.fragments.CRMFollowUpCallFragment;
import com.beldetia.wms.crm.contact.Receiver.MyCallRecordReceiver;
import com.beldetia.wms.crm.models.AdditionalInfo;
import com.beldetia.wms.crm.models.ClientDetail;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;

import java.io.File;

public class ContactDetailFragment extends Fragment implements SOAPRequestListner {

    RoundImageView imgContactBy;
    ScrollView fragmentClientDetailsBasic;
    RobottoBoldTextView tvContactBy;
    /**
     * Set to this in onCreateView; record() and isFileUploadAlert reach the activity and context
     * through it, and it is handed to TaskCallRequests as the listener for the upload reply.
     */
    ContactDetailFragment instance;

    RobottoTextView tvCompany, tvSource, tvIndustry, tvNoOfEmployees, tvStatus, tvPriority;
    RobottoTextView tvMobile, tvEmailID, tvPhone, tvFax;
    RobottoTextView tvBillAddress;
    RobottoTextView tvSkypeID, tvTwitterID, tvFacebookID, tvLinkedID, tvGoogleID;
    RobottoTextView tvDescription;
    RobottoTextView tvClientName;

    TextView tvCall, tvFollowUpCall;
    TextView tvDocuments;
    TextView tvReminder;

    LinearLayout llAdditionalInfo;

    /**
     * Snapshot of CRMContactDetailMain.clientDetail taken in onCreateView; the click listeners
     * read the contact id and name from it.
     */
    ClientDetail cd;
    AQuery aqList;
    /**
     * Static flag that record() sets to true right after the receiver is registered.
     */
    static boolean isRegister = false;

    /**
     * Broadcast action the call-record receiver is registered for, the same value as the
     * platform's Intent.ACTION_NEW_OUTGOING_CALL.
     */
    static final String NEW_OUTGOING_CALL =
            "android.intent.action.NEW_OUTGOING_CALL";

    /**
     * Static, so it holds the id of the most recently shown contact across instances; the upload
     * request and the audio-file delete prompts both send it.
     */
    static String clientId;
    /**
     * Takes no arguments: everything shown comes from CRMContactDetailMain's static fields, which
     * must be filled before this fragment's view is created.
     */
    public static ContactDetailFragment newInstance() {
        ContactDetailFragment contactDetailFragment = new ContactDetailFragment();
        return contactDetailFragment;
    }

    public ContactDetailFragment() {
    }

    /**
     * Static switch that record() checks; the "Record Call" button is what sets it to true.
     */
    static boolean isRecord = false;
    /**
     * Number passed to the last doPhoneCall, kept so record() can dial it later from the dialog
     * callback.
     */
    String recordCall;
    Intent callIntent;
    MyCallRecordReceiver callRecordReceiver;

    /**
     * Replaced by a new Handler on each doPhoneCall call, bound to the calling thread's looper.
     */
    public Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_client_detail_basic, container, false);
        instance = this;
        aqList = new AQuery(getActivity());

        imgContactBy = (RoundImageView) rootView.findViewById(R.id.imgContactBy);

        fragmentClientDetailsBasic = (ScrollView) rootView.findViewById(R.id.fragmentClientDetailsBasic);
        tvContactBy = (RobottoBoldTextView) rootView.findViewById(R.id.tvContactBy);
        tvClientName = (RobottoTextView) rootView.findViewById(R.id.tvClientName);
        tvCompany = (RobottoTextView) rootView.findViewById(R.id.tvCompany);
        tvSource = (RobottoTextView) rootView.findViewById(R.id.tvSource);
        tvIndustry = (RobottoTextView) rootView.findViewById(R.id.tvIndustry);
        tvNoOfEmployees = (RobottoTextView) rootView.findViewById(R.id.tvNoOfEmployee);
        tvStatus = (RobottoTextView) rootView.findViewById(R.id.tvStatus);
        tvPriority = (RobottoTextView) rootView.findViewById(R.id.tvPriority);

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

        tvCall = (TextView) rootView.findViewById(R.id.tvCall);
        tvFollowUpCall = (TextView) rootView.findViewById(R.id.tvFollowUpCall);
        tvDocuments = (TextView) rootView.findViewById(R.id.tvDocuments);
        tvReminder = (TextView) rootView.findViewById(R.id.tvReminder);

        llAdditionalInfo = (LinearLayout) rootView.findViewById(R.id.llAdditionalInfo);

        tvMobile.setTypeface(tvMobile.getTypeface(), Typeface.BOLD);
        tvEmailID.setTypeface(tvMobile.getTypeface(), Typeface.BOLD);
        tvPhone.setTypeface(tvPhone.getTypeface(), Typeface.BOLD);
        // If cd is null, everything inside the next if is skipped and only the additional-info
        // rows and a plain "Details" title are shown.
        cd = CRMContactDetailMain.clientDetail;

        // Any exception in the filling below, including a null field value reaching setText, ends
        // the remaining setup silently; the partly filled view is still returned.
        try {
            if (cd != null) {
                // Kept statically for the call-recording upload, which happens after this method
                // has returned.
                clientId = cd.getID();
                // Each value goes through setText, which shows "NA" for an empty string; the dial
                // and email handlers below test for that placeholder.
                setText(cd.getCompanyName(), tvCompany);
                setText(cd.getCreatedName(), tvContactBy);
                setText(cd.getName(), tvClientName);
                setText(cd.getLeadSource(), tvSource);
                setText(cd.getLeadIndustry(), tvIndustry);
                setText(cd.getNoOfEmployees(), tvNoOfEmployees);
                setText(cd.getLeadStatus(), tvStatus);
                setText(cd.getContactNo(), tvMobile);

                setText(cd.getEmailID(), tvEmailID);
                setText(cd.getPhone(), tvPhone);
                setText(cd.getFax(), tvFax);
                setText(cd.getAddress(), tvBillAddress);

                setText(cd.getSkypeID(), tvSkypeID);
                setText(cd.getTwitterID(), tvTwitterID);
                setText(cd.getFacebookID(), tvFacebookID);
                setText(cd.getLinkedInID(), tvLinkedID);
                setText(cd.getGoogleID(), tvGoogleID);

                setText(cd.getDescription(), tvDescription);

                // Priority is a numeric string: "5" shows a red "High", "4" or "3" an orange
                // "Medium", and anything else, for example "1" or "", a green "Low".
                if (cd.getLeadPriority().equalsIgnoreCase("5")) {
                    tvPriority.setBackgroundColor(Color.parseColor("#e3051a"));
                    tvPriority.setText("High");
                } else if (cd.getLeadPriority().equalsIgnoreCase("4") || cd.getLeadPriority().equalsIgnoreCase("3")) {
                    tvPriority.setBackgroundColor(Color.parseColor("#d96c34"));
                    tvPriority.setText("Medium");
                } else {
                    tvPriority.setText("Low");
                    tvPriority.setBackgroundColor(Color.parseColor("#319c29"));
                }

                // ACTION_DIAL only opens the dialer with the number filled in, so this path needs
                // no call permission and involves no recording.
                tvPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String phoneNumber = (String) tvPhone.getText();
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(dialIntent);
                    }
                });

                tvMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The mobile number offers a recorded or a normal call once the call,
                        // storage and audio permissions are held.
                        String phoneNumber = (String) tvMobile.getText();
                        if (Utils.checkCallPermission(ContactDetailFragment.this)) {
                            doPhoneCall(phoneNumber);
                        }
                    }
                });

                tvEmailID.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String emailID = (String) tvEmailID.getText();
                        // "NA" is the placeholder setText writes for an empty address, so no
                        // chooser opens when the contact has none.
                        if(!emailID.equals("NA")) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The chooser lets the user pick any app that handles ACTION_SEND for
                            // text/html, with the address prefilled as the recipient.
                            intent.setType("text/html");
                            intent.putExtra(Intent.EXTRA_EMAIL,
                                    new String[]{emailID});
                            startActivity(Intent.createChooser(intent,
                                    "Send Email"));
                        }
                    }
                });

                // Each of the four action labels replaces the R.id.container content with a
                // fragment for this contact's id and name; the cast means the host activity has to
                // be a DrawerActivity.
                tvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(CRMCallSearchFragment.newInstance(cd.getID(), cd.getName(), true)
                                , R.id.container);
                    }
                });

                tvFollowUpCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(CRMFollowUpCallFragment.newInstance(cd.getID(), cd.getName(), true)
                                , R.id.container);
                    }
                });

                tvDocuments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DrawerActivity) getActivity()).
                                transactionFragmentsWithoutToogle(DocumentDetailFragment.newInstance(cd.getID(), cd.getName(), true)
                                , R.id.container);
                    }
                });

                tvReminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DrawerActivity) getActivity()).
                                transactionFragmentsWithoutToogle(ReminderDetailFragment.newInstance(cd.getID(), cd.getName(), true)
                                , R.id.container);
                    }
                });

                // AQuery loads the creator's photo with memory and file caching, no target width
                // and assign_user as the fallback image; recycle(rootView) scopes the view lookup
                // to this layout.
                aqList.recycle(rootView).id(imgContactBy).progress((ProgressBar) null).image(cd.getCreatedImgUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);

                // The contact and social sections appear only when the flag is "1"; otherwise they
                // keep the visibility given in the layout.
                if (cd.getIsShowContactInformation().equalsIgnoreCase("1")) {
                    rootView.findViewById(R.id.linContact).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.linSocial).setVisibility(View.VISIBLE);
                }
            }

            // Both this check and the loop below read CRMContactDetailMain's static list, the loop
            // just reaching it through the instance reference.
            if (CRMContactDetailMain.aAdditionalInfo != null) {
                // Rows are not shown in a ListView: the adapter's getView is called once per index
                // with a null convertView and each new row is appended, so all rows are inflated
                // up front, three items giving three row views.
                AdditionalInfoAdapter adapter = new AdditionalInfoAdapter();

                for (int i = 0; i < CRMContactDetailMain.instance.aAdditionalInfo.size(); i++) {
                    llAdditionalInfo.addView(adapter.getView(i, null, null));
                }
            }
            // The title prefers the shared clientDetail name, then cd, then a bare "Details"; the
            // font tag renders it white, and onResume reapplies it when the fragment returns to
            // the front.
            if (CRMContactDetailMain.clientDetail != null) {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"
                        + CRMContactDetailMain.clientDetail.getName() + " Details" + "</font>"));
            } else {
                if (cd != null) {
                    getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"
                            + cd.getName() + " Details" + "</font>"));
                } else {
                    getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"
                            + "Details" + "</font>"));
                }
            }

        } catch (Exception e) {
            // The exception is dropped without logging.
            e.getMessage();
        }

        return rootView;
    }

    /**
     * Asks whether to place a recorded or a normal call to the given number.
     * @param phNumber is String which hold the phone number.
     */
    public void doPhoneCall(final String phNumber) {
        // Stored before the "NA" test, so record() later dials whatever number was last passed in.
        recordCall=phNumber;

        // A substring test: the "NA" placeholder is skipped, and so is any value containing those
        // two capital letters.
        if (!phNumber.contains("NA")) {

            mHandler = new Handler();

            // The dialog is built in a posted Runnable, so it appears after the current click
            // handling has finished.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Devices without telephony get an information dialog with only a Cancel
                    // button instead of the call choice.
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setMessage("Choose the type of call for " + phNumber + " ");
                        // setButton fills the positive slot with "Record Call" and setButton2
                        // below fills the negative slot with "Normal Call".
                        alertDialog.setButton("Record Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.cancel();
                                    // The flag must be set before record() runs, because record()
                                    // does nothing while it is false.
                                    isRecord = true;
                                    record();
                                } catch (Exception e) {
                                    Log.d("isRecordAlertException", " >tvMobileClick>CRM_CSF> " + e.getMessage());
                                    e.getMessage();
                                }
                            }
                        });
                        alertDialog.setButton2("Normal Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                    dialIntent.setData(Uri.parse("tel:" + phNumber));
                                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(dialIntent);

                                } catch (Exception e) {
                                    Log.d("isNormalAlException", " >tvMobileClick>CRM_CSF> " + e.getMessage());
                                    e.getMessage();
                                }

                            }
                        });
                        alertDialog.setCancelable(true);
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

    /**
     * Dials recordCall and registers MyCallRecordReceiver for NEW_OUTGOING_CALL first, so the
     * receiver is listening before the user places the call. A receiver left from an earlier tap is
     * released first, and the last one is released when this fragment is destroyed.
     */
    public void record() {
        try {
            // Returns without dialing unless the "Record Call" button has set isRecord; exceptions
            // here are dropped.
            if (isRecord) {

                callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + recordCall));

                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The receiver starts recording once the outgoing call is placed
                if (callRecordReceiver != null) {
                    callRecordReceiver.release(getActivity());
                }
                callRecordReceiver = new MyCallRecordReceiver();
                getActivity().registerReceiver(callRecordReceiver, new IntentFilter(NEW_OUTGOING_CALL));
                isRegister = true;
                // Goes through instance, which onCreateView set to this same fragment.
                instance.getActivity().startActivity(callIntent);
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, while getActivity still returns the activity the
        // receiver was registered on.
        if (callRecordReceiver != null) {
            callRecordReceiver.release(getActivity());
        }
        super.onDestroy();
    }

    /**
     * Empty text becomes "NA", the placeholder that doPhoneCall and the email listener check for;
     * a null text throws from isEmpty, which onCreateView's catch then absorbs.
     */
    public void setText(String text, TextView tv) {

        if (text.isEmpty())
            tv.setText("NA");
        else
            tv.setText(text);
    }

    /**
     * Receives TaskCallRequests' reply; only the InsertTelephonicTask request is handled, any
     * other request type is just logged.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS method, String sResponse) {
        Log.i("RESULT", "" + sResponse);
        switch (method) {

            case InsertTelephonicTask:

                try {
                    // A reply of exactly "1" counts as success: the local recording is deleted and
                    // a toast confirms it. Any other reply, for example "0" or an error text,
                    // leads to a non-cancelable "File is not uploaded!" dialog whose OK hands
                    // clientId to Utils.deleteAudioFileAlert.
                    if (sResponse.equals("1")) {
                        Utils.audioFile.delete();

                        Utils.hideProgressDialog();

                        Utils.showToast("File uploaded successfully!", getActivity());

                    } else {

                        Utils.hideProgressDialog();

                        new AlertDialog.Builder(getActivity())
                                .setMessage("File is not uploaded!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Utils.deleteAudioFileAlert(getActivity(), clientId);
                                        dialog.cancel();
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                } catch (Exception e) {
                    // If handling throws, for example when Utils.audioFile is null, the progress
                    // dialog is hidden and the raw reply is shown in a toast.
                    Utils.hideProgressDialog();
                    Utils.showToast("Bad response!\n" + sResponse, getActivity());

                    e.getMessage();
                }

                break;
        }

    }

    /**
     * Asks whether to send the recorded call, and setCancelable(false) forces a Yes or No choice.
     * Yes sends clientId, the file name, the binaryFile string and Utils.duration through
     * TaskCallRequests.InsertTelephonicTask with this fragment as the listener; No passes clientId
     * to Utils.deleteAudioFileAlert.
     */
    public void isFileUploadAlert(final File audio, final String binaryFile) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(instance.getContext());

            alertDialog.setMessage("Do you want to upload recorded call?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {

                            // Both checks must fail for the toast, and then nothing is sent;
                            // either connection is enough to start the upload.
                            if (!Utils.isNetAvailable(getContext()) && !Utils.isWiFiAvailable(getContext())) {
                                Toast.makeText(getContext(), "No internet access!\nKindly try after sometimes!", Toast.LENGTH_LONG).show();
                            } else {
                                TaskCallRequests taskImportFile = new TaskCallRequests(instance, true);
                                taskImportFile.InsertTelephonicTask(clientId, audio.getName(), binaryFile, Utils.duration);
                            }

                        }

                    })
                    .setCancelable(false)
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            dialogInterface.cancel();
                            dialogInterface.dismiss();
                            Utils.deleteAudioFileAlert(instance.getContext(), clientId);

                        }
                    });
            AlertDialog alert = alertDialog.create();
            alert.show();

        } catch (Exception e) {
            Log.d("AlertDisplay", " >MainActivity> " + e.getMessage());
            e.getMessage();
        }
    }

    /**
     * For request code 1, shows one toast per result for the first three entries, appending the
     * raw grant value, PERMISSION_GRANTED being 0 and PERMISSION_DENIED -1; results {0, -1} give
     * "Permission granted!0" then "Permission denied!-1". Entries past index 2 are ignored, and no
     * call is started here, so placing the call takes another tap on the number.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast("Permission granted!" + grantResults[0], instance.getContext());
                } else if (grantResults.length > 0) {
                    Utils.showToast("Permission denied!" + grantResults[0], instance.getContext());
                }
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast("Permission granted!" + grantResults[1], instance.getContext());
                } else if (grantResults.length > 1) {
                    Utils.showToast("Permission denied!" + grantResults[1], instance.getContext());
                }
                if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast("Permission granted!" + grantResults[2], instance.getContext());
                } else if (grantResults.length > 2) {
                    Utils.showToast("Permission denied!" + grantResults[2], instance.getContext());
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // All three flags must be set for the upload prompt; they are cleared first so the prompt
        // appears once per recording even if onResume runs again.
        if (Utils.isClient && Utils.isCallStart && Utils.isCallComplited) {

            Utils.isClient = false;
            Utils.isCallStart = false;
            Utils.isCallComplited = false;

            isFileUploadAlert(Utils.audioFile, Utils.binaryFile);
        }

        // Same title choice as in onCreateView, reapplied each time the fragment resumes.
        if (CRMContactDetailMain.clientDetail != null) {
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + CRMContactDetailMain.clientDetail.getName() + " Details" + "</font>"));
        } else {
            if (cd != null) {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + cd.getName() + " Details" + "</font>"));
            } else {
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Details" + "</font>"));
            }
        }
    }

    /**
     * Adapter over CRMContactDetailMain's static additional-info list; onCreateView calls its
     * getView directly instead of attaching it to a list view.
     */
    class AdditionalInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CRMContactDetailMain.instance.aAdditionalInfo.size();
        }

        @Override
        public Object getItem(int i) {
            return CRMContactDetailMain.instance.aAdditionalInfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            try {

                ChildHolder holder;
                // Holder pattern: a new row view caches its child views in a ChildHolder stored as
                // its tag, and a reused view gets its holder back from that tag.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflating with a null parent means the layout_ attributes on the row's root
                    // element are not applied.
                    convertView = inflater.inflate(R.layout.row_additional_info_contact_detail_fragment, null);
                    holder = new ChildHolder(convertView);

                    convertView.setTag(holder);
                } else {
                    holder = (ChildHolder) convertView.getTag();
                }

                AdditionalInfo object = CRMContactDetailMain.instance.aAdditionalInfo.get(i);
                holder.tvLabelName.setText(object.getLabelName());
                holder.tvValue.setText(object.getValue());
                // Share flag "0" shows NO; any other value, including "", shows YES.
                if (object.getShareWithOther().equalsIgnoreCase("0")) {
                    holder.tvShareWithOther.setText("NO");
                } else {
                    holder.tvShareWithOther.setText("YES");
                }
                holder.tvCreatedBy.setText(object.getClientAdditionalCreatedBy());

                // A new AQuery per row loads the creator's photo, with assign_user as the fallback
                // image.
                AQuery aq = new AQuery(getActivity());
                aq.recycle(convertView).id(holder.ivDP).progress((ProgressBar) null).image(object.getClientAdditionalCreatedByImgURL(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);
            } catch (Exception e) {
                e.getMessage();
            }
            return convertView;
        }

        /**
         * Caches the row's child views so a reused row needs no further findViewById calls.
         */
        class ChildHolder {
            TextView tvLabelName;
            TextView tvValue;
            TextView tvShareWithOther;
            TextView tvCreatedBy;
            RoundImageView ivDP;

            ChildHolder(View convertView) {

                try {
                    tvLabelName = (TextView) convertView.findViewById(R.id.tvLabelName);
                    tvValue = (TextView) convertView.findViewById(R.id.tvValue);
                    tvShareWithOther = (TextView) convertView.findViewById(R.id.tvShareWithOther);
                    tvCreatedBy = (TextView) convertView.findViewById(R.id.tvCreatedBy);
                    ivDP = (RoundImageView) convertView.findViewById(R.id.ivDP);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

}
