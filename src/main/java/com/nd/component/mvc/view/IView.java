package com.nd.component.mvc.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;

import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

/**
 * 门户主页面V层
 */
public interface IView extends IBaseView {

    /**
     * 当V层被展示时，P层要做的事情
     */
    void onAttachBusinessWindow();

    /**
     * 当V层被隐藏时，P层要做的事情
     */
    void onDetachBusinessWindow();

    /**
     * <p>打开一个页面 只能在主页面中打开 在主页面中打开的页面 回退事件 back事件 都将被捕获</p>
     * <p>添加界面时调用函数</p>
     *
     * @param uri        页面的uri
     */
    boolean showPage(Intent intent, String uri);

    /**
     * 更新topTabView
     */
    void initTabItem(int position, ColorStateList colorStateList, String tabName, int tabIcon, int tabIconActivate);

    //设置tab底部
    void setFootContainerVisibility(int visibility);

    /**
     * 更新footItem的状态
     */
    void updateTabItem(int position, boolean isShowBadget, int badgetStatus);

    // 刷新所有的页面
    Object onUpdateCurrentPage();

    /**
     * 装饰页面的刷新
     *
     * @param needRecover 是否是千主页
     * @param data 说明
     */
    void notifyDecoratePage(boolean needRecover, String data);

    /**
     * 可以获取当前打开页面的useTag
     *
     * @return pageName
     */
    String getPageName();

    //当启动界面时做一次状态栏颜色调整
    void updateStatusBar(int color);



    /**
     * 设置主容器的颜色
     *
     * @param color
     */
    void setFootViewBackgroundColor(int color);

    /**
     * 设置主容器的背景图
     *
     * @param drawableId
     */
    void setFootViewBackgroundResource(@DrawableRes int drawableId);

    /**
     * Draws the badge for the tab that belongs to pageUri, using the given badge status and extra
     * data.
     */
    void drawCorner(PageUri pageUri, BadgetStatus badgetStatus, Map<String, Object> data);

    /**
     * 添加虚拟导航栏时的回调
     *
     * @param navigationBarInfo 导航栏信息
     * @param barMinHeight      导航栏最小高度
     */
    void onMvpPrepareView(String navigationBarInfo, int barMinHeight);

    /**
     * V层完成切换
     *
     * @param data    扩展信息字段
     */
    void onMvpAdjustView(Map<String, Object> data);
    /**
     * Called when the page switches so an open soft keyboard does not stay over the new view.
     */
    void hideSoftInputWindow();

}
