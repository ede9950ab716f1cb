/*
 * Turns exceptions into user-facing text for an Android app. The Throwable entry point dispatches
 * by type: DaoException and ResourceException share one lookup, which first maps the error code in
 * ExtraErrorInfo to a string resource of the same name, then falls back to the error's own
 * message, then to a network-unavailable text for connector status codes. Unknown hosts map
 * straight to that network text, other throwables yield their own message, and null yields null.
 */
package com.nd.sdp.im.common.utils.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.im.common.utils.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.UnknownHostException;

/**
 * 异常处理工具类
 */
public class ExceptionUtils {

    public ExceptionUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据异常对象获取相应的提示文字。
     * 
     * @param context
     *            上下文
     * @param exception
     *            异常对象
     * @return 返回提示消息对象
     */
    public static String getDisplayMessage(Context context, Throwable exception) {
        if (null != exception) {
            if (exception instanceof DaoException) {
                // The cast makes the call bind to the DaoException overload instead of this
                // Throwable one.
                return getDisplayMessage(context, (DaoException) exception);
            } else if (exception instanceof ResourceException) {
                return getDisplayMessage(context, (ResourceException) exception);
            } else if (exception instanceof UnknownHostException) {
                return context.getString(R.string.im_chat_network_unavailable);
            } else {
                return exception.getMessage();
            }
        }

        return null;

    }

    /** 根据DaoException异常对象获取相应的提示文字。 */
    public static String getDisplayMessage(Context context, DaoException daoException) {
        // Decoded first, so text carried with the error wins over anything derived from the status
        // code.
        String errorMessage = decodeErrorInfo(context, daoException.getExtraErrorInfo());

        try {
            // If getStatus() fails, for example by returning null, the exception is caught below
            // and any message already decoded is still returned.
            int errorCode = daoException.getStatus().getCode();

            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getMafError(context, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(ExceptionUtils.class, "get error fail");
        }

        return errorMessage;
    }

    /** 根据ResourceException异常对象获取相应的提示文字。 */
    public static String getDisplayMessage(Context context, ResourceException resourceException) {
        String errorMessage = decodeErrorInfo(context, resourceException.getExtraErrorInfo());

        try {
            int errorCode = resourceException.getStatus().getCode();

            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getMafError(context, errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(ExceptionUtils.class, "get error fail");
        }

        return errorMessage;
    }

    /** 解析异常信息 */
    private static String decodeErrorInfo(Context context, ExtraErrorInfo errorInfo) {
        String errorMessage = null;

        if ((null != errorInfo) && !TextUtils.isEmpty(errorInfo.getCode())) {
            String bundleMessage = decodeMessageByCode(context, errorInfo.getCode());
            if (!TextUtils.isEmpty(bundleMessage)) {
                errorMessage = bundleMessage;
            } else {
                errorMessage = errorInfo.getMessage();
            }
        }

        return errorMessage;
    }

    /** 根据错误码代码获取相应的提示文字 */
    private static String decodeMessageByCode(Context context, String code) {
        String errorMessage = null;
        // The code "A/B" is looked up as the string resource named "A_B".
        String valueKey = code.replace("/", "_");
        int findID = getStrIdByName(context, valueKey);

        // getIdentifier returns 0 when no such resource exists, so a non-positive id means no
        // local text and decodeErrorInfo falls back to the error's own message.
        if (findID > 0) {
            errorMessage = context.getString(findID);
        }

        return errorMessage;
    }

    /** 根据字符串名称获取相应的string资源 */
    private static int getStrIdByName(Context context, String name) {
        int id = 0;
        if (null != context && !TextUtils.isEmpty(name)) {
            id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        }
        return id;
    }

    /**
     * 网络连接类错误码返回网络不可用提示，其他返回null
     */
    private static String getMafError(Context context, int errorCode) {
        // Only these connector statuses count as network problems; any other code returns null,
        // which leaves the caller's message null too.
        if (errorCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()
                || errorCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()
                || errorCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()
                || errorCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
            return context.getString(R.string.im_chat_network_unavailable);
        }
        return null;
    }
}
