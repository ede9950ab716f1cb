/*
 * Checks arguments and then forwards webview menu registration and URL observer registration to
 * the JsBridgeManager singleton. The menu methods reject blank ids by throwing
 * IllegalStateException. The observer methods instead return false for an empty URL and never call
 * the bridge.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfH5;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * webview相应的操作
 */
public class ApfH5Imp implements IApfH5 {

    private final String TAG = "IH5Imp";

    public ApfH5Imp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 注册菜单
     *
     * @param menuItem
     *            需要注册的菜单
     */
    @Override
    public void registerWebViewMenu(IWebViewMenuItem menuItem) {
        // A null menu item is ignored silently; a blank id such as "  " fails because the length
        // is tested after trimming.
        if (null != menuItem) {
            String menuId = menuItem.getMenuId();
            if (null == menuId || menuId.trim().length() == 0) {
                throw new IllegalStateException("注册的菜单id不能为空");
            }
            JsBridgeManager.getInstance().regiesterMenu(menuItem);
        }

    }

    /**
     * 取消注册菜单
     *
     * @param who
     *            注册者，与注册菜单时对应
     * @param menuId
     *            菜单，与注册菜单时对应
     */
    @Override
    public void unRegisterWebViewMenu(String who, String menuId) {
        // The id is validated before logging, and who is passed on without any check.
        if (null == menuId || menuId.trim().length() == 0) {
            throw new IllegalStateException("取消注册的菜单id不能为空");
        }
        Logger.w(TAG, "取消js的注册菜单who " + who + " menuId是" + menuId);
        JsBridgeManager.getInstance().unRegiesterMenu(who, menuId);
    }


    /**
     *  注册跳转js url
     *
     * @param strUrl js url
     * @param wmObserver 监听js url 回调接口
     * @return js url 是否已经注册
     */
    @Override
    public boolean regiesterWebviewObserver(String strUrl,
            WebviewObserver wmObserver) {
        // Any non-empty URL goes to the bridge together with the observer as given, and the
        // bridge's result is returned unchanged.
        if (TextUtils.isEmpty(strUrl)) {
            return false;
        } else {
            return JsBridgeManager.getInstance().regiesterWebviewObserver(strUrl,
                    wmObserver);
        }
    }

    /**
     *  取消注册的js url
     *
     * @param strUrl js url
     * @return 是否取消成功
     */
    @Override
    public boolean unRegiesterWebviewObserver(String strUrl) {
        // A blank-free but unregistered URL still reaches the bridge, which decides what to
        // return.
        if (TextUtils.isEmpty(strUrl)) {
            return false;
        } else {
            return JsBridgeManager.getInstance().unRegiesterWebviewObserver(strUrl);
        }
    }
}
