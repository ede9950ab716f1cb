/*
 * Maps each session type to an int code and back: every constant registers itself in a lazily
 * created SparseArray while it is constructed, and forValue looks a code up there, giving null for
 * an unknown code.
 */
package com.nd.smartcan.accountclient.proxy;

import android.util.SparseArray;

/**
 * 短信验证码的类型
 *
 */
@Deprecated
public enum UCSessionType {
    REGISTER(0),
    LOGIN(1),
    RESET_PASSWORD(2),
    @Deprecated
    RESET_PASSWORD3(3);
    private int intValue;
    private static SparseArray<UCSessionType> mappings;

    private static synchronized SparseArray<UCSessionType> getMappings() {
        if (mappings == null) {
            mappings = new SparseArray<UCSessionType>();
        }
        return mappings;
    }

    UCSessionType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static UCSessionType forValue(int value) {
        return getMappings().get(value);
    }
}
