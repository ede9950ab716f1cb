/*
 * Holds a shared constant: CACHE_PRE marks a file id that points at a cached copy.
 */
package com.nd.smartcan.commons.util.helper;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 一个全局的配置属性
 */
public class Constants {
    //本地缓存时的前缀
    public static final String CACHE_PRE = "scale_";

    public Constants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
