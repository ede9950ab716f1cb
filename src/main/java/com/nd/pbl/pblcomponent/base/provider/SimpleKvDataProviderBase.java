package com.nd.pbl.pblcomponent.base.provider;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.List;
import java.util.Map;

/**
 * A read-only KV provider of the growth component: a subclass answers getString, and the number
 * getters parse its answer (null when there is none).
 */
public abstract class SimpleKvDataProviderBase extends KvDataProviderBase {

    @Override
    public void upDate(String key, String newValue) {
    }

    @Override
    public void upDate(Map<String, String> data) {
    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        String value = getString(key);
        return value == null ? null : Float.valueOf(value);
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        String value = getString(key);
        return value == null ? null : Long.valueOf(value);
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        String value = getString(key);
        return value == null ? null : Integer.valueOf(value);
    }
}
