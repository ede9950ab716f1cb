/*
 * A text particle reporting ORG_USER_CODE as its type string. It has no background drawable, so
 * only the text and its colour show.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 用户工号
 */
final class ParticleUserCode extends ParticleTextSuper {

    ParticleUserCode(Context context) {
        super(context);
    }

    @Override
    Drawable getBackground(int bgColor) {
        // A null here leaves the view with no background, so the item's background colour is not
        // drawn.
        return null;
    }

    @Override
    public int getType() {
        return TYPE_ORG_USER_CODE;
    }

    @Override
    public String getDbUserInfoType() {
        return "ORG_USER_CODE";
    }
}
