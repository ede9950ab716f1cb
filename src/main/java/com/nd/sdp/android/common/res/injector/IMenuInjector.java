/*
 * Abstracts where an activity's MenuInflater comes from, so a skin-aware implementation such as
 * SkinMenuInjector can take over menu inflation.
 */
package com.nd.sdp.android.common.res.injector;

import android.app.Activity;
import android.view.MenuInflater;

public interface IMenuInjector {
    /**
     * 获取加载Menu的MenuInflater
     *
     * @return
     */
    MenuInflater getMenuInflater(Activity activity);
}
