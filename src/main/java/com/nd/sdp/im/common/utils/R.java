package com.nd.sdp.im.common.utils;

public final class R {
    public static final class string {
        public static final int im_chat_network_unavailable = 2131231364;
    }

    public static final class array {
        public static final int error_code_message = 2131427346;
        /**
         * 错误code
         */
        public static final int error_code_string = 2131427347;
        public static final int status_code_values = 2131427355;
    }
}
