/*
 * Resolves one object from the asset file lazyload/{propertiesName}.properties. load reads the
 * configured key. If the value is non-empty, it passes that value, with the result class and the
 * optional params and paramsClass, to Utils.reflectGet. A missing or empty value gives null.
 * Nothing is cached, so every load call reads the file and calls reflectGet again.
 */
package com.nd.sdp.android.common.lazyloader.assets.property;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.common.lazyloader.LazyLoader;
import com.nd.sdp.android.common.lazyloader.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 从Assets目录下查找并解析key对应的属性名
 */
public class AssetsLoader<T> implements LazyLoader<T> {
    /**
     * Same prefix as AssetsGroupLoader, but here the name is treated as one file and gets a
     * .properties suffix.
     */
    public static final String GROUP_LAZYLOAD = "lazyload/";
    private final Context mContext;
    private final String mPropertiesName;
    private final Class<T> mResultClass;
    private String mKey;
    private Object[] mParams;
    private Class[] mParamsClass;

    private AssetsLoader(Context context, String propertiesName, String key, Class<T> resultClass) {
        mContext = context;
        mPropertiesName = propertiesName;
        mKey = key;
        mResultClass = resultClass;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建AssetsLoader
     * @param context
     * @param propertiesName lazyload/{propertiesName}.properties键值名
     * @param key 根据key获取value,然后通过getValue(key)拿到属性的class名
     * @param resultClass 生成的类型
     * @param <T>
     * @return AssetLoader对象
     */
    public static <T> AssetsLoader<T> create(Context context, String propertiesName, String key, Class<T> resultClass) {
        return new AssetsLoader<T>(context, propertiesName, key, resultClass);
    }


    public AssetsLoader<T> params(Object... params) {
        mParams = params;
        return this;
    }

    public AssetsLoader<T> paramsClass(Class... classes) {
        mParamsClass = classes;
        return this;
    }

    @Override
    public T load() {
        T result;

        // For propertiesName "share" this opens lazyload/share.properties.
        String fileName = GROUP_LAZYLOAD + mPropertiesName + ".properties";
        AssetsProperties properties = new AssetsProperties(mContext, fileName);
        // The null default makes an absent key reach the TextUtils check as null, which isEmpty
        // accepts, so load returns null instead of throwing.
        String propertyName = properties.getString(mKey, null);
        if (!TextUtils.isEmpty(propertyName))
            result = Utils.reflectGet(propertyName, mResultClass, mParams, mParamsClass);
        else
            result = null;

        return result;
    }


}
