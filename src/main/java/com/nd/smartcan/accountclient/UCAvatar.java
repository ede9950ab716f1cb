package com.nd.smartcan.accountclient;

/**
 * 用户头像：上传和头像地址
 */
public interface UCAvatar {

    /**
     * 设置头像
     *
     * @return 头像Url
     */
    String setAvatar(long userId, byte[] avatarData, String realm) throws Exception;

    /** 头像的Uri（maxWidth 为头像最大宽度） */
    String getAvatar(long userId, String realm, int maxWidth);

    /** 原图的Uri */
    String getRealAvatar(long userId, String realm);
}
