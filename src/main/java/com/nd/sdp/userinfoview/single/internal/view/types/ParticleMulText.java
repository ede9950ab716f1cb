/*
 * Multi-line text particle with no line limit and no background drawable, reporting the type
 * string MUL_TEXT.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

final class ParticleMulText extends ParticleTextSuper {
    ParticleMulText(Context context) {
        super(context);
        setMaxLines(Integer.MAX_VALUE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the width to exactly the offered size, whatever mode the parent passed, so
        // wrapping always uses the full width.
        int validSpec = View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.EXACTLY);
        super.onMeasure(validSpec, heightMeasureSpec);
    }

    @NonNull
    @Override
    Drawable getBackground(int bgColor) {
        return null;
    }

    @Override
    public void setMaxWidth(float width) {
        int w = View.MeasureSpec.makeMeasureSpec((int)width, View.MeasureSpec.EXACTLY);
        // The height is unspecified, so the text can grow to as many lines as it needs at the
        // given width.
        int h = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);

        measure(w, h);
    }

    @Override
    public String getDbUserInfoType() {
        return "MUL_TEXT";
    }
}
