/*
 * Base for single-line text particles. The constructor fixes one line with an ellipsis at the end.
 * setDbUserInfo applies the bound item's text colour, font size, background and text, and leaves
 * only the background shape to each subclass.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.s.TSupper;

/**
 * 文字粒子: one line of the item's text in its colours and size, on the subclass's background.
 */
abstract class ParticleTextSuper extends TSupper {

    ParticleTextSuper(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setDbUserInfo(DBUserInfo info) {
        // This has to run first, because the lines below read mInfo, which the super call stores.
        super.setDbUserInfo(info);
        Context context = getContext();
        int bgColor = ParticleUtil.getColor(context, mInfo.getBgColor());
        setTextColor(ParticleUtil.getColor(context, mInfo.getFgColor()));
        // getFontSize already returns pixels, so the unit is PX; this avoids scaling the size a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ParticleUtil.getFontSize(context, mInfo.getFontSize()));
        setBackgroundDrawable(getBackground(bgColor));
        setText(mInfo.getText());
    }

    @Nullable
    abstract Drawable getBackground(int bgColor);

    @Override
    public String getDbUserInfoType() {
        return "TEXT";
    }
}
