/*
 * Shows a user's avatar for an AVATAR entry and handles taps on it. Binding sizes the view as a
 * square of the configured icon size and picks a rounded-corner or circular crop from the info's
 * mask. It then loads the picture for the info's uid through the avatar loader, with a
 * placeholder. A tap first runs a synchronous pre-event so other modules can claim it, and fires
 * the regular avatar click event only when none did.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.view.View;

import com.nd.ent.EntUiUtil;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.transformation.CircleTransformation;
import com.nd.sdp.android.common.ui.avatar.transformation.RoundCornerTransformation;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.R;
import com.nd.sdp.userinfoview.single.internal.view.types.s.ISupper;
import com.nd.sdp.userinfoview.single.utils.Util;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.velsavan.android.monet.core.transformation.Transformation;

final class ParticleAvatar extends ISupper {

    ParticleAvatar(Context context) {
        super(context);
        // The listener reads mInfo when clicked, not when set, so it follows whatever info was
        // bound last, including after the factory reuses this view.
        setupClickEvent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDbUserInfo(DBUserInfo info) {
        super.setDbUserInfo(info);
        int size = Util.getIconSize(getContext(), mInfo);

        // The measured size is reset only when the height differs. The same spec is used for both
        // dimensions, so the view stays square.
        if (size != getMeasuredHeight()) {
            int s = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            setMeasuredDimension(s, s);
        }

        String mask = mInfo.getMask();
        long uid = mInfo.getUid();
        Transformation transformation;

        // Only the mask "fillet" gives a 5 dp corner radius. Any other value, null included, gives
        // a circle.
        if ("fillet".equals(mask)) {
            transformation = new RoundCornerTransformation(EntUiUtil.dip2px(getContext(), 5));
        } else {
            transformation = new CircleTransformation();
        }

        NDAvatarLoader.with(getContext())
                .uid(uid)
                .placeHolder(CommonSkinUtils.getDrawable(R.drawable.uivcs_placeholder))
                .forceSize(size)
                .transform(transformation)
                .into(this);
    }

    @Override
    public int getType() {
        return TYPE_AVATAR;
    }

    @Override
    public String getDbUserInfoType() {
        return "AVATAR";
    }

    private void setupClickEvent() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until info is bound, and for uids of zero or below.
                if (null != mInfo && mInfo.getUid() > 0) {
                    MapScriptable param = new MapScriptable();
                    param.put("uid", mInfo.getUid());
                    param.put("component", mInfo.getComponentKey());
                    // 先触发前置事件, 若没有被处理再触发头像点击事件
                    MapScriptable[] results = AppFactory.instance().getIApfEvent().triggerEventSync(getContext(), "uiv_click_avatar_pre", param);

                    boolean alreadyHandled = false;
                    // The first result holding Boolean true under the result key marks the tap
                    // handled. Null entries, and entries whose value is missing or not a Boolean,
                    // are skipped. A null or empty array leaves the tap unhandled.
                    if (null != results && results.length > 0) {
                        for (MapScriptable r : results) {
                            if (null == r || !(r.get("uiv_click_avatar_pre_result") instanceof Boolean)) {
                                continue;
                            }
                            Boolean handled = (Boolean) r.get("uiv_click_avatar_pre_result");
                            if (handled) {
                                alreadyHandled = true;
                                break;
                            }
                        }
                    }
                    if (!alreadyHandled) {
                        AppFactory.instance().getIApfEvent().triggerEvent(getContext(), "uv_on_click_person_avatar", param);
                    }
                }
            }
        });
    }
}
