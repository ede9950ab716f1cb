package com.nd.smartcan.appfactory.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * URL SCHEME
 */
public enum  UrlScheme {
    /**
     * toString returns the lowercase scheme string, not the enum name, so comparisons against URL
     * schemes use toString().
     */
    TEL("tel"),     // 打电话
    SMS("sms"),     // 发短信
    INTENT("intent"),     // Intent Schemes
    NDAPP("ndapp"),     // 应用启动
    /**
     * COMPONENT_MANAGER maps to the short scheme "cmp".
     */
    COMPONENT_MANAGER("cmp");//创建组件


    private String mString;

    /**
     * 构造
     */
    UrlScheme(String string){
        mString = string;
        // 保留对热修复Hack类的引用，条件恒为false
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取值
     *
     * @return String
     */
    @Override
    public String toString(){
        return mString;
    }
}
