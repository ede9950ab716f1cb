/*
 * Registers a component's annotated methods as event handlers. injectApfEvent asks
 * getAnnotationMethods for the public methods carrying ApfEvent. For each one with a non-empty
 * handlerEventName, it registers the event name, the component id, the method name and the isSyn
 * flag with AppFactory's event registry. The return value counts the registrations made. An
 * exception stops the loop and is logged with the given id, and the count reached so far is
 * returned.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ApfEvent;
import com.nd.smartcan.appfactory.component.LazyComponentBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApfAnnotationUtils {

    public ApfAnnotationUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 注册事件注册自动保存对象
     * @param eventHandlerComponentBase 事件处理者（组件）
     */
    public static int injectApfEvent(Context context, String eventHandlerId, LazyComponentBase eventHandlerComponentBase) {
        int returnCount = 0;
        try {
            // Any of these null or empty inputs returns 0 before reflection. eventHandlerId is
            // only checked and logged; registration uses the component's own getId().
            if (null == eventHandlerComponentBase || context == null || eventHandlerId == null || eventHandlerId.isEmpty()) {
                Logger.i("ApfAnnotationUtils", "----auto register event handler-- 入参为空，无法自动注册");
                return returnCount;
            }
            //根据Annotation类型获取对应Method
            List<Method> annotationMethods = getAnnotationMethods(eventHandlerComponentBase, ApfEvent.class);
            // A null result and an empty list both mean there is nothing to register.
            if (null == annotationMethods || annotationMethods.size() == 0) {
                return returnCount;
            }

            // 注册事件
            for (Method tmpMethod : annotationMethods) {
                ApfEvent apfEvent = tmpMethod.getAnnotation(ApfEvent.class);
                if (null != apfEvent) {
                    String eventName = apfEvent.handlerEventName();
                    Logger.i("ApfAnnotationUtils", "----auto register event handler--" + eventName + " methodName is " + tmpMethod.getName() + "   " + eventHandlerComponentBase.getId());
                    // A handler whose event name is empty is logged but neither registered nor
                    // counted.
                    if (!TextUtils.isEmpty(eventName)) {
                        // Registration uses the component's own getContext(), not the context
                        // argument.
                        AppFactory.instance().getIApfEvent().registerEvent(eventHandlerComponentBase.getContext(), eventName, eventHandlerComponentBase.getId(), tmpMethod.getName(), apfEvent.isSyn());
                        returnCount ++;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("ApfAnnotationUtils", " 注解方式注册事件处理出现异常 id " + eventHandlerId + " " + e.getMessage());
        }
        return returnCount;
    }

    /**
     * 获取ApfEvent Annotation对象
     * @param o 带有Annotation标记的对象
     * @param clz Annotation类型
     */
    @Nullable
    public static List<Method> getAnnotationMethods(Object o, Class<? extends Annotation> clz) {

        // The result stays null only when o is null; otherwise a list, possibly empty, is
        // returned.
        List<Method> resultAnnMethod = null;
        if (o != null) {
            Class<?> cls = o.getClass();
            // getMethods returns only public methods, inherited ones included. Annotated
            // non-public methods are never found, while public annotated methods from superclasses
            // are.
            Method[] methods = cls.getMethods();
            if (methods != null && methods.length > 0) {
                resultAnnMethod = new ArrayList<>();
                for (Method method : methods) {
                    if (method.isAnnotationPresent(clz)) {
                        resultAnnMethod.add(method);
                    }
                }
            }
        }
        return resultAnnMethod;
    }
}
