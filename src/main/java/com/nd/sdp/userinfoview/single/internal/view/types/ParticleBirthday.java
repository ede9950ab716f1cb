/*
 * Shows a BIRTHDAY entry as an icon. Once the superclass has bound the info, it loads the image
 * for the info's dentry id at the configured icon size into this view through ParticleUtil.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.s.ISupper;
import com.nd.sdp.userinfoview.single.utils.Util;

final class ParticleBirthday extends ISupper {
    ParticleBirthday(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDbUserInfo(DBUserInfo info) {
        super.setDbUserInfo(info);

        ParticleUtil.loadIcon(info.getDentryId(), Util.getIconSize(getContext(), mInfo), this);
    }

    @Override
    public String getDbUserInfoType() {
        return "BIRTHDAY";
    }
}
