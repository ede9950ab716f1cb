/*
 * Ranks callers of LoaderImp by integer value, NONE 0 < USER 1 < SYSTEM 2. LoaderImp compares
 * these values to decide which role is stored and whether a stop is allowed.
 */
package com.nd.pluto.apm.loader;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description : 角色
 */
public enum Role {
    /**
     * 无，值等价于0
     */
    NONE(0),

    /**
     * 非系统，值等价于 1
     */
    USER(1),

    /**
     * 系统，值等价于 2
     */
    SYSTEM(2);

    private final int value;

    Role(int value) {
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return value;
    }
}
