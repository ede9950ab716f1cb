package com.nd.im.contactscache.exception;

import com.nd.im.contactscache.ContactCacheType;

/**
 * 联系人获取失败异常类
 */
public class GetContactException extends Exception {
    /**
     * Kept so a handler can tell which cache type and key failed without parsing the message.
     */
    private final ContactCacheType type;

    private final String key;

    /**
     * 构造函数
     *
     * @param type  缓存实体类型
     * @param key   缓存key
     * @param cause 异常
     */
    public GetContactException(ContactCacheType type, String key, Throwable cause) {
        // The cause carries the real failure; no message of its own is set.
        super(cause);
        this.type = type;
        this.key = key;
    }

    /**
     * 取缓存key
     *
     * @return 缓存key
     */
    public String getKey() {
        return key;
    }

    /**
     * 取缓存实体类型
     *
     * @return 缓存实体类型
     */
    public ContactCacheType getType() {
        return type;
    }
}
