/*
 * Shows a list of SearchModel items as one line of text each, the product name, inflated from the
 * row layout given to the constructor. Rows are recycled through a view holder stored in each
 * view's tag.
 */
package com.beldetia.wms.tasks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.tasks.beans.SearchModel;

import java.util.List;

public class SearchFilterAdapter extends BaseAdapter {

	List<SearchModel> listDisplayValue;
	int rowLayout;
	SearchModel model;

	public SearchFilterAdapter(List<SearchModel> listDisplayValue, int layoutId,
			Context context) {
		// The list is kept by reference, so the caller's changes appear after the adapter is
		// refreshed.
		this.listDisplayValue = listDisplayValue;
		rowLayout = layoutId;

	}

	@Override
	public int getCount() {
		return listDisplayValue.size();
	}

	@Override
	public Object getItem(int position) {
		return listDisplayValue.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MyViewHolder holder;
		if (view == null) {
			// Inflating with parent and false applies the parent's layout parameters without
			// attaching the view. The list view attaches it itself.
			view = LayoutInflater.from(parent.getContext()).inflate(rowLayout,
					parent, false);
			holder = new MyViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (MyViewHolder) view.getTag();
		}

		model = listDisplayValue.get( position);
		holder.tvWordSuggestion.setText(model.getProductName());
		return view;
	}
	
	/**
	 * Looks up the suggestion text view once per inflated row.
	 */
	public class MyViewHolder {

		TextView tvWordSuggestion;

		public MyViewHolder(View itemView) {
			tvWordSuggestion = (TextView) itemView
					.findViewById(R.id.tvWordSuggestion);

		}
	}
}
