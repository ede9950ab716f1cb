/*
 * Carries a request failure as a Status plus optional ExtraErrorInfo, and builds its message from
 * them in priority order. A static factory builds a 422 error whose description carries the
 * response text, optionally chained to a cause.
 */
package com.nd.smartcan.core.restful;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * (概要) ResourceException (详细描述) ResourceResponseHandler的参数对象
 */
public final class ResourceException extends Exception {
    /**
     * 默认序列号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 状态码
     */
    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    /**
     * 构造函数
     * 
     * @param status 错误码
     */
    public ResourceException(Status status) {
        mStatus = status;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * getStatus
     * 
     * @return status
     */
    public Status getStatus() {
        return mStatus;
    }

    /**
     * @return the mExtraErrorInfo
     */
    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    /**
     * @param errorInfo the mExtraErrorInfo to set
     */
    public void setExtraErrorInfo(ExtraErrorInfo errorInfo) {
        this.mExtraErrorInfo = errorInfo;
    }

    @Override
    public String getMessage() {
        //各个状态依次判断,有就返回.
        //优先用extraErrorInfo中的信息
        String strMessage = "";
        // The do/while(false) lets each source break out on the first non-empty text. The extra
        // info message wins, then the status description. If both are empty or absent, the plain
        // Exception message is returned, which is null here because the constructor passes none to
        // super.
        do {
            if (null != mExtraErrorInfo) {
                strMessage = mExtraErrorInfo.getMessage();
                if (!TextUtils.isEmpty(strMessage)) {
                    break;
                }
            }            
            if (null != mStatus) {
                strMessage = mStatus.getDescription();
                if (!TextUtils.isEmpty(strMessage)) {
                    break;
                }
            }              
            return super.getMessage();
        } while (false);
        return strMessage;
    }

    static ResourceException createJsonConvertException(String strJson,
            Throwable throwable) {
        // A new Status is built from the 422 code rather than reusing the shared constant, so the
        // setDescription below does not change that constant for every other user.
        Status status = new Status(
                Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode());
        // For a body "{bad", the description becomes the 422 constant's description followed by "
        // response content: {bad". A null or empty body leaves the description empty.
        if (null != strJson && strJson.length() > 0) {
            String strDescription = Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY
                    .getDescription() + "  response content: " + strJson;
            status.setDescription(strDescription);
        }
        ResourceException ex = new ResourceException(status);
        if (null != throwable) {
            // The cause is set only when one is given, keeping the underlying conversion error
            // reachable through getCause.
            ex.initCause(throwable);
        }
        return ex;
    }
}
