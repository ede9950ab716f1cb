/*
 * Lazily finds and caches the IOrgManager by reflection on a class loaded by name. The first
 * successful call returns that manager, and later calls reuse the stored reference.
 */
package com.nd.social3.org;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;

/**
 * Get {@link IOrgManager} instance from this util class.
 *
 */
public final class Org {

    private static final String ORG_CLASS_PATH = "com.nd.social3.org.internal.di.OrgDagger";
    private static IOrgManager mIOrgManager;

    private Org() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * If any reflective step fails, the stack trace is printed and null is returned. The field
     * stays null, so the next call tries again.
     */
    public static IOrgManager getIOrgManager() {
        if (mIOrgManager == null) {
            try {
                Class<?> daggerClz = Class.forName(ORG_CLASS_PATH);
                // values is invoked with a null receiver, so it must be static. Its result is cast
                // to an array, and element 0 supplies getIOrgManager.
                Object appDagger = daggerClz.getMethod("values").invoke(null);
                Object firstDagger = ((Object[]) appDagger)[0];
                Object iOrgManager = firstDagger.getClass().getMethod("getIOrgManager").invoke(firstDagger);
                mIOrgManager = (IOrgManager) iOrgManager;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return mIOrgManager;
    }
}
