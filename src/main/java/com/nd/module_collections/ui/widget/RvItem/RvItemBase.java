package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * The base of the search results' rows: the inflated row, and the favorite and keyword it shows.
 */
public class RvItemBase extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected View mConvertView;
    protected Favorite mFavorite;
    protected String mKeyword;

    public RvItemBase(Context context, View convertView) {
        super(convertView);
        mContext = context;
        mConvertView = convertView;
    }

    public void setData(Favorite favorite, String tab) {
        mFavorite = favorite;
        mKeyword = tab;
    }

    public void onViewRecycled() {
    }
}
