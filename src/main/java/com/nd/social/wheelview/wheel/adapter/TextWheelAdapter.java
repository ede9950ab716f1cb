/*
 * Supplies plain strings to the wheel: setData stores a list, and the count and item-text methods
 * read it on demand.
 */
package com.nd.social.wheelview.wheel.adapter;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TextWheelAdapter extends AbstractWheelTextAdapter{
    private List<String> mData;

    public TextWheelAdapter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(List<String> data) {
        // The list is kept by reference, so later edits to the caller's list are seen on the next
        // read.
        this.mData = data;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null list, or an index at or past the end, yields an empty string; with three items,
        // index 3 gives "".
        return mData == null ? "" : (index < mData.size()  ? mData.get(index) : "");
    }

    @Override
    public int getItemsCount() {
        return mData == null ? 0 : mData.size();
    }
}
