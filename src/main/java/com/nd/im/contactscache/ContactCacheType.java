/*
 * Lists the contact kinds the cache can hold, each bound to a fixed int code used for lookup by
 * number.
 */
package com.nd.im.contactscache;

import com.nd.sdp.imapp.fix.Hack;

public enum ContactCacheType {
    USER(0),//用户
    PSP(1),//服务管理员
    GROUP(2),//群组
    AGENT(3),//服务号
    ANONYMOUS(4),//匿名群
    CHATROOM_ANONYMOUS(5),//讨论组匿名
    CHATROOM_REAL_NAME(6),//讨论组实名
    FRIEND(7);//亲友圈

    private final int value;

    private ContactCacheType(int val) {
        value = val;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values(); an unknown code such as 9 falls back to USER instead of null.
     */
    public static ContactCacheType getGroupPrivacyByValue(int val) {
        for (ContactCacheType type : ContactCacheType.values())
            if (type.getValue() == val)
                return type;
        return USER;
    }
}
