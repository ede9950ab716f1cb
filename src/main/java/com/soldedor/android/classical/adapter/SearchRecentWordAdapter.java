/*
 * Fills each recent-search row with a record's word and spelling, and passes a tap on its delete
 * button to the listener set through setOnDelReceodClick.
 */
package com.soldedor.android.classical.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.model.SearchRecord;

import java.util.List;

/**
 * The recently searched words: the word, its spelling, and a button that deletes the record.
 */
public class SearchRecentWordAdapter extends MyBaseAdapter<SearchRecord> {
    private OnDelReceodClick mOnDelReceodClick;

    public SearchRecentWordAdapter(Context context, List<SearchRecord> list, int layout) {
        super(context, list, layout);
    }

    public void setOnDelReceodClick(OnDelReceodClick onDelReceodClick) {
        mOnDelReceodClick = onDelReceodClick;
    }

    @Override
    public void convert(ViewHolder holder, final SearchRecord record, int position) {
        ((TextView) holder.findViewById(R.id.tv_search_word)).setText(record.getCharacter());
        ((TextView) holder.findViewById(R.id.tv_spell)).setText(record.getSpell());
        // A new listener is set on every bind, so a recycled row reports the record it now shows,
        // not the one it was first made for.
        holder.findViewById(R.id.btn_word_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the rows are drawn;
                // with none set, the tap does nothing.
                if (mOnDelReceodClick != null) {
                    mOnDelReceodClick.delReceodClick(record);
                }
            }
        });
    }

    /**
     * Told when the user deletes one record.
     */
    public interface OnDelReceodClick {
        void delReceodClick(SearchRecord record);
    }
}
