/*
 * Shows the app's employee list as a selectable list of teammates and records which ones the user
 * picks. Tapping a row flips that Employee's isSelected flag, recolors the row and adds or removes
 * the employee ID in the static selectedEmp list. setUserVisibleHint shows tvNext only while
 * selectedEmp is non-empty, and it also sets the shared-task checkbox in TaskAllocationContacts.
 * getView and selectView call it directly so that this check runs again after each bind or toggle.
 * tvNext moves TaskAllocationMain.pager one page forward.
 */
package com.beldetia.wms.tasks.taskAllocation.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;
import com.beldetia.wms.tasks.taskAllocation.bean.Employee;

import java.util.ArrayList;

public class TeamMateFragment extends Fragment{
	/**
	 * Static and nulled in onDestroy; selectView uses it to find the on-screen row for a position.
	 */
	public static ListView lvTeammates;
	TextView tvNext;
	/**
	 * Holds the IDs of the picked employees and is static, so it outlives this fragment's views;
	 * onDestroy does not clear it, and remove drops only the first equal ID.
	 */
	public static ArrayList<String> selectedEmp = new ArrayList<String>();
	
	App app;

	public static MyAdapter adapter;
	boolean isVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflated with no parent, so the layout's root layout params are not applied.
		View v = inflater.inflate(R.layout.team_mate_fragment, null);
		Utils.setupUI(v, getActivity());

		app = App.getInstance();

		lvTeammates = (ListView) v.findViewById(R.id.lvTeammates);
		tvNext = (TextView) v.findViewById(R.id.tvNext);
		// Stays hidden until setUserVisibleHint finds at least one selected ID.
		tvNext.setVisibility(View.INVISIBLE);

		// The adapter keeps the list reference it is given, and selection state is written onto
		// those Employee objects as isSelected.
		adapter = new MyAdapter(this, app.getEmpArray());
		lvTeammates.setAdapter(adapter);
		
		// Row clicks go to each row's own listener in getView, and selection is tracked by the
		// isSelected flags rather than by the ListView's checked items.
		lvTeammates.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

		tvNext.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// Advances the pager by one page with animation, e.g. from page 1 to page 2.
				TaskAllocationMain.pager.setCurrentItem(TaskAllocationMain.pager.getCurrentItem()+1, true);
			}
		});
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Fires the request each time the options menu is created; clearing after super leaves
		// this fragment with no menu items.
		new TaskCallRequests(this,true).GetTaskAllocationDDLData();
		menu.clear();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// getView() is null before onCreateView, when tvNext has not been found yet, so nothing is
		// touched then.
		if(isVisible&&getView()!=null)
		{
			if(selectedEmp.size()!=0)
			{
				tvNext.setVisibility(View.VISIBLE);
				
				if(TaskAllocationContacts.cbSharedTask!=null)
				{
					// When a department is selected, the checkbox is hidden and also unchecked, so
					// no checked state remains behind the hidden box.
					if(Utils.isDepartmentSelect())
					{
						TaskAllocationContacts.cbSharedTask.setVisibility(View.GONE);
						TaskAllocationContacts.cbSharedTask.setChecked(false);
					}
					else
						TaskAllocationContacts.cbSharedTask.setVisibility(View.VISIBLE);
				}
				
			}
			else
				tvNext.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the static references to the destroyed list and adapter; selectedEmp is left as it
		// is.
		lvTeammates = null;
		adapter = null;
	}

	class MyAdapter extends BaseAdapter
	{
		Context mContext;
		ArrayList<Employee> data;
		AQuery aqList;
		/**
		 * eBean and holder are overwritten on every getView call and only hold the row being
		 * bound.
		 */
		Employee eBean;
		Holder holder;

		@Override
		public int getCount() 
		{
			return data.size();
		}


		public MyAdapter(Fragment f, ArrayList<Employee> data)
		{
			this.mContext = f.getActivity();
			this.data = data;
			// Built from the enclosing fragment's activity, not from f.
			this.aqList = new AQuery(getActivity());
		}

		@Override
		public Employee getItem(int position) 
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			eBean = data.get(position);

			Log.i("getView", "This is now in getView of Adapter");
			if(convertView==null)
			{
				LayoutInflater linflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = linflater.inflate(R.layout.teammate_row, null);

				holder = new Holder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvDesignation = (TextView) convertView.findViewById(R.id.tvDesignation);
				holder.imgProfile= (RoundImageView) convertView.findViewById(R.id.imgProfile);

				// Each view is tagged with its position; the row click listener reads the position
				// back from the image's tag.
				holder.tvName.setTag(position);
				holder.tvDesignation.setTag(position);
				holder.imgProfile.setTag(position);

				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder)convertView.getTag();
				// Reused rows are tagged again, so a click maps to the row's current position and
				// not the one it was first built for.
				holder.tvName.setTag(position);
				holder.tvDesignation.setTag(position);
				holder.imgProfile.setTag(position);
			}

			holder.tvName.setText(eBean.getName());
			holder.tvDesignation.setText(eBean.getDesignationName());

			// recycle ties the image request to this row, so a reused row shows its current
			// employee's photo; assign_user is the fallback drawable.
			aqList.recycle(convertView).id(holder.imgProfile).progress(null)
			.image(eBean.getPhotoPath(), true, true, 0, R.drawable.assign_user, null, 0,1.0f);

			// The background and text colors are always set from isSelected, so a recycled row
			// never keeps the previous row's colors.
			if(data.get(position).isSelected)
			{
				convertView.setBackgroundColor(Color.parseColor("#5c8345"));
				// Passing the current hint reruns the tvNext and checkbox check without changing
				// visibility.
				setUserVisibleHint(getUserVisibleHint());
				changeTextColor(convertView, true);
			}
			else
			{
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				setUserVisibleHint(getUserVisibleHint());
				changeTextColor(convertView, false);
			}

			convertView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// the row position is stored as the tag of the profile image
					int posi = Integer.parseInt(((RoundImageView)((LinearLayout)((LinearLayout)((LinearLayout) v)
							.getChildAt(0)).getChildAt(0)).getChildAt(0)).getTag().toString());
					// The image is reached as child 0 of child 0 of child 0 of the row root, so
					// this depends on the nesting in teammate_row; the new state is the negation
					// of the current flag.
					selectView(posi, !data.get(posi).isSelected);
				}
			});

			return convertView;
		}

		class Holder
		{
			TextView tvName,tvDesignation;
			RoundImageView imgProfile;
		}

		/**
		 * Sets the flag, recolors the visible row and updates selectedEmp. The row index is
		 * position minus the first visible position, e.g. 12 − 9 = child 3, so the row must be on
		 * screen. The visibility check then reruns.
		 */
		void selectView(int position, boolean value)
		{
			if(value)
			{
				data.get(position).isSelected = value;
				int fPos = position-lvTeammates.getFirstVisiblePosition();
				lvTeammates.getChildAt(fPos).setBackgroundColor(Color.parseColor("#5c8345"));
				changeTextColor(lvTeammates.getChildAt(fPos), value);
				selectedEmp.add(data.get(position).getID());
				setUserVisibleHint(true);
			}
			else
			{
				data.get(position).isSelected = value;
				int fPos = position-lvTeammates.getFirstVisiblePosition();
				lvTeammates.getChildAt(fPos).setBackgroundColor(Color.parseColor("#ffffff"));
				changeTextColor(lvTeammates.getChildAt(fPos), value);
				selectedEmp.remove(data.get(position).getID());
				setUserVisibleHint(true);
			}
		}

		/**
		 * The name and designation views are children 0 and 1 of child 1 inside the row's first
		 * child; selected rows use white text, others black and the designation color.
		 */
		void changeTextColor(View view, boolean isSelected)
		{
			if(isSelected)
			{
				LinearLayout ll = (LinearLayout)((LinearLayout)((LinearLayout) view).getChildAt(0)).getChildAt(1);
				((TextView)ll.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
				((TextView)ll.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				LinearLayout ll = (LinearLayout)((LinearLayout)((LinearLayout) view).getChildAt(0)).getChildAt(1);
				((TextView)ll.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
				((TextView)ll.getChildAt(1)).setTextColor(getResources().getColor(R.color.teammate_designation));
			}
		}
	}
}
