package com.nd.sdp.android.common.ui.dropMenu.list;

import com.nd.sdp.android.common.ui.dropMenu.base.IDropMenuDataItem;

/**
 * A list menu that its rows report their clicks to.
 */
public interface IListMenu {
    void notifyItemClick(IDropMenuDataItem data, int index);
}
