/*
 * Looks up IResourceProtocol handlers in the ProtocolManager held by AppFactory, running the
 * configuration check before each lookup. The string lookup folds "https", "local" and "online"
 * onto the "http" handler. The enum lookup uses the constant's toString() as its key, and
 * existProtocol only reports presence. Each method returns null or false when no protocol manager
 * is available.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfProtocol;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 协议接口实现类
 */
public class ApfProtocolImp implements IApfProtocol {

    private final String TAG = "IApfProtocolImp";

    @Override
    public IResourceProtocol getProtocol(String key) {


        //检查注册组件外层配置加载情况
        AppFactory.instance().checkConfiguration();

        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (null == protocolManager) {
            Logger.w(TAG, "ProtocolManager is null");
            return null;
        }

        //https/local/online 均按 http 协议处理
        if ("https".equals(key)
                || "local".equals(key)
                || "online".equals(key)) {
            // For example, getProtocol("local") returns whatever is registered under "http";
            // existProtocol("local") applies no such folding, so the two can disagree.
            key = "http";
        }
        return protocolManager.getProtocol(key);
    }

    @Override
    public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL key) {
        IResourceProtocol retProtocol = null;
        //检查注册组件外层配置加载情况
        AppFactory.instance().checkConfiguration();
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();

        if (null == protocolManager) {
            Logger.w(TAG, "ProtocolManager i null");
        } else {

            if (null != key) {


                // The key is key.toString(), and unlike the string overload no https/local/online
                // folding happens here; a null enum returns null.
                String strKey = key.toString();
                retProtocol = protocolManager.getProtocol(strKey);
            }
        }

        return retProtocol;
    }

    @Override
    public boolean existProtocol(String key) {
        boolean bExist = false;

        //检查注册组件外层配置加载情况
        AppFactory.instance().checkConfiguration();
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();

        if (null == protocolManager) {
            Log.d(TAG, "ProtocolManager is null");
        } else {

            bExist = protocolManager.existProtocol(key);

        }

        return bExist;
    }
}
