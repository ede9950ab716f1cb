package com.nd.component.mvc.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.ArrayList;

/**
 * Supplies the tab configuration and component properties the main container page needs.
 */
public interface IDataSource {


    /**
     * 获取主页面的tab项
     */
    ArrayList<ITabInfo> getMainAcTabInfo(Context context, String pageId, String componentId);

    /**
     * 判断是自定义tab页面还是 已有工作台或课程默认业务类型的tab页面
     *
     * @return bool
     */
    boolean isCustomTabPages();

    /**
     *
     * @param isCustomTab isCustomTabPages（）的返回值
     * @return 返回新消息的总数
     */
    int initNewItemData(Activity context, String pageId, boolean isCustomTab);

    /**
     * 获取组件配置属性值
     *
     * @param mainComponent mainComponent
     * @param key key
     * @param defaultVal defaultVal
     * @return boolean
     */
    boolean getComponentPropertyBool(ComponentBase mainComponent, String key,
                                     boolean defaultVal);


    /**
     * 获取组件属性值
     *
     * @param mainComponent mainComponent
     * @param key key
     * @param defaultVal 默认值
     * @return int
     */
    int getComponentPropertyInt(ComponentBase mainComponent, String key,
                                int defaultVal);

    /**
     * 获取组件配置属性
     *
     * @param key 组件协议文件中的key，也就是配置组件时填写的key值
     * @param defaultValue 没有相应key的情况下的默认值
     * @return String 组件的属性值
     */
    String getComponentProperty(ComponentBase mainComponent, String key,
                                String defaultValue);

    /**
     * 获取默认的TAB下标
     * @param maxSize tab的最大数量
     * @param defaultTabIndex    默认的下标
     * @return 默认的下标
     */
    int getDefaultTabIndex(ComponentBase mainComponent, int maxSize, int defaultTabIndex);

    /**
     * 获取TabBar文字选中状态列表
     *
     * @return 返回底部文字颜色值
     */
    ColorStateList getTextColor(Context context, ComponentBase mainComponent);

    /**
     * 获取TabBar的背景色
     *
     * @return 颜色值，若协议文件中没有配置则返回默认值
     */
    int getContainerBgColor(Context context, ComponentBase mainComponent);

    /**
     * 获取TabBar的背景图
     *
     * @return 返回View的背景图资源ID，若获取不到，则返回-1
     */
    @NonNull
    int getContainerBgResId(Context context, ComponentBase mainComponent);

    /**
     * 获取默认的TAB背景图片
     * @return 模板里面指定的背景图片资源ID
     */
    @DrawableRes
    int getDefaultContainerBgResId();
}
