package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseFragment;

/**
 * Fragment 生命周期
 */
public interface IFragmentLifeCycle {
    /**
     * 关联
     *
     * @param context
     */
    void onAttach(Context context, CommonBaseFragment fragment);

    /**
     * 创建
     */
    void onCreate(CommonBaseFragment fragment, @Nullable Bundle savedInstanceState);

    /**
     * 创建Activity
     */
    void onActivityCreated(CommonBaseFragment fragment, @Nullable Bundle savedInstanceState);

    /**
     * 创建View
     */
    void onViewCreated(CommonBaseFragment fragment, View view, @Nullable Bundle savedInstanceState);


    /**
     * 开始
     */
    void onStart(CommonBaseFragment fragment);

    /**
     * 恢复
     */
    void onResume(CommonBaseFragment fragment);

    /**
     * 暂停
     */
    void onPause(CommonBaseFragment fragment);

    /**
     * 停止
     */
    void onStop(CommonBaseFragment fragment);

    /**
     * 销毁
     */
    void onDestroy(CommonBaseFragment fragment);

    /**
     * 分离
     */
    void onDetach(CommonBaseFragment fragment);


}
