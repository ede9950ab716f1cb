/*
 * Exposes REST calls to JS as the module "sdp.ClientResource", with one async method for each HTTP
 * verb: get, put, post, patch and delete. Each verb method runs the same steps. It gives up
 * silently on a null context, fails with code -3 when param or its "uri" is missing, builds a
 * ClientResource through newClientResource(), and passes the response string to success(). Only a
 * ResourceException is turned into a failure, and it carries the HTTP status code and message.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.utils.NetworkRequestUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

public class ClientResourceModule implements IJsModule {
    /** 模块名字 */
    public static final String MODULE_NAME = "sdp.ClientResource";
    /** tag */
    public static final String TAG = "ClientResourceModule";

    public ClientResourceModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    @JsMethod(sync = false)
    public void get(INativeContext context, JSONObject param) {

        // With no context there is nothing to report to, so the call only logs and the JS side
        // gets no answer.
        if (context == null) {
            Logger.w(TAG, "context is null");
            return;
        }

        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        // optString returns an empty string for an absent key, and TextUtils.isEmpty treats that
        // the same as null, so a missing uri and "" both fail with -3.
        String strUri = param.optString("uri");
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        try {
            ClientResource cr = newClientResource(strUri, param);

            // The request runs inside this method, and its response body comes back as a string
            // that is handed to JS unchanged.
            String result = cr.get();

            context.success(result);
        } catch (ResourceException e) {
            Logger.e(TAG, e.getMessage());
            context.fail(JsSdkError.getStdErrMsg(String.valueOf(e.getStatus()
                    .getCode()), e.getMessage(), MODULE_NAME));
        }
    }

    /**
     * Does the same checks and error handling as get(), and only the request verb differs.
     */
    @JsMethod(sync = false)
    public void put(INativeContext context, JSONObject param) {

        if (context == null) {
            Logger.w(TAG, "context is null");
            return;
        }

        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        String strUri = param.optString("uri");
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        try {
            ClientResource cr = newClientResource(strUri, param);

            String result = cr.put();

            context.success(result);
        } catch (ResourceException e) {
            Logger.e(TAG, e.getMessage());
            context.fail(JsSdkError.getStdErrMsg(String.valueOf(e.getStatus()
                    .getCode()), e.getMessage(), MODULE_NAME));
        }
    }

    /**
     * Any "data" in param becomes the request body through newClientResource(), and the rest is
     * the same as get().
     */
    @JsMethod(sync = false)
    public void post(INativeContext context, JSONObject param) {

        if (context == null) {
            Logger.w(TAG, "context is null");
            return;
        }

        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        String strUri = param.optString("uri");
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        try {
            ClientResource cr = newClientResource(strUri, param);

            String result = cr.post();

            context.success(result);
        } catch (ResourceException e) {
            Logger.e(TAG, e.getMessage());
            context.fail(JsSdkError.getStdErrMsg(String.valueOf(e.getStatus()
                    .getCode()), e.getMessage(), MODULE_NAME));
        }
    }

    /**
     * Mirrors post(), except that cr.patch() is called.
     */
    @JsMethod(sync = false)
    public void patch(INativeContext context, JSONObject param) {

        if (context == null) {
            Logger.w(TAG, "context is null");
            return;
        }

        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        String strUri = param.optString("uri");
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        try {
            ClientResource cr = newClientResource(strUri, param);

            String result = cr.patch();

            context.success(result);
        } catch (ResourceException e) {
            Logger.e(TAG, e.getMessage());
            context.fail(JsSdkError.getStdErrMsg(String.valueOf(e.getStatus()
                    .getCode()), e.getMessage(), MODULE_NAME));
        }
    }

    /**
     * Mirrors get(), except that cr.delete() is called, and "data" is still attached when present.
     */
    @JsMethod(sync = false)
    public void delete(INativeContext context, JSONObject param) {

        if (context == null) {
            Logger.w(TAG, "context is null");
            return;
        }

        if (param == null) {
            Logger.w(TAG, "param is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        String strUri = param.optString("uri");
        if (TextUtils.isEmpty(strUri)) {
            Logger.w(TAG, "uri is null");
            context.fail(JsSdkError.getStdErrMsg(-3,
                    MODULE_NAME));
            return;
        }

        try {
            ClientResource cr = newClientResource(strUri, param);

            String result = cr.delete();

            context.success(result);
        } catch (ResourceException e) {
            Logger.e(TAG, e.getMessage());
            context.fail(JsSdkError.getStdErrMsg(String.valueOf(e.getStatus()
                    .getCode()), e.getMessage(), MODULE_NAME));
        }
    }

    /**
     * Builds the request from param. The uri is encoded first, then "id" is added as a path
     * segment. "param" is turned into bound arguments, "options" come from
     * NetworkRequestUtils.getOption, and "data" becomes a field.
     */
    private ClientResource newClientResource(String strUri, JSONObject param) {
        String strObjID = param.optString("id");
        String strParam = param.optString("param");

        String strDestUri = NetworkRequestUtils.encodeUri(strUri);

        if (null != strObjID && 0 != strObjID.length()) {
            strDestUri += "/" + strObjID;
        }

        ClientResource cr = new ClientResource(strDestUri);
        cr.setOptions(NetworkRequestUtils.getOption(param));
        // The "param" string is encoded and then converted from JSON into a map of arguments. An
        // absent param gives optString's empty string.
        cr.bindArgument(ClientResourceUtils.turnJsonStringToMapByJson2Std(NetworkRequestUtils.encodeParam(strParam)));

        // Only non-empty data is attached, so absent data adds no field.
        String strData = param.optString("data");
        if (!TextUtils.isEmpty(strData)) {
            cr.addField(strData);
        }
        return cr;
    }
}
