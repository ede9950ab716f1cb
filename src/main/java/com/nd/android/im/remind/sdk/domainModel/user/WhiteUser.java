/*
 * A RemindReqUser tagged with the white user type value. The no-argument constructor leaves the ID
 * at 0 and the business and type empty.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.basicService.enumConst.UserType;
import com.nd.sdp.imapp.fix.Hack;

public class WhiteUser extends RemindReqUser {
    public WhiteUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public WhiteUser(String pBiz, Long pUid) {
        super(pBiz, pUid, UserType.White.getValue());
    }
}
