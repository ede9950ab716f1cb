package com.nd.uc.thirdLogin.userInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.uc.thirdLogin.common.ErrorParamException;

/**
 * 第三方授权接口
 */
public interface IThirdPlatformAuthBase {
    /**
     * 业务层触发授权入口。
     *
     * @param activity 触发授权调用的Activity
     * @param platformLoginListener 登录结果回调接口
     */
    void doAuth(Activity activity, IThirdPlatformLoginListener platformLoginListener) throws
        ErrorParamException;

    /**
     * 业务层触发登出入口
     *
     * @param context 上下文
     * @param userInfo 用户凭证信息
     * @param platformLoginListener 登出结果回调接口
     */
    void doLogout(Context context, IThirdPlatformLoginInfo userInfo, IThirdPlatformLoginListener
        platformLoginListener) throws ErrorParamException;

    /**
     * 业务层触发同步登出
     *
     * @return 登出结果
     */
    int doLogoutSync(Context context, IThirdPlatformLoginInfo userInfo);

    /**
     * @Desc 处理授权界面传回的Intent
     * @param platActivity 当前授权登录界面所在的Activity
     * @param param 扩展参数
     */
    void handleIntent(Activity platActivity, IThirdLoginParam param);

    /**
     * @Desc 授权登录界面回调的接收函数
     */
    void authorizeCallBack(int requestCode, int resultCode, Intent data);

    /**
     *
     * @Desc 资源回收操作可在此实现。
     *
     */
    void recycle();

    //  @Desc "在业务层doAuth成功的状况下，才需要调用此函数的接口获取授权信息。"
    IThirdPlatformUserInfo getUserInfoAfterAuth(Context context);

    /**
     * @Desc "授权成功后，可能在第三方的逻辑中需要凭证信息去第三方服务器获取数据，比较通用，所以在这里取出来公用。"
     */
    IThirdPlatformLoginInfo getLoginInfo();

}
