/*
 * Enumerates the SMS verification code operations, each with a fixed integer id from 0 to 6 in
 * declaration order.
 */
package com.nd.uc.ucsdkadapter.core;

/**
 * 短信验证码的操作类型；id 是发给服务端的值
 */
public enum SMSOpType {
    REGISTER(0),                            //注册
    RESETPWD(1),                            //重置密码
    UPDATEMOBILE(2),                        //修改手机号
    SMSLOGIN(3),                            //短信快捷登录
    RESETPWDBYSECURITY(4),                  //密保方式下短信重置密码操作
    VERIFYNEWMOBILE(5),                     //验证新手机号码
    RESETSECURITY(6);                       //重置密保问题

    SMSOpType(int id) {
        this.id = id;
    }

    /**
     * Each id matches the constant's ordinal() today, but reordering the constants would change
     * only ordinal(), not id.
     */
    public final int id;
}
