/*
 * Process-wide cache of converter instances keyed by converter class, so adapters that name the
 * same converter share one instance.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;

public class ConverterFactory extends AbstractFactory<Class<? extends IValueConverter>, IValueConverter> {

    private ConverterFactory() {
    }

    public static ConverterFactory getInstance() {
        return InstanceHolder.mInstance;
    }

    @Override
    public IValueConverter get(Class<? extends IValueConverter> pClass) {
        IValueConverter result = super.get(pClass);
        if (result == null) {
            // A cache miss builds an instance through the no-argument constructor and registers
            // it. If another instance was stored first, register keeps that one, while this call
            // still returns its own.
            result = ReflectUtils.createNoArgumentInstanceFromClass(pClass);
            register(pClass, result);
        }
        return result;
    }

    private static final class InstanceHolder {

        private static final ConverterFactory mInstance = new ConverterFactory();

        private InstanceHolder() {
        }
    }
}
