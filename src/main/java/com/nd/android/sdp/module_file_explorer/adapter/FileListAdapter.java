/*
 * Shows FileExplorerInfo entries as list rows: directories get a folder icon and an item count,
 * and files get a selection checkbox, a type icon and a size. Rows are inflated once, and their
 * child views are cached in a ViewHolder kept as the row's tag. Every bind goes through
 * setupFileListItemInfo. The last entry bound to a row is remembered on its ivSelect tag, so
 * rebinding the same entry skips reloading the icon.
 */
package com.nd.android.sdp.module_file_explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;

import java.util.List;

public class FileListAdapter extends ArrayAdapter<FileExplorerInfo> {
	private Context mContext;
	private LayoutInflater mInflater;

	public FileListAdapter(Context context, List<FileExplorerInfo> objects) {
		super(context, R.layout.file_explorer_file_explorer_item, objects);
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public FileExplorerInfo getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows get a holder attached here and recycled rows already carry one, so the tag read
		// below is set for every row this adapter makes.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.file_explorer_file_explorer_item, null);
			ViewHolder holder = createViewHolder(convertView);
			convertView.setTag(holder);
		}

		FileExplorerInfo lFileInfo = this.getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		setupFileListItemInfo(holder, lFileInfo);
		return convertView;
	}

	private ViewHolder createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.cb_file_selected = (CheckBox) convertView.findViewById(R.id.cb_file_selected);
		holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
		holder.ivFileIcon = (ImageView) convertView.findViewById(R.id.ivFileIcon);
		holder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
		holder.tvFileCount = (TextView) convertView.findViewById(R.id.tvFileCount);
		holder.tvFileSize = (TextView) convertView.findViewById(R.id.tvFileSize);
		holder.tvModifiedTime = (TextView) convertView.findViewById(R.id.tvModifiedTime);
		return holder;
	}

	private void setupFileListItemInfo(ViewHolder holder, FileExplorerInfo fileInfo) {
		holder.ivSelect.setVisibility(View.VISIBLE);
		boolean isSameItem = false;
		// Compares with equals against the entry bound last time. A freshly inflated row has no
		// tag, so its icon is always set.
		if (holder.ivSelect.getTag() != null) {
			FileExplorerInfo info = (FileExplorerInfo) holder.ivSelect.getTag();
			if (info.equals(fileInfo)){
				isSameItem = true;
			}
		}
		if (fileInfo.IsDir) {
			if (!isSameItem) {
				// A directory whose Count is 0 gets the empty-folder icon, and any positive count
				// gets the filled one.
				if (fileInfo.Count > 0) {
					holder.ivFileIcon.setImageResource(R.drawable.file_explorer_folder);
				} else {
					holder.ivFileIcon.setImageResource(R.drawable.file_explorer_folder_empty);
				}
			}
			holder.ivSelect.setVisibility(View.VISIBLE);
			holder.cb_file_selected.setVisibility(View.GONE);
		} else {
			holder.ivSelect.setVisibility(View.GONE);
			holder.cb_file_selected.setVisibility(View.VISIBLE);
			// The checkbox state is rebuilt from Selected on every bind, so a recycled row never
			// keeps the previous file's tick.
			holder.cb_file_selected.setChecked(fileInfo.Selected);
			if (!isSameItem) {
				// For files, icon loading is handed to the shared FileIconManager by path. It is
				// skipped when the row still shows the same entry.
				FileIconManager.INSTANCE.setFileIcon(mContext, true, fileInfo.filePath, null, holder.ivFileIcon, null, null);
			}
		}
		// Recorded after the icon decision so the next bind of this row can compare against it.
		holder.ivSelect.setTag(fileInfo);
		holder.tvFileName.setText(fileInfo.fileName);
		// A directory with 3 entries shows "(3)". Files show an empty count, and directories show
		// an empty size.
		holder.tvFileCount.setText(fileInfo.IsDir ? "(" + fileInfo.Count + ")" : "");
		holder.tvModifiedTime.setText(FileExplorerUtil.formatDateString(mContext, fileInfo.ModifiedDate));
		holder.tvFileSize.setText(fileInfo.IsDir ? "" : FileExplorerUtil.convertStorage(fileInfo.fileSize));
	}

	private static class ViewHolder {
		CheckBox cb_file_selected;
		ImageView ivSelect;
		ImageView ivFileIcon;
		TextView tvFileName;
		TextView tvFileCount;
		TextView tvFileSize;
		TextView tvModifiedTime;
	}
}
