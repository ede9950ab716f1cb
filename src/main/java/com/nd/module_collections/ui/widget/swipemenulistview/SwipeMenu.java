package com.nd.module_collections.ui.widget.swipemenulistview;

/**
 * The swipe menu of a list item that a SwipeMenuCreator fills.
 */
public class SwipeMenu {
}
