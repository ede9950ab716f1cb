/*
 * Generic list adapter whose rows are instances of a subclass-given view class, filled by setData.
 * getView leaves row creation and recycling to BaseViewHolder, then calls setData with the row's
 * item and view. The three-argument constructor makes the adapter the list's scroll listener. It
 * tracks whether the list is scrolling, refreshes rows when scrolling stops, and passes each
 * scroll event on to a listener set with setOnScrollListener.
 */
package com.nd.sdp.star.starmodule.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class StarAppBaseAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * The three-argument constructor stores the caller's non-null list itself, so later changes to
     * it show after notifyDataSetChanged.
     */
    protected List<T> datas = new ArrayList<>();
    private Context mContext;
    private AbsListView absListView;
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * True from a non-idle scroll state until the next idle state.
     */
    private boolean isScrolling;

    public StarAppBaseAdapter(Context context){
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StarAppBaseAdapter(AbsListView absListView, Context context, List<T> datas) {
        if (datas != null) {
            this.datas = datas;
        }
        this.absListView = absListView;
        // This takes the list's one scroll listener slot; other code should register through
        // setOnScrollListener to keep getting events.
        this.absListView.setOnScrollListener(this);
    }

    public void add(T object) {
        datas.add(object);
        notifyDataSetChanged();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.mScrollListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // generateViewCls is called on every getView, but its class is used only when convertView
        // is null.
        BaseViewHolder holder = BaseViewHolder.get(convertView, parent, generateViewCls(), position);
        setData(position, datas.get(position), holder.getConvertView());
        return holder.getConvertView();
    }

    /**
     * The class needs a public constructor taking one Context, because BaseViewHolder creates rows
     * by reflection.
     */
    protected abstract Class<View> generateViewCls();

    protected abstract void setData(int position, T data, View convertView);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                // Rebinds the visible rows once scrolling ends.
                notifyDataSetChanged();
                break;
            default:
                isScrolling = true;
                break;
        }
        // The event is passed on after the adapter's own handling.
        if (mScrollListener != null) mScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
