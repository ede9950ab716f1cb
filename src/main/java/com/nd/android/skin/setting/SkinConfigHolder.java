/*
 * Process-wide singleton for the active SkinConfig, the chosen Locale and the registered skin
 * change listeners. init and setLocale only store what get and getLocale return, with no null
 * checks.
 */
package com.nd.android.skin.setting;

import com.nd.android.skin.SkinConfig;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public enum SkinConfigHolder {
    INSTANCE;

    private SkinConfig mSkinConfig ;
    private Locale mLocale;

    /**
     * CopyOnWriteArraySet ignores a duplicate add, and iterating it works on a snapshot, so a
     * listener may add or remove listeners during a notification.
     */
    private Set<SkinChangeListener> changeListeners = new CopyOnWriteArraySet<SkinChangeListener>();

    SkinConfigHolder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(SkinConfig skinConfig) {
        this.mSkinConfig = skinConfig;
    }

    public SkinConfig get() {
        return mSkinConfig;
    }

    public void setLocale(Locale locale) {
        this.mLocale = locale;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public void addSkinChangeListener(SkinChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeSkinChangeListener(SkinChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Returns the live set, so a caller's add or remove changes the registrations.
     */
    public Set<SkinChangeListener> getSkinChangeListeners() {
        return changeListeners;
    }
}
