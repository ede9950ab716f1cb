/*
 * Wraps data-layer failures in one exception type that carries an int code and, when the failure
 * came from a ResourceException, that exception's Status and ExtraErrorInfo. Both wrapping
 * constructors first delegate to the (code, message) constructor and then fill in the resource
 * fields, so the code and message are always set before status or extra info. getMessage prefers
 * the ExtraErrorInfo message over the constructor message, so a call to setExtraErrorInfo changes
 * what callers read.
 */
package com.nd.smartcan.frame.exception;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datalayer.exception.SdkException;

/**
 * 对于IDao的Exception 封装， 分为两类:
 * <p>
 * 1.客户端异常 ， 则 code = CLIENT_RESOURCE_EXCEPTION （1000），此时mStatus 为HTTP Code， mExtraErrorInfo 为服务器返回信息。
 * <p>
 * 2.服务端异常：则 code = SDK_InvalidParameter等，此时mStatus = null , mExtraErrorInfo = null
 */
public final class DaoException extends BaseException {

    /**
     * 客户端异常错误code
     */
    public static final int CLIENT_RESOURCE_EXCEPTION = 1000;

    private int mCode;

    private Status mStatus;

    private ExtraErrorInfo mExtraErrorInfo;

    public DaoException(final int code, final String message) {
        super(message);
        mCode = code;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DaoException(final ResourceException e) {
        this(DaoException.CLIENT_RESOURCE_EXCEPTION ,e.getMessage());
        mStatus = e.getStatus();
        mExtraErrorInfo = e.getExtraErrorInfo();
    }

    /**
     * An SdkException keeps its own code unless its wrapped exception is a ResourceException; in
     * that case the code becomes CLIENT_RESOURCE_EXCEPTION and the status and extra info are
     * copied from it.
     */
    public DaoException(final SdkException e) {
        this(e.code ,e.getMessage());
        if (e.getException() != null && e.getException() instanceof ResourceException){
            mCode = CLIENT_RESOURCE_EXCEPTION;
            final ResourceException resourceException = (ResourceException) e.getException();
            mStatus = resourceException.getStatus();
            mExtraErrorInfo = resourceException.getExtraErrorInfo();
        }
    }

    public int getCode() {
        return mCode;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(final ExtraErrorInfo extraErrorInfo) {
        mExtraErrorInfo = extraErrorInfo;
    }

    @Override
    public String getMessage() {
        if (mExtraErrorInfo == null) {
            return super.getMessage();
        } else {
            return mExtraErrorInfo.getMessage();
        }
    }
}
