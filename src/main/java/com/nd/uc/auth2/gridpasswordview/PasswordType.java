/*
 * Lists the four styles a password box can be set to through setPasswordType: number, text,
 * visible text and web password.
 */
package com.nd.uc.auth2.gridpasswordview;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 密码框的样式
 */
public enum PasswordType {
    /**
     * 数字
     */
    NUMBER,
    /**
     * 文本
     */
    TEXT,
    /**
     * 可见的文本
     */
    TEXTVISIBLE,
    /**
     * 网络密码
     */
    TEXTWEB;

    PasswordType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
