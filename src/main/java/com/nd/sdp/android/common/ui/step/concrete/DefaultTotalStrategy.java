/*
 * Builds a total strategy wired with the default parts: drawing order, lines, points, texts and
 * location allocation. The context is passed only to the line and location parts.
 */
package com.nd.sdp.android.common.ui.step.concrete;

import android.content.Context;

import com.nd.sdp.android.common.ui.step.base.AbsTotalStrategy;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultTotalStrategy extends AbsTotalStrategy {

	public DefaultTotalStrategy(Context context) {
		super();
		setDrawSeq(new DefaultDrawSeq());
		setDrawLineStrategy(new DefaultDrawLines(context));
		setDrawPointStrategy(new DefaultDrawPoints());
		setDrawTextStrategy(new DefaultDrawTexts());
		setAllocLocation(new DefaultAllocLocation(context));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
