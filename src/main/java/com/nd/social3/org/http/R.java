package com.nd.social3.org.http;

import com.nd.sdp.imapp.fix.Hack;

public final class R {

    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class id{
        /**
         * 当前登录人ID 刷新后的 通知 标识
         */
        public final static int org_lb_current_uid_update = 2131689510;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
