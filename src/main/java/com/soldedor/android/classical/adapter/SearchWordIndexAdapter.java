/*
 * Shows the title of each index group and highlights the row whose position equals the selected
 * index.
 */
package com.soldedor.android.classical.adapter;

import android.content.Context;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;

import java.util.List;

/**
 * The groups of a search's index results (left list); the selected group is highlighted.
 */
public class SearchWordIndexAdapter extends MyBaseAdapter<SearchWordResultIndexEntity.ItemsBean> {
    /**
     * Starts at 0, so the first row is highlighted until setSelectItem is called.
     */
    private int mSelectItem;

    public SearchWordIndexAdapter(Context context, List<SearchWordResultIndexEntity.ItemsBean> list, int layout) {
        super(context, list, layout);
    }

    public void setSelectItem(int selectItem) {
        // Only stores the index; the rows change after notifyDataSetChanged is called.
        mSelectItem = selectItem;
    }

    @Override
    public void convert(ViewHolder holder, SearchWordResultIndexEntity.ItemsBean item, int position) {
        TextView title = (TextView) holder.findViewById(R.id.tv_title_index);
        title.setText(item.getTitle());
        // The selected row gets the selected text color on white; every other row gets the plain
        // text color on the gray background.
        boolean selected = position == mSelectItem;
        title.setTextColor(mContext.getResources().getColor(selected ? R.color.dict_common_selected_color : R.color.dict_text_333));
        holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(selected ? R.color.white : R.color.dict_common_bg_gray_color));
    }
}
