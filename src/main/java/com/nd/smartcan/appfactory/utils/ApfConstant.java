/*
 * Maps goPage error codes to localized messages and stores a message in a goPage result map.
 * GoPageReturn pairs each string resource with a negative code. getErrorMsg scans those values for
 * the code and loads the matching resource through the application context from AppFactory; when
 * no code matches, it uses the unknown-error resource. getGoPageResult writes a message under
 * GO_PAGE_RETURN_MSG into a given map.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * AppFactory级别常量类
 */
public class ApfConstant {

    private final static String TAG = ApfConstant.class.getSimpleName();

    /**
     * 跳转页面操作出错时返回的错误信息
     */
    public static final String GO_PAGE_RETURN_MSG = "go_page_return_msg";

    public ApfConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取goPage错误码对应的错误信息
     */
    public static String getErrorMsg(int errCode) {

        // The empty string is returned only when the application context is null.
        String errMsg = "";
        Context applicationContext = AppFactory.instance().getIApfApplication().getApplicationContext();
        if (applicationContext != null) {
            GoPageReturn[] retCode = GoPageReturn.values();
            for (GoPageReturn item : retCode) {
                // The codes are distinct, so at most one entry matches. For example, -1003 matches
                // APF_GO_PAGE_ERROR_PAGE_NOT_FOUND and returns the appfactory_page_not_found text,
                // while -42 matches nothing and falls through to the unknown-error text.
                if (item.getCode() == errCode) {
                    errMsg = applicationContext.getString(item.getMsgResId());
                    return errMsg;
                }
            }
            errMsg = applicationContext.getString(GoPageReturn.APF_GO_PAGE_ERROR_UNKNOWN.getMsgResId());
        } else {
            Logger.w(TAG, "context is null");
        }
        return errMsg;

    }

    /**
     * 跨组件跳转错误码
     */
    public enum GoPageReturn {
        /**
         * Its code -1 can be matched directly, and its resource is also the fallback for codes
         * that match no entry.
         */
        APF_GO_PAGE_ERROR_UNKNOWN(R.string.appfactory_unknown_error, -1),
        APF_GO_PAGE_ERROR_URL_INVALID(R.string.appfactory_invalid_url, -1001),
        APF_GO_PAGE_ERROR_COMPONENT_NOT_FOUND(R.string.appfactory_component_not_found, -1002),
        APF_GO_PAGE_ERROR_PAGE_NOT_FOUND(R.string.appfactory_page_not_found, -1003),
        APF_GO_PAGE_ERROR_PARAM_INVALID(R.string.appfactory_invalid_param, -1004),
        APF_GO_PAGE_ERROR_URL_EMPTY(R.string.appfactory_empty_url, -1005),
        APF_GO_PAGE_ERROR_PROTOCOL_INVALID(R.string.appfactory_invalid_protocol, -1006);

        private final int MsgResId;
        private final int Code;

        GoPageReturn(int id, int code) {
            this.MsgResId = id;
            this.Code = code;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getCode() {
            return this.Code;
        }

        public int getMsgResId() {
            return this.MsgResId;
        }
    }

    public static Map<String, String> getGoPageResult(@NonNull Map<String, String> goPageResult, String msg) {
        // Despite the @NonNull annotation, a null map is passed back unchanged instead of
        // throwing.
        if (null == goPageResult) {
            return goPageResult;
        }
        // put replaces any earlier message under this key. The argument map itself is changed and
        // returned, so the caller's map and the result are the same object.
        goPageResult.put(GO_PAGE_RETURN_MSG, msg);
        return goPageResult;
    }

    /**
     * goPage 相关错误信息
     */
    public static final String GO_PAGE_NOT_IN_UI = "This method should run in ui thread";

    public static final String GO_PAGE_METHOD_UNREALIZED = "This method is not implemented";

}
