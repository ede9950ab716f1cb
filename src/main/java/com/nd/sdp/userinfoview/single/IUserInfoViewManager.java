package com.nd.sdp.userinfoview.single;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import java.util.List;
import java.util.Map;

/**
 * UserInfoViewManager 接口
 */
public interface IUserInfoViewManager {

    /**
     * 获取UserInfoView列表
     *
     * @param componentId 组件标识
     * @param uid         用户标识
     * @param extraParam  自定义参数
     * @param viewType    展示类型
     * @param inflater    LayoutInflater实例
     * @return 列表
     */
    @MainThread
    @NonNull
    List<UserInfoView> getUserInfoView(String componentId, long uid, Map<String, String> extraParam, int viewType, LayoutInflater inflater);

    /**
     * bind数据
     *
     * @param componentId 组件标识
     * @param uid         用户标识
     * @param extraParam  自定义参数
     * @param views       UserInfoView列表
     */
    @MainThread
    void bindUserInfoView(String componentId, long uid, Map<String, String> extraParam, List<UserInfoView> views);


    /**
     * @param componentId 组件标识
     * @param uid         用户标识
     * @param extraParam  自定义参数
     * @param viewType    展示类型
     * @param event       发起事件
     */
    @MainThread
    void postEventRefresh(String componentId, long uid, Map<String, String> extraParam, int viewType, String event);
}
