package com.facebook.react.bridge;

import java.util.Map;

/** Stand-in for React Native: the base of native modules. */
public abstract class BaseJavaModule implements NativeModule {
    /** The constants the module hands the script; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    /** Whether this module may replace one of the same name; not by default. */
    public boolean canOverrideExistingModule() {
        return false;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
