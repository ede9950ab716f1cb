package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

/**
 * Gallery 的插件，通过插件可以实现单独某些功能。
 */
public interface GalleryPlugin {
    /**
     * @param gallery     最外层数据对象
     * @param galleryPager 用于获取galeryPager 的View布局
     */
    void apply(Gallery gallery, GalleryPager galleryPager);
}
