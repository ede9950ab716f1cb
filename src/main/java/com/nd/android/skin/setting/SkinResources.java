/*
 * Singleton cache of Resources keyed by skin token string.
 */
package com.nd.android.skin.setting;

import android.content.res.Resources;

import com.nd.sdp.imapp.fix.Hack;

import java.util.WeakHashMap;

public enum  SkinResources {
    INSTANCE;
    /**
     * Keys are held weakly, so an entry can vanish once nothing else references its token string.
     */
    private WeakHashMap<String, Resources> mResourceCache = new WeakHashMap<>();

    SkinResources() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Resources get(String skinToken) {
        return mResourceCache.get(skinToken);
    }

    /**
     * The first put for a token wins; a later put with the same token is ignored even if the
     * Resources differ.
     */
    public void put(String skinToken, Resources resources) {
        if (!mResourceCache.containsKey(skinToken)) {
            mResourceCache.put(skinToken, resources);
        }
    }
}
