/*
 * Calls a named method on a given object by reflection, but only if that method carries the
 * annotation class the caller passes in. A missing input, a failed lookup or a missing annotation
 * is logged as a warning, and null is returned instead of throwing.
 */
package com.nd.smartcan.commons.util.language;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Description 调用java方法，该java方法会实现html js 调用
 */
public class AppFactoryJsClassMap {
    private static final String TAG = "AppFactoryJsClassMap";

    public AppFactoryJsClassMap() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Object invokeMethod(Context context,String method,String paramsJson ,Object object ,Class classNameSpaceAnnotation,Class<?>...classes ) {		
        Object obj = null;

        if( context == null ){
            Logger.w(TAG, "context is null");
        }
        else if(object == null)
        {
            Logger.w(TAG, "instance is null");

        }
        else if(classes == null)
        {
            Logger.w(TAG, "paramType is null");
        }
        else if( TextUtils.isEmpty(method) == true )
        {
            Logger.w(TAG, "methodName is null");
        }
        else {
            // classes is used only to find the method. The call itself always passes context, plus
            // paramsJson when it is not null, so classes must describe that argument list, e.g.
            // (Context.class, String.class).
            Method Methods = ReflectHelper.getMethod(object.getClass(), method,classes);

            if( Methods == null )
            {
                Logger.w(TAG, "method is not found");
            }
            else {
                Annotation annotation = Methods.getAnnotation(classNameSpaceAnnotation);
                if (annotation == null) {
                    Logger.w(TAG, "annotation is null");
                } else {
                    if (paramsJson == null) {
                        obj = ReflectHelper.invoke(Methods, object, context);
                    } else {
                        obj = ReflectHelper.invoke(Methods, object, context, paramsJson);
                    }
                }
            }
        }

        return obj;
    }


}
