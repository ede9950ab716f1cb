/*
 * Resolves an object for a class name in two steps: first by reflection through ReflectHelper,
 * then, if that yields nothing, through the IPluginDelegate provided by the app factory component.
 * getReflectClassInstance performs the first step and returns null for a null name or a class
 * ReflectHelper cannot find. getClassInstance returns the reflected instance when there is one,
 * otherwise the delegate's result. A missing delegate or an exception from the delegate gives
 * null.
 */
package com.nd.smartcan.appfactory.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IPluginDelegate;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Locale;
import java.util.Map;

/**
 * 其他组件的api接口 先通过反射获取，失败时交给pluginDelegate获取
 */
public final class PluginDelegateUtils {
    static String TAG = PluginDelegateUtils.class.getSimpleName();

    public PluginDelegateUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     *  通过反射创建类实例
     * @param className 查找的类名称
     * @return 返回创建的类
     */
    public static Object getReflectClassInstance(String className){
        // A null name returns null before any lookup.
        if(className == null){
            return null;
        }
        // 1，通过反射在本应用查找
        Class<?> pluginClass = ReflectHelper.getClass(className);
        // A class that cannot be found returns null, which getClassInstance treats as the signal
        // to try the delegate.
        if(pluginClass == null){
            return null;
        }else{
            Logger.w(TAG,"开始---反射组件------------"+pluginClass);
            return ReflectHelper.getClassInstance(pluginClass);
        }
    }
    /**
     * 获取接口暴露类的实例
     * @param comId
     * @param className  获取的对象名称
     * @param interfaceName 获取的组件类型
     * @param extendMsg 预留消息参数
     * @return
     */
    public static Object getClassInstance(@NonNull String comId, @NonNull String className,@NonNull Class interfaceName,@Nullable Map<String, String> extendMsg){
        // 1 通过反射在本应用内类加载器中进行查找
        Object classInstance = getReflectClassInstance(className);
        // When reflection succeeds the delegate is never consulted, and comId, interfaceName and
        // extendMsg go unused.
        if(classInstance != null){ // 类获取成功 返回即可
            return classInstance;
        }

        IPluginDelegate pluginDelegate = AppFactory.instance().getIApfComponent().getPluginDelegate();
        // With no delegate registered, the lookup ends with null.
        if(pluginDelegate == null) {
            Logger.w(TAG, "pluginDelegate is null");
            return null;
        }

        Logger.d(TAG, String.format(Locale.ENGLISH,"开始调用 pluginDelegate.getClassInstance," +
                        "className= %s " +
                        ",comId= %s " +
                        ", interfaceName= %s " +
                        ", extendMsg= %s",
                className, comId, interfaceName, extendMsg)
        );
        // Exceptions from the delegate are logged and swallowed; classInstance is then still the
        // null left by reflection.
        try {
            classInstance =  pluginDelegate.getClassInstance(comId, className, interfaceName, extendMsg);
        } catch (Exception e) {
            Logger.e(TAG, "调用出错 pluginDelegate:"+e.getMessage());
        }

        // The end log is written whether the delegate call succeeded or failed.
        Logger.d(TAG, String.format(Locale.ENGLISH,"结束调用 pluginDelegate.getClassInstance," +
                        "className= %s " +
                        ",comId= %s " +
                        ", interfaceName= %s " +
                        ", extendMsg= %s",
                className, comId, interfaceName, extendMsg)
        );
        return classInstance;

    }
}
