/*
 * A list adapter for a wheel picker. In loop mode it reports Integer.MAX_VALUE rows and maps each
 * position to an item modulo the list size. Otherwise it adds invisible padding rows around the
 * list so that the first and last items can reach the middle of the wheel. Subclasses fill a row
 * through bindData. Each setter stores its value, calls notifyDataSetChanged and returns this for
 * chaining.
 */
package com.nd.sdp.android.common.ui.wheel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.android.common.ui.wheel.NdWheelItemView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    /**
     * Stays null until setData is called; the count and lookup methods treat null like an empty
     * list.
     */
    protected List<T> mList = null;
    protected boolean mLoop = true;
    protected int mWheelSize = 5;
    protected boolean multipleColumns;
    protected int mGravity = Gravity.CENTER;
    protected boolean mHaveHelpMsg = false;
    private int mCurrentPositon = -1;
    protected final Context context;

    public BaseWheelAdapter(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected abstract void bindData(View view, T item);

    /**
     * Creates an NdWheelItemView when there is no recycled view. Gravity and the help flag are
     * pushed in before bindData, because setContent reads them.
     */
    protected View bindView(int index, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = new NdWheelItemView(this.context);
        }

        NdWheelItemView wheelItem = (NdWheelItemView)convertView;
        wheelItem.setItemGravity(this.mGravity);
        wheelItem.setHaveHelpMsg(this.mHaveHelpMsg);

        // This resets rows that were hidden as padding.
        convertView.setVisibility(View.VISIBLE);
        this.bindData(convertView, this.getItem(index));
        return convertView;
    }

    public final void setCurrentPosition(int currentPosition) {
        this.mCurrentPositon = currentPosition;
    }

    public final int getCount() {
        // Without loop, the count is the list size plus wheelSize minus 1; for example, 3 items on
        // a 5-row wheel give 7 rows, and an empty list gives 0.
        return this.mLoop?Integer.MAX_VALUE:(!this.isEmpty(this.mList)?this.mList.size() + this.mWheelSize - 1:0);
    }

    public final long getItemId(int position) {
        // Falls back to the raw position when the list is empty.
        return !this.isEmpty(this.mList)? (long)(position % this.mList.size()):(long)position;
    }

    public final T getItem(int position) {
        return !this.isEmpty(this.mList)?this.mList.get(position % this.mList.size()):null;
    }

    public boolean isEmpty(List c) {
        return c == null || c.size() == 0;
    }

    /**
     * In loop mode the list must be non-empty, since its size is used directly as the divisor.
     * Without loop, for wheel size 5 and 3 items, positions 0 and 1 are leading padding, positions
     * 2 to 4 map to items 0 to 2, and positions 5 and 6 are trailing padding.
     */
    public final View getView(int position, View convertView, ViewGroup container) {
        int index;
        if(this.mLoop) {
            index = position % this.mList.size();
        } else if(position < this.mWheelSize / 2) {
            index = -1;
        } else if(position < this.mWheelSize / 2 + this.mList.size()) {
            index = position - this.mWheelSize / 2;
        } else {
            index = -1;
        }

        View view;
        if(index == -1) {
            // Padding rows are bound to item 0 so that they measure like real rows before they are
            // hidden.
            view = this.bindView(0, convertView, container);
        } else {
            view = this.bindView(index, convertView, container);
        }

        // In loop mode bindView has already made the row visible.
        if(!this.mLoop) {
            if(index == -1) {
                // INVISIBLE rather than GONE, so padding rows keep their height.
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    public final BaseWheelAdapter setLoop(boolean loop) {
        // Only notifies when the value actually changes, unlike the other setters.
        if(loop != this.mLoop) {
            this.mLoop = loop;
            super.notifyDataSetChanged();
        }

        return this;
    }

    public final BaseWheelAdapter setHaveHelpMsg(boolean haveHelpMsg) {
        this.mHaveHelpMsg = haveHelpMsg;
        super.notifyDataSetChanged();
        return this;
    }

    /**
     * An even size pads unevenly: with size 4, positions below 2 are padding at the top, but only
     * one padding row follows the list, because the count is the list size plus 3.
     */
    public final BaseWheelAdapter setWheelSize(int size) {
        this.mWheelSize = size;
        super.notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter setGravity(int gravity) {
        this.mGravity = gravity;
        super.notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter setData(List<T> list) {
        this.mList = list;
        super.notifyDataSetChanged();
        return this;
    }
}
