/*
 * Translates values from the authentication SDK into the adapter's own types: a ResourceException
 * becomes an AccountException carrying the same status and extra error info, legacy integer SMS
 * operation codes become SMSOpType constants, and SDK user lists become adapter user lists through
 * UserImpl.parseUser. The other classes in this package use these helpers to wrap SDK results and
 * errors.
 */
package com.nd.uc.ucsdkadapter.impl.auth;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.model.User;
import com.nd.uc.ucsdkadapter.core.AccountException;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtil {

    public ConvertUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static AccountException convertAccountException(ResourceException resourceException) {
        return new AccountException(resourceException.getStatus(), resourceException.getExtraErrorInfo());
    }

    /**
     * Codes 1 to 6 map to one constant each; any other code, for example 0 or 7, falls to the
     * default and yields REGISTER, the same result as code 6.
     */
    public static SMSOpType convertOldSMSOpType(int oldSumType) {
        SMSOpType result;
        switch (oldSumType) {
            case 1:
                result = SMSOpType.RESETPWD;
                break;
            case 2:
                result = SMSOpType.UPDATEMOBILE;
                break;
            case 3:
                result = SMSOpType.SMSLOGIN;
                break;
            case 4:
                result = SMSOpType.RESETPWDBYSECURITY;
                break;
            case 5:
                result = SMSOpType.VERIFYNEWMOBILE;
                break;
            case 6:
                result = SMSOpType.REGISTER;
                break;
            default:
                result = SMSOpType.REGISTER;
        }
        return result;
    }

    public static List<com.nd.uc.ucsdkadapter.core.User> convertUserList(List<User> adaptersByUser) {
        List<com.nd.uc.ucsdkadapter.core.User> userList = new ArrayList<>();
        // Null or empty input returns a new empty mutable list, so callers never receive null.
        if (adaptersByUser == null || adaptersByUser.isEmpty()) {
            return userList;
        }
        for (User user : adaptersByUser) {
            userList.add(UserImpl.parseUser(user));
        }
        return userList;
    }
}
