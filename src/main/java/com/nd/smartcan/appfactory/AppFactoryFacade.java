/*
 * Static access points to the app factory's operation interfaces and config manager, each
 * delegating to the singleton returned by AppFactory.instance(). Nothing is cached here: every
 * call looks up the singleton again, so callers get whatever that instance holds at the time of
 * the call.
 */
package com.nd.smartcan.appfactory;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfApplication;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfData;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfH5;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfJs;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSysNativeComponent;

/**
 *  AppFactory API外观类
 */
public final class AppFactoryFacade {
    /**
     * Instances hold no state and every getter is static, so creating one is never needed to use
     * this class.
     */
    public AppFactoryFacade(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @brief 获取业务操作子功能实现接口
     *
     * @return 一个IApfPage 接口类实例
     */
    public static IApfPage getIApfPage() {
        return AppFactory.instance().getIApfPage();
    }

    /**
     * @brief 获取App级业务操作接口
     *
     * @return 一个IApfApplication 接口类实例
     */
    public static IApfApplication getIApfApplication() {
        return AppFactory.instance().getIApfApplication();
    }

    /**
     * @brief 获取组件运行环境接口
     *
     * @return 一个IApfComponent 接口类实例
     */
    public static IApfComponent getIApfComponent() {
        return AppFactory.instance().getIApfComponent();
    }

    /**
     * @brief 获取数据配置接口
     *
     * @return 一个IApfData 接口类实例
     */
    public static IApfData getIApfData() {
        return AppFactory.instance().getIApfData();
    }

    /**
     * @brief 获取事件管理接口
     *
     * @return 一个IApfEvent 接口类实例
     */
    public static IApfEvent getIApfEvent() {
        return AppFactory.instance().getIApfEvent();
    }

    /**
     * 获取h5业务拓展接口
     */
    public static IApfH5 getIApfH5(){
        return AppFactory.instance().getIApfH5();
    }

    /**
     * 获取JavaScript接口
     */
    public static IApfJs getIApfJs(){
        return AppFactory.instance().getIApfJs();
    }

    /**
     * 获取Apf运维相关接口
     */
    public static IApfSysNativeComponent getIApfSysNativeComponent(){
        return AppFactory.instance().getIApfSysNativeComponent();
    }
    /**
     *get configManager
     * @return  configManager
     */
    public static IConfigManager getConfigManager(){
        // Uses the same lookup as the operation getters, so the config manager is available under
        // exactly the same conditions as they are.
        return AppFactory.instance().getConfigManager();
    }
}
