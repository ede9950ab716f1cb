/*
 * Draws each step's key point as a circle with either its one-based number or a status image,
 * choosing the look from the step's status code. onDrawItem sends each item to one of five
 * per-state methods, and these share drawCircle, drawNumberInCircle and drawProperPic. Most
 * drawing goes through the single mPaint, so each helper sets the color (and, for text, the size)
 * it needs before drawing. An in-progress step with a progress of 0 or more is drawn differently:
 * its number, then a gray ring, then a colored arc that sweeps clockwise from the top.
 */
package com.nd.sdp.android.common.ui.step.concrete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.common.ui.step.base.IDrawPoints;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 功能：关键点绘制<P>
 *
 */
public class DefaultDrawPoints implements IDrawPoints {
	
	private TextPaint mPaint;
	/**
	 * When true, done steps and in-progress steps with negative progress show their number; when
	 * false they show the done image. The constructor sets it to true.
	 */
	private boolean mDrawNumOrNike;
	
	public DefaultDrawPoints() {
		mPaint = new TextPaint();
		mDrawNumOrNike = true;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onStart(Canvas canvas, List<Rect> points) {
	}

	@Override
	public void onEnd(Canvas canvas, List<Rect> points) {
	}
	
	/**
	 * Returns this so the call can be chained right after construction.
	 */
	public DefaultDrawPoints setDrawNumOrNikeWhenDoneOrIng(boolean num) {
		mDrawNumOrNike = num;
		return this;
	}

	@Override
	public void onDrawItem(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress) {
		// The shared paint is set to fill on every item so the discs drawn through it come out
		// solid.
		mPaint.setStyle(Paint.Style.FILL);
		// Nothing is drawn if rect, canvas or context is null, or if pic is non-empty; only items
		// without a picture string are rendered here.
		if(rect != null && canvas != null && context != null && TextUtils.isEmpty(pic)){
			// Status 3 goes to onDrawError, 4 to onDrawDisabled, 2 to onDrawDone and 1 to
			// onDrawIng; every other value, including 0 and negatives, goes to onDrawNotStart.
			switch (status) {
			case 3:
				onDrawError(canvas, context, index, rect, status, color, pic, progress);
				break;

			case 4:
				onDrawDisabled(canvas, context, index, rect, status, color, pic, progress);
				break;
			case 2:
				onDrawDone(canvas, context, index, rect, status, color, pic, progress);
				break;
			case 1:
				onDrawIng(canvas, context, index, rect, status, color, pic, progress);
				break;
			default:
				onDrawNotStart(canvas, context, index, rect, status, color, pic, progress);
				break;
			}
		}
	}

	@Override 
	public void onDrawDone(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress) {
		drawCircle(canvas, context, index, rect, status, color, pic, progress,mPaint);
		if (mDrawNumOrNike) {
			// A color of -1 is 0xFFFFFFFF, opaque white, so the number stands out on the colored
			// disc.
			drawNumberInCircle(canvas, context, index, rect, status, -1, pic, progress);
		} else {
			drawProperPic(canvas, context, rect, R.drawable.ele_com_nd_step_done);
		}
	}

	@Override
	public void onDrawIng(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress) {
		// Progress is capped at 100; a negative value is drawn the same way as a done step.
		progress = Math.min(100, progress);
		if (progress < 0) {
			drawCircle(canvas, context, index, rect, status, color, pic, progress,mPaint);
			if (mDrawNumOrNike) {
				drawNumberInCircle(canvas, context, index, rect, status, -1, pic, progress);
			} else {
				drawProperPic(canvas, context, rect, R.drawable.ele_com_nd_step_done);
			}
		} else {
			// 画序号
			drawNumberInCircle(canvas, context, index, rect, status, color, pic, progress);
			// 画进度条
			int paintWidth = ResourceUtils.dpToPx(context, 1);
			// The rect is inset by half the stroke width on each side because the stroke is
			// centered on the circle outline, so the ring stays inside rect. For example, a 3 px
			// stroke gives an inset of 3/2 = 1 px per side.
			Rect newRect = new Rect(rect);
			newRect.top += paintWidth/2;
			newRect.bottom -= paintWidth/2;
			newRect.left += paintWidth/2;
			newRect.right -= paintWidth/2;
			int grayColor = context.getResources().getColor(R.color.color5);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(paintWidth);
			// The full gray ring is drawn first as the track, and the colored arc is then drawn
			// over it with the same stroke paint.
			drawCircle(canvas, context, index, newRect, status, grayColor, pic, progress, paint);
			RectF rectF = new RectF(newRect);
			// Progress 25 gives 25*360/100 = 90 degrees, a quarter ring. Integer math truncates,
			// so progress 1 gives 3 degrees.
			int angleRange = Math.min(progress, 100) * 360 / 100;
			paint.setColor(color);
			// A start angle of -90 puts the start at the top, and a positive sweep runs clockwise.
			// Passing false for useCenter draws only the arc, without wedges to the center.
			canvas.drawArc(rectF, -90, angleRange, false, paint);
		}
	}

	@Override
	public void onDrawError(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress) {
		drawCircle(canvas, context, index, rect, status, color, pic, progress,mPaint);
		drawProperPic(canvas, context, rect, R.drawable.ele_com_nd_step_error);
	}

	@SuppressWarnings("deprecation")
	private void drawProperPic(Canvas canvas, Context context, Rect rect, int drawableId) {
		// The resource is cast to BitmapDrawable, so drawableId must name a bitmap image; any
		// other drawable type throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(drawableId)).getBitmap();
		if (bitmap != null) {
			Rect tagetRect = new Rect(rect);
			// When the rect is larger than the bitmap, it is shrunk evenly to center the bitmap at
			// its own size; a smaller dimension is left as is, so the bitmap is scaled down there.
			// For example, rect width 60 and bitmap width 40 give deltaW 10 and a 40 px target.
			if (tagetRect.width() > bitmap.getWidth()) {
				int deltaW = (tagetRect.width() - bitmap.getWidth())/2;
				tagetRect.left += deltaW;
				tagetRect.right -= deltaW;
			}
			if (tagetRect.height() > bitmap.getHeight()) {
				int deltaH = (tagetRect.height() - bitmap.getHeight())/2;
				tagetRect.top += deltaH;
				tagetRect.bottom -= deltaH;
			}
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), tagetRect, mPaint);
		}
	}

	@Override
	public void onDrawDisabled(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress) {
		drawCircle(canvas, context, index, rect, status, color, pic, progress,mPaint);
		drawNumberInCircle(canvas, context, index, rect, status, -1, pic, progress);
		
	}

	@Override
	public void onDrawNotStart(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress) {
		drawCircle(canvas, context, index, rect, status, color, pic, progress,mPaint);
		drawNumberInCircle(canvas, context, index, rect, status, -1, pic, progress);
	}

	/**
	 * The radius is half the rect width, so a non-square rect gives a circle sized to its width,
	 * centered in both directions.
	 */
	private void drawCircle(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress, Paint paint) {
		if (paint != null) {
			paint.setColor(color);
			paint.setAntiAlias(true);
			canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width()/2, paint);
		}
	}

	private void drawNumberInCircle(Canvas canvas, Context context, int index, Rect rect, int status, int color, String pic, int progress) {
		mPaint.setColor(color);
		// Falls back to 28 px when context is null.
		mPaint.setTextSize(context != null ? context.getResources().getDimensionPixelSize(R.dimen.fontsize5) : 28);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float textW = mPaint.measureText(String.valueOf(index+1));
		// The ascent is negative, so -ascent + descent is the text height, and this centers that
		// box vertically. For example, top 0, height 40, ascent -20 and descent 5 give (40-25)/2 +
		// 20 = 27.5.
		float baseline = rect.top + (rect.height() - (-fm.ascent + fm.descent))/2f - fm.ascent;
		// index is zero-based, so the first step shows "1", horizontally centered on the rect.
		canvas.drawText(String.valueOf(index+1), rect.centerX()-textW/2, baseline, mPaint);
	}

}
