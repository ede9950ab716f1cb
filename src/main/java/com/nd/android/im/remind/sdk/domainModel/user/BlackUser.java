/*
 * A RemindReqUser tagged with the black user type value. The no-argument constructor leaves the ID
 * at 0 and the business and type empty.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.basicService.enumConst.UserType;
import com.nd.sdp.imapp.fix.Hack;

public class BlackUser extends RemindReqUser {
    public BlackUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BlackUser(String pBiz, Long pUid) {
        super(pBiz, pUid, UserType.Black.getValue());
    }
}
