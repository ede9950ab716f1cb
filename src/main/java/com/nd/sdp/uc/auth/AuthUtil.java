/*
 * Static conversions from the new authentication SDK and the organization SDK to the older
 * account-client types, plus factories for the exceptions the adapter classes throw. Users, MAC
 * tokens and SMS operation codes are mapped field by field. Exceptions from either SDK become
 * AccountException, with status -1 where no server status exists. The other classes in this
 * package call these helpers rather than building old-style objects themselves.
 */
package com.nd.sdp.uc.auth;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.uc.authentication.model.User;

import java.util.ArrayList;
import java.util.List;

public class AuthUtil {
    /**
     * Message for every exception built by newUnsupportedOperationException.
     */
    private static final String MSG_UNSUPPORTED_OPERATION_EXCEPTION = "UC新认证SDK不支持该方法";

    public AuthUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 新User转老User
     */
    public static com.nd.smartcan.accountclient.core.User convertUser(User user) {
        // Only uid and nickname are copied; a null input yields null rather than an empty User.
        com.nd.smartcan.accountclient.core.User cUser = null;
        if (user != null) {
            cUser = new com.nd.smartcan.accountclient.core.User(user.getUid());
            cUser.setNickName(user.getNickName());
        }
        return cUser;
    }

    /**
     * 新User列表转为老用户列表
     */
    public static List<com.nd.smartcan.accountclient.core.User> convertUserList(List<User> userList) {
        // A null or empty input gives an empty list; a null element becomes a null entry, because
        // convertUser returns null for it.
        List<com.nd.smartcan.accountclient.core.User> newUserList = new ArrayList<>();
        if (userList != null && !userList.isEmpty()) {
            for (User user : userList) {
                newUserList.add(convertUser(user));
            }
        }
        return newUserList;
    }

    /**
     * 老短信类型转新短信类型
     */
    public static SMSOpType convertOldSMSOpType(int smsOpType) {
        // Codes 1 to 6 map one to one in the order shown. Any other value, such as 0 or 7, falls
        // back to REGISTER just like 6, so the result is never null.
        SMSOpType type = null;
        switch (smsOpType) {
            case 1:
                type = SMSOpType.RESETPWD;
                break;
            case 2:
                type = SMSOpType.UPDATEMOBILE;
                break;
            case 3:
                type = SMSOpType.SMSLOGIN;
                break;
            case 4:
                type = SMSOpType.RESETPWDBYSECURITY;
                break;
            case 5:
                type = SMSOpType.VERIFYNEWMOBILE;
                break;
            case 6:
                type = SMSOpType.REGISTER;
                break;
            default:
                type = SMSOpType.REGISTER;
        }
        return type;
    }

    /**
     * 新异常转老异常
     * @param e 新中心异常
     */
    public static AccountException convertAccountException(ResourceException e) {
        // Status and extra error info carry over unchanged.
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    /**
     * 新异常转老异常
     * @param e 老中心异常
     */
    public static AccountException convertAccountException(DaoException e) {
        // Same mapping for DaoException: its status and extra error info move to the
        // AccountException.
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    /**
     * 新异常转老异常
     */
    public static AccountException convertAccountException(OrgException e) {
        // OrgException has no server status, so the status is -1. The error info holds the literal
        // "OrgException" and the exception message in its first two fields, and null in the rest.
        return new AccountException(
                new Status(-1),
                new ExtraErrorInfo(
                        "OrgException",
                        e.getMessage(),
                        null,
                        null,
                        null,
                        null)
        );
    }

    /**
     * 新MacToken转老MacToken
     */
    public static MacToken convert(com.nd.uc.authentication.model.MacToken macToken) {
        // Null in gives null out; otherwise all six token fields are copied one to one into a new
        // object.
        MacToken result = null;
        if (macToken != null) {
            result = new MacToken();
            result.setAccessToken(macToken.getAccessToken());
            result.setCurrentTime(macToken.getCurrentTime());
            result.setExpireAt(macToken.getExpireAt());
            result.setMacAlgorithm(macToken.getMacAlgorithm());
            result.setMacKey(macToken.getMacKey());
            result.setRefreshToken(macToken.getRefreshToken());
        }
        return result;
    }

    /**
     * 组织用户转化UC用户
     */
    public static com.nd.smartcan.accountclient.core.User convertOrgUserToUcUser(UserInfo userInfo,
            com.nd.smartcan.accountclient.core.User result) {
        // A given result is updated in place and returned, which lets callers merge organization
        // data into an existing User; with null a new User is created. A null userInfo leaves
        // result untouched and returns it, null if none was passed. Uid and the three nickname
        // fields are always overwritten, but email and mobile are filled only when the existing
        // values are empty: a User already holding a mobile keeps it.
        if (userInfo != null) {
            if (result == null) {
                result = new com.nd.smartcan.accountclient.core.User();
            }
            result.setUid(userInfo.getUid());
            result.setNickName(userInfo.getNickName());
            result.setNickNameShort(userInfo.getNicknamePy());
            result.setNickNameFull(userInfo.getNickNamePinyin());
            //已有邮箱为空时才取组织接口的User邮箱字段
            if (TextUtils.isEmpty(result.getEmail())) {
                result.setEmail(userInfo.getEmail());
            }
            //已有手机号码为空时才取组织接口的User手机号码字段
            if (TextUtils.isEmpty(result.getMobile())) {
                result.setMobile(userInfo.getMobile());
            }
        }
        return result;
    }

    /**
     * 其他异常（如组织SDK的异常）转老异常：状态-1，错误信息为异常的消息
     */
    public static AccountException newAccountException(Exception e) {
        // Unlike the OrgException overload, the first info field is the thrown class's simple
        // name, so the same helper works for any exception type.
        return new AccountException(new Status(-1),
                new ExtraErrorInfo(e.getClass().getSimpleName(), e.getMessage(), null, null, null, null));
    }

    /**
     * 没有服务器状态的请求失败
     */
    public static ResourceException newResourceException() {
        return new ResourceException(new Status(-1));
    }

    public static UnsupportedOperationException newUnsupportedOperationException() {
        return new UnsupportedOperationException(MSG_UNSUPPORTED_OPERATION_EXCEPTION);
    }

}
