/*
 * Declares one business context with an id: reading a value by key or a map by BizFlag, writing a
 * value with or without a flag, changing a key's flags, removing a key, and clearing everything.
 */
package com.nd.smartcan.commons.util.dataRelay;

import com.nd.smartcan.commons.util.dataRelay.BizConstant.BizFlag;

import java.util.Map;

/**
 * One business context: string values under keys, each key carrying flags.
 */
public interface IBizContext {

    String getId();

    String getValue(String key);

    Map<String, String> getValue(BizFlag flag);

    boolean putValue(String key, String value, BizFlag flag);

    boolean putValue(String key, String value);

    boolean addFlag(String key, BizFlag flag);

    boolean removeFlag(String key, BizFlag flag);

    boolean removeKey(String key);

    void clear();
}
