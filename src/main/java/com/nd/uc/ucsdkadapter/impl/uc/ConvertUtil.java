/*
 * Static converters from the account client's types to the adapter's: exceptions, numeric SMS
 * operation codes and user lists.
 */
package com.nd.uc.ucsdkadapter.impl.uc;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.uc.ucsdkadapter.core.AccountException;

import java.util.ArrayList;
import java.util.List;

/**
 * UC模块旧接口转换成新接口Model的工具
 *
 */
public class ConvertUtil {

    public ConvertUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * AccountException 转换成UCSDK AccountException
     *
     * @param source AccountException
     * @return AccountException
     */
    public static AccountException convertAccountException(com.nd.smartcan.accountclient.core.AccountException source) {
        // Only status and error info carry over into the new exception; source must be non-null,
        // as both getters are called on it.
        return new AccountException(source.getStatus(), source.getErrorInfo());
    }

    /**
     * 旧的短信类型转换成新的短信类型
     *
     * @param opType 旧的短信类型
     * @return 新的短信类型
     */
    public static SMSOpType convertOldSMSOpType(int opType) {
        SMSOpType retSMSOpType;
        // Codes 1 to 6 each map to one SMSOpType; every other value, such as 0, 7 or -1, takes the
        // default and becomes REGISTER, the same as 6.
        switch (opType) {
            case 1:
                retSMSOpType = SMSOpType.RESETPWD;
                break;
            case 2:
                retSMSOpType = SMSOpType.UPDATEMOBILE;
                break;
            case 3:
                retSMSOpType = SMSOpType.SMSLOGIN;
                break;
            case 4:
                retSMSOpType = SMSOpType.RESETPWDBYSECURITY;
                break;
            case 5:
                retSMSOpType = SMSOpType.VERIFYNEWMOBILE;
                break;
            case 6:
                retSMSOpType = SMSOpType.REGISTER;
                break;
            default:
                retSMSOpType = SMSOpType.REGISTER;
                break;
        }
        return retSMSOpType;
    }

    public static List<com.nd.uc.ucsdkadapter.core.User> convertUserList(List<User> source) {
        // Always returns a new list, never null, even for null or empty input.
        List<com.nd.uc.ucsdkadapter.core.User> ret = new ArrayList<com.nd.uc.ucsdkadapter.core.User>();
        if (source == null || source.isEmpty()) {
            return ret;
        }
        for (User eachUser : source) {
            // Elements keep their source order, one output per input, so the result has the
            // source's size; conversion uses this package's UserImpl.parseUser.
            ret.add(UserImpl.parseUser(eachUser));
        }
        return ret;
    }
}
