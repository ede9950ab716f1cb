/*
 * Singleton that finds the IOrgTreeAdapter implementation at runtime. getUcOrgAdapter scans the
 * application's meta-data for an entry whose value is the string "OrgtreeAdapterImpl". It treats
 * that entry's key as a class name and builds the class by reflection through its no-argument
 * constructor. The result is cached for later calls.
 */
package com.nd.android.im.orgtree_adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Set;

@Keep
public class OrgTreeAdapterManager {

    /**
     * Created eagerly when the class loads; getInstances always returns this same object.
     */
    private static OrgTreeAdapterManager sInstances = new OrgTreeAdapterManager();

    public static OrgTreeAdapterManager getInstances() {
        return sInstances;
    }

    /**
     * Stays null until a lookup builds an adapter; if getFunction returns null, null is stored and
     * the next call scans the meta-data again.
     */
    private IOrgTreeAdapter mUcOrgAdapter;

    private OrgTreeAdapterManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private IOrgTreeAdapter getFunction(String clsPath) {
        IOrgTreeAdapter instance = null;
        if (!TextUtils.isEmpty(clsPath)) {
            try {
                Class<?> c = Class.forName(clsPath);
                if (c != null) {
                    instance = (IOrgTreeAdapter) c.newInstance();
                }
            } catch (Exception e) {
                // Any failure is printed and ends in a null return: a missing class, no usable
                // no-argument constructor, or a class that is not an IOrgTreeAdapter.
                e.printStackTrace();
            }
        }
        return instance;
    }

    public IOrgTreeAdapter getUcOrgAdapter() {
        if (mUcOrgAdapter != null) {
            return mUcOrgAdapter;
        }
        // 实现类路径为 meta-data 中值为 "OrgtreeAdapterImpl" 的 key
        String implPath = null;
        try {
            Context context = AppFactory.instance().getApplicationContext();
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Set<String> keySet = data.keySet();
            // The first matching key wins, so if several keys hold that value, the Bundle's key
            // order decides which one is used.
            for (String key : keySet) {
                Object obj = data.get(key);
                if (obj != null && obj instanceof String && "OrgtreeAdapterImpl".equals(obj)) {
                    implPath = key;
                    break;
                }
            }
        } catch (Exception e) {
            // ApplicationInfo.metaData is null when the app declares no meta-data; the resulting
            // NullPointerException lands here and then ends in the RuntimeException below.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(implPath)) {
            // A missing mapping is raised as an unchecked exception instead of returning null.
            throw new RuntimeException("IOrgTreeAdapter impl path is null");
        }

        // Can still be null if the class named by the key cannot be built.
        mUcOrgAdapter = getFunction(implPath);
        return mUcOrgAdapter;
    }
}
