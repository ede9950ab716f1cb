/*
 * Base RecyclerView adapter that owns its item list. setDataList replaces the contents and
 * refreshes the view, getItemCount reports the size, and subclasses supply the holders and the
 * binding.
 */
package com.nd.android.im.remind.ui.view.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<T> dataList) {
        // Copies into the adapter's own list instead of keeping the caller's, and a null argument
        // leaves it empty.
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
