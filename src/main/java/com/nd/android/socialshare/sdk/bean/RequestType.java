/*
 * Categories of request; toString gives each one's numeric code as a string, and ANALYTICS and API
 * are deprecated.
 */
package com.nd.android.socialshare.sdk.bean;

import com.nd.sdp.imapp.fix.Hack;

public enum RequestType {
    SOCIAL{
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Overriding toString means string concatenation yields "0" rather than "SOCIAL"; name()
        // still returns the constant's name.
        @Override
        public String toString() {
            return "0";
        }
    },
    @Deprecated ANALYTICS{
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toString() {
            return "1";
        }
    },
    @Deprecated API{
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toString() {
            return "2";
        }
    };

    RequestType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
}
