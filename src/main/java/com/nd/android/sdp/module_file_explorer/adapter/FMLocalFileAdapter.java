/*
 * Feeds a list view with one row per IFMMemory entry, reusing recycled rows as FMMemoryItemView
 * instances. Each row is filled from its entry, and its background is picked from its position so
 * the rows read as one grouped block with distinct top, bottom and middle pieces.
 */
package com.nd.android.sdp.module_file_explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.memory.IFMMemory;
import com.nd.android.sdp.module_file_explorer.view.FMMemoryItemView;

import java.util.List;

public class FMLocalFileAdapter extends BaseAdapter{

	private List<IFMMemory> mMemories = null;
	private Context mContext = null;
	
	public FMLocalFileAdapter(Context context, List<IFMMemory> items){
		mContext = context;
		mMemories = items;
	}
	
	@Override
	public int getCount() {
		
		return mMemories.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemories == null ? null : mMemories.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IFMMemory item = mMemories.get(position);
		FMMemoryItemView itemview;
		// Recycled rows are cast straight back, so the inflated layout must have FMMemoryItemView
		// as its root.
		if (convertView == null) {
			itemview = (FMMemoryItemView)LayoutInflater.from(mContext).inflate(R.layout.file_explorer_fmlocalfile_listview_item, null);
		}else {
			itemview = (FMMemoryItemView)convertView;
		}
		itemview.setData(item);
		// A single entry always gets the one-item background. With three entries, position 0 gets
		// the first-item drawable, 1 the middle one and 2 the last-item drawable.
		if (mMemories.size() == 1) {
			itemview.setBackgroud(R.drawable.file_explorer_preference_one_item);
		}else if (position == 0) {
			itemview.setBackgroud(R.drawable.file_explorer_preference_first_item);
		}else if (position == mMemories.size() - 1){
			itemview.setBackgroud(R.drawable.file_explorer_preference_last_item);
		}else{
			itemview.setBackgroud(R.drawable.file_explorer_preference_item);
		}
		return itemview;
	}

}
