package com.nd.social3.org;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 用户信息
 */
public interface UserInfo extends UserInfoExtInfo {
    /** 用户 id */
    long getUid();

    /**
     * 性别
     */
    int getGender();

    /** 手机号码 */
    String getMobile();

    /** 固定电话 */
    String getTelephone();

    /** 邮箱 */
    String getEmail();

    /** 手机号码是否已绑定(1已绑定) */
    int getMobileStatus();

    /** 邮箱是否已绑定(1已绑定) */
    int getEmailStatus();

    /** 生日 */
    Date getBirthday();

    /** 身份证号码 */
    String getIdCard();

    /** 护照号码 */
    String getPassport();

    /** 真实名称 */
    String getRealName();

    /** 真实名称全拼 */
    String getRealNamePinyin();

    /** 真实名称拼音首字母 */
    String getRealNamePy();

    /** 用户昵称 */
    String getNickName();

    /** 用户昵称全拼 */
    String getNickNamePinyin();

    /** 用户昵称拼音首字母 */
    String getNicknamePy();

    /** 用户所在区号 */
    String getCountryCode();

    /** 员工工号 */
    String getOrgUserCode();

    /**
     * @return 工作身份
     */
    List<? extends NodeItem> getNodeItems();

    /** 用户添加的扩展信息 */
    Map<String, Object> getExtInfo();
}
