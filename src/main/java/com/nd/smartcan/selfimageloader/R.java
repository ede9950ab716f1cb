package com.nd.smartcan.selfimageloader;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public static final class id {
        public static final int monet_ext_glide_tag_id = 2131689497;
        public static final int sdp_imageloader_tag_request = 2131689523;
        public id() {
            if (false) {
                System.out.println(Hack.class);
            }
        }
    }

    public R() {
        if (false) {
            System.out.println(Hack.class);
        }
    }
}
