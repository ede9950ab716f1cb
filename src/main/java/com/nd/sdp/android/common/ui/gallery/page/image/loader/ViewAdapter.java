/*
 * Lets loaders reach a gallery item's view, read its current drawable and replace it.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 用于回调加载外传递的 View 的适配器
 */
public interface ViewAdapter {

    View getView();

    Drawable getCurrentDrawable();

    void setDrawable(Drawable drawable);
}
