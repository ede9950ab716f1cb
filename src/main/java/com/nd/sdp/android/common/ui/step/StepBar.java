/*
 * A ready-made step bar that installs a DefaultTotalStrategy in every constructor, because the
 * shorter constructors chain to the three-argument one.
 */
package com.nd.sdp.android.common.ui.step;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.sdp.android.common.ui.step.concrete.DefaultTotalStrategy;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 步骤展示组件
 */
public class StepBar extends AbsStepBar {

	public StepBar(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public StepBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StepBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Because the strategy exists from construction, callers can set an adapter on this bar
		// right away.
		setDrawStrategy(new DefaultTotalStrategy(context));
	}

}
