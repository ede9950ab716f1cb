/*
 * Stores and retrieves a custom skin path per user id in shared preferences. It also remembers the
 * last id that saved a path, so a lookup made while the uid is -1 falls back to that id.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;

import com.nd.android.skin.SkinConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

/**
 * 更换皮肤管理器
 */

public class DynamicSkinConfig extends SkinConfig {

    private static final String KEY_LAST_SKIN = "last_saved";
    private static final String KEY_PREFIX = "appfactory.skin.path_";

    /**
     * Created only when the constructor receives a context; both overrides use it without a check,
     * so a non-null context is required.
     */
    private SharedPreferencesUtil mSharedPreferencesUtils;

    public DynamicSkinConfig(Context context) {
        if (context != null) {
            mSharedPreferencesUtils = new SharedPreferencesUtil(context.getApplicationContext());
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getCustomSkinPath(Context context) {
        long id = AppFactory.instance().getUid();
        // A uid of -1 falls back to the last saved id, or 0 if none was saved. For example, uid 42
        // reads the key "appfactory.skin.path_42".
        if (id == -1) {
            id = mSharedPreferencesUtils.getLong(KEY_LAST_SKIN, 0);
        }
        String key = KEY_PREFIX + id;
        return mSharedPreferencesUtils.getString(key, "default_skin_path");
    }

    @Override
    public boolean saveSkinPath(Context context, final String path) {
        final long id = AppFactory.instance().getUid();
        // The writes run later on the AppFactory executor and only for a known uid; true is
        // returned even when nothing is saved.
        if (id != -1) {
            AppFactory.instance().getExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    mSharedPreferencesUtils.putLong(KEY_LAST_SKIN, id);
                    String key = KEY_PREFIX + id;
                    mSharedPreferencesUtils.putString(key, path);
                }
            });
        }
        return true;
    }

}
