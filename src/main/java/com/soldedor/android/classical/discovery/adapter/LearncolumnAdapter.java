/*
 * Shows learning columns in a ListView, cycling through three row layouts by position and passing
 * taps to DiscoveryActivity. getItemViewType and getViewTypeCount tell the ListView which recycled
 * views fit which row. getView inflates or reuses a view and caches its child lookups in a
 * viewHolder tag, and each bind fills the icon and title from the resource ids in Learncolumn.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.discovery.activity.DiscoveryActivity;
import com.soldedor.android.classical.discovery.entity.Learncolumn;

import java.util.List;

public class LearncolumnAdapter extends BaseAdapter{
	private List<Learncolumn> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public LearncolumnAdapter(Context context,List<Learncolumn> list){
		this.mContext=context;
		this.mList=list;
		mInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	
	
    public int getItemViewType(int position) {
        // Rows repeat the three layouts in order, e.g. position 4 gives type 1 and uses the second
        // layout.
        return position%3;
    }

    public int getViewTypeCount() {
        // Must match the three values getItemViewType can return, so a reused convertView always
        // comes from a row of the same type.
        return 3;
    }

	@Override
	public Learncolumn getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder vh = null;
		// A non-null convertView was built here for the same view type, so its tag already holds a
		// viewHolder with all three views.
		if (convertView == null) {
			vh = new viewHolder();
			switch (getItemViewType(position)) {
			case 0:
				// With a null root, the layout_ attributes on the inflated layout's root view are
				// not applied.
				convertView = mInflater.inflate(R.layout.item_discovery_learn_column_one, null);
				vh.mLlColumn=(LinearLayout)convertView.findViewById(R.id.ll_column);
				vh.mIv=(ImageView)convertView.findViewById(R.id.iv);
				vh.mTvTitle=(TextView)convertView.findViewById(R.id.tv_title);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.item_discovery_learn_column_two, null);
				vh.mLlColumn=(LinearLayout)convertView.findViewById(R.id.ll_column);
				vh.mIv=(ImageView)convertView.findViewById(R.id.iv);
				vh.mTvTitle=(TextView)convertView.findViewById(R.id.tv_title);
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.item_discovery_learn_column_three, null);
				vh.mLlColumn=(LinearLayout)convertView.findViewById(R.id.ll_column);
				vh.mIv=(ImageView)convertView.findViewById(R.id.iv);
				vh.mTvTitle=(TextView)convertView.findViewById(R.id.tv_title);
				break;
			}
			convertView.setTag(vh);
		}else {
			vh=(viewHolder) convertView.getTag();
		}
		Learncolumn learncolumn=getItem(position);
		vh.mIv.setImageResource(learncolumn.getIconResId());
		vh.mTvTitle.setText(mContext.getText(learncolumn.getTitleResId()));
		// The listener is set again on every bind so that the captured position matches the row
		// now shown.
		vh.mLlColumn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps do nothing unless the context is a DiscoveryActivity.
				if (mContext != null && mContext instanceof DiscoveryActivity) {
					DiscoveryActivity activity = (DiscoveryActivity) mContext;
					activity.learnColumnOnItemClick(position);
				}
			}
		});
		return convertView;
	}
	
	public class viewHolder{
		public LinearLayout mLlColumn;
		public ImageView mIv;
		public TextView mTvTitle;
	}
	
}
