/*
 * Extends SimpleAdapter to make one child view of each row clickable. When resId is not -1,
 * getView attaches a new MeListener to the child with that id. On click the listener looks up the
 * row's item by its captured position and hands the clicked child, the position and the item to
 * the OnItemClickListener given at construction.
 */
package com.nd.sdp.star.starmodule.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

public class MePopupButtonAdapter extends SimpleAdapter {
    /**
     * -1 means no clickable child, so rows get no click handling.
     */
    private int resId = -1;
    private OnItemClickListener listener;

    public MePopupButtonAdapter(Context context, List<? extends Map<String, ?>> data,
               int resource, String[] from, int[] to, int resid,OnItemClickListener listener) {
        super(context, data, resource, from, to);
        this.resId = resid;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (resId != -1)
            view.findViewById(resId).setOnClickListener(new MeListener(position));
        return view;
    }


    private class MeListener implements View.OnClickListener {
        int mPosition;

        public MeListener(int inPosition) {
            mPosition = inPosition;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public void onClick(View v) {
            // For a SimpleAdapter this is the map at that position in the data list given to the
            // constructor.
            Object viewValue = MePopupButtonAdapter.this.getItem(mPosition);
            // The view passed on is the clicked child, not the whole row.
            MePopupButtonAdapter.this.listener.onItemClick(v,mPosition,viewValue);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, Object itemObject);
    }
}
