/*
 * Calls JS-bridge modules by reflection. invokeSync and invokeAsync check their inputs, then use
 * getInvokeObj to find a registered module whose entry name contains the module name. They call
 * that module's public method taking (INativeContext, JSONObject); the async path first stores the
 * callback on the context. getNewInstance instead resolves a class name through getInvokeClsName,
 * builds a fresh IJsNewInstance, hands it the args and wraps it in MulInstanceDelegateImp. Checked
 * failures are logged as warnings and end in null or a plain return instead of an exception.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.js.IMulInstanceDelegate;
import com.nd.smartcan.appfactory.js.MulInstanceDelegateImp;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;
import com.nd.smartcan.frame.js.INativeContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * invoke js  methods utils
 */
public final class InvokeJsMethodUtils {
    /** log tag */
    private static final String TAG = "InvokeJsMethodUtils";
    /** private constructor */
    private InvokeJsMethodUtils(){}

    /**
     * 同步调用js sdk
     *
     * @param context    上下文
     * @param moduleName 模块名称
     * @param method     wrapper 函数名称
     * @param args       wrapper 参数
     * @return 调用结果
     */
    public static Object invokeSync(SmcContext context, String moduleName, String method, JSONObject args) {
        Object result = null;
        // Guards run in order and return null on the first failure, so no module lookup happens
        // without a context, a component id and a module name.
        if (context == null) {
            Logger.w(TAG, "param error: context is null");
            return result;
        }
        if (context.getComponentId() == null) {
            Logger.w(TAG, "param error: component id is null");
            return result;
        }
        if (moduleName == null) {
            Logger.w(TAG, "param error: module name id is null");
            return result;
        }
        // Null args only log a warning; the call still goes ahead and the method receives null.
        if (args == null) {
            Logger.w(TAG, "param error: param  is null");
        }
        Object invokeObj = getInvokeObj(moduleName);
        if (invokeObj == null) {
            Logger.w(TAG, "反射类实例化失败");
            return result;
        }
        // The result is whatever the reflected method returned, or null when lookup or invocation
        // failed.
        result = invokeMethodSync(context, method, invokeObj, args);
        return result;
    }


    /**
     * 异步调用
     *
     * @param context    上下文类
     * @param moduleName 模块名
     * @param method     方法名
     * @param args       参数
     * @param callBack   回调
     */
    public static void invokeAsync(SmcContext context, String moduleName, String method, JSONObject args, IJsCallBack callBack) {
        Logger.i(TAG, "invokeJsSDKAsync start");
        if (context == null) {
            Logger.w(TAG, "param error: context is null");
            return;
        }
        if (context.getComponentId() == null) {
            Logger.w(TAG, "param error: component id is null");
            return;
        }
        if (moduleName == null) {
            Logger.w(TAG, "param error: module name id is null");
            return;
        }
        if (args == null) {
            Logger.w(TAG, "param error: param  is null");
        }
        // A null callback is only logged, and invokeMethodAsyn still stores it on the context.
        if (callBack == null) {
            Logger.w(TAG, "param error: callBack  is null");
        }
        // Module lookup is the same as in invokeSync; only the call differs, in storing the
        // callback and ignoring the result.
        Object invokeObj = getInvokeObj(moduleName);
        if (invokeObj == null) {
            Logger.w(TAG, "反射类实例化失败");
            return;
        }
        invokeMethodAsyn(context, method, invokeObj, args, callBack);
    }

    /**
     * 获取多例对象
     *
     * @param moduleName 模块名
     * @param args       参数
     * @return 调用结果
     */
    public static IMulInstanceDelegate getNewInstance(String moduleName, JSONObject args) {
        IMulInstanceDelegate mulInstanceDelegateImp = null;
        if (moduleName == null) {
            Logger.w(TAG, "param error: moduleName is null");
            return mulInstanceDelegateImp;
        }
        // Unlike the invoke paths, null args end the call here with a null result.
        if (args == null) {
            Logger.w(TAG, "param error: param is null");
            return mulInstanceDelegateImp;
        }
        Object obj = getMulInstanceDelegate(moduleName, args);
        if (obj == null) {
            Logger.w(TAG, "获取多实例类对象失败");
        } else {
            // The raw instance is wrapped in MulInstanceDelegateImp; a failed lookup or creation
            // logs and returns null instead.
            mulInstanceDelegateImp = new MulInstanceDelegateImp(obj);
        }
        return mulInstanceDelegateImp;
    }

    /**
     * 同步方法调用
     *
     * @param context 上下文
     * @param method  方法
     * @param obj     对象
     * @param args    参数
     * @return 调用结果
     */
    public static Object invokeMethodSync(SmcContext context, String method, Object obj, JSONObject args) {
        Object result = null;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly this
            // parameter list, and throws NoSuchMethodException when none exists.
            Method invokeMethod = obj.getClass().getMethod(method, new Class[]{INativeContext.class, JSONObject.class});
            if (invokeMethod == null) {
                Logger.w(TAG, "反射类内部方法失败");
                return result;
            }
            result = invokeMethod.invoke(obj, new Object[]{context, args});
            Logger.i(TAG, "invokeJsSDKSync: result == " + result);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            //Method内部抛出异常和手动throw异常会导致该类型异常的抛出
            Logger.w(TAG, "InvocationTargetException:there is something wrong in the js method you called");
            Logger.w(TAG, e.getMessage());
        }
        // Exceptions not caught above, such as an IllegalArgumentException from invoke, propagate
        // to the caller instead of yielding null.
        return result;
    }

    /**
     * 异步方法调用
     *
     * @param context      上下文
     * @param method       方法名
     * @param obj          对象
     * @param args         参数
     * @param iJsCallBack  回调
     */
    public static void invokeMethodAsyn(SmcContext context, String method, Object obj, JSONObject args, IJsCallBack iJsCallBack) {
        try {
            Method invokeMethod = obj.getClass().getMethod(method, new Class[]{INativeContext.class, JSONObject.class});
            if (invokeMethod == null) {
                Logger.w(TAG, "反射类内部方法失败");
                return;
            }
            // The callback is stored on the context before the call, and that same context is
            // passed as the method's first argument; whatever the method returns is discarded.
            context.setJsCallBack(iJsCallBack);
            invokeMethod.invoke(obj, new Object[]{context, args});

        } catch (NoSuchMethodException e) {
            Logger.w(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            //Method内部抛出异常和手动throw异常会导致该类型异常的抛出
            Logger.w(TAG, "InvocationTargetException:there is something wrong in the js method you called");
            Logger.w(TAG, e.getMessage());
        }
    }

    /**
     * 获取调用类实例
     *
     * @param moduleName 模块名
     * @return 类实例对象
     */
    public static Object getInvokeObj(String moduleName) {
        Object result = null;
        // Entries are checked in list order, and the first whose entry name contains moduleName
        // wins.
        List<IJsModule> lst = JsBridgeManager.getInstance().getJsBridge();
        if (lst == null) {
            Logger.w(TAG, "js bridge list  is null");
            return result;
        }
        for (int i = 0; i < lst.size(); i++) {
            result = lst.get(i);
            // Null entries are logged and skipped.
            if (result == null || !(result instanceof IJsModule)) {
                Logger.i(TAG, moduleName + " getInvokeObj 没有发现或者不是 IJsModule类型");
                continue;
            }
            IJsModule entity = (IJsModule) result;
            String invokeName = entity.getEntryName();
            // Matching is by substring, so a moduleName of "ui" also matches an entry named
            // "ui.share".
            if (invokeName == null || !invokeName.contains(moduleName)) {
                continue;
            }
            // For an adapter, the module it wraps is returned, so reflection targets that object's
            // class and not the adapter's.
            if (result instanceof AdapterJsModule) {
                result = ((AdapterJsModule) result).getWantRegisterModule();
            }
            return result;
        }
        // No match yields null even though result still holds the last entry checked.
        return null;
    }

    /**
     * 获取调用类名
     *
     * @param moduleName 模块名
     * @return 类名字符串
     */
    private static String getInvokeClsName(String moduleName) {
        String invokeClsName = null;
        // An exact key match among registered class keys takes precedence over the substring
        // search of bridge entries below.
        for (String key : JsBridgeManager.getInstance().getRegisteredJsClassKeys()) {
            if (key.equals(moduleName)) {
                Logger.i(TAG, "匹配当前moduleName的注入类为" + JsBridgeManager.getInstance().getRegisteredJsClassName(key));
                invokeClsName = JsBridgeManager.getInstance().getRegisteredJsClassName(key);
                return invokeClsName;
            }
        }
        List<IJsModule> jsModuleList = JsBridgeManager.getInstance().getJsBridge();
        if (jsModuleList == null) {
            Logger.w(TAG, "js bridge list  is null");
            return invokeClsName;
        }
        for (int j = 0; j < jsModuleList.size(); j++) {
            Logger.i(TAG, "当前注册的编号：" + j + " |js方法类: " + jsModuleList.get(j).getClass().getSimpleName() + " module:" + jsModuleList.get(j).getEntryName());
            String jsModuleName = jsModuleList.get(j).getEntryName();
            if (jsModuleName.contains(moduleName)) {
                // Here an AdapterJsModule is not unwrapped, so for an adapter its own class name
                // is returned, unlike getInvokeObj.
                invokeClsName = jsModuleList.get(j).getClass().getName();
                Logger.i(TAG, "匹配当前moduleName的注入类为" + invokeClsName);
                return invokeClsName;
            }
        }
        // Null when neither a registered key nor a bridge entry name matches.
        return invokeClsName;
    }

    /**
     * 获取多实例对象
     *
     * @param moduleName 模块名
     * @param args       参数
     * @return 多实例对象
     */
    public static Object getMulInstanceDelegate(String moduleName, JSONObject args) {
        Class<?> clsJsModule = null;
        try {
            String clsName = getInvokeClsName(moduleName);
            if (clsName != null) {
                // A name that matches no class throws ClassNotFoundException, which is logged and
                // ends in null.
                clsJsModule = Class.forName(clsName);
            }
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, e.getMessage());
        }
        if (clsJsModule == null) {
            return null;
        }
        IJsNewInstance jsModule = null;
        try {
            // Needs an accessible no-argument constructor. A class that does not implement
            // IJsNewInstance makes the cast throw ClassCastException, which is not caught.
            jsModule = (IJsNewInstance) clsJsModule.newInstance();
        } catch (InstantiationException e) {
            Logger.w(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG, e.getMessage());
        }
        if (jsModule != null) {
            // Each call builds a fresh instance and hands it args before returning it.
            jsModule.setConstructParam(args);
        } else {
            return null;
        }
        return jsModule;
    }
}
