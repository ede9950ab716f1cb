/*
 * Forwards results by reflection to methods on a weakly held target object, with the method names
 * given at construction, so a pending request does not keep the target alive.
 */
package com.nd.sdp.star.starmodule.dao;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StarCallBackSimple<T> extends StarCallBack<T> {

    /**
     * Once the target has been collected, both callbacks silently do nothing, and this includes
     * the default failure toast.
     */
    private final WeakReference<Object> weakReference;
    private final String successMethod;
    private final String failMethod;
    private final Class<? extends T> cls;

    public StarCallBackSimple(Object obj, String successMethod, Class<? extends T> cls) {
        weakReference = new WeakReference<>(obj);
        this.successMethod = successMethod;
        this.failMethod = null;
        this.cls = cls;
    }

    public StarCallBackSimple(Object obj, String successMethod, String failMethod, Class<? extends T> cls) {
        weakReference = new WeakReference<>(obj);
        this.successMethod = successMethod;
        this.failMethod = failMethod;
        this.cls = cls;
    }

    @Override
    public void onSuccess(T t) {
        Object obj = weakReference.get();
        if (obj != null && successMethod != null) {
            try {
                // getDeclaredMethod looks only at methods declared on the target's own class, and
                // the parameter type must be exactly cls; a missing method, or one that throws, is
                // printed and swallowed.
                Method method = obj.getClass().getDeclaredMethod(successMethod, cls);
                method.setAccessible(true);
                method.invoke(obj, t);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        // Without a failMethod, StarCallBack's default onFail shows the error toast; with one, the
        // target method must take exactly an Exception parameter, and it is looked up again on
        // each call.
        Object obj = weakReference.get();
        if (obj != null) {
            if (failMethod != null) {
                try {
                    Method method = obj.getClass().getDeclaredMethod(failMethod, Exception.class);
                    method.setAccessible(true);
                    method.invoke(obj, e);
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            } else {
                super.onFail(e);
            }
        }
    }
}
