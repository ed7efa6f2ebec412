/*
 * Lists employees as a multi-select list for creating a project, collects the selected employee
 * IDs, and submits them with the form values held in ProjectBasicDetailFragment's static fields.
 * onCreateView binds MyAdapter to app.projEmpArray and requests dropdown data, which
 * onResponceRetrive loads into the shared App lists before refreshing the adapter. A positive save
 * reply clears the form and returns the pager to its first page. Selection is tracked twice, in
 * each ProjectEmployee's isSelected flag and in the static selectedEmp list, and selectView keeps
 * both in step.
 */
package com.beldetia.wms.projects.project.fragments;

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
import com.beldetia.wms.main.App;
import com.beldetia.wms.projects.Utils.ProjectCallRequest;
import com.beldetia.wms.projects.models.ProjectEmployee;
import com.beldetia.wms.projects.models.ProjectGroup;
import com.beldetia.wms.projects.models.ProjectLead;
import com.beldetia.wms.projects.models.ProjectStatus;
import com.beldetia.wms.projects.models.ProjectType;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProjectTeamRightsFragment extends Fragment implements
		 SOAPRequestListner {

	/**
	 * Static and reassigned in every onCreateView, so selectView always recolors rows of the most
	 * recently created list.
	 */
	static ListView lvTeammates;
	JsonParserUniversal jParser;
	App app;
	TextView tvSave;
	CheckBox cbSelectAll;
	/**
	 * Static, so the selected IDs are shared by every instance.
	 * They are cleared through selectView(false), for example via clearAll(), and when the
	 * employee list is reloaded.
	 */
	static ArrayList<String> selectedEmp = new ArrayList<String>();
	/**
	 * Static like lvTeammates, so clearAll and the response handler refresh whichever adapter was
	 * created last.
	 */
	static MyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.crm_teammates_right_fragment,
				null);
		Utils.setupUI(root, getActivity());
		app = App.getInstance();
		jParser = new JsonParserUniversal();
		lvTeammates = (ListView) root.findViewById(R.id.lvTeammates);
		tvSave = (TextView) root.findViewById(R.id.tvNext);
		cbSelectAll = (CheckBox) root.findViewById(R.id.cbAll);
		// The adapter keeps a reference to App's list itself, so clearing and refilling
		// app.projEmpArray in onResponceRetrive shows the new employees after notifyDataSetChanged
		// without building a new adapter.
		adapter = new MyAdapter(this, app.projEmpArray);
		lvTeammates.setAdapter(adapter);
		lvTeammates.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		// This fragment is passed as the listener, so the reply arrives in onResponceRetrive; the
		// request is sent again each time the view is recreated.
		new ProjectCallRequest(this, true).getProjectAddDDLData();
		
		// Runs selectView on every row, so checking adds every listed ID to selectedEmp once, and
		// unchecking removes every listed ID.
		cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				adapter.selectAll(isChecked);
				adapter.notifyDataSetChanged();
			}
		});
		
		
		tvSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current text of the basic-detail fields is copied into its static strings at
				// tap time, so validation and submission use what is on screen; those views must
				// already exist or this throws.
				ProjectBasicDetailFragment.companyName = ProjectBasicDetailFragment.etCompanyName.getText().toString();
				ProjectBasicDetailFragment.remark = ProjectBasicDetailFragment.etRemark.getText().toString();
				ProjectBasicDetailFragment.desc = ProjectBasicDetailFragment.etDesc.getText().toString();
				ProjectBasicDetailFragment.start_date = ProjectBasicDetailFragment.etStartDate.getText().toString();
				ProjectBasicDetailFragment.end_date = ProjectBasicDetailFragment.etEndDate.getText().toString();
				// Checks run in order (name, group, company manager), and only the first failure
				// is reported; groupId and compManagerId must be non-null for isEmpty.
				if(ProjectBasicDetailFragment.companyName.isEmpty())
					Utils.showToast("Please provide project name ", getActivity());
				else if(ProjectBasicDetailFragment.groupId.isEmpty())
					Utils.showToast("Please select group in project", getActivity());
				else if(ProjectBasicDetailFragment.compManagerId.isEmpty())
					Utils.showToast("Please select company manager in company detail", getActivity());
				else {
					// Selected IDs are joined with commas, for example ["12","7"] becomes "12,7";
					// no selection sends an empty string.
					new ProjectCallRequest(ProjectTeamRightsFragment.this, true).AddProject(ProjectBasicDetailFragment.companyName, 
							ProjectBasicDetailFragment.typeID, ProjectBasicDetailFragment.primaryPersonId, ProjectBasicDetailFragment.statusID, 
							ProjectBasicDetailFragment.start_date, ProjectBasicDetailFragment.end_date, ProjectBasicDetailFragment.compManagerId, 
							ProjectBasicDetailFragment.remark, ProjectBasicDetailFragment.desc, ProjectBasicDetailFragment.cbWorkCompleted.isChecked(),
							ProjectBasicDetailFragment.groupId, TextUtils.join(",", selectedEmp));
				}
			}
		});
		
		return root;
	}

	/**
	 * Runs after a successful save: resets the basic-detail form, unchecks select-all and
	 * deselects every row, which also removes their IDs from selectedEmp.
	 */
	public void clearAll() {
		ProjectBasicDetailFragment.clearAll();
		cbSelectAll.setChecked(false);
		adapter.selectAll(false);
		adapter.notifyDataSetChanged();

	}

	

	/**
	 * Only delegates to the superclass; the adapter calls it with true on every bind and every
	 * selection change.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	class MyAdapter extends BaseAdapter {

		Context mContext;
		ArrayList<ProjectEmployee> data;
		ProjectEmployee teamBean;
		AQuery aqList;

		/**
		 * The fragment must already be attached, since both the inflater context and the AQuery
		 * instance come from its activity.
		 */
		public MyAdapter(Fragment fragment,
				ArrayList<ProjectEmployee> data) {
			mContext = fragment.getActivity();
			this.data = data;
			aqList = new AQuery(getActivity());
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ProjectEmployee getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same ID, so item IDs cannot tell rows apart.
			return 0;
		}

		/**
		 * Shared field reassigned on each getView call; it only refers to the row being bound
		 * during that call.
		 */
		Holder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			teamBean = getItem(position);
			Log.i("getView", "This is now in getView of Adapter");
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.teammate_row, null);
				holder = new Holder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvDesignation = (TextView) convertView
						.findViewById(R.id.tvDesignation);
				holder.imgProfile = (RoundImageView) convertView
						.findViewById(R.id.imgProfile);

				// The position tags are rewritten on recycled rows too, so the click handler reads
				// the row's current position, not the one it was first inflated for.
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
			// recycle ties the query to the reused row, and the photo path loads with memory and
			// file caching and assign_user as the fallback image.
			aqList.recycle(convertView).id(holder.imgProfile).progress(null)
					.image(teamBean.getPhotoPath(), true, true, 0,
							R.drawable.assign_user, null, 0, 1.0f);

			// Background and text colors are set on every bind because a recycled row may still
			// carry the previous row's highlight.
			if (data.get(position).isSelected) {
				Log.i("getView", "This is now in getView of Select ConvertView");
				convertView.setBackgroundColor(Color.parseColor("#5c8345"));
				setUserVisibleHint(true);
				changeTextColor(convertView, true);
			} else {
				Log.i("getView",
						"This is now in getView of Unselect ConvertView");
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				setUserVisibleHint(true);
				changeTextColor(convertView, false);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row position is stored as the tag of the profile image
					LinearLayout temp = (LinearLayout) v;
					// Reaches the profile image through the teammate_row nesting (root, first
					// child, first child, first child); changing that layout breaks these casts.
					LinearLayout temp1 = (LinearLayout) temp.getChildAt(0);
					LinearLayout temp2 = (LinearLayout) temp1.getChildAt(0);
					RoundImageView temp3 = (RoundImageView) temp2
							.getChildAt(0);
					int Position = Integer.parseInt(temp3
							.getTag().toString());
					Log.i("Position", "Position : " + Position);
					// Toggles the row: a selected row is deselected and vice versa.
					selectView(Position, !data.get(Position).isSelected);
				}
			});
			return convertView;
		}

		/**
		 * For three employees and true, each of the three IDs is added once, since selectView
		 * skips IDs already present.
		 */
		public void selectAll(boolean bool) {
			for(int i = 0; i < data.size(); i++)
				selectView(i, bool);
		}
		
		/**
		 * Sets the flag, recolors the row if it is on screen, and updates selectedEmp. The child
		 * index is Position minus the first visible position, for example 10 - 7 = 3; an
		 * off-screen row has no child, the exception is caught, and getView paints it later from
		 * the flag.
		 */
		public void selectView(int Position, boolean bool) {
			int currentPosition = 0;
			if (bool) {
				data.get(Position).isSelected = bool;
				currentPosition = Position
						- lvTeammates.getFirstVisiblePosition();
				Log.i("Position", "Cuurent Position : " + currentPosition);
				try {
					lvTeammates.getChildAt(currentPosition).setBackgroundColor(
							Color.parseColor("#5c8345"));
					changeTextColor(
							lvTeammates.getChildAt(currentPosition), bool);
				} catch (Exception e) {
					e.getMessage();
				}
				// The contains check keeps the list free of duplicates when a row or select-all is
				// selected again.
				if (!selectedEmp.contains(data.get(Position).getID()))
					selectedEmp.add(data.get(Position).getID());
				setUserVisibleHint(true);
			} else {
				data.get(Position).isSelected = bool;
				currentPosition = Position
						- lvTeammates.getFirstVisiblePosition();
				Log.i("Position", "Cuurent Position : " + currentPosition);
				try {
					lvTeammates.getChildAt(currentPosition).setBackgroundColor(
							Color.parseColor("#ffffff"));
					changeTextColor(
							lvTeammates.getChildAt(currentPosition), bool);
				} catch (Exception e) {
					e.getMessage();
				}
				// Removes the first matching ID; removing an ID that is not present leaves the
				// list unchanged.
				selectedEmp.remove(data.get(Position).getID());
				setUserVisibleHint(true);
			}
		}
		

		/**
		 * Walks root, then its first child, then that child's second child, whose first two
		 * children are the name and designation; selected rows get white text, unselected rows
		 * black and the designation color.
		 */
		public void changeTextColor(View convertView, boolean bool) {
			LinearLayout tempTV1, tempLayout1;
			if (bool) {
				tempTV1 = (LinearLayout) convertView;
				tempLayout1 = (LinearLayout) tempTV1.getChildAt(0);
				tempTV1 = (LinearLayout) tempLayout1.getChildAt(1);
				TextView tvName = (TextView) tempTV1.getChildAt(0);
				TextView tvDesg = (TextView) tempTV1.getChildAt(1);
				tvName.setTextColor(getResources().getColor(R.color.white));
				tvDesg.setTextColor(getResources().getColor(R.color.white));
			} else {
				tempTV1 = (LinearLayout) convertView;
				tempLayout1 = (LinearLayout) tempTV1.getChildAt(0);
				tempTV1 = (LinearLayout) tempLayout1.getChildAt(1);
				TextView tvName = (TextView) tempTV1.getChildAt(0);
				TextView tvDesg = (TextView) tempTV1.getChildAt(1);
				tvName.setTextColor(getResources().getColor(R.color.black));
				tvDesg.setTextColor(getResources().getColor(
						R.color.teammate_designation));
			}
		}
		
		class Holder {
			RoundImageView imgProfile;
			TextView tvName;
			TextView tvDesignation;
		}
	}
	
	@Override
	public void onResponceRetrive(Constant.REQUESTS requests, String strResult) {
		Log.i("RESULT", "" + strResult);

		switch (requests) {
		case PA_DDL:
			try {
				// Expects at least five objects in fixed order (Type, Client, Status, Employee,
				// Group), each with a "Type" label and a "d" array. A section with a different
				// label or an empty array leaves its App list as it was; a missing index throws,
				// and the catch skips the later sections and the adapter refresh.
				JSONArray jArray = new JSONArray(strResult);

				// ***************** Project Type*******************

				Log.i("TAG", "TAG : First Start");
				if (jArray.getJSONObject(0).getString("Type")
						.equalsIgnoreCase("Type")
						&& jArray.getJSONObject(0).getJSONArray("d").length() > 0) {
					JSONArray array = jArray.getJSONObject(0).getJSONArray("d");
					app.projTypeArray.clear();
					for (int i = 0; i < array.length(); i++) {
						app.projTypeArray.add((ProjectType) jParser
								.parseJson(array.getJSONObject(i),
										new ProjectType()));
					}
				}

				// ***************** Project Lead*******************
				Log.i("TAG", "TAG : After Account");
				if (jArray.getJSONObject(1).getString("Type")
						.equalsIgnoreCase("Client")
						&& jArray.getJSONObject(1).getJSONArray("d").length() > 0) {

					JSONArray array = jArray.getJSONObject(1).getJSONArray("d");
					app.projLeadArray.clear();
					for (int i = 0; i < array.length(); i++) {
						app.projLeadArray.add((ProjectLead) jParser
								.parseJson(array.getJSONObject(i),
										new ProjectLead()));
					}
				}
				// ***************** Project Status*******************
				Log.i("TAG", "TAG : After Group");
				if (jArray.getJSONObject(2).getString("Type")
						.equalsIgnoreCase("Status")
						&& jArray.getJSONObject(2).getJSONArray("d").length() > 0) {

					app.projStatusArray.clear();
					JSONArray array = jArray.getJSONObject(2).getJSONArray("d");

					for (int i = 0; i < array.length(); i++) {
						app.projStatusArray.add((ProjectStatus) jParser
								.parseJson(array.getJSONObject(i),
										new ProjectStatus()));
					}
				}
				// ***************** Project Employee*******************
				Log.i("TAG", "TAG : After ClientIndustry");
				if (jArray.getJSONObject(3).getString("Type")
						.equalsIgnoreCase("Employee")
						&& jArray.getJSONObject(3).getJSONArray("d").length() > 0) {

					JSONArray array = jArray.getJSONObject(3).getJSONArray("d");
					app.projEmpArray.clear();
					// Cleared with the employee reload so IDs from the previous list are not
					// carried into the submitted string.
					selectedEmp.clear();
					for (int i = 0; i < array.length(); i++) {
						app.projEmpArray.add((ProjectEmployee) jParser
								.parseJson(array.getJSONObject(i),
										new ProjectEmployee()));
					}
				}
				// ***************** Project Group*******************
				Log.i("TAG", "TAG : After ClientSource");
				if (jArray.getJSONObject(4).getString("Type")
						.equalsIgnoreCase("Group")
						&& jArray.getJSONObject(4).getJSONArray("d").length() > 0) {
					JSONArray array = jArray.getJSONObject(4).getJSONArray("d");
					app.projGroupArray.clear();
					for (int i = 0; i < array.length(); i++) {
						app.projGroupArray.add((ProjectGroup) jParser
								.parseJson(array.getJSONObject(i),
										new ProjectGroup()));
					}
				}
				Log.i("TAG", "TAG : After Branch");
				// Only the employee list has an adapter here; the other App lists are just
				// replaced.
				adapter.notifyDataSetChanged();
				Utils.hideProgressDialog();
			} catch (Exception e) {
				e.getMessage();
			}
			break;
		case PA_SP:
			try {
				// Any positive integer counts as success. A non-numeric result throws and the
				// error toast is shown.
				if (Integer.parseInt(strResult) > 0) {
					clearAll();
					Utils.showToast("Project Added Successfully", getActivity());
					// Scrolls the static pager back to its first page with animation.
					ProjectAddMain.pager.setCurrentItem(0, true);
				} else {
					Utils.showToast("Some error occurred. Please try after some time.", getActivity());
				}
			} catch (Exception e) {
				e.getMessage();
				Utils.showToast("Some error occurred. Please try after some time.", getActivity());
			}
			Utils.hideProgressDialog();
			break;
				
		default:
			break;
		}
		// Hides the dialog after every request type, including unknown ones and the paths where
		// the parsing above failed.
		Utils.hideProgressDialog();
	}

	
	
}
