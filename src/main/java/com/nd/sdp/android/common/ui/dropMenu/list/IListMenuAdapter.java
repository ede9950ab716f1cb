/*
 * Describes the data DropListMenu reads to size itself: the icon flag and the item list. The
 * setters return the adapter so calls can be chained.
 */
package com.nd.sdp.android.common.ui.dropMenu.list;

import com.nd.sdp.android.common.ui.dropMenu.base.IDropMenuDataItem;

import java.util.List;

/**
 * 下拉列表菜单的数据适配接口
 */
public interface IListMenuAdapter<T extends IDropMenuDataItem> {
    boolean isShowIcon();

    IListMenuAdapter setShowIcon(boolean showIcon);

    List<T> getData();

    IListMenuAdapter setData(List<T> data);

    IListMenuAdapter addData(T data);
}
