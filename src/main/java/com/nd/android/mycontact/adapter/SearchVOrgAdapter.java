/*
 * Lists organizations found by a search, one name per row, and reports the organization of a
 * tapped row to an IOrgSelListener. The adapter keeps its own LinkedList, which setData refills
 * and addData extends; callers must call notifyDataSetChanged afterwards. Clicks are resolved
 * through tags: the row's tag holds the ViewHolder, and that holder's label tag holds the
 * Organization bound in getView.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.inter.IOrgSelListener;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.LinkedList;
import java.util.List;

public class SearchVOrgAdapter extends BaseAdapter{
	/**
	 * Replaced by a LinkedList in the constructor and never reassigned, so it is not null on a
	 * constructed adapter.
	 */
	private List<Organization> mItems = null;
	private Context mContext;
	private IOrgSelListener mSelector;
	
	public void setOrgSelListener(IOrgSelListener selector){
		mSelector = selector;
	}
	
	public SearchVOrgAdapter(Context context) {
		mContext = context;
		mItems = new LinkedList<Organization>();
	}

	/**
	 * Copies the elements instead of keeping the caller's list; a null argument just empties the
	 * list.
	 */
	public void setData(List<Organization> items) {
		mItems.clear();
		if (items != null) {
			mItems.addAll(items);
		}
	}

	public void addData(List<Organization> items) {
		if (items != null) {
			mItems.addAll(items);
		}
	}
	
	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Organization getItem(int pos) {
		return mItems.get(pos);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int pos, View v, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if(v == null){
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.vorg_srch_list_item, null);
			holder.textView = (TextView) v.findViewById(R.id.label);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		Organization it = mItems.get(pos);
		String name = it.getOrgName();
		holder.textView.setText(name);
		// Rebinding this tag on every call keeps a recycled row pointing at its current
		// organization when mOnClick reads it.
		holder.textView.setTag(it);
		
		v.setOnClickListener(mOnClick);
		return v;
	}

	class ViewHolder {
		public TextView textView;
	}
	
	/**
	 * One listener is shared by all rows; it does nothing when the tag chain is incomplete or when
	 * no selector has been set.
	 */
	private View.OnClickListener mOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.getTag() != null && v.getTag() instanceof ViewHolder){
				ViewHolder holder = (ViewHolder) v.getTag();
				if(holder.textView.getTag() != null 
						&& holder.textView.getTag() instanceof Organization){
					Organization org = (Organization) holder.textView.getTag();
					if(mSelector != null){
						mSelector.onSelect(org.getOrgId(), org.getOrgName(), org);
					}
				}
			}
		}
		
	};

}
