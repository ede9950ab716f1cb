/*
 * Relays a CacheDao's retrieval callbacks to a JavaScript call context. Each retrieved content
 * goes out with notify, errors go out with fail, and done sends a final success only when no error
 * was recorded since the previous done. done clears the flag, so the next retrieval cycle starts
 * clean.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;

import org.json.JSONException;
import org.json.JSONObject;

public class XDataRetrieveListener implements IDataRetrieveListener {

    final static String TAG = XDataRetrieveListener.class.getSimpleName();

    private INativeContext mContext;
    private CacheDao mCacheDao;
    private boolean mIsError = false;

    public XDataRetrieveListener(INativeContext context, CacheDao cacheDao) {
        this.mContext = context;
        this.mCacheDao = cacheDao;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onCacheDataRetrieve(Object content, boolean isFromBuffer) {
        Logger.v(TAG, "onCacheDataRetrieve");
        if (content != null) {
            mContext.notify(content.toString());
        } else {
            // Null content is reported as error -25 and sets mIsError, so done does not send
            // success afterwards.
            mIsError = true;
            mContext.fail(JsSdkError.getStdErrMsg(-25, TAG + " onCacheDataRetrieve"));
        }
    }

    /**
     * Null server content fails with -25 but, unlike the cache path, leaves the error flag unset,
     * so done still sends success afterwards.
     */
    public void onServerDataRetrieve(Object content) {
        Logger.v(TAG, "onServerDataRetrieve");
        if (content != null) {
            mContext.notify(content.toString());
        } else {
            mContext.fail(JsSdkError.getStdErrMsg(-25, TAG + " onServerDataRetrieve"));
        }
    }

    /**
     * String.valueOf turns a null message or trace id into the text "null", so both keys are
     * always present; mCacheDao must be non-null here.
     */
    public void onException(Exception exception) {
        Logger.v(TAG, "onException");
        mIsError = true;
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", false);
            resultJson.put("message", String.valueOf(exception.getMessage()));
            resultJson.put("trace_id", String.valueOf(mCacheDao.getTraceId()));
        } catch (JSONException e) {
            // should not throw this
            e.printStackTrace();
        }
        mContext.fail(resultJson.toString());
    }

    public Handler getCallBackLooperHandler() {
        return null;
    }

    /**
     * Clearing the flag before returning lets one listener report success for a later retrieval
     * after an earlier failure.
     */
    public void done() {
        Logger.v(TAG, "done");
        if (mIsError) {
            mIsError = false;
            return;
        }
        mContext.success(ProtocolUtils.getSuccessMessage(true));
    }
}
