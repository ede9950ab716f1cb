package com.nd.sdp.android.common.ui.avatar.urlfactory;

/**
 * getId also serves as the cache id; it is compared against the view tag to recognise user
 * avatars.
 */
public interface UrlFactory {

    /**
     * 获取缓存id
     * @return 缓存id
     */
    String getId();

    /**
     * 获取真实的Url地址
     *
     * @param uId 用户id
     * @param size 头像尺寸
     * @return 真实的Url地址
     */
    String getUrl(String uId, int size);
}
