/*
 * Serves as the JS module "sdp.cacheDao" and forwards each JS call to one ICacheDaoJsInterface
 * implementation. setConstructParam() picks that implementation from the "mode" field, so it has
 * to run before any of the async methods. Until then, or whenever the call's JSON is null, each
 * method reports the same "incorrect param" failure instead of forwarding. The list, nextPage, get
 * and clear calls carry no logic of their own, so the chosen implementation decides how results
 * are reported.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.CacheDaoDetail;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.CacheDaoList;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.DefaultJsCacheDao;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.ICacheDaoJsInterface;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

/**
 * 离线数据访问模块的js入口类
 */
public class CacheDaoJsHandler implements IJsInstance {
    public static final String MODULE_NAME = "sdp.cacheDao";
    public static final String TAG = CacheDaoJsHandler.class.getSimpleName();

    private static final String MODE_LIST = "list";
    private static final String MODE_DETAIL = "detail";

    /**
     * Stays null until setConstructParam() gets a non-null param, and a later call replaces the
     * instance, so the mode may change between calls.
     */
    private ICacheDaoJsInterface iCacheDao = null;

    public CacheDaoJsHandler(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setConstructParam(JSONObject param) {
        if(null != param) {
            // optString returns an empty string for a missing key, so equals() cannot meet a null,
            // and a missing or unknown mode such as "grid" falls through to DefaultJsCacheDao.
            String mode = param.optString("mode");
            if(mode.equals(MODE_LIST)) {
                iCacheDao = new CacheDaoList(param);
            } else if(mode.equals(MODE_DETAIL)) {
                iCacheDao = new CacheDaoDetail(param);
            } else {
                iCacheDao = new DefaultJsCacheDao(param);
            }
        }
    }

    @JsMethod(sync = false)
    public void list(INativeContext context, JSONObject paramJson){
        // Both the chosen implementation and the call's JSON are needed, and a failure here
        // reaches JS instead of leaving the call unanswered.
        if(null != iCacheDao && null != paramJson) {
            iCacheDao.list(context, paramJson);
        } else {
            context.fail(ProtocolUtils.getErrorMessage(false, "incorrect param"));
        }
    }


    @JsMethod(sync = false)
    public void nextPage(INativeContext context, JSONObject paramJson){
        if(null != iCacheDao && null != paramJson) {
            iCacheDao.nextPage(context,paramJson);
        } else {
            context.fail(ProtocolUtils.getErrorMessage(false, "incorrect param"));
        }
    }

    @JsMethod(sync = false)
    public void get(INativeContext context, JSONObject paramJson){
        if(null != iCacheDao && null != paramJson) {
            iCacheDao.get(context,paramJson);
        } else {
            context.fail(ProtocolUtils.getErrorMessage(false, "incorrect param"));
        }
    }

    @JsMethod(sync = false)
    public void clearListCache(INativeContext context, JSONObject paramJson){
        if(null != iCacheDao && null != paramJson) {
            iCacheDao.clearListCache(context,paramJson);
        } else {
            context.fail(ProtocolUtils.getErrorMessage(false, "incorrect param"));
        }
    }

    @JsMethod(sync = false)
    public void clearDetailCache(INativeContext context, JSONObject paramJson){
        if(null != iCacheDao && null != paramJson) {
            iCacheDao.clearDetailCache(context,paramJson);
        } else {
            context.fail(ProtocolUtils.getErrorMessage(false, "incorrect param"));
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * It has no sync = false, unlike the cache methods, so it answers by return value, a string
     * that embeds this object's toString().
     */
    @JsMethod()
    public String sayHello(INativeContext context, JSONObject param){
        Logger.d(TAG, "sayHello is called");
        String words = "[sync]Hello, this is " + this.toString();
        return words;
    }

    @JsMethod(sync = false)
    public void sayHelloAsync(INativeContext context, JSONObject paramJson){
        // The async variant answers through fail(), so the JS side gets this greeting on its
        // failure path, not on success.
        context.fail( "[Async]Hello js, this is " + this.toString() );
    }
}
