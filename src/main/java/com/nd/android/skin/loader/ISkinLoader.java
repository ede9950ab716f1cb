/*
 * Observer registry plus skin-change notification: ISkinUpdate observers attach and detach.
 * Notification carries a package path, its Resources and its package name, in a form with
 * callbacks or a WithoutCallback form.
 */
package com.nd.android.skin.loader;

import android.content.res.Resources;

import com.nd.android.skin.listener.ISkinUpdate;

public interface ISkinLoader {

    void attach(ISkinUpdate SkinObserver);

    void detach(ISkinUpdate SkinObserver);

    void notifySkinUpdate(String skinPkgPath, Resources skinResources, String skinPackageName);

    /**
     * 通知主题更新
     *
     * @param skinPkgPath 皮肤包apk所在目录
     */
    void notifySkinUpdateWithoutCallback(
            String skinPkgPath, Resources skinResources,
            String skinPackageName);

}
