/*
 * Draws a translucent dark mask over everything outside a framing rectangle. The rectangle stays
 * clear apart from a 2-pixel masked border on its inside. setRect stores the rectangle and forces
 * a redraw; until a rectangle is set, onDraw draws nothing.
 */
package com.soldedor.android.classical.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ScanMaskView extends View {
	Paint	mPaint	= null;
	int		mMaskColor;
	Rect	mFramingRect;

	public ScanMaskView(Context context) {
		super(context);
		init();
	}

	public ScanMaskView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScanMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mMaskColor = Color.parseColor("#4D000000");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null != mFramingRect) {
			drawMask(canvas);
		}
	}

	/**
	 * Paints four bands: a full-width top band, left and right side bands, and a full-width bottom
	 * band. The side bands span only from top+2 to bottom-2, so no two bands overlap and
	 * double-darken a region. Each band reaches 2 pixels into the frame. For a frame from
	 * (100,200) to (500,600), the clear area is therefore (102,202) to (498,598).
	 */
	private void drawMask(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mMaskColor);
		/* 在取景框上、左、右、下四个区域绘制半透明遮罩 */
		canvas.drawRect(0, 0, width, mFramingRect.top + 2, mPaint);
		canvas.drawRect(0, mFramingRect.top + 2, mFramingRect.left + 2,
		   mFramingRect.bottom - 2, mPaint);
		canvas.drawRect(mFramingRect.right - 2, mFramingRect.top + 2, width,
		   mFramingRect.bottom - 2, mPaint);
		canvas.drawRect(0, mFramingRect.bottom - 2, width, height, mPaint);
	}

	/**
	 * Redraws right away. Passing null makes onDraw skip the mask.
	 */
	public void setRect(Rect rect) {
		this.mFramingRect = rect;
		invalidate();
	}

}
