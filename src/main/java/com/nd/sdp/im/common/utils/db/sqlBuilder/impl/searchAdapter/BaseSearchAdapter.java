/*
 * Per-table adapter that maps lookup keys to column names and converts values before they are
 * written into SQL; when SearchAdapterFactory builds it, the keys are method names. The inherited
 * registry holds key-to-column-name pairs, and a second map holds key-to-converter pairs, both
 * keyed by the unmapped key. A caller therefore converts a value before swapping the key for its
 * column name. The adapter also carries a helper object and stored values per method name, keeping
 * the first value stored for each name.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseSearchAdapter extends AbstractFactory<Object, String> implements ISearchAdapter {

    private final String mTableName;
    private Object mHelper;
    private final Map<Object, IValueConverter> mConverterMap = new HashMap<>();

    private final ConcurrentHashMap<String, Object> mMethodValueMap = new ConcurrentHashMap<>();

    BaseSearchAdapter(String pTableName) {
        this.mTableName = pTableName;
    }

    @Override
    public String findColumnName(Object key) {
        String columnName = get(key);
        // An unregistered key falls back to its own toString, so a key userName maps to userName.
        // A null key throws NullPointerException here.
        if (columnName == null) {
            columnName = key.toString();
        }
        return columnName;
    }

    @Override
    public String getTableName() {
        return mTableName;
    }

    public void addConverter(Object key, IValueConverter pConverter) {
        if (key != null) {
            mConverterMap.put(key, pConverter);
        }
    }

    public IValueConverter getConverter(Object method) {
        return mConverterMap.get(method);
    }

    @Override
    public Object convertValue(Object key, Object pValue) {
        IValueConverter proxy = mConverterMap.get(key);
        if (proxy != null) {
            // A null value always reaches the converter, whatever type the converter declares.
            if (pValue == null) {
                pValue = proxy.convert(null);
            } else {
                Type[] prototypes = proxy.getClass().getInterfaces();
                Type prototype = proxy.getClass().getGenericSuperclass();
                // A non-null value is converted only when its runtime class equals the first type
                // argument of the converter's generic superclass or of one of its generic
                // interfaces. For example, an Integer sent to a converter declared over Long is
                // returned unchanged, and so is any value whose class merely extends the declared
                // type.
                if (prototype instanceof ParameterizedType
                        && pValue.getClass() == ((ParameterizedType) prototype).getActualTypeArguments()[0]) {
                    pValue = proxy.convert(pValue);
                } else {
                    prototypes = proxy.getClass().getGenericInterfaces();
                    if (prototypes != null && prototypes.length > 0) {
                        for (Type each : prototypes) {
                            if (each instanceof ParameterizedType &&
                                    pValue.getClass() == ((ParameterizedType) each).getActualTypeArguments()[0]) {
                                pValue = proxy.convert(pValue);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return pValue;
    }

    public Object getHelper() {
        return mHelper;
    }

    public void setHelper(Object pHelper) {
        this.mHelper = pHelper;
    }

    public Object getMockedMethodValue(String methodName) {
        return mMethodValueMap.get(methodName);
    }

    /**
     * putIfAbsent keeps the first value for each name and returns the earlier value, or null when
     * this call stored it. Being a ConcurrentHashMap, the map rejects null names and null values.
     */
    public Object addMockedMethodValue(String methodName, Object value) {
        return this.mMethodValueMap.putIfAbsent(methodName, value);
    }
}
