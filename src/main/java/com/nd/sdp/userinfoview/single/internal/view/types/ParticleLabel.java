/*
 * Shows a LABEL entry through the shared text particle. What it adds is its background: a rounded
 * rectangle in the info's background color with a 3 dp corner radius, converted to pixels by
 * screen density.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

final class ParticleLabel extends ParticleTextSuper {
    ParticleLabel(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    Drawable getBackground(int bgColor) {
        float screenDensity = getContext().getResources().getDisplayMetrics().density;
        return ParticleUtil.getRoundBg(3 * screenDensity, bgColor);
    }

    @Override
    public String getDbUserInfoType() {
        return "LABEL";
    }
}
