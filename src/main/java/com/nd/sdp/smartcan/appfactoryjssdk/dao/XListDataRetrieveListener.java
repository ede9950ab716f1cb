/*
 * Reports the results of a list retrieval from a CacheDao back to a waiting JS call through
 * INativeContext. The data callbacks each push one notify() per list, or a fail() when the list is
 * null, and onException() also reports a fail() that includes the DAO's trace id. These three
 * share the mFailed flag with done(). The flag only works if done() comes after the data and error
 * callbacks, so the JS side gets either a failure or a final success, not both.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Passes list-retrieve results to the JS side. Cache and server data go through notify(), and
 * completion goes through success() unless fail() was already reported.
 */
public class XListDataRetrieveListener implements IListDataRetrieveListener<String> {
    static final String TAG = XListDataRetrieveListener.class.getSimpleName();
    INativeContext mContext;
    private CacheDao mCacheDao;
    /**
     * Set by either data callback or by onException(), and never cleared, so one failure
     * suppresses the success in done() for the rest of this listener's life. It is volatile, so a
     * write made on one thread is seen by a later done() on another.
     */
    private volatile boolean mFailed;

    public XListDataRetrieveListener(INativeContext context, CacheDao cacheDao) {
        mContext = context;
        mCacheDao = cacheDao;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCacheDataRetrieve(List<String> list, Map<String, Object> global, boolean expire) {
        Logger.v(TAG, "onCacheDataRetrieve");
        if (null != list) {
            // With the usual list classes, toString() joins the elements inside brackets, so two
            // JSON strings {"a":1} and {"b":2} reach JS as [{"a":1}, {"b":2}].
            mContext.notify(list.toString());
        } else {
            // Raise the flag before fail() so that a done() arriving afterwards sends no success.
            mFailed = true;
            mContext.fail(JsSdkError.getStdErrMsg(-25,
                    TAG + " onCacheDataRetrieve"));
        }
    }

    @Override
    public void onServerDataRetrieve(List<String> list, Map<String, Object> global) {
        Logger.v(TAG, "onServerDataRetrieve");
        if (null != list) {
            mContext.notify(list.toString());
        } else {
            mFailed = true;
            mContext.fail(JsSdkError.getStdErrMsg(-25,
                    TAG + " onServerDataRetrieve"));
        }
    }

    @Override
    public void done() {
        Logger.v(TAG, "done");
        // Success is reported only if no callback has failed, which keeps the JS side from hearing
        // both outcomes.
        if (!mFailed) {
            mContext.success(ProtocolUtils.getSuccessMessage(true));
        }
    }

    @Override
    public void onException(Exception e) {
        Logger.v(TAG, "onException");
        mFailed = true;
        // JSONObject.quote escapes and wraps each value, and String.valueOf turns a null message
        // into the text null, so the result stays valid JSON, e.g.
        // {"result":false,"message":"null","trace_id":"..."}.
        mContext.fail("{\"result\":false,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) +
                ",\"trace_id\":" + JSONObject.quote(String.valueOf(mCacheDao.getTraceId())) + "}");
    }

    @Override
    public Handler getCallBackLooperHandler() {
        return null;
    }

}
