package com.soldedor.android.classical.base;

/**
 * Base of the dictionary's top pages (home, settings, account): a {@link DictWrapActivity} that
 * also remembers whether the app has been started before.
 */
public abstract class DictActivity extends DictWrapActivity {
    private static final String KEY_APP_STARTED = "dict_app_started";

    /**
     * @return true until {@link #setAppStarted()} has been called once on this device
     */
    protected boolean isAppStartFirst() {
        return !mSharedPreferencesUtil.getBoolean(KEY_APP_STARTED, false);
    }

    protected void setAppStarted() {
        mSharedPreferencesUtil.putBoolean(KEY_APP_STARTED, true);
    }
}
