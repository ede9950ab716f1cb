/*
 * Shows a NAME entry as vertically centered text, with text color, background color and size taken
 * from the info. Its constructor also asks the user-info component to inject it. setMaxWidth
 * collapses the view to zero width when the offered width is below the text's minimum width;
 * otherwise it uses the offered width exactly.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.view.types.s.TSupper;
import com.nd.sdp.userinfoview.single.utils.Util;

public final class ParticleName extends TSupper{

    ParticleName(Context context){
        super(context);

        setGravity(Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);

        // Runs in the constructor, so whatever the component injects is in place before the
        // factory binds any info.
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDbUserInfo(DBUserInfo info) {
        super.setDbUserInfo(info);

        Context context = getContext();
        int textColor = ParticleUtil.getColor(context, mInfo.getFgColor());
        int bgColor = ParticleUtil.getColor(context, mInfo.getBgColor());
        float fontSize = ParticleUtil.getFontSize(context, mInfo.getFontSize());

        setBackgroundColor(bgColor);
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        setText(info.getText());
    }

    @Override
    public void setMaxWidth(float width) {
        float onePainWidth = Util.getTextMinWidth(getPaint(), mInfo);

        // Example: if the minimum text width is 24 px, a width of 20 collapses the view to 0,
        // while 30 measures it at exactly 30.
        if (width < onePainWidth) {
            width = 0;
        }

        int w = View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);

        measure(w, h);
    }

    @Override
    public int getType() {
        return TYPE_NICK_NAME;
    }

    @Override
    public String getDbUserInfoType() {
        return "NAME";
    }
}
