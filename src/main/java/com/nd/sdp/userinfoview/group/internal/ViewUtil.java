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
        // Type 2 followed by type 3 uses the icon margin. After a type 3, or next to a type 2, the
        // group margin is used. Any other pair uses the icon margin, and a missing neighbour gives
        // 0.
        int margin = 0;
        if (first != null && second != null) {
            if (first.getType() == 2 && second.getType() == 3) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_icon_margin_left);
            } else if (first.getType() == 3) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_margin_left);
            } else if (first.getType() == 2 && second.getType() != 3) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_margin_left);
            } else if (second.getType() == 2) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_margin_left);
            } else {
                margin = context.getResources().getDimensionPixelSize(R.dimen.user_info_view_group_icon_margin_left);
            }
        }
        return margin;
    }

}
