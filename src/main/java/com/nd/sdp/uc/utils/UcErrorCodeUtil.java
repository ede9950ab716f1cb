package com.nd.sdp.uc.utils;

import com.nd.sdp.uc.R;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * The message that the UC component's pages show for an error of the UC server.
 */
public final class UcErrorCodeUtil {

    private UcErrorCodeUtil() {
    }

    /** The message for the server's error code, or defaultId for a code without its own message. */
    public static int getMessageId(ResourceException e, int defaultId) {
        return getMessageId(e.getExtraErrorInfo(), defaultId);
    }

    /** The same for an account client call. */
    public static int getMessageId(AccountException e, int defaultId) {
        return getMessageId(e.getExtraErrorInfo(), defaultId);
    }

    /** The same for the error info of an account client call. */
    public static int getMessageId(ExtraErrorInfo errorInfo, int defaultId) {
        String code = errorInfo == null ? null : errorInfo.getCode();
        if ("UC/PASSWORD_NOT_CORRECT".equals(code)) {
            return R.string.uc_component_password_not_correct;
        } else if ("UC/ACCOUNT_NOT_EXIST".equals(code)) {
            return R.string.uc_component_account_not_exist;
        }
        return defaultId;
    }
}
