package com.nd.smartcan.frame;

import com.nd.sdp.imapp.fix.Hack;

/**
 * R class
 */
public final class R {

    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class array {
        public static final int error_code_message=2131427346;
        public static final int error_code_string=2131427347;
        public static final int status_code_values=2131427355;

        public array() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
