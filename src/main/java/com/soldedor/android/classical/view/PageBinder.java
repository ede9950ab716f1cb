package com.soldedor.android.classical.view;

import android.support.annotation.IdRes;

import java.util.List;

/**
 * 页面绑定接口
 */
public interface PageBinder {

    /**
     * 获取页面列表
     *
     * @return
     */
    List<Page> getPage();

    /**
     * 获取容器资源id
     *
     * @return
     */
    @IdRes
    int getContainerResid();
}
