package com.nd.social3.org;

/**
 * 用户信息扩展信息.
 *
 */
public interface UserInfoExtInfo {

    /** 个性签名 */
    String getSignature();

    /** 用户名称。该接口并不等同于 {@link UserInfo#getRealName()}，规则是：有昵称用昵称，没有昵称用真实姓名 */
    String getDisplayName();
}
