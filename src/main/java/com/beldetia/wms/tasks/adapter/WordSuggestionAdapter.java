/*
 * Lists billable items, each row showing an item's name and quantity from a TaskBillableModel,
 * with a button that deletes that row. myList and listItemName are used as parallel lists with
 * matching indexes, and a delete removes the entry at the same position from both before the list
 * is redrawn.
 */
package com.beldetia.wms.tasks.adapter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.tasks.beans.TaskBillableModel;

import java.util.ArrayList;
import java.util.List;

public class WordSuggestionAdapter extends BaseAdapter {

	List<TaskBillableModel> myList = new ArrayList<TaskBillableModel>();
	TaskBillableModel myModel;
	/**
	 * isDeleteRow is static, so every instance shares it; rowLayout belongs to each adapter.
	 */
	static boolean isDeleteRow;
	int rowLayout;

	List<String> listItemName = new ArrayList<String>();

	/**
	 * The lists are stored as the caller's own references, so deletions here change the caller's
	 * lists; passing isDeleteRow resets the shared flag for all instances.
	 */
	public WordSuggestionAdapter(Context context, int RowLayout, List<TaskBillableModel> myList,
			List<String> listItemName, boolean isDeleteRow) {
		this.rowLayout = RowLayout;
		this.myList = myList;
		this.listItemName = listItemName;
		WordSuggestionAdapter.isDeleteRow = isDeleteRow;

	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyViewHolder mViewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
			mViewHolder = new MyViewHolder(convertView);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) convertView.getTag();
		}

		// myModel is overwritten on every bind and only ever refers to the row being drawn.
		myModel = myList.get(position);
		mViewHolder.tvNewRowAddItem.setText(myModel.getItemName());
		mViewHolder.tvNewRowAddQuantity.setText(myModel.getQuantity());

		mViewHolder.imgbtnDeleteNewRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					Integer pos = (Integer) v.getTag();
					// Both removals go by value: with duplicate item names, listItemName.remove
					// drops the first equal string, which can sit at an earlier index than
					// position.
					myList.remove(myList.get(position));
					listItemName.remove(listItemName.get(position));
					isDeleteRow = true;
					Fragment st2 = new Fragment();
					Bundle bundle2 = new Bundle();
					bundle2.putBoolean("isDeleteRow", isDeleteRow);
					st2.setArguments(bundle2);
					// Redrawing binds the rows again, so each delete listener picks up its row's
					// new position.
					notifyDataSetChanged();

				} catch (Exception e) {
					e.getMessage();
				}
			}
		});

		return convertView;
	}

	static class MyViewHolder {

		TextView tvNewRowAddItem, tvNewRowAddQuantity;
		ImageButton imgbtnDeleteNewRow;

		MyViewHolder(View v) {
			tvNewRowAddItem = (TextView) v.findViewById(R.id.tvNewRowAddItem);
			tvNewRowAddQuantity = (TextView) v.findViewById(R.id.tvNewRowAddQuantity);
			imgbtnDeleteNewRow = (ImageButton) v.findViewById(R.id.imgbtnDeleteNewRow);
		}

	}
}
