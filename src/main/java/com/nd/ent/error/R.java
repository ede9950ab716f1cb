package com.nd.ent.error;

import com.nd.sdp.imapp.fix.Hack;

public final class R {

    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class id {
        public static final int ent_error_dao_empty_prefix_key = 0x7f0f0012;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class string {
        public static final int ent_error_error_retry = 0x7f08027c;
        public static final int ent_error_maf_status_network_connection_failed = 0x7f08027d;
        public static final int ent_error_waf_status_cancel_by_interceptor = 0x7f08027e;
        public static final int ent_error_waf_status_network_connection_failed = 0x7f08027f;
        public static final int ent_error_waf_status_network_connection_timeout = 0x7f080280;
        public static final int ent_error_waf_status_unknown_error = 0x7f080281;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
