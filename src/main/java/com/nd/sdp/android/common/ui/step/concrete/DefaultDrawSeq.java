/*
 * Sets the drawing order for a step view: lines, then key points, then texts, so each later layer
 * paints over the earlier ones. A null content draws nothing.
 */
package com.nd.sdp.android.common.ui.step.concrete;

import android.content.Context;
import android.graphics.Canvas;

import com.nd.sdp.android.common.ui.step.base.IDrawContent;
import com.nd.sdp.android.common.ui.step.base.IDrawSeq;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultDrawSeq implements IDrawSeq {
	
	public DefaultDrawSeq() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onDrawAtSeq(Canvas canvas, Context context, IDrawContent content) {
		if (content != null) {
			content.onDrawLines(canvas, context);
			content.onDrawPoints(canvas, context);
			content.onDrawTexts(canvas, context);
		}
	}

}
