/*
 * Resources subclass built on another Resources object's assets, metrics and configuration, which
 * changes only identifier lookup. getIdentifier always searches the package given at construction,
 * whatever package the caller passes.
 */
package com.nd.android.skin.loader;

import android.content.res.Resources;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;

public class ResourcesWrapper extends Resources {

    private final Resources mResources;
    private String mPackageName;

    public ResourcesWrapper(Resources res, String packageName) {
        super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        mResources = res;
        mPackageName = packageName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            // Calls the wrapped object's getIdentifier with mPackageName in place of defPackage.
            // Example: getIdentifier("icon", "drawable", "other.pkg") looks up icon as a drawable
            // in mPackageName.
            return (Integer) Resources.class
                    .getDeclaredMethod("getIdentifier", String.class, String.class, String.class)
                    .invoke(mResources, name, defType, mPackageName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only when the reflective call fails. 0 is the value Resources.getIdentifier uses
        // for not found, so callers treat it as a missing resource.
        return 0;
    }
}
