/*
 * Static helpers for the time picker: they set a view's top, left or right margin and attach a
 * per-item listener to wheel adapters. The margin helpers cast the layout params to
 * LinearLayout.LayoutParams, so the view must be a child of a LinearLayout or a ClassCastException
 * is thrown. The params are set back on the view so the changed margin triggers a new layout.
 */
package com.nd.sdp.android.common.ui.timepicker.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.timepicker.autofittextview.CommonUIAutoFitHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelConfigureListener;

public class TimePickerViewUtil {
	
	public TimePickerViewUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static void setViewTopMargin(Context context, View v) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		// getDimension converts the nd_time_picker_top_padding dimension to pixels, and the cast
		// drops the fraction.
		params.topMargin = (int) context.getResources().getDimension(R.dimen.nd_time_picker_top_padding);
		v.setLayoutParams(params);
	}
	
	public static void setViewLeftMargin(View v, int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.leftMargin = margin;
		v.setLayoutParams(params);
	}
	
	public static void setViewRightMargin(View v, int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.rightMargin = margin;
		v.setLayoutParams(params);
	}
	
	/**
	 * Installs a listener that passes each configured wheel item's text view to
	 * CommonUIAutoFitHelper.create and skips a null text view.
	 */
	public static void initWheelConfigureListener(AbstractWheelTextAdapter wheelTextAdapter) {
		// 初始化wheelview的单个滚轮view
		wheelTextAdapter.setConfigureListener(new OnWheelConfigureListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onConfigureView(View itemView, TextView textView) {
				// 处理子view
				if (textView != null) {
					CommonUIAutoFitHelper.create(textView);
				}
			}
		});
	}
}
