/*
 * Defines seven integer codes, 0 to 6, naming SMS operation kinds such as REGISTER and SMSLOGIN.
 * They are plain ints, so nothing limits callers to these values.
 */
package com.nd.uc.authentication.model;

import com.nd.sdp.imapp.fix.Hack;

public class SMSOpType {
    public static final int REGISTER  = 0;
    public static final int RESETPWD = 1;
    public static final int UPDATEMOBILE = 2;
    public static final int SMSLOGIN = 3;
    public static final int RESETPWDBYSECURITY = 4;
    public static final int VERIFYNEWMOBILE = 5;
    public static final int RESETSECURITY = 6;

    public SMSOpType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
