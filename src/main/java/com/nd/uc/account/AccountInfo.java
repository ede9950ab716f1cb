/*
 * Read-only view of one person's account: identity, contact details, name spellings, avatar,
 * gender, verification flags and free-form extra attributes in getExtInfo.
 */
package com.nd.uc.account;

import java.util.Map;

/**
 * 人账号信息
 */
public interface AccountInfo {

    /**
     * The id is a long, the same type that CurrentAccount.getAccountId returns and
     * UCAccountManager.getAccountById takes.
     */
    long getAccountId();

    String getNickName();

    String getNickNamePinyin();

    String getRealNamePinyin();

    String getNickNamePy();

    String getRealNamePy();

    String getUserName();

    String getMobile();

    String getEmail();

    String getTelephone();

    String getIdCard();

    String getRealName();

    String getAvatarData();

    String getCountryCode();
    
    int getAvatarSource();
    
    String getBirthday();

    /**
     * This is the only getter that takes an argument, so each size can give a different value.
     */
    String getAvatar(int size);

    String getPassport();

    /**
     * 返回 1/2
     *
     * @return 1：男；2：女
     */
    int getGender();

    long getCreateTime();
    /**
     * @return 1：已认证；0：未认证
     */
    int getIsbindMobile();

    /**
     * 获取邮箱验证状态
     * 
     * @return 1：已认证；0：未认证
     */
    int getEmailStatus();

    /**
     * 扩展属性
     */
    Map<String, Object> getExtInfo();
}
