/*
 * Keeps one process-wide instance that calls annotated methods by a "package.Class.method" name.
 * It creates or fetches the target object and caches it, with its annotated public methods, under
 * the class name. invokeMethod checks the cache, builds a ClassInfo on a miss, then picks the
 * method whose parameters are (Context) or (Context, JSONObject), depending on whether data is
 * given. Entries are held through weak references, so a ClassInfo can be collected at any time and
 * is rebuilt, with a new target object, on the next call.
 */
package com.nd.smartcan.commons.util.language;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class ClassMap {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance;
     * the Context of the first call is kept and later ones are ignored.
     */
    private static volatile ClassMap mInstance = null;

    public static ClassMap getInstance(Context context) {
        if (null == mInstance) {
            synchronized (ClassMap.class) {
                if (null == mInstance) {
                    mInstance = new ClassMap(context);
                }
            }
        }
        return mInstance;
    }

    private ClassMap(Context context) {
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private Context mContext;
    /**
     * The only strong reference to each ClassInfo is the local variable in invokeMethod, so an
     * entry may clear once that call returns.
     */
    private HashMap<String, WeakReference<ClassInfo>> mObjectMap = new HashMap<String, WeakReference<ClassInfo>>();

    private class ClassInfo {
        private HashMap<String, Method> methodMap = new HashMap<String, Method>();

        Object instance = null;

        private ClassInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Method getMethod(String name, Class<?>[] types) {
            return methodMap.get(getMethodKey(name, types));
        }

        public void addMethod(String name, Method method) {
            Class<?>[] types = method.getParameterTypes();
            methodMap.put(getMethodKey(name, types), method);
        }

        /**
         * Joins the name with the simple names of the parameter types, e.g.
         * doIt,Context,JSONObject, so lookups match by name and parameter list but not by package.
         */
        private String getMethodKey(String name, Class<?>[] types) {
            String key = name;
            for (Class<?> cls : types) {
                key = key + ",";
                key = key + cls.getSimpleName();
            }
            return key;
        }
    }
    /**
     * Returns the live ClassInfo, or null when there is no entry or its referent was collected; a
     * cleared entry is removed from the map.
     */
    private ClassInfo getCachedClassInfo(String className) {
        ClassInfo info = null;
        WeakReference<ClassInfo> weakReference = mObjectMap.get(className);
        if (weakReference != null) {
            info = weakReference.get();
            if( info != null )
            {
                return info;
            }
            else {
                mObjectMap.remove(className);
            }
        } else {
            info = null;
        }
        return info;
    }

    /**
     * A missing class prints a stack trace and gives null, which makes invokeMethod return null.
     */
    private Class<?> getClass(String className) {
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }

    private Object getClassIntance(Class<?> cls) {
        Object object = null;
        try {
            object = cls.newInstance();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public Object invokeMethod(String methodfullname, JSONObject data,Class classNameSpaceAnnotation) {
        return invokeMethod(methodfullname,data,"getInstance",classNameSpaceAnnotation);
    }
    /**
     * methodfullname is "package.Class.method", split at the last dot. With no dot, or a dot at
     * position 0, nothing is called and null is returned.
     */
    public Object invokeMethod(String methodfullname, JSONObject data,String useTheMethodIfCanFoundObject,Class classNameSpaceAnnotation) {
        Object retObject = null;
        if (methodfullname == null || methodfullname.length() == 0) {
            return retObject;
        }

        String[] splitname = new String[2];
        int point = methodfullname.lastIndexOf(".");
        if (point > 0) {
            splitname[0] = methodfullname.substring(0, point);
            splitname[1] = methodfullname.substring(point + 1);
        }

        if (point <= 0) {
            return retObject;
        }

        // E.g. com.x.Foo.bar gives class com.x.Foo and method bar; a trailing dot gives an empty
        // method name, which matches nothing and returns null.
        String className = splitname[0];
        String methodName = splitname[1];

        ClassInfo info = getCachedClassInfo(className);
        if (info == null) {
            info = new ClassInfo();

            Class<?> cls = getClass(className);
            if (cls == null) {
                return null;
            }
            Object instance = null;
            // The target comes from the method named useTheMethodIfCanFoundObject when
            // ReflectHelper finds one, otherwise from the no-argument constructor. If construction
            // fails, the instance stays null and is still cached.
            Method instanceMethod = ReflectHelper.getMethod(cls, useTheMethodIfCanFoundObject);
            if( instanceMethod != null )
            {
                instance = ReflectHelper.invoke(instanceMethod,cls);
            }
            else
            {
                instance = getClassIntance(cls);
            }

            info.instance = instance;

            // getMethods lists public methods, inherited ones included, so only public methods
            // carrying the annotation can be called.
            Method[] methods = cls.getMethods();

            for (Method method : methods) {
                Annotation annotation = method.getAnnotation(classNameSpaceAnnotation);
                if (annotation != null) {
                    info.addMethod(method.getName(), method);
                }
            }
            mObjectMap.put(className, new WeakReference<ClassInfo>(info));
        }

        // Whether data is present alone decides the parameter list, so a method taking only
        // Context is unreachable when data is given, and vice versa.
        Class<?>[] paramTypes;
        if (data != null) {
            paramTypes = new Class<?>[] { Context.class, JSONObject.class };
        } else {
            paramTypes = new Class<?>[] { Context.class };
        }

        Method method = info.getMethod(methodName, paramTypes);
        if (method == null) {
            return retObject;
        }

        // mContext, set once by the first getInstance call, is passed as the first argument,
        // followed by data when present.
        if (data == null) {
            if (mContext != null)
                retObject = ReflectHelper.invoke(method, info.instance, mContext);
            else
                retObject = ReflectHelper.invoke(method, info.instance);
        } else {
            if (mContext != null)
                retObject = ReflectHelper.invoke(method, info.instance,
                        mContext, data);
            else
                retObject = ReflectHelper.invoke(method, info.instance, data);
        }

        return retObject;
    }

}
