/*
 * Wraps failures from the network layer in an exception that can carry a Status and an
 * ExtraErrorInfo, and turns other exceptions into readable, localised messages. parse leaves a
 * CmdException as it is and wraps any other exception, taking its message from
 * getDaoExceptionErrMsg. That method reads the status and error info from an AccountException or a
 * DaoException. It maps "SHORTURL/" and "WAF/" error codes to string resource names looked up at
 * runtime. Otherwise it falls back to the network-unavailable text, which getMAFErrorMsg may
 * replace with a status-specific message.
 */
package com.nd.android.socialshare.exception;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.android.socialshare.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * @ClassName: CmdException
 * @Description: 通信网络层异常封装
 */
public class CmdException extends Exception {

    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public int getHttpCode() {
        // Gives -1 when no status was supplied, which is the case for every exception built by
        // parse.
        return mStatus == null ? -1 : mStatus.getCode();
    }

    public CmdException(String message, Status status, ExtraErrorInfo extraErrorInfo) {
        super(message);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps the wrapped exception as the cause, so its stack trace stays reachable.
     */
    public CmdException(String message, Exception e, Status status, ExtraErrorInfo extraErrorInfo) {
        super(message, e);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }
    
    /**
     * @Title: parse
     * @Description: 获取根据异常返回异常描述
     * @param context
     * @param e
     * @return Exception
     */
    public static Exception parse(Context context, Exception e) {
        // The wrapper gets null status and extra info, so its getHttpCode is -1 even when the
        // original exception had a status; only the message carries that information.
        if (!(e instanceof CmdException)) {
            String err = getDaoExceptionErrMsg(context, e);
            e = new CmdException(err, e, null, null);
        }

        return e;
    }

    /**
     * Resolves a string resource by name in the app's own package; 0 means a null context, an
     * empty name, or no such resource, because getIdentifier returns 0 when nothing matches.
     */
    private static int getStrIdByName(Context context, String resID) {
        if (context != null && !TextUtils.isEmpty(resID)) {
            int strId = 0;
            Resources resources = context.getResources();
            strId = resources.getIdentifier(
                    resID, "string", context.getPackageName());
            return strId;
        } else {
            return 0;
        }

    }

    /**
     * Only AccountException and DaoException expose a status and extra info; any other type takes
     * the no-extra-info path below.
     */
    public static String getDaoExceptionErrMsg(Context context, Exception e) {
        String errDesc = "";
        String daoExceptionmsg;

        ExtraErrorInfo extraErrorInfo = null;
        Status status = null;

        if (e instanceof AccountException) {
            status = ((AccountException) e).getStatus();
            extraErrorInfo = ((AccountException) e).getErrorInfo();
        } else if (e instanceof DaoException) {
            status = ((DaoException) e).getStatus();
            extraErrorInfo = ((DaoException) e).getExtraErrorInfo();
        } else {
            status = null;
            extraErrorInfo = null;
        }

        if (extraErrorInfo != null) {
            String errorCode = extraErrorInfo.getCode();

            try {
                if (!TextUtils.isEmpty(errorCode)) {

                    errorCode = errorCode.trim();

                    // Example: "SHORTURL/bad_link" becomes "share_shorturl_" style id
                    // "SHARE_SHORTURL_BAD_LINK" after replace and upper-casing, and that resource
                    // text is used if it exists.
                    if (errorCode.startsWith("SHORTURL/")) {
                        String errId = errorCode.replace("SHORTURL/",
                                "SHARE_SHORTURL_");
                        errId = errId.toUpperCase();

                        int strId = getStrIdByName(context, errId);

                        if (strId != 0) {
                            errDesc = context.getString(strId);
                        }
                    } else if (errorCode.startsWith("WAF/")) {
                        // Example: "WAF/x" becomes "WAF_X"; its resource text, or "" if missing,
                        // is then replaced by a status message when the status matches one of the
                        // known connector codes.
                        String errId = errorCode.replace("WAF/", "WAF_");
                        errId = errId.toUpperCase();

                        String mafErrorMsg = "";
                        int strId = getStrIdByName(context, errId);
                        if (strId != 0) {
                            mafErrorMsg = context.getString(strId);
                        }
                        errDesc = getMAFErrorMsg(context, status, mafErrorMsg);

                    }

                    daoExceptionmsg = errDesc;

                    // Covers codes with any other prefix and codes whose resource was not found,
                    // e.g. the network-unavailable text followed by ":SHORTURL/unknown".
                    if (TextUtils.isEmpty(daoExceptionmsg)) {
                        daoExceptionmsg = context.getString(R.string.share_network_unavailable)
                                + ":"
                                + errorCode;
                    }
                } else {
                    // A blank error code yields an empty message rather than the fallback text.
                    daoExceptionmsg = "";
                }
            } catch (Exception e2) {
                // Any failure while resolving resources falls back to the plain
                // network-unavailable text, without the code.
                daoExceptionmsg = context.getString(R.string.share_network_unavailable);
            }
        } else {
            // Without extra info, start from the generic text and let the status refine it.
            daoExceptionmsg = context.getString(R.string.share_network_unavailable);
            daoExceptionmsg = getMAFErrorMsg(context, status, daoExceptionmsg);
        }
        return daoExceptionmsg;
    }

    /**
     * Compares the status code with four connector statuses in order and uses the first match's
     * string; a null or unmatched status returns msg unchanged.
     */
    private static String getMAFErrorMsg(Context context, Status status, String msg) {
        String errorMsg = msg;

        if (status != null) {
            int code = status.getCode();

            Status status1 = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED;
            Status status2 = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT;
            Status status3 = Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR;
            Status maf_status4 = Status.CONNECTOR_ERROR_UNKNOWN;

            if (code == status1.getCode()) {
                errorMsg = context.getString(R.string.waf_status_network_connection_failed);
            } else if (code == status2.getCode()) {
                errorMsg = context.getString(R.string.waf_status_network_connection_timeout);
            } else if (code == status3.getCode()) {
                errorMsg = context.getString(R.string.waf_status_cancel_by_interceptor);
            } else if (code == maf_status4.getCode()) {
                errorMsg = context.getString(R.string.waf_status_unknown_error);
            }
        }

        return errorMsg;
    }
}
