package com.nd.sdp.android.maf.assemble;

public final class R {
    public static final class array {
        public static final int error_code_message = 2131427346;
        public static final int error_code_string = 2131427347;
        public static final int status_code_values = 2131427355;

        public array() {
        }
    }

    public R() {
    }
}
