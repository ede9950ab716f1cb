/*
 * Shows an ICON_TEXT entry as text plus an icon on a round background, with colors and font size
 * taken from the info. Each bind resets padding, gravity and icon spacing, which undoes any
 * icon-only state a narrow setMaxWidth left on a reused view. setMaxWidth then fits the whole
 * chip, the icon alone, or nothing into the given width.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.R;
import com.nd.sdp.userinfoview.single.internal.view.types.s.TSupper;
import com.nd.sdp.userinfoview.single.internal.widget.SingleTextViewCompat;
import com.nd.sdp.userinfoview.single.utils.Util;

final class ParticleIconText extends TSupper{
    ParticleIconText(Context context){
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDbUserInfo(DBUserInfo info) {
        super.setDbUserInfo(info);

        int padding_right = getContext().getResources().getDimensionPixelSize(R.dimen.uivcs_icon_text_padding_right);
        SingleTextViewCompat.setPaddingRelative(this, 0, 0, padding_right, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.uivcs_icon_text_padding));

        Context context = getContext();
        float screenDensity = context.getResources().getDisplayMetrics().density;

        String dentryId = mInfo.getDentryId();
        int iconSize = Util.getIconSize(getContext(), mInfo);
        ParticleUtil.loadIcon(dentryId, Util.getIconSize(getContext(), mInfo), this, iconSize);

        int bgColor = ParticleUtil.getColor(context, mInfo.getBgColor());
        int fgColor = ParticleUtil.getColor(context, mInfo.getFgColor());
        float fontSize = ParticleUtil.getFontSize(context, mInfo.getFontSize());

        setText(mInfo.getText());
        setTextColor(fgColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // The corner radius is 100 dp converted to pixels by screen density, for example 300 px at
        // density 3.
        setBackgroundDrawable(ParticleUtil.getRoundBg(100 * screenDensity, bgColor));
    }

    /**
     * Strips text, background, padding and icon spacing so only the icon remains. setDbUserInfo
     * sets all four again on the next bind.
     */
    private void initOnlyIcon(){
        setText("");
        setBackgroundDrawable(null);
        SingleTextViewCompat.setPaddingRelative(this, 0, 0, 0, 0);
        setCompoundDrawablePadding(0);
    }

    @Override
    public void setMaxWidth(float width) {
        int textSize = (int) Util.getTextMinWidth(getPaint(), mInfo);
        int iconDrawableSize = Util.getIconSize(getContext(), mInfo);
        int padding = SingleTextViewCompat.getPaddingStart(this) + SingleTextViewCompat.getPaddingEnd(this);

        // 放不下图标时隐藏, 放不下文字时只显示图标
        if (width < iconDrawableSize) {
            width = 0;
        } else if (width < iconDrawableSize + textSize + padding + getCompoundDrawablePadding()) {
            width= iconDrawableSize;
            initOnlyIcon();
        }

        int w = View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.EXACTLY);
        // The height keeps the current measured height exactly, so only the width changes.
        int h = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        measure(w, h);
    }

    @Override
    public String getDbUserInfoType() {
        return "ICON_TEXT";
    }
}
