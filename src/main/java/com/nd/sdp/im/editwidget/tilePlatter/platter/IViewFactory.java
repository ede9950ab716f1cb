/*
 * Builds tile views for an adapter and tells it how many view kinds exist and which kind an item
 * uses.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter;

import android.content.Context;
import android.view.View;

/**
 *
 * Tile View工厂， 用于生成TileView
 */
public interface IViewFactory<T> {
    /**
     * 根据类型返回不同View
     */
    View getViewByType(T item, Context context);

    int getViewType(T item);

    int getViewTypeCount();
}
