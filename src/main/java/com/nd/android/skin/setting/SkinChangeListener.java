package com.nd.android.skin.setting;

import android.content.res.Resources;

/**
 * Callers are notified with the token, the new resources and the package those resources come
 * from.
 */
public interface SkinChangeListener {
    /**
     * skin change callback
     * @param skinToken skin token
     * @param resources new resource
     */
    void onSkinChanged(String skinToken, Resources resources, String packageName);
}
