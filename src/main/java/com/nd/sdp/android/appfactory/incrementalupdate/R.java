package com.nd.sdp.android.appfactory.incrementalupdate;

import com.nd.sdp.imapp.fix.Hack;

public final class R {

    public static final class id {
        public static final int wb_content = 2131689906;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class string {
        public static final int app_name = 2131230763;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
