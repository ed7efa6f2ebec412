/*
 * Binds a list of Repository items to rows that show name, creator, size, a reformatted creation
 * date and an icon. A FileID of "-1" marks a folder; otherwise the icon comes from the file name's
 * extension. Tapping a row sends either folder details or download details to the owning fragment
 * through FileFolderClick. Rows are recycled, and each inflated row keeps its looked-up views in a
 * MyViewHolder stored as its tag.
 */
package com.beldetia.wms.file_repository.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.file_repository.Models.Repository;
import com.beldetia.wms.file_repository.listeners.FileFolderClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileRepositoryAdapter extends BaseAdapter {
	/**
	 * Assigned by reference in the constructor, so the adapter shows the caller's list as it
	 * changes.
	 */
	ArrayList<Repository> list;

	Context context;
	FileFolderClick listener;

	/**
	 * Looks up each row's child views once, so a recycled row skips findViewById.
	 */
	static class MyViewHolder {

		LinearLayout llDetails;
		ImageView ivFileOrFolder;
		TextView tvFileOrFolder, tvCreatedByName, tvDate, tvSize;

		MyViewHolder(View item) {
			try {

				llDetails = (LinearLayout) item.findViewById(R.id.llDetails);
				ivFileOrFolder = (ImageView) item.findViewById(R.id.ivFileOrFolder);

				tvFileOrFolder = (TextView) item.findViewById(R.id.tvFileOrFolder);
				// tvCreatedByName is bound to the view with id tvClient.
				tvCreatedByName = (TextView) item.findViewById(R.id.tvClient);
				tvDate = (TextView) item.findViewById(R.id.tvDate);
				tvSize = (TextView) item.findViewById(R.id.tvSize);

			} catch (Exception e) {
				// If a lookup fails, the remaining fields stay null; getView's outer catch then
				// stops the binding.
				e.getMessage();
			}
		}

	}

	/**
	 * The fragment must implement FileFolderClick, or this cast throws ClassCastException.
	 */
	public FileRepositoryAdapter(Fragment fragment, ArrayList<Repository> list) {
		this.context = fragment.getContext();
		this.list = list;
		this.listener = (FileFolderClick) fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {

			MyViewHolder holder;

			// A new row is inflated only when there is no recycled view; otherwise its holder is
			// read back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file_repository_activity, parent, false);
				holder = new MyViewHolder(convertView);
				convertView.setTag(holder);
			} else
				holder = (MyViewHolder) convertView.getTag();

			final Repository model = list.get(position);

			// A null value makes setText throw; the outer catch then skips the rest of this row's
			// binding.
			setText(model.getName(), holder.tvFileOrFolder);
			setText(model.getCreatedByName(), holder.tvCreatedByName);
			setText(model.getSize(), holder.tvSize);


			// CreatedDate must match "MM/dd/yyyy hh:mm:ss" with a 12-hour hh, and the row shows it
			// as "dd-MMM-yyyy". If parsing fails, the date is hidden and the rest of the row is
			// still bound.
			try {
				Date myDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss").parse(model.getCreatedDate());
				// The "MMM" month text follows the device's default locale.
				SimpleDateFormat mySdf = new SimpleDateFormat("dd-MMM-yyyy");
				String myFinalDate = mySdf.format(myDate).toString();

				setText(myFinalDate, holder.tvDate);
			} catch (Exception e) {
				setText("", holder.tvDate);
			}

			ImageView imageFile = holder.ivFileOrFolder;

			// The folder check comes first, so a folder named "a.pdf" still gets the folder icon.
			// Extension matches are case-sensitive, so "A.PDF" falls through to the generic file
			// icon.
			if(model.getFileID().equals("-1"))
				imageFile.setImageResource(R.drawable.project_p);
			else if(model.getName().endsWith(".pdf"))
				imageFile.setImageResource(R.drawable.ic_pdf_file);
			else if(model.getName().endsWith(".mp3"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".mp4"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".3gp"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".flv"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".mpg"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".wmv"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".m4v"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".3gpp"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".mpeg"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".mp4v"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".3g2"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".dat"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".vob"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".mkv"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".3gp2"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".wma"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".ogg"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".avi"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".mov"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".aac"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".m4a"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".amr"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".wav"))
				imageFile.setImageResource(R.drawable.ic_start);
			else if(model.getName().endsWith(".jpg"))
				imageFile.setImageResource(R.drawable.task_notes_image_icon);
			else if(model.getName().endsWith(".dib"))
				imageFile.setImageResource(R.drawable.task_notes_image_icon);
			else if(model.getName().endsWith(".jpeg"))
				imageFile.setImageResource(R.drawable.task_notes_image_icon);
			else if(model.getName().endsWith(".bmp"))
				imageFile.setImageResource(R.drawable.task_notes_image_icon);
			else if(model.getName().endsWith(".png"))
				imageFile.setImageResource(R.drawable.task_notes_image_icon);
			else if(model.getName().endsWith(".tif"))
				imageFile.setImageResource(R.drawable.task_notes_image_icon);
			else if(model.getName().endsWith(".gif"))
				imageFile.setImageResource(R.drawable.task_notes_image_icon);
			else if(model.getName().endsWith(".tiff"))
				imageFile.setImageResource(R.drawable.task_notes_image_icon);
			else
				imageFile.setImageResource(R.drawable.task_notes_file_icon);


			// The listener is set again on every bind, so a recycled row acts on its current
			// model, not the one it showed before. A folder tap calls onClick with "-1" and then
			// folderName; a file tap calls onDownload.
			holder.llDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(model.getFileID().equals("-1")) {
						listener.onClick(model.getFolderID(), model.getClientID(), model.getProjectID(), model.getFlag(), "-1");
						listener.folderName(model.getFolderID(), model.getName());
					}else
						listener.onDownload(model.getFileID(), model.getTokenCode(), model.getName());
				}
			});
		} catch (Exception e) {
			e.getMessage();
		}

		return convertView;
	}


	/**
	 * Empty text sets GONE and non-empty text sets VISIBLE. Both are set each time so a recycled
	 * row does not keep a visibility set for an earlier item.
	 */
	void setText(String text, TextView tv) {
		if (!text.isEmpty() && !text.equals("")) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		} else
			tv.setVisibility(View.GONE);
	}


}
