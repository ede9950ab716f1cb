/*
 * Holds a list row view and caches lookups of its child views. get builds a new holder when the
 * adapter passes no convertView; otherwise it returns the holder stored earlier as that view's
 * tag, so any recycled view must have been created here. A row is built either by inflating a
 * layout id or by reflectively calling a view class's constructor that takes one Context. getView
 * looks up a child by id once and reuses the cached result afterwards.
 */
package com.nd.sdp.star.starmodule.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.LogUtils;

public class BaseViewHolder {
    /**
     * Keyed by view id and filled lazily by getView.
     */
    private SparseArray<View> mViews;
	private int mPosition;
    private View mConvertView;

    private BaseViewHolder(ViewGroup parent, int layoutId, int position) {
        this.mViews = new SparseArray<View>();
        // attachToRoot is false: parent gives the layout params, but the list itself attaches the
        // row.
        mConvertView = DisplayUtil.getLayoutInflater(parent.getContext()).inflate(layoutId, parent, false);
        // The tag links the row back to this holder, which get reads when the row is recycled.
        mConvertView.setTag(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private BaseViewHolder(ViewGroup parent, Class viewCls, int position) {
	    this.mPosition = position;
        this.mViews = new SparseArray<View>();
	    Class<?>[] paramsType = {Context.class};
	    Object[] values = {parent.getContext()};
	    if(viewCls == null){
		   LogUtils.e("BASEVIEWHOLDER","传入的Class等于null...");
	    } else {
		    try{
			    // viewCls needs a public constructor taking a single Context; the parent's context
			    // is passed.
			    mConvertView = (View) viewCls.getConstructor(paramsType).newInstance(values);
		    }catch (Exception e){
			 e.printStackTrace();
		    }
		    mConvertView.setTag(this);
	    }
    }

    public static BaseViewHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return  new BaseViewHolder(parent, layoutId, position);
        }
        return (BaseViewHolder) convertView.getTag();
    }

	public static BaseViewHolder get(View convertView, ViewGroup parent, Class viewCls, int position) {
		if (convertView == null) {
			return new BaseViewHolder(parent, viewCls, position);
		}
		return (BaseViewHolder) convertView.getTag();
	}

    /**
     * The generic return saves callers a cast; a wrong type shows up as a ClassCastException where
     * the result is assigned.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
