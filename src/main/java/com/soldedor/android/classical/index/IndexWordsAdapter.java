/*
 * Shows any list of items as plain centred TextViews built in code. setData copies the items,
 * setSelected moves the highlight, and a tap reports the row's current position to the OnItemClick
 * given at construction. Each change redraws the whole list through notifyDataSetChanged.
 */
package com.soldedor.android.classical.index;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a one- or two-level index as text cells; the selected cell (if any) is marked.
 */
class IndexWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    interface OnItemClick {
        void onItemClick(int position);
    }

    private final List<Object> mData = new ArrayList<>();
    private final OnItemClick mOnItemClick;
    /**
     * -1 matches no position, so nothing is highlighted until setSelected is called.
     */
    private int mSelected = -1;

    IndexWordsAdapter(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    void setData(List<?> data) {
        mData.clear();
        if (data != null) {
            // The items are copied, so later changes to the caller's list don't show until the
            // next setData; null simply empties the list.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    void setSelected(int selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = parent.getResources().getDimensionPixelSize(R.dimen.dict_dp_10);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(text(mData.get(position)));
        boolean selected = position == mSelected;
        view.setTextColor(view.getResources().getColor(selected ? R.color.dict_common_selected_color : R.color.dict_text_333));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than capturing position, so a row
                // bound before a data change reports its current index; it is -1 while the row has
                // no position.
                mOnItemClick.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    private static String text(Object item) {
        if (item instanceof WordListItemModel) {
            WordListItemModel word = (WordListItemModel) item;
            // A WordListItemModel shows its key, with its spell on a second line when present,
            // e.g. key "A" and spell "b" give "A\nb"; any other item uses String.valueOf, so a
            // null item prints "null".
            return word.getWyw_spell() == null ? word.getKey() : word.getKey() + "\n" + word.getWyw_spell();
        }
        return String.valueOf(item);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
