/*
 * Draws each step's title and subtitle centered in their own rects. The two paints are sized from
 * the fontsize6 and fontsize8 dimensions, and both use the step's color. Text wider than its rect
 * is cut short and ended with "..".
 */
package com.nd.sdp.android.common.ui.step.concrete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.step.base.IDrawTexts;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class DefaultDrawTexts implements IDrawTexts {

	private final TextPaint mTextPaint;
	private final TextPaint mSubtextPaint;
	public DefaultDrawTexts() {
		mTextPaint = new TextPaint();
		mSubtextPaint = new TextPaint();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onStart(Canvas canvas, List<Rect> texts, List<Rect> subtexts) {
		
	}

	@Override
	public void onDrawItem(Canvas canvas, Context context, int index, String text, Rect textRect, String subtext, Rect subtextRect,
			int status, int color) {
		mTextPaint.setColor(color);
		mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.fontsize6));
		drawText(canvas, text, textRect, mTextPaint);
		mSubtextPaint.setColor(color);
		mSubtextPaint.setTextSize(context.getResources().getDimension(R.dimen.fontsize8));
		drawText(canvas, subtext, subtextRect, mSubtextPaint);
	}

	@Override
	public void onEnd(Canvas canvas, List<Rect> texts, List<Rect> subtexts) {
		
	}

	/**
	 * Nothing is drawn if the text is empty or any other argument is null.
	 */
	private void drawText(Canvas canvas, String text, Rect textRect, TextPaint textPaint) {
		if (canvas != null && !TextUtils.isEmpty(text) && textRect != null && textPaint != null) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// The baseline centers the font's ascent-to-descent box vertically in the rect, the
			// same math used for the step numbers.
			float baseline = textRect.top + (textRect.height() - (-fm.ascent + fm.descent))/2f - fm.ascent;
			float textW = textPaint.measureText(text);
			if (textW > textRect.width()) {
				int i = text.length();
				// Walks back from the full length until a prefix strictly narrower than the rect
				// is found.
				for (; i >= 0; i--) {
					textW = textPaint.measureText(text.substring(0, i));
					if (textW < textRect.width()) {
						break;
					}
				}
				// One more character is dropped to make room for the "..", so "Hello" whose
				// longest fitting prefix is "Hell" becomes "Hel..".
				i = i > 0 ? i-1 : i;
				text = text.substring(0, i) + "..";
				textW = textPaint.measureText(text);
			}
			// The width is measured again after any cut, so the text, including "..", is centered
			// horizontally.
			float fromX = textRect.centerX() - textW/2f;
			canvas.drawText(text, fromX, baseline, textPaint);
		}
	}

}
