/*
 * Plain TEXT particle on a round background with a 100 dp radius. How it measures depends on the
 * info's overflow setting. For any value other than NONE, the width is forced to the offered size
 * and the height is left free; NONE leaves measuring and width fitting to the superclass.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

final class ParticleText extends ParticleTextSuper {
    ParticleText(Context context){
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mInfo must be non-null whenever this view is measured, because its overflow is read here
        // without a check.
        if (!"NONE".equals(mInfo.getOverflow())) {
            int validSpec = View.MeasureSpec.makeMeasureSpec(
                    View.MeasureSpec.getSize(widthMeasureSpec),
                    View.MeasureSpec.EXACTLY);
            super.onMeasure(validSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setMaxWidth(float width) {
        // Same split as onMeasure. A null overflow also takes this branch, since
        // "NONE".equals(null) is false.
        if (!"NONE".equals(mInfo.getOverflow())) {
            int w = View.MeasureSpec.makeMeasureSpec((int)width, View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
            measure(w, h);
        } else {
            super.setMaxWidth(width);
        }
    }

    @NonNull
    @Override
    Drawable getBackground(int bgColor) {
        float screenDensity = getContext().getResources().getDisplayMetrics().density;
        return ParticleUtil.getRoundBg(100*screenDensity, bgColor);
    }
}
