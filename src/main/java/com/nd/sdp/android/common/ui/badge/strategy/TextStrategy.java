/*
 * Badge style that shows any text in a pill whose width is the measured text width plus fixed
 * padding, at a fixed 15dp height. Line breaks are stripped on input, and when the caller passes
 * no paint, measuring uses a default paint whose text size comes from a dimension resource.
 */
package com.nd.sdp.android.common.ui.badge.strategy;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 负责渲染文本
 *
 */
public class TextStrategy extends AbsCommonStrategy {
    private final RectF mBgRect = new RectF();
    private final Paint defaultTextPaint = new Paint();
    /**
     * Total horizontal padding added to the text width: 8dp, or 16 pixels without a Context.
     */
    private final int L_R_PADDING;
    private String mRenderText;

    public TextStrategy(Context context) {
        mBgRect.bottom = null == context ? 30 : ResourceUtils.dpToPx(context, 15.0F);
        L_R_PADDING = null == context ? 16 : ResourceUtils.dpToPx(context, 8.0F);
        defaultTextPaint.setAntiAlias(true);
        defaultTextPaint.setTextSize(null == context ? 24 : context.getResources().getDimensionPixelSize(R.dimen.fontsize6));
        defaultTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        defaultTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private TextStrategy() {
        this(null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setNumber(int number) {
        // Unlike the other styles, zero and negative numbers are shown as their digits, e.g. 0
        // renders "0".
        mRenderText = String.valueOf(number);
    }

    @Override
    public void setText(String text) {
        mRenderText = text;
        if (mRenderText != null) {
            // Keeps the text on one line, since onDraw draws it with a single drawText call.
            mRenderText = mRenderText.replace("\n", "").replace("\r", "");
        }
    }

    @Override
    public String getType() {
        return "text";
    }

    @Override
    public boolean drawOrNot() {
        // Whitespace-only text is kept but not drawn.
        return !TextUtils.isEmpty(mRenderText) && !TextUtils.isEmpty(mRenderText.trim());
    }

    @Override
    public String getRenderText() {
        return mRenderText;
    }

    @Override
    public RectF getMeasureWH(Paint textPaint) {
        if (textPaint == null) {
            textPaint = defaultTextPaint;
        }
        // E.g. text measuring 40 pixels with 16 pixels of padding gives a 56 pixel wide rect; the
        // same rect instance is updated and returned on each call.
        mBgRect.right = (TextUtils.isEmpty(mRenderText) ? 0 : textPaint.measureText(mRenderText)) + L_R_PADDING;
        return mBgRect;
    }
}
