package com.nd.sdp.uc.utils;

import android.content.Context;

/**
 * 登录成功之后的操作监听
 */
public interface OnAfterLoginListener {

    /**
     * 登录成功之后的操作监听
     *
     * @param context 上下文对象
     */
    void onAfterLogin(Context context);

}
