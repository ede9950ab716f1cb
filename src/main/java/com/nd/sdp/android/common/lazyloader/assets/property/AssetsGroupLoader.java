/*
 * Builds one object per properties file found in the asset folder lazyload/{group}. For each file,
 * load reads the configured key. It passes that value, with the result class and the optional
 * params and paramsClass, to Utils.reflectGet and collects what it returns in a HashSet. Files
 * without the key, or with an empty value, are skipped.
 */
package com.nd.sdp.android.common.lazyloader.assets.property;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.nd.sdp.android.common.lazyloader.LazyLoader;
import com.nd.sdp.android.common.lazyloader.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 扫描Assets目录lazyload/{group}下所有资源文件加载，包装的是通过
 * {@link com.nd.sdp.android.common.lazyloader.assets.property.AssetsLoader} 加载的属性列表中getValue对应的类
 */
public class AssetsGroupLoader<T> implements LazyLoader<Set<T>> {
    public static final String GROUP_LAZYLOAD = "lazyload/";
    private final Context mContext;
    private final String mGroup;
    private Class<T> mResultClass;
    private String mKey;
    private Object[] mParams;
    private Class[] mParamsClass;

    public static <T> AssetsGroupLoader<T> create(Context context, String group, String key, Class<T> clazz) {
        return new AssetsGroupLoader<>(context, group, key, clazz);
    }

    private AssetsGroupLoader(Context context, String group, String key, Class<T> clazz) {
        mContext = context;
        mGroup = group;
        mKey = key;
        mResultClass = clazz;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Kept and passed unchanged to Utils.reflectGet on every load call, together with the classes
     * set by paramsClass.
     */
    public AssetsGroupLoader<T> params(Object... params) {
        mParams = params;
        return this;
    }

    public AssetsGroupLoader<T> paramsClass(Class... classes) {
        mParamsClass = classes;
        return this;
    }

    @Override
    public Set<T> load() {
        Set<T> result = new HashSet<>();
        AssetManager assetManager = mContext.getResources().getAssets();
        try {
            // With group "share", files are listed under lazyload/share and each one is opened as
            // lazyload/share/{name}.
            String path = GROUP_LAZYLOAD + mGroup;
            String[] list = assetManager.list(path);
            for (String s : list) {
                AssetsProperties assetsProperties = new AssetsProperties(mContext, path + "/" + s);
                String propertyName = assetsProperties.getString(mKey, null);
                if (!TextUtils.isEmpty(propertyName)) {
                    // Results are deduplicated by their equals and hashCode; a null return is
                    // stored once as a null element.
                    T clazz = Utils.reflectGet(propertyName, mResultClass, mParams, mParamsClass);
                    result.add(clazz);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException drops objects already built from earlier files, so load returns an
            // empty set rather than a partial one.
            result = new HashSet<>();
        }

        return result;
    }


}
