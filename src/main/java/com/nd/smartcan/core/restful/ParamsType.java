package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

/**
 * (概要) 参数类型 (详细描述) 参数形式 FORM表示以form方式发送请求 JSON表示以json形式发送请求
 * 
 */
public enum ParamsType {
    /**
     * json格式
     */
    JSON, 
    /**
     * form格式
     */
    FORM;

    /**
     * Enum constructor runs once per constant, when the enum class is first loaded.
     */
    ParamsType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
