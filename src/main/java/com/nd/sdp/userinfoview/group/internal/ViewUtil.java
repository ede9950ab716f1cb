package com.nd.sdp.userinfoview.group.internal;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.R;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

/**
 * Horizontal spacing between adjacent particles on one line.
 */
class ViewUtil {
    ViewUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取两个相邻的userinfoview之间的间距
     *
     * @param context 上下文
     * @param first   左边的UserInfoType
     * @param second  右边的UserInfoType
     * @return 两个view之间的间距
     */
    static int getUserInfoMargin(Context context, IParticle first, IParticle second) {
        // A nick name followed by an org user code uses the icon margin. After an org user code, or
        // next to a nick name, the group margin is used. Any other pair uses the icon margin, and a
        // missing neighbour gives 0.
        int margin = 0;
        if (first != null && second != null) {
            if (first.getType() == IParticle.TYPE_NICK_NAME && second.getType() == IParticle.TYPE_ORG_USER_CODE) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_icon_margin_left);
            } else if (first.getType() == IParticle.TYPE_ORG_USER_CODE) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_margin_left);
            } else if (first.getType() == IParticle.TYPE_NICK_NAME && second.getType() != IParticle.TYPE_ORG_USER_CODE) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_margin_left);
            } else if (second.getType() == IParticle.TYPE_NICK_NAME) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_margin_left);
            } else {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_icon_margin_left);
            }
        }
        return margin;
    }

}
