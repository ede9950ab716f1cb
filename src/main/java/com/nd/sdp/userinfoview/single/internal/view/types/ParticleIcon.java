/*
 * Shows an ICON entry as an image, loaded through ParticleUtil at the configured icon size after
 * the superclass binds the info.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;

import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.s.ISupper;
import com.nd.sdp.userinfoview.single.utils.Util;

final class ParticleIcon extends ISupper {
    ParticleIcon(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDbUserInfo(DBUserInfo info) {
        super.setDbUserInfo(info);

        String imageInfo = mInfo.getDentryId();

        // An empty dentry id falls back to the info's text as the image reference, so either field
        // can name the icon.
        if (EntStringUtil.isEmpty(imageInfo)) {
            imageInfo = mInfo.getText();
        }

        ParticleUtil.loadIcon(imageInfo, Util.getIconSize(getContext(), mInfo), this);
    }

    @Override
    public String getDbUserInfoType() {
        return "ICON";
    }
}
