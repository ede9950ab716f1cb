/*
 * Deprecated contract for a tab container host that exposes its skin, current tab, component id
 * and activity, with callbacks for tab clicks and for opening a target page.
 */
package com.nd.component;

import android.app.Activity;

import com.nd.android.skin.Skin;

@Deprecated
public interface IContainerView{

    /**
     * 返回准备跳向Activity的皮肤&资源上下文信息
     */
    Skin getSkin();

    public int getCurrentTabIdx();

    public String getComponentId();

    public Activity getActivity();

    /**
     * tab改变的时候调用
     *
     * @param index 设置的tab index
     */
    void onTabClicked(int index);

    void startTargetPage();
}
