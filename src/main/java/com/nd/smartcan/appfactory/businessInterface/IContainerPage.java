package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.businessInterface.page.ItemDirection;

/**
 * Description : 主框架提供的与container交互接口
 */
public interface IContainerPage {

    /**
     * 获取container对应的位置
     * @return 获取container对应的位置
     */
    ItemDirection getTabPosition();

    /**
     * 查询每一项对应的位置
     * @param entry 入口
     * @return 入口对应的位置和宽，高
     */
    IItemInfo getItemPosition(String entry);
}
