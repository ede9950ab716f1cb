/*
 * Binds a list of items to rows of one layout for an AdapterView. When no recycled view is given,
 * getView inflates a row, pairs it with a ViewHolder kept in the view's tag and hands holder, item
 * and position to the subclass's convert. The adapter keeps its own list, and every method that
 * changes it calls notifyDataSetChanged so the list view redraws.
 */
package com.soldedor.android.classical.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items, each shown in one layout: subclasses fill an item's
 * views in {@link #convert(ViewHolder, Object, int)}.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    protected int mLayout;

    public MyBaseAdapter(Context context, List<T> list, int layout) {
        mContext = context;
        // Copies the given list, so the caller's later changes to their list do not reach the
        // adapter; null gives an empty list.
        mList = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mLayout = layout;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items are added or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view is expected to carry the holder that was set in its tag when it was
            // inflated here.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Returns the adapter's own list; changes made through it show only after notifyDataSetChanged
     * is called.
     */
    public List<T> getData() {
        return mList;
    }

    public void setData(List<T> list) {
        replaceAll(list);
    }

    public void replaceAll(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(T t) {
        mList.remove(t);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the views of one item, found once by id.
     */
    public static class ViewHolder {
        private final View mConvertView;
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public View findViewById(int id) {
            // Each id is looked up once and then cached; a missing view caches null, so it is
            // looked up again on the next call.
            View view = mViews.get(id);
            if (view == null) {
                view = mConvertView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
