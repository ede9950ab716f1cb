/*
 * Sizes a GIF view so its box follows the drawable's width-to-height ratio when one side is
 * wrap_content. onMeasure reads the layout params and gets the ratio from getRatio. When the ratio
 * is positive, it replaces the wrap_content side's spec with an EXACTLY size derived from the
 * other side's spec, then calls the superclass.
 */
package com.nd.pbl.pblcomponent.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

import pl.droidsonroids.gif.GifImageView;

public class AutoSizeGifView extends GifImageView {

    /**
     * Only ever set to true and never cleared, so a side once seen as wrap_content stays so on
     * later measure passes.
     */
    private boolean widthWrapContent;
    private boolean heightWrapContent;

    public AutoSizeGifView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AutoSizeGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Check whether width/height is wrap_content
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthWrapContent = true;
        }
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightWrapContent = true;
        }

        // Resize the view to fit bitmap
        if (heightWrapContent) {
            // Height wins when both sides wrap. E.g. width spec 300, padding 10 per side, no
            // vertical padding, drawable 200x100: content width 280, ratio 2, so height is 280 / 2
            // + 0.5, truncated to 140.
            float ratio = getRatio();
            if (ratio > 0) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                int heightSize = (int) (widthSize / ratio + getPaddingTop() + getPaddingBottom() + 0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            }
        } else if (widthWrapContent) {
            float ratio = getRatio();
            if (ratio > 0) {
                int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
                // Width padding is added back here, as in the height branch, so the content
                // covers content height times ratio.
                int widthSize = (int) (heightSize * ratio + getPaddingLeft() + getPaddingRight() + 0.5f);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns 0 when there is no drawable or either side is 0. Drawables without a size report -1,
     * which gives a negative ratio that onMeasure also rejects.
     */
    protected float getRatio() {
        float ratio = 0;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            if (drawableWidth != 0 && drawableHeight != 0) {
                ratio = (float) drawableWidth / (float) drawableHeight;
            }
        }

        return ratio;
    }

}
