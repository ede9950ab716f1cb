/*
 * Holds BizFlag, the bit values kept with each business-context key: DEFAULT is 0 (no bits) and
 * ADD_HTTP_HEADER is bit 1, combined by OR and tested by AND.
 */
package com.nd.smartcan.commons.util.dataRelay;

import com.nd.sdp.imapp.fix.Hack;

public class BizConstant {

    public BizConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public enum BizFlag {
        DEFAULT(0),
        ADD_HTTP_HEADER(1);

        private final int FlagValue;

        BizFlag(int FlagValue) {
            this.FlagValue = FlagValue;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getFlagValue() {
            return FlagValue;
        }
    }
}
