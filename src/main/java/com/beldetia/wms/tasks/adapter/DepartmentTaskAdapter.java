/*
 * Binds a list of DepartmentTask items into rows of custom_department_task_row. Each row shows the
 * task's subject, first manager, client, project, description and due date, plus the manager's
 * picture loaded through AQuery. Empty text fields are hidden. Taps on the menu icon or the task
 * name go to the DepartmentTaskListner that the owning fragment must implement. getCount, getItem
 * and getView all read the caller's list directly, so the adapter shows whatever that list holds
 * when the view refreshes.
 */
package com.beldetia.wms.tasks.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.tasks.beans.DepartmentTask;
import com.beldetia.wms.tasks.listners.DepartmentTaskListner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DepartmentTaskAdapter  extends ArrayAdapter<DepartmentTask> {

    /**
     * The caller's list, kept by reference and not copied; it is the only data source for the
     * adapter.
     */
    ArrayList<DepartmentTask> tArray;
    Context context;

    DepartmentTaskListner rListner;
    AQuery aqList;

    /**
     * Reassigned at the start of every getView, so it only holds the views of the row being bound;
     * the click listeners never read it.
     */
    Holder holder;

    /**
     * The fragment must implement DepartmentTaskListner, or the cast throws ClassCastException,
     * and it must be attached so getActivity is non-null. getView always inflates
     * custom_department_task_row, whatever resource is passed here.
     */
    public DepartmentTaskAdapter(Fragment context, int resource, ArrayList<DepartmentTask> tArray) {
        super(context.getActivity(), resource);
        this.tArray = tArray;
        rListner = (DepartmentTaskListner) context;
        this.context = context.getActivity();
        aqList=new AQuery(context.getActivity());

    }

    /**
     * Counting tArray rather than the superclass's own storage, which the constructor leaves
     * empty, is what makes rows appear at all.
     */
    @Override
    public int getCount() {
        return tArray.size();
    }

    @Override
    public DepartmentTask getItem(int position) {
        return tArray.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row inflates the layout once and caches its child views in a Holder kept as the
        // view's tag; recycled rows skip the lookups.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_department_task_row, null);

            holder = new Holder();

            holder.tvTaskName  = (RobottoTextView) convertView.findViewById(R.id.tvTaskName);
            holder.tvContactBy = (RobottoTextView) convertView.findViewById(R.id.tvContactBy);
            holder.tvDate = (RobottoTextView) convertView.findViewById(R.id.tvDate);
            holder.tvClientName = (RobottoTextView) convertView.findViewById(R.id.tvClientName);
            holder.tvProjectName = (RobottoTextView) convertView.findViewById(R.id.tvProjectName);

            holder.tvTaskDetail = (RobottoTextView) convertView.findViewById(R.id.tvTaskSubject);

            holder.imgMenu = (ImageView) convertView.findViewById(R.id.imgMenu);
            holder.imgContactBy = (ImageView) convertView.findViewById(R.id.imgContactBy);

            convertView.setTag(holder);
        }else{

            holder = (Holder) convertView.getTag();
            holder.imgMenu.setTag(position);
            holder.tvTaskName.setTag(""+position);

        }



        // Tags are rewritten on every bind because a recycled view still carries the position of
        // the row it showed before; the name tag is a String that the click handler parses back.
        holder.tvTaskName.setTag(""+position);
        holder.imgMenu.setTag(position);

        // Every getter here must return non-null, since setText calls isEmpty on its argument.
        setText(tArray.get(position).getSubject(),holder.tvTaskName);
        setText(tArray.get(position).getManager1(),holder.tvContactBy);
        setText(tArray.get(position).getClientName(),holder.tvClientName);
        setText(tArray.get(position).getProjectName(),holder.tvProjectName);
        setText(tArray.get(position).getDescription(),holder.tvTaskDetail);


        // The stored value must parse as "dd-MMM-yy HH:mm" in the default locale. For example,
        // "05-Mar-24 14:30" shows "14:30" when it falls today, and the whole string otherwise. If
        // parsing fails, the stored string is shown as it is, and an empty or null one hides tvDate.
        Date date = null;
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MMM-yy HH:mm");

            date = parseFormat.parse(tArray.get(position).getTaskDateTime());

            DateFormat df = new SimpleDateFormat("dd-MMM-yy");
            String task_date = df.format(date).toString();

            DateFormat df_time = new SimpleDateFormat("HH:mm");
            String task_time = df_time.format(date).toString();

            // Comparing formatted day strings rather than Date values ignores the time of day, so
            // any time on the current date counts as today.
            Date dates = Calendar.getInstance().getTime();
            String current_date = df.format(dates).toString();

            // Tasks due today show only the time
            if(task_date.equalsIgnoreCase(current_date)){
                setText(task_time, holder.tvDate);
            }else{
                setText(tArray.get(position).getTaskDateTime(), holder.tvDate);
            }

        } catch (Exception e) {

            e.getMessage();
            String rawDate = tArray.get(position).getTaskDateTime();
            setText(rawDate == null ? "" : rawDate, holder.tvDate);

        }

        aqList.recycle(convertView);

        // Memory and file caching are on, and assign_user is shown when the URL gives no image.
        aqList.id(holder.imgContactBy)
                .progress(null)
                .image(tArray.get(position).getManager1ImageUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0F);

        // The captured final position hands the whole task object to onMenuClick.
        holder.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rListner.onMenuClick(tArray.get(position));

            }
        });

        // The position comes from the view's tag, and only the index is passed, so the listener
        // has to look the task up itself.
        holder.tvTaskName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = Integer.parseInt(v.getTag().toString());
                rListner.onTaskClick(pos);

            }
        });

        return convertView;
    }

    /**
     * Visibility is set in both branches because a recycled row may have hidden this view for an
     * earlier item; a null text throws NullPointerException.
     */
    void setText(String text,TextView tvText){

        if(text.isEmpty()){
            tvText.setVisibility(View.GONE);
        }else{
            tvText.setText(text);
            tvText.setVisibility(View.VISIBLE);
        }

    }

    class Holder{

        RobottoTextView tvTaskName,tvContactBy,tvDate,tvClientName,tvProjectName,tvTaskDetail;

        ImageView imgMenu,imgContactBy;

    }
}
