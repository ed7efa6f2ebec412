/*
 * Shows each subscription package as a row with its name, team size, mobile and desktop access,
 * storage, price and an image. The image is fetched through AQuery with a progress bar. getCount
 * and getItem read the list passed to the constructor instead of the ArrayAdapter's own storage. A
 * ViewHolder kept in each row's tag lets recycled rows be rebound without new lookups.
 */
package com.beldetia.wms.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;
import com.beldetia.wms.models.Packages;

import java.util.ArrayList;

public class PlanAdapter extends ArrayAdapter<Packages> {
    /**
     * DECLARING COMPONENTS
     */
    private ArrayList<Packages> pArray;
    private Context context;
    private Packages packages;
    private ViewHolder holder;
    public AQuery aqList;
    public String result = "";
    public CRMClientListner cListner;

    /**
     * The superclass gets no items and resource id 0. Row data comes only from pArray, and each
     * row is inflated in getView.
     */
    public PlanAdapter(Context context, ArrayList<Packages> pArray, String result) {
        super(context, 0);
        this.context = context;
        this.pArray = pArray;
        this.result = result;
        aqList = new AQuery(this.context);
    }

    /**
     * RETURNS THE PACKAGE ARRAY SIZE
     */
    @Override
    public int getCount() {
        return pArray.size();
    }

    /**
     * RETURNS THE ITEM DATA AT THE SPECIFIC POSITION
     */
    @Override
    public Packages getItem(int position) {
        return pArray.get(position);
    }

    /**
     * RETURNS THE VIEW
     *
     * @param position
     * @param convertView
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        /** GET THE INFLATER*/
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_plan_row, null);
            holder = new ViewHolder();
            holder.tvPlanName = (RobottoBoldTextView) convertView.findViewById(R.id.tvPlanName);
            // Saves the name view's original colours when the row is created, so a reused row can
            // go back to them after showing a gold name.
            holder.planNameColors = holder.tvPlanName.getTextColors();
            holder.imgPlan = (ImageView) convertView.findViewById(R.id.imgPlan);
            holder.pBar = (ProgressBar) convertView.findViewById(R.id.pBar);
            holder.tvTeamMate = (TextView) convertView.findViewById(R.id.tvTeamMate);
            holder.tvMobileAccess = (TextView) convertView.findViewById(R.id.tvMobileAccess);
            holder.tvDesktopAccess = (TextView) convertView.findViewById(R.id.tvDesktopAccess);
            holder.tvStorage = (TextView) convertView.findViewById(R.id.tvStorage);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
            // The image view is tagged with the position each time the row is bound, whether new
            // or recycled.
            holder.imgPlan.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.imgPlan.setTag(position);
        }

        packages = pArray.get(position);
        holder.tvPlanName.setText(packages.getPackageName());

        // The check is case-sensitive and matches anywhere in the name, so "GOLD PLUS" is coloured
        // gold but "Gold" is not. The else branch is needed because a recycled row may still have
        // the gold colour.
        if (holder.tvPlanName.getText().toString().contains("GOLD")) {
            holder.tvPlanName.setTextColor(Color.parseColor("#D4AF37"));
        } else {
            holder.tvPlanName.setTextColor(holder.planNameColors);
        }

        holder.tvTeamMate.setText("" + packages.getNoOfUsers());
        // Only the value 1 shows "Yes"; 0 or any other value shows "No".
        holder.tvMobileAccess.setText(packages.getMobileAllowed() == 1 ? "Yes" : "No");
        holder.tvDesktopAccess.setText(packages.getDesktopAllowed() == 1 ? "Yes" : "No");
        // The storage value is shown as given, with " MB" appended and no unit conversion.
        holder.tvStorage.setText(packages.getAllowedStorageSpace() + " MB");
        holder.tvAmount.setText(packages.getPackageAmount());

        // Points the AQuery instance at this row before loading the package image into its image
        // view. Memory and file caching are enabled, the progress bar shows while loading, and
        // assign_user is the fallback image.
        aqList.recycle(convertView);
        aqList.id(holder.imgPlan).progress(holder.pBar).image(packages.getPackageImage(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);
        return convertView;
    }

    /**
     * DECLARING COMPONENTS
     */
    public class ViewHolder {
        public RobottoBoldTextView tvPlanName;
        ColorStateList planNameColors;
        public ImageView imgPlan;
        public ProgressBar pBar;
        TextView tvTeamMate, tvMobileAccess, tvDesktopAccess, tvStorage, tvAmount;
    }
}
