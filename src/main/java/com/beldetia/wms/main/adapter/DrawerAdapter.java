/*
 * Feeds an ExpandableListView with drawer groups. Each child row shows one or two entries side by
 * side: the left entry always, the right one only when the child's count is 2. Taps on either half
 * send that entry's title to the fragment passed to the constructor. Each group is expanded as
 * soon as its header is drawn, so the drawer never shows a closed group.
 */
package com.beldetia.wms.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.main.listners.ClickListner;
import com.beldetia.wms.main.models.DrawerChildItem;
import com.beldetia.wms.main.models.DrawerGroupItem;

import java.util.ArrayList;

public class DrawerAdapter extends BaseExpandableListAdapter {
    ChildHolder cHolder;
    public Context ct;
    int count = 0;
    public ExpandableListView expListView;
    ArrayList<DrawerGroupItem> groupArray;
    ClickListner cListner;

    /**
     * The fragment must implement ClickListner, because the cast throws ClassCastException
     * otherwise. The context is taken from the fragment's activity at construction time.
     */
    public DrawerAdapter(Fragment fragment, ArrayList<DrawerGroupItem> groupArray) {
        ct = fragment.getActivity();
        this.groupArray = groupArray;
        cListner = (ClickListner) fragment;
        count = 0;
    }

    public DrawerChildItem getChild(int groupPosition, int childPosition) {
        return this.groupArray.get(groupPosition).childArray.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Inflates child_row only when no recycled view is supplied, and keeps a ChildHolder in the
     * view's tag so a reused row skips the findViewById calls.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.ct.getSystemService("layout_inflater")).inflate(R.layout.child_row, null);
            this.cHolder = new ChildHolder();
            this.cHolder.linearLeft = (LinearLayout) convertView.findViewById(R.id.linearLeft);
            this.cHolder.linearRight = (LinearLayout) convertView.findViewById(R.id.linearRight);
            this.cHolder.tvLeft = (TextView) convertView.findViewById(R.id.tvLeft);
            this.cHolder.tvRight = (TextView) convertView.findViewById(R.id.tvRight);
            this.cHolder.imgLeft = (ImageView) convertView.findViewById(R.id.imgLeft);
            this.cHolder.imgRight = (ImageView) convertView.findViewById(R.id.imgRight);
            // Each of the six views is tagged with the child position; the recycled branch below
            // re-tags them, so a reused row never keeps an old position.
            this.cHolder.imgLeft.setTag(Integer.valueOf(childPosition));
            this.cHolder.imgRight.setTag(Integer.valueOf(childPosition));
            this.cHolder.tvLeft.setTag(Integer.valueOf(childPosition));
            this.cHolder.tvRight.setTag(Integer.valueOf(childPosition));
            this.cHolder.linearLeft.setTag(Integer.valueOf(childPosition));
            this.cHolder.linearRight.setTag(Integer.valueOf(childPosition));
            convertView.setTag(this.cHolder);
        } else {
            this.cHolder = (ChildHolder) convertView.getTag();
            this.cHolder.imgLeft.setTag(Integer.valueOf(childPosition));
            this.cHolder.imgRight.setTag(Integer.valueOf(childPosition));
            this.cHolder.tvLeft.setTag(Integer.valueOf(childPosition));
            this.cHolder.tvRight.setTag(Integer.valueOf(childPosition));
            this.cHolder.linearLeft.setTag(Integer.valueOf(childPosition));
            this.cHolder.linearRight.setTag(Integer.valueOf(childPosition));
        }
        // The child is captured as final, so the click listeners set below report the item bound
        // in this call, even though cHolder is a shared field reassigned on every call.
        final DrawerChildItem child = getGroup(groupPosition).childArray.get(childPosition);
        this.cHolder.tvLeft.setText(child.getTitle());
        this.cHolder.imgLeft.setImageResource(child.getIcon());
        // The right half is shown and filled only when the child reports a count of 2.
        if (child.getChildCount() == 2) {
            this.cHolder.linearRight.setVisibility(View.VISIBLE);
            this.cHolder.tvRight.setText(child.getStitle());
            this.cHolder.imgRight.setImageResource(child.getSicon());
        } else {
            // INVISIBLE keeps the right half's space, so the left entry stays in the same place in
            // one-entry rows. A hidden right half cannot receive taps, even though a listener is
            // still attached.
            this.cHolder.linearRight.setVisibility(View.INVISIBLE);
        }
        // Listeners are replaced on every bind, so a recycled row always reports the titles of its
        // current child.
        this.cHolder.linearLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DrawerAdapter.this.cListner.onDrawerClick(child.getTitle());
            }
        });
        this.cHolder.linearRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DrawerAdapter.this.cListner.onDrawerClick(child.getStitle());
            }
        });
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).childArray.size();
    }

    public DrawerGroupItem getGroup(int groupPosition) {
        return this.groupArray.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groupArray.size();
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Also calls expandGroup on the parent each time a header is drawn, so a group the user
     * collapses opens again on the next redraw.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The header view has no holder, so the title view is looked up on every bind.
            convertView = ((LayoutInflater) this.ct.getSystemService("layout_inflater")).inflate(R.layout.drawer_group_header, null);
        }
        ((TextView) convertView.findViewById(R.id.tvHeaderName)).setText(getGroup(groupPosition).getTitle());
        ((ExpandableListView) parent).expandGroup(groupPosition);
        return convertView;
    }

    /**
     * Ids are always 0, so stable ids are turned off.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows are not selectable. Taps are handled only by the left and right layouts' own
     * listeners.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds the views of one child row.
     */
    public class ChildHolder {
        public ImageView imgLeft;
        public ImageView imgRight;
        public LinearLayout linearLeft;
        public LinearLayout linearRight;
        public TextView tvLeft;
        public TextView tvRight;
    }
}
