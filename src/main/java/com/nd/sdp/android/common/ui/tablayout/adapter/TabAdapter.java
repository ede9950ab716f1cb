package com.nd.sdp.android.common.ui.tablayout.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.sdp.android.common.ui.tablayout.R;
import com.nd.sdp.android.common.ui.tablayout.view.OnTabChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for the popup tab picker; each item is a Button whose label is the item's
 * toString() and exactly one position, mSelectPos, is treated as selected.
 */
public class TabAdapter<T> extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

    private List<T> mItems = new ArrayList<>();
    private int mSelectPos = 0;
    private OnTabChangeListener<T> mOnTabChangeListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tablayout_item_tablayout_tab,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(mItems.get(position).toString());
        // The selected tab is shown by disabling its button, so it also stops taking clicks until
        // another tab is chosen.
        holder.tvName.setEnabled(position != mSelectPos);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldPos = mSelectPos;
                // The position is read at click time from the holder, not captured from the bind,
                // so it stays right after inserts shift rows.
                mSelectPos = holder.getAdapterPosition();
                if (mOnTabChangeListener != null) {
                    mOnTabChangeListener.onTabChange(mItems.get(mSelectPos));
                }
                // Both the old and new rows are rebound so the enabled state moves from one to the
                // other.
                notifyItemChanged(oldPos);
                notifyItemChanged(mSelectPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // setData(null) leaves an empty list, so the count is then 0.
        return mItems == null ? 0 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private Button tvName;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be a Button, or this cast fails when a row is
            // created.
            tvName = (Button) itemView;
        }
    }

    /**
     * Matches by equals() and selects the first equal item; if nothing matches, the selection
     * stays unchanged.
     */
    public void setSelectTab(T tag) {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).equals(tag)) {
                    if (mSelectPos != i) {
                        int oldPos = mSelectPos;
                        mSelectPos = i;
                        notifyItemChanged(oldPos);
                        notifyItemChanged(mSelectPos);
                    }
                    return;
                }
            }
        }
    }

    public void addData(T data) {
        mItems.add(data);
        // Reports the new last row as inserted, then rebinds the selected row, which the view knows
        // by then even when the tab was appended at the selected index.
        notifyItemInserted(mItems.size() - 1);
        notifyItemChanged(mSelectPos);
    }

    /**
     * No range check is done; a position at or beyond the item count still becomes mSelectPos.
     */
    public void setSelectPos(int selectPos) {
        if (mSelectPos != selectPos) {
            int oldPos = mSelectPos;
            mSelectPos = selectPos;
            notifyItemChanged(oldPos);
            notifyItemChanged(mSelectPos);
        }
    }

    public void addOnTabChangeListener(OnTabChangeListener<T> onTabChangeListener) {
        this.mOnTabChangeListener = onTabChangeListener;
    }

    public void setData(List<T> items) {
        // The old list is emptied before it is replaced, so a list handed in earlier by the caller
        // is also cleared; the same list handed in again is kept as it is, and null gives an empty
        // list that addData can append to.
        if (mItems != null && mItems != items) {
            mItems.clear();
        }
        mItems = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }
}
