/*
 * Holder implementing IItemInfo: the constructor stores a direction, coordinates and size in
 * private fields, and each getter returns the stored value unchanged, with no setters.
 */
package com.nd.smartcan.appfactory.businessInterface;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.page.ItemDirection;

/**
 * Description : Item信息接口实现
 */
public class IItemInfoImp implements IItemInfo{

    private ItemDirection direction = null;
    private int x = 0;
    private int y = 0;
    private int height = 0;
    private int width = 0;

    /**
     * Arguments come in the order direction, x, y, height, width, with height before width, so a
     * call with (dir, 10, 20, 30, 40) yields height 30 and width 40.
     */
    public IItemInfoImp(ItemDirection direction, int x, int y, int height, int width){
        this.direction = direction;
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public ItemDirection getDirection() {
        return direction;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }
}
