/*
 * Bridges JavaScript to a JSCacheDao for cached list and detail reads under the entry name
 * Maf-CacheDao, and marks all of its methods deprecated in favour of sdp.cacheDao. One JSCacheDao,
 * created with the module, serves every call. The synchronous methods check the parameter object,
 * call the DAO and return a ProtocolUtils success or error string. The asynchronous ones give the
 * DAO a listener that passes each cache or server result to ctx.callListener, then finishes with
 * ctx.success from done or ctx.fail on an exception. JSON text from the DAO has its backslashes
 * removed and its double quotes turned into single quotes before it is placed in the success
 * message.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.os.Handler;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.IJSDataRetrieveListener;
import com.nd.smartcan.frame.dao.JSCacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.outerInterface.IJSDeprecatedExport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @deprecated Use the module registered as sdp.cacheDao instead
 */
@Deprecated
public class JsCacheDaoInterface implements IJsModule, IJSDeprecatedExport {
    /**
     * Entry name JavaScript uses to reach this module; getDeprecatedMethods names sdp.cacheDao as
     * the replacement.
     */
    private static final String MODULE_NAME = "Maf-CacheDao";
    private static final String TAG = "JsCacheDaoInterface";

    /**
     * Shared by every JavaScript call on this module instance and created once in the constructor,
     * so the cache and clear calls below act on the same DAO the reads use.
     */
    private JSCacheDao mJsCacheDao;

    public JsCacheDaoInterface() {
        mJsCacheDao = new JSCacheDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Reads a list through the DAO and returns its result directly. Required keys are checked in
     * the order reqParam, uri, guid, and the first empty one decides the error message. uriParam
     * may be empty, and a missing isForce reads as false.
     */
    @JsMethod(sync = true)
    public String syncList(INativeContext ctx, JSONObject jsonParams) {
        if (jsonParams == null) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }
        // optString turns a missing key into "", which the isEmpty checks below treat the same as
        // an empty value.
        String strUri = jsonParams.optString("uri");
        String strUriParam = jsonParams.optString("uriParam");
        String strReqParam = jsonParams.optString("reqParam");
        boolean isForce = jsonParams.optBoolean("isForce");
        String guid = jsonParams.optString("guid");
        if (TextUtils.isEmpty(strReqParam)) {
            Logger.w(TAG, "reqParam is null");
            return ProtocolUtils.getErrorMessage(false, "reqParam is null");
        }
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            return ProtocolUtils.getErrorMessage(false, "uri is null");
        }
        if (TextUtils.isEmpty(guid)) {
            Logger.w(TAG, "guid is null");
            return ProtocolUtils.getErrorMessage(false, "guid is null");
        }
        try {
            String result = mJsCacheDao.list(strUri, strUriParam, strReqParam, isForce, guid);
            // An empty result from the DAO is reported as a failure, not as an empty list.
            if (TextUtils.isEmpty(result)) {
                Logger.w(TAG, "fail to get result,please check the param");
                return ProtocolUtils.getErrorMessage(false, "fail to get result,please check the param");
            }
            // The DAO's JSON is rewritten before it is embedded: every backslash is dropped and
            // every double quote becomes a single quote. So {"name":"x"} is returned as
            // {'name':'x'}, and any escaped character inside a value loses its escape.
            return ProtocolUtils.getSuccessMessage(true, "returnMessage",
                    result.replace("\\", "").replace("\"", "\'"));

        } catch (DaoException e) {
            Logger.e(TAG, e.getMessage());
            return ProtocolUtils.getErrorMessage(false, e.getMessage());
        }
    }

    /**
     * Uses the same key checks as syncList, but every failure goes to ctx.fail. Results arrive
     * through the listener below: each cache or server delivery goes to ctx.callListener, and
     * ctx.success or ctx.fail closes the call.
     */
    @JsMethod(sync = false)
    public void asyncList(final INativeContext ctx, JSONObject jsonParams) {
        if (jsonParams == null) {
            Logger.w(TAG, "param is null");
            ctx.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
            return;
        }
        String strUri = jsonParams.optString("uri");
        String strUriParam = jsonParams.optString("uriParam");
        String strReqParam = jsonParams.optString("reqParam");
        boolean isForce = jsonParams.optBoolean("isForce");
        String guid = jsonParams.optString("guid");
        if (TextUtils.isEmpty(strReqParam)) {
            Logger.w(TAG, "reqParam is null");
            ctx.fail(ProtocolUtils.getErrorMessage(false, "reqParam is null"));
            return;
        }
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            ctx.fail(ProtocolUtils.getErrorMessage(false, "uri is null"));
            return;
        }
        if (TextUtils.isEmpty(guid)) {
            Logger.w(TAG, "guid is null");
            ctx.fail(ProtocolUtils.getErrorMessage(false, "guid is null"));
            return;
        }
        try {
            IJSDataRetrieveListener listener = new IJSDataRetrieveListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // Cached data carries the expire flag along with listData and globalField. Server
                // data, handled next, has no such flag, so JavaScript can tell the two deliveries
                // apart by its presence.
                @Override
                public void onCacheDataRetrieve(String strListData, String strGlobalField, boolean expire) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("listData", strListData);
                        json.put("globalField", strGlobalField);
                        json.put("expire", expire);
                    } catch (JSONException e) {
                        ctx.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                    }

                    ctx.callListener(ProtocolUtils.getSuccessMessage(true, "returnMessage",
                            json.toString().replace("\\", "").replace("\"", "\'")));
                }

                @Override
                public void onServerDataRetrieve(String strListData, String strGlobalField) {


                    JSONObject json = new JSONObject();
                    try {
                        json.put("listData", strListData);
                        json.put("globalField", strGlobalField);
                    } catch (JSONException e) {
                        ctx.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                    }

                    ctx.callListener(ProtocolUtils.getSuccessMessage(true, "returnMessage",
                            json.toString().replace("\\", "").replace("\"", "\'")));
                }

                @Override
                public void done() {
                    ctx.success(ProtocolUtils.getSuccessMessage(true));
                }

                @Override
                public void onException(Exception e) {
                    ctx.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                }

                @Override
                public Handler getCallBackLooperHandler() {
                    return null;
                }
            };
            // A DaoException thrown by this call itself is reported through ctx.fail. Errors the
            // DAO passes to onException take the same route.
            mJsCacheDao.list(strUri, listener, strUriParam, strReqParam, isForce, guid);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            ctx.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
        }
    }

    /**
     * Searches cached list entries by page. optInt reads a missing key as 0, so an absent page is
     * accepted as page 0 while an absent pageSize fails the pageSize <= 0 check. For example,
     * {whereCondition:"x", guid:"g", pageSize:20} asks for page 0 with 20 entries per page.
     */
    @JsMethod(sync = true)
    public String searhListCache(INativeContext ctx, JSONObject jsonParams) {
        if (jsonParams == null) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }

        String whereCondition = jsonParams.optString("whereCondition");
        int page = jsonParams.optInt("page");
        int pageSize = jsonParams.optInt("pageSize");
        String guid = jsonParams.optString("guid");
        if (TextUtils.isEmpty(whereCondition)) {
            Logger.w(TAG, "whereCondition is null");
            return ProtocolUtils.getErrorMessage(false, "whereCondition is null");
        }
        if (TextUtils.isEmpty(guid)) {
            Logger.w(TAG, "guid is null");
            return ProtocolUtils.getErrorMessage(false, "guid is null");
        }
        // page must be at least 0 and pageSize at least 1. Both checks run only after
        // whereCondition and guid have passed.
        if (page < 0) {
            Logger.w(TAG, "page < 0");
            return ProtocolUtils.getErrorMessage(false, "page < 0");
        }
        if (pageSize <= 0) {
            Logger.w(TAG, "pageSize <= 0");
            return ProtocolUtils.getErrorMessage(false, "pageSize <= 0");
        }
        try {
            List<String> listStr = mJsCacheDao.searhListCache(whereCondition, page, pageSize, guid);
            JSONArray jsonArray = new JSONArray();
            // Each string from the DAO is put at its list index, so the array keeps the DAO's
            // order. The serialized array then gets the same quote rewriting as syncList.
            int i = 0;
            for (String str : listStr) {
                jsonArray.put(i++, str);
            }
            return ProtocolUtils.getSuccessMessage(true, "returnMessage", jsonArray.toString().replace("\\", "")
                    .replace("\"", "\'"));
        } catch (JSONException e) {
            // Only the JSONException from putting into the array is caught here.
            Logger.e(TAG, "Json put 操作出错" + e.getMessage());
            return ProtocolUtils.getErrorMessage(false, e.getMessage());
        }
    }

    /**
     * Detail counterpart of syncList. Only uri and guid are required, param may be empty, and an
     * empty DAO result is reported as an error.
     */
    @JsMethod(sync = true)
    public String syncGet(INativeContext ctx, JSONObject jsonParams) {
        if (jsonParams == null) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }
        String strUri = jsonParams.optString("uri");
        String strParam = jsonParams.optString("param");
        boolean isForce = jsonParams.optBoolean("isForce");
        String guid = jsonParams.optString("guid");
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            return ProtocolUtils.getErrorMessage(false, "uri is null");
        }
        if (TextUtils.isEmpty(guid)) {
            Logger.w(TAG, "guid is null");
            return ProtocolUtils.getErrorMessage(false, "guid is null");
        }

        try {
            String result = mJsCacheDao.get(strUri, strParam, isForce, guid);
            if (TextUtils.isEmpty(result)) {
                Logger.w(TAG, "fail to get result,please check the param");
                return ProtocolUtils.getErrorMessage(false, "fail to get result,please check the param");
            }
            return ProtocolUtils.getSuccessMessage(true, "returnMessage",
                    result.replace("\\", "").replace("\"", "\'"));

        } catch (DaoException e) {
            Logger.e(TAG, e.getMessage());
            return ProtocolUtils.getErrorMessage(false, e.getMessage());
        }
    }

    /**
     * Detail counterpart of asyncList with the same listener behaviour: results go to
     * ctx.callListener, and the call ends with ctx.success from done or with ctx.fail.
     */
    @JsMethod(sync = false)
    public void asyncGet(final INativeContext ctx, JSONObject jsonParams) {
        if (jsonParams == null) {
            Logger.w(TAG, "param is null");
            ctx.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
            return;
        }
        String strUri = jsonParams.optString("uri");
        String strParam = jsonParams.optString("param");
        boolean isForce = jsonParams.optBoolean("isForce");
        String guid = jsonParams.optString("guid");
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            ctx.fail(ProtocolUtils.getErrorMessage(false, "uri is null"));
            return;
        }
        if (TextUtils.isEmpty(guid)) {
            Logger.w(TAG, "guid is null");
            ctx.fail(ProtocolUtils.getErrorMessage(false, "guid is null"));
            return;
        }
        try {
            // Same listener body as in asyncList, so any change to the result shape has to be made
            // in both places.
            IJSDataRetrieveListener listener = new IJSDataRetrieveListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCacheDataRetrieve(String strListData, String strGlobalField, boolean expire) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("listData", strListData);
                        json.put("globalField", strGlobalField);
                        json.put("expire", expire);
                    } catch (JSONException e) {
                        ctx.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                    }

                    ctx.callListener(ProtocolUtils.getSuccessMessage(true, "returnMessage",
                            json.toString().replace("\\", "").replace("\"", "\'")));
                }

                @Override
                public void onServerDataRetrieve(String strListData, String strGlobalField) {


                    JSONObject json = new JSONObject();
                    try {
                        json.put("listData", strListData);
                        json.put("globalField", strGlobalField);
                    } catch (JSONException e) {
                        ctx.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                    }

                    ctx.callListener(ProtocolUtils.getSuccessMessage(true, "returnMessage",
                            json.toString().replace("\\", "").replace("\"", "\'")));
                }

                @Override
                public void done() {
                    ctx.success(ProtocolUtils.getSuccessMessage(true));
                }

                @Override
                public void onException(Exception e) {
                    ctx.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                }

                @Override
                public Handler getCallBackLooperHandler() {
                    return null;
                }
            };
            mJsCacheDao.get(strUri, listener, strParam, isForce, guid);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            ctx.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
        }
    }

    @JsMethod(sync = true)
    public String clearListCache(INativeContext ctx, JSONObject jsonParams) {
        // Like the two calls below, wraps a single DAO maintenance call and turns any exception
        // into a ProtocolUtils error string instead of letting it reach JavaScript.
        try {
            mJsCacheDao.clearListCache();
            return ProtocolUtils.getSuccessMessage(true);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return ProtocolUtils.getErrorMessage(false, e.getMessage());
        }
    }

    @JsMethod(sync = true)
    public String clearDetailCache(INativeContext ctx, JSONObject jsonParams) {
        try {
            mJsCacheDao.clearDetailCache();
            return ProtocolUtils.getSuccessMessage(true);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return ProtocolUtils.getErrorMessage(false, e.getMessage());
        }
    }

    @JsMethod(sync = true)
    public String recycle(INativeContext ctx, JSONObject jsonParams) {
        try {
            // What recycle releases is decided by JSCacheDao. Later calls still go to the same
            // mJsCacheDao instance.
            mJsCacheDao.recycle();
            return ProtocolUtils.getSuccessMessage(true);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return ProtocolUtils.getErrorMessage(false, e.getMessage());
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * 将本模块的所有方法（"*"）标记为废弃，提示改用 sdp.cacheDao
     *
     * @return Map&lsaquo;方法名称, Map&lsaquo;"version" | "message",['版本号' | "提示语"]&rsaquo;&rsaquo;
     */
    @Override
    public Map<String, Map<String, String>> getDeprecatedMethods() {
        // The single "*" entry covers every method of this module. info is stored before its
        // entries are added, but the map holds that same object, so the version and message still
        // appear in the result.
        Map<String, Map<String, String>> map = new HashMap<>();
        Map<String, String> info = new HashMap<>();
        map.put("*", info);
        info.put("version", "1.0.0");
        info.put("message", "请使用 " + "sdp.cacheDao 代替");
        return map;
    }

}
