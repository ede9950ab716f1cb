package com.nd.android.im.orgtree_adapter;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Name getters differ by format; getNickNameFull and getNickNameShort fall back from group
 * nickname to nickname to real name.
 */
@Keep
public interface IUser {

    /**
     * Same id used by getUser and getUsers.
     */
    long getUid();

    /**
     * 人员名称
     *
     * @return
     */
    String getRealName();

    /**
     * 人员名称（简短格式）
     *
     * @return
     */
    String getRealNameShort();

    /**
     * 人员名称（完整格式）
     *
     * @return
     */
    String getRealNameFull();

    /**
     * 人员昵称
     *
     * @return
     */
    String getNickName();

    /**
     * 昵称-人员昵称-人员名称
     *
     * @return 4.0昵称（群昵称-人员昵称-人员名称）
     */
    String getNickNameFull();

    /**
     * 昵称-人员昵称-人员名称
     *
     * @return 4.0 获取展示名称（群昵称-人员昵称-人员名称）
     */
    String getNickNameShort();

    /**
     * 用户nodeItem
     *
     * @return
     */
    List<INodeItem> getNodeItems();

    /**
     * 组织
     *
     * @return
     */
    String getOrgCode();

    /**
     * 性别 1表示男性，2表示女性
     *
     * @return 性别
     */
    int getGender();

    /**
     * 手机
     *
     * @return
     */
    @Nullable
    String getMobile();

    /**
     * 座机
     *
     * @return
     */
    @Nullable
    String getTelephone();

    /**
     * 邮箱
     *
     * @return
     */
    @Nullable
    String getEmail();

    /**
     * 证件号码
     *
     * @return
     */
    @Nullable
    String getIdCard();

    /**
     * 护照
     *
     * @return
     */
    @Nullable
    String getPassport();

    /**
     * 区号
     *
     * @return
     */
    String getCountryCode();

    /**
     * 生日Date 没有或者获取失败 返回null
     *
     * @return
     */
    @Nullable()
    Date getBirthday();

    /**
     * 扩展字段
     *
     */
    Map<String,Object> getExInfo();

}
