/*
 * Shows a list of strings as tappable rows in a RecyclerView, and tapping a non-empty row passes
 * its text to the hosting search activity's setMultipleEditText. The adapter keeps its own list,
 * which setData fills and clear empties, and a shared divider flag decides whether each bound row
 * shows its divider.
 */
package com.soldedor.android.classical.search.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.search.BaseSearchWordActivity;

import java.util.ArrayList;
import java.util.List;

public class HorizontalWordsAdapter extends RecyclerView.Adapter<HorizontalWordsAdapter.Holder> {
	
	private List<String> mList;
	private BaseSearchWordActivity mSearchWordActivity;
	private boolean showDivider = false;

	/**
	 * The click target is kept only when the activity is a BaseSearchWordActivity; otherwise it
	 * stays null and row taps do nothing.
	 */
	public HorizontalWordsAdapter (Activity activity) {
		if (activity != null && activity instanceof BaseSearchWordActivity) {
			this.mSearchWordActivity = (BaseSearchWordActivity) activity;
		}
		mList = new ArrayList<>();
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list
	 * are not seen; data must not be null.
	 */
	public void setData(List<String> data) {
		mList.clear();
		mList.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_item_horizon_words, null);
		return new Holder(inflate);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		if (showDivider) {
			holder.viewDivider.setVisibility(View.VISIBLE);
		} else {
			holder.viewDivider.setVisibility(View.GONE);
		}
		final String item = getItem(position);
		// A null or empty item gets neither text nor a click listener here.
		if (item != null && !TextUtils.isEmpty(item)) {
			holder.tvContent.setText(getItem(position));
			holder.tvContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSearchWordActivity != null){
						mSearchWordActivity.setMultipleEditText(item);
					}
				}
			});
		}
	}
	
	/**
	 * Takes effect only on rows bound after the call, because no notify call is made.
	 */
	public void showDivider(boolean b) {
		this.showDivider = b;
	}
	
	@Override
	public int getItemCount() {
		return mList != null && !mList.isEmpty() ? mList.size() : 0;
	}

	/**
	 * Returns null when the list is empty; otherwise position must be within range.
	 */
	public String getItem(int position) {
		return mList != null && !mList.isEmpty() ? mList.get(position) : null;
	}

	class Holder extends RecyclerView.ViewHolder {
		TextView tvContent;
		View viewDivider;

		public Holder(View itemView) {
			super(itemView);
			initItem(itemView);
		}

		private void initItem(View itemView) {
			tvContent = (TextView) itemView.findViewById(R.id.tv_content);
			viewDivider = itemView.findViewById(R.id.view_divider);
		}
	}

}
