/*
 * Lists the app's CRM employees so the user can pick team mates for a new client, then on Save
 * gathers the values held in the basic-detail and other-detail fragments' static fields and views,
 * validates name and mobile, and sends a CreateClient request with the chosen employee IDs.
 * Selection is kept in two places, each Employee's isSelected flag and the static selectedEmp ID
 * list, and selectView updates both together with the visible row's colours. When the request
 * returns, onResponceRetrive may write a phone contact, clears all three pages and returns the
 * pager to its first page. The list view, adapter, select-all box and ID list are static, so they
 * are shared by every instance of this fragment, and clearAll only has an effect once onCreateView
 * has set them.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.Utils.crmUtils;
import com.beldetia.wms.crm.models.Employee;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONObject;

public class CRMContactTeamMateRightsFragment extends Fragment implements SOAPRequestListner {

    App app;
    JsonParserUniversal jParser;
    static ListView lvTeammates;
    static MyAdapter adapter;
    static CheckBox cbSelectAll;
    TextView tvSave;
    /**
     * Holds the IDs of selected employees. It is static, so it outlives this fragment's view and
     * is emptied only by deselecting rows.
     */
    static ArrayList<String> selectedEmp = new ArrayList<String>();
    public static int af = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.crm_teammates_right_fragment, null);
        Utils.setupUI(v, getActivity());

        app = App.getInstance();
        jParser = new JsonParserUniversal();
        lvTeammates = (ListView) v.findViewById(R.id.lvTeammates);
        tvSave = (TextView) v.findViewById(R.id.tvNext);
        cbSelectAll = (CheckBox) v.findViewById(R.id.cbAll);
        // The highlight shown on rows comes from the adapter's isSelected flags and each row's own
        // click listener, not from the list's checked-item state.
        lvTeammates.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // The adapter wraps app.crmEmployeeArray itself, so isSelected flags are written into
        // those shared Employee objects and stay set for as long as that list lives.
        adapter = new MyAdapter(this, app.crmEmployeeArray);
        lvTeammates.setAdapter(adapter);

        // Toggling the box runs selectView on every position, which sets or clears each flag and
        // adds or removes each ID. The full redraw then repaints rows that selectView could not
        // reach.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                adapter.selectAll(b);
                adapter.notifyDataSetChanged();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These fields are read from the basic and other detail fragments' static views when
                // Save is tapped, so those fragments' views must already have been created.
                CRMContactBasicDetailFragment.companyName = CRMContactBasicDetailFragment.etCompanyName.getText().toString();
                // getSelectedItem must return an item here, because toString is called on it
                // directly.
                CRMContactBasicDetailFragment.intial = CRMContactBasicDetailFragment.spInitial.getSelectedItem().toString();
                CRMContactBasicDetailFragment.fName = CRMContactBasicDetailFragment.etFirstName.getText().toString();
                CRMContactBasicDetailFragment.lName = CRMContactBasicDetailFragment.etLastName.getText().toString();
                CRMContactBasicDetailFragment.mobile = CRMContactBasicDetailFragment.etMobile.getText().toString();
                CRMContactBasicDetailFragment.email = CRMContactBasicDetailFragment.etEmail.getText().toString();
                CRMContactBasicDetailFragment.desc = CRMContactBasicDetailFragment.etDesc.getText().toString();
                CRMContactOtherDetailFragment.address = CRMContactOtherDetailFragment.etBillingAddress.getText().toString();

                // Checks run in order and stop at the first failure, which shows a toast and sends
                // nothing. For example, a 7-character mobile such as "1234567" fails the length
                // check, while "12345678" passes. Company, email and address are not checked.
                if (CRMContactBasicDetailFragment.fName.isEmpty()) {

                    Utils.showToast("Please provide First name in basic detail", getActivity());

                } else if (CRMContactBasicDetailFragment.lName.isEmpty()) {

                    Utils.showToast("Please provide Last name in basic detail", getActivity());

                } else if (CRMContactBasicDetailFragment.mobile.isEmpty()) {

                    Utils.showToast("Please provide mobile number in basic detail", getActivity());

                } else if (CRMContactBasicDetailFragment.mobile.length() < 8) {

                    Utils.showToast("Please provide valid mobile number", getActivity());

                } else {

                    // This fragment is passed as the listener, so the server reply arrives in
                    // onResponceRetrive as a CreateClient request. Selected IDs "4" and "9" are
                    // sent as "4,9", and an empty selection is sent as an empty string.
                    new CRMCallRequests(CRMContactTeamMateRightsFragment.this, true).
                            CreateClient(CRMContactBasicDetailFragment.intial, CRMContactBasicDetailFragment.fName,
                                    CRMContactBasicDetailFragment.lName, CRMContactBasicDetailFragment.companyName,
                                    CRMContactBasicDetailFragment.mobile, CRMContactBasicDetailFragment.email,
                                    CRMContactBasicDetailFragment.desc, CRMContactBasicDetailFragment.priority,
                                    CRMContactOtherDetailFragment.selAccount,
                                    CRMContactOtherDetailFragment.selGroup, CRMContactOtherDetailFragment.selResPerSource,
                                    CRMContactOtherDetailFragment.selRespPersIndustr, CRMContactOtherDetailFragment.selResPersStatus,
                                    CRMContactOtherDetailFragment.address, TextUtils.join(",", selectedEmp));

                }
            }
        });

        return v;
    }

    /**
     * Unchecking the box fires its listener only if it was checked. The explicit selectAll(false)
     * then deselects every row either way, which removes each adapter item's ID from selectedEmp.
     * If the views are not yet created, the exception is swallowed and nothing changes.
     */
    public static void clearAll() {
        try {
            cbSelectAll.setChecked(false);
            adapter.selectAll(false);
            adapter.notifyDataSetChanged();
            af = 10;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    //Adapter
    public class MyAdapter extends BaseAdapter {

        private Context mContext;
        public ArrayList<Employee> data;
        public Employee teamBean;
        public AQuery aqList;

        /**
         * Both the inflater context and AQuery come from the outer fragment's activity, so the
         * adapter must be built after the fragment is attached.
         */
        public MyAdapter(Fragment context, ArrayList<Employee> data) {
            mContext = context.getActivity();
            this.data = data;
            aqList = new AQuery(getActivity());
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Employee getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list has no stable IDs.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // teamBean is overwritten on every bind and always holds the most recently bound row.
            teamBean = getItem(position);
            Log.i("getView","This is now in getView of Adapter");
            Holder holder = null;

            // reuse views
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.teammate_row, null);

                holder = new Holder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvDesignation = (TextView) convertView.findViewById(R.id.tvDesignation);
                holder.imgProfile = (RoundImageView) convertView.findViewById(R.id.imgProfile);


                // The position is stored on the row's views, and the click listener reads it back
                // from imgProfile. Recycled rows have their tags refreshed in the else branch, so
                // a reused view reports its new position and not the one it was first built for.
                holder.tvName.setTag(position);
                holder.tvDesignation.setTag(position);
                holder.imgProfile.setTag(position);
                convertView.setTag(holder);

            } else {

                holder = (Holder) convertView.getTag();
                holder.tvName.setTag(position);
                holder.tvDesignation.setTag(position);
                holder.imgProfile.setTag(position);
            }

            holder.tvName.setText(teamBean.getName());
            holder.tvDesignation.setText(teamBean.getDesignationName());
            // Loads the employee photo through AQuery into the recycled row's image view, with
            // memory and file caching on and the assign_user drawable as the fallback image.
            aqList.recycle(convertView).id(holder.imgProfile).progress(null).image(teamBean.getPhotoPath(), true,
                    true, 0, R.drawable.assign_user, null, 0, 1.0f);

            // Background and text colours are set on every bind because a recycled view still
            // carries the previous row's colours.
            if (data.get(position).isSelected) {
                Log.i("getView","This is now in getView of Select ConvertView");
                convertView.setBackgroundColor(Color.parseColor("#5c8345"));
                setUserVisibleHint(true);
                changeTextColor(convertView, true);

            } else {
                Log.i("getView","This is now in getView of Unselect ConvertView");
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                setUserVisibleHint(true);
                changeTextColor(convertView, false);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Walks a fixed view tree (row, then its first child, then that child's first
                    // child, then the image). If the teammate_row layout changes, these casts
                    // throw ClassCastException.
                    LinearLayout llRow = (LinearLayout) view;
                    LinearLayout llDisPic = (LinearLayout) llRow.getChildAt(0);
                    LinearLayout llPic = (LinearLayout) llDisPic.getChildAt(0);
                    RoundImageView imgProfile = (RoundImageView) llPic.getChildAt(0);

                    int position = Integer.parseInt(imgProfile.getTag().toString());

                    Log.i("Position", "Position : " + position);

                    // The current flag is flipped and passed on, so each tap toggles that
                    // employee's selection.
                    boolean isSelected = data.get(position).isSelected;
                    isSelected = !isSelected;

                    selectView(position, isSelected);

                }
            });

            return convertView;

        }

        public void selectAll(boolean isSelected) {

            for (int i = 0; i < data.size(); i++) {
                selectView(i, isSelected);
            }

        }

        /**
         * The on-screen child index is the adapter position minus the first visible position; for
         * example, position 12 with row 10 at the top gives child 2. For rows that are off screen,
         * getChildAt returns null and the exception is swallowed, so those rows get their colours
         * from getView when they scroll into view.
         */
        public void selectView(int position, boolean isSelected) {


            if (isSelected) {

                data.get(position).isSelected = isSelected;

                int currentPosition = position - lvTeammates.getFirstVisiblePosition();
                Log.i("Position", "Cuurent Position : " + currentPosition);

                try {
                    lvTeammates.getChildAt(currentPosition).setBackgroundColor(Color.parseColor("#5c8345"));
                    changeTextColor(lvTeammates.getChildAt(currentPosition), isSelected);
                } catch (Exception e) {
                    e.getMessage();
                }

                // avoid adding the same employee twice when it was already selected
                if (!selectedEmp.contains(data.get(position).getID())) {
                    selectedEmp.add(data.get(position).getID());
                }
                setUserVisibleHint(true);

            } else {

                data.get(position).isSelected = isSelected;

                int currentPosition = position - lvTeammates.getFirstVisiblePosition();
                Log.i("Position", "Cuurent Position : " + currentPosition);

                try {
                    lvTeammates.getChildAt(currentPosition).setBackgroundColor(Color.parseColor("#ffffff"));
                    changeTextColor(lvTeammates.getChildAt(currentPosition), isSelected);
                } catch (Exception e) {
                    e.getMessage();
                }

                // Removes the first matching ID and does nothing if the ID is absent.
                selectedEmp.remove(data.get(position).getID());
                setUserVisibleHint(true);
            }

        }

        //To change text Color of row
        public void changeTextColor(View rowView, boolean isSelected) {

            if (isSelected) {

                // Assumes the row's first child holds, at index 1, a LinearLayout with the name at
                // child 0 and the designation at child 1. The holder's views are not used here.
                LinearLayout llName = (LinearLayout) ((LinearLayout) ((LinearLayout) rowView).getChildAt(0)).getChildAt(1);
                TextView tvName = (TextView) llName.getChildAt(0);
                tvName.setTextColor(getResources().getColor(R.color.white));

                TextView tvDesignation = (TextView) llName.getChildAt(1);
                tvDesignation.setTextColor(getResources().getColor(R.color.white));

            } else {

                // When a row is deselected, the name goes back to black and the designation to its
                // own colour.
                LinearLayout llName = (LinearLayout) ((LinearLayout) ((LinearLayout) rowView).getChildAt(0)).getChildAt(1);
                TextView tvName = (TextView) llName.getChildAt(0);
                tvName.setTextColor(getResources().getColor(R.color.black));

                TextView tvDesignation = (TextView) llName.getChildAt(1);
                tvDesignation.setTextColor(getResources().getColor(R.color.teammate_designation));

            }

        }

        /**
         * Caches the row's views so that recycled rows skip findViewById.
         */
        public class Holder {
            TextView tvName, tvDesignation;
            RoundImageView imgProfile;
        }

    }

    /**
     * Only a "Response" of "true" (any case) resets all three pages and returns the pager to page
     * 0. Without a "Response" key no message is shown, and a parse error shows a general message.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String response) {

        Log.i("RESULT", "" + response);

        switch (request) {

            case CreateClient:

                try {

                    JSONObject jObj = new JSONObject(response);

                    // If "Response" is not "true", the server's message is shown and all fields
                    // and selections stay as entered, so the user can correct them and save again.
                    if (jObj.has("Response")) {
                        if (jObj.getString("Response").equalsIgnoreCase("true")) {

                            if (CRMContactBasicDetailFragment.cbAddtoContact.isChecked()) {
                                // The phone contact is named "First Last - Company" when a company
                                // was entered and "First Last" otherwise, and it is stored with
                                // the entered mobile number.
                                if (!CRMContactBasicDetailFragment.companyName.equalsIgnoreCase("")
                                        && !CRMContactBasicDetailFragment.companyName.isEmpty()) {
                                    crmUtils.writeContact(CRMContactBasicDetailFragment.fName + " "
                                            + CRMContactBasicDetailFragment.lName + " - "
                                            + CRMContactBasicDetailFragment.companyName,
                                            CRMContactBasicDetailFragment.mobile, getActivity());
                                } else {
                                    crmUtils.writeContact(CRMContactBasicDetailFragment.fName + " "
                                            + CRMContactBasicDetailFragment.lName,
                                            CRMContactBasicDetailFragment.mobile, getActivity());
                                }
                            }

                            // Resets the basic page and its add-to-contact box, the other page and
                            // its adapter, and this page's selection, then smooth-scrolls the
                            // pager back to page 0.
                            CRMContactBasicDetailFragment.clearAll();
                            CRMContactBasicDetailFragment.cbAddtoContact.setChecked(false);
                            CRMContactOtherDetailFragment.clearAll();
                            CRMContactOtherDetailFragment.setAdapter();
                            clearAll();
                            CRMContactAddMain.pager.setCurrentItem(0, true);

                            // getString throws if "ResponseMessage" is missing. In that case the
                            // catch shows the general message, even though the contact has already
                            // been written and the pages cleared.
                            Utils.showToast(jObj.getString("ResponseMessage"), getActivity());

                        } else {

                            Utils.showToast(jObj.getString("ResponseMessage"), getActivity());
                        }
                    }

                } catch (Exception e) {
                    Log.e("RESULT", "CreateClient response could not be handled", e);
                    Utils.showToast("Unable to create client, please try again", getActivity());
                }

                // Runs after both success and failure of CreateClient handling, so the dialog
                // closes even when parsing fails.
                Utils.hideProgressDialog();

                break;
            default:
                break;
        }

        // Runs for every request type, including ones this switch does not handle.
        Utils.hideProgressDialog();

    }


}
