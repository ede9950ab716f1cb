/*
 * Lists the kinds of operation an SMS verification code can be requested for, and each constant
 * carries a numeric id from 0 to 6.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 短信验证码的操作类型
 */
public enum SMSOpType {
    REGISTER(0),                            //注册
    RESETPWD(1),                            //重置密码
    UPDATEMOBILE(2),                        //修改手机号
    SMSLOGIN(3),                            //短信快捷登录
    RESETPWDBYSECURITY(4),                  //密保方式下短信重置密码操作
    VERIFYNEWMOBILE(5),                     //验证新手机号码
    RESETSECURITY(6);                       //重置密保问题

    private SMSOpType(int id) {
        this.id = id;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The constructor sets this explicitly, so reordering the constants would not change any id.
     */
    public int id;
}
