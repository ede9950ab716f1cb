package com.nd.sdp.im.editwidget.tilePlatter.platter.horzScroll;

import android.content.Context;
import android.view.View;

/**
 * 按控件类型构造View
 */
public interface IRecyclerViewFactory<T> {
    /**
     * 获取View类型的数量
     */
    int getViewTypeCount();
    /**
     * 获取View类型
     * @return 0-N
     */
    int getViewType(T tile);

    /**
     * 根据viewType构造新的View
     */
    View getViewByType(int viewType, Context context);
}
