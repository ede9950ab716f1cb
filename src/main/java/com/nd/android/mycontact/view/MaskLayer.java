/*
 * Dims the area below an anchor view by showing a full-size, semi-transparent view in a
 * PopupWindow. Callers show it with one of the two drop-down methods, hide it, check whether it is
 * showing, and may attach a click handler to the dimmed area.
 */
package com.nd.android.mycontact.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.android.mycontact.R;
import com.nd.sdp.imapp.fix.Hack;

public class MaskLayer {
	private PopupWindow mPopWindow = null;
	private Context mContext;
	private View mMaskView;

	public MaskLayer(Context context) {
		mContext = context;
		mPopWindow = new PopupWindow(mContext);

		mMaskView = new View(context);
		// The colour is ARGB: alpha 0x8A (138 of 255, about 54% opaque) over black.
		mMaskView.setBackgroundColor(0x8A000000);
		mPopWindow = new PopupWindow(mMaskView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setAnimationStyle(R.style.popwin_anim_style);
		mPopWindow.setOutsideTouchable(false);
		mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void maskLayerBelow(View anchor) {
		mPopWindow.showAsDropDown(anchor);
	}
	
	public void maskLayoutBelow(View anchor,int yoff){
	    // yoff moves the mask down by that many pixels below the anchor; OrgTreeView passes 10.
	    mPopWindow.showAsDropDown(anchor, 0, yoff);
	}

	public void hideLayer() {
		mPopWindow.dismiss();
	}

	public void setOnClickListener(View.OnClickListener l) {
		// The view must be clickable to receive the click and consume taps on the dimmed area.
		mMaskView.setFocusable(true);
		mMaskView.setClickable(true);
		mMaskView.setOnClickListener(l);

	}
	
	public boolean isLayerShowing(){
	    return mPopWindow.isShowing();
	}
}
