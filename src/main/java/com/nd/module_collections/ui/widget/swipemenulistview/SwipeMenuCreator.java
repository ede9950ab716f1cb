/*
 * Declares one callback, create, which is handed a SwipeMenu and returns nothing.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

/**
 * 为列表项创建滑动菜单的回调。
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
