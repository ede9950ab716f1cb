/*
 * ImageView that derives one side from the other so the view keeps the drawable's aspect ratio.
 * When the height is wrap_content, the measured width sets an exact height; otherwise, when the
 * width is wrap_content, the height sets an exact width. If no ratio is known, the specs reach the
 * superclass unchanged.
 */
package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;

public class AutoSizeImageView extends ImageView {

    /**
     * These flags are only ever set, never cleared, so a view once measured as wrap_content keeps
     * this behaviour after its layout params change.
     */
    private boolean widthWrapContent;
    private boolean heightWrapContent;

	public AutoSizeImageView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public AutoSizeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoSizeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Layout params must already be set, as they are once the view has been added to a parent.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if(layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT){
            widthWrapContent = true;
		}
		if(layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT){
            heightWrapContent = true;
		}

		if (heightWrapContent) {
            float ratio = getRatio();
            if(ratio > 0){
                // Example: a 300 px width spec, 10 px padding on every side and a 4:3 drawable
                // give a content width of 280 and an exact height of 280 / 1.333 + 20 = 230.
                int width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                int resultHeight = (int) (width / ratio + getPaddingTop() + getPaddingBottom() + 0.5f);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(resultHeight, View.MeasureSpec.EXACTLY);
            }

		} else if(widthWrapContent){
            float ratio = getRatio();
            if(ratio > 0){
                int height = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
                // Example: 200 px of content height and a 2:1 drawable give an exact width of 400;
                // horizontal padding is not added to it.
                int resultWidth = (int) (height * ratio + 0.5f);
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(resultWidth, View.MeasureSpec.EXACTLY);
            }
        }

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    /**
     * Returns 0 when there is no drawable or an intrinsic size is 0 or -1 (unknown, as for a
     * colour); callers then leave the measure specs unchanged.
     */
    protected float getRatio(){
        float ratio = 0;
        Drawable drawable = getDrawable();
        if(drawable != null){
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if(width > 0 && height > 0){
                ratio = width * 1f / height;
            }
        }
        return ratio;
    }
}
