/*
 * Abstract store for the chosen skin: subclasses read and save the path, and isDefaultSkin treats
 * a null or empty path, or the DEFAULT_SKIN_PATH marker, as the built-in skin.
 */
package com.nd.android.skin;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public abstract class SkinConfig {
    public static final String DEFAULT_SKIN_PATH = "default_skin_path";

    public SkinConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取 Custom Skin
     *
     * @param context
     * @return
     */
    public abstract String getCustomSkinPath(Context context);

    public boolean isDefaultSkin(Context context) {
        String skinInfo = getCustomSkinPath(context);
        // For example, "" and "default_skin_path" both count as default, and any other string is a
        // custom skin.
        return TextUtils.isEmpty(skinInfo) || DEFAULT_SKIN_PATH.equals(skinInfo);
    }

    /**
     * 保存皮肤路径
     *
     * @param context
     * @param skinInfo
     * @return
     */
    public abstract boolean saveSkinPath(Context context, String skinInfo);
}
