package com.nd.sdp.android.common.ui.gallery.pagerloader.plugin;

import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;

/**
 * 插件接口
 */
public interface LoaderPlugin {

    /**
     * 接入插件逻辑
     * @param loader
     * @return
     */
    Loader apply(Loader loader);
}
