/*
 * Pairs a readable page name with a fragment class name and creates that fragment by reflection on
 * demand.
 */
package com.soldedor.android.classical.view;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 页面的定义，pageName为书面语可读字符串
 * fragment用于创建内容
 */
public class Page {
    private String mClazz;
    private String mPageName;

    public Page(String pageName, Class clazz) {
        // Only the class name is stored, so both constructors leave the same kind of state; a null
        // class throws here.
        this.mClazz = clazz.getName();
        this.mPageName = pageName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Page(String pageName, String clazz) {
        this.mPageName = pageName;
        this.mClazz = clazz;
    }

    public String getPageName() {
        return mPageName;
    }

    public String getClazz() {
        return mClazz;
    }

    public Fragment newFragment() {
        try {
            // Loads the class by name and calls its no-argument constructor, so each call returns
            // a new instance.
            Object object = Class.forName(mClazz).newInstance();
            if (object instanceof Fragment) {
                return (Fragment) object;
            }
        } catch (ClassNotFoundException e) {
            Log.i("Page", "ClassNotFoundException", e);
        } catch (InstantiationException | IllegalAccessException e) {
            Log.i("Page", "InstantiationException", e);
        }
        // Reached when the class is missing, cannot be instantiated or accessed, or is not a
        // Fragment; callers must handle null.
        return null;
    }

    @Override
    public String toString() {
        return "{" +
                "\"pageName:\"" + "\"" + mPageName + "\"" +
                "\"clazz:\"" + "\"" + mClazz + "\"" +
                '}';
    }
}
