/*
 * Describes an item's placement: its ItemDirection, its width and height, and its x and y
 * coordinates.
 */
package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.businessInterface.page.ItemDirection;

/**
 * Description : Item信息接口
 */
public interface IItemInfo {

    /**
     * Item的位置
     * @return Item的位置
     */
    ItemDirection getDirection();

    int getWidth();

    int getHeight();

    int getX();

    int getY();
}
