/*
 * Holds integer view-type selectors: NONE, AVATAR and NAME use separate bits 1, 2 and 4, and ALL
 * equals AVATAR | NAME, that is 2 + 4 = 6.
 */
package com.nd.sdp.userinfoview.single;

import com.nd.sdp.imapp.fix.Hack;

/**
 * viewType常量类
 */
public final class ViewType {

    /**
     * 下发的所有
     */
    public static final int ALL = 6;
    /**
     * 不下发任何
     */
    public static final int NONE = 0x1;
    /**
     * 只下发头像
     */
    public static final int AVATAR = 2;
    /**
     * 只下发昵称
     */
    public static final int NAME = 4;

    public ViewType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
