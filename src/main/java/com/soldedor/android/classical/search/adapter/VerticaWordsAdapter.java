/*
 * Shows a list of strings in a RecyclerView and pads the list with empty entries so that its
 * length is always a multiple of seven. Tapping a non-empty entry passes its text to the hosting
 * BaseSearchWordActivity's setMultipleEditText, and padding entries are blank and not clickable. A
 * shared flag controls whether each bound row shows its divider.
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

public class VerticaWordsAdapter extends RecyclerView.Adapter<VerticaWordsAdapter.Holder> {

    private List<String> mList;
    private BaseSearchWordActivity mSearchWordActivity;
    private boolean showDivider = false;

    /**
     * Taps are forwarded only if the activity is a BaseSearchWordActivity.
     */
    public VerticaWordsAdapter (Activity activity) {
        if (activity != null && activity instanceof BaseSearchWordActivity) {
            this.mSearchWordActivity = (BaseSearchWordActivity) activity;
        }
        mList = new ArrayList<>();
    }

    /**
     * data must not be null, and it is copied, so later changes to the caller's list are not seen.
     */
    public void setData(List<String> data) {
        mList.clear();
        mList.addAll(data);
        // pad with blanks so the list fills whole columns of 7
        int diffSize = mList.size() % 7;
        // Example: 10 items give 10 % 7 = 3, so 4 blanks are added for 14 entries. Fourteen items
        // get no blanks, and an empty list stays empty.
        if (mList != null && diffSize != 0) {
            for (int i = 0; i < 7 - diffSize; i++) {
                mList.add("");
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_item_vertical_words, null);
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
        if (item != null && !TextUtils.isEmpty(item)) {
            holder.tvContent.setText(item);
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSearchWordActivity != null){
                        mSearchWordActivity.setMultipleEditText(item);
                    }
                }
            });
        } else {
            holder.tvContent.setText("");
            holder.tvContent.setOnClickListener(null);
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
        return mList != null && !mList.isEmpty()? mList.size() : 0;
    }

    /**
     * Returns null when the list is empty; otherwise position must be within range.
     */
    public String getItem(int position) {
        return mList != null && !mList.isEmpty()? mList.get(position) : null;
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
