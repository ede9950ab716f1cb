package com.nd.smartcan.appfactory.businessInterface;

import android.view.View;

/***
 * 容器要注入的业务抽象
 */
public interface  IMaincomInjectInterface extends IContainInterface  {
    /**
     * 获取当前Bar对象
     * @return
     */
    public View getTabBar();
}
