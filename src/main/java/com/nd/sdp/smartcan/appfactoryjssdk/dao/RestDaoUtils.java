/*
 * Builds the JSON envelopes returned to scripts after REST DAO calls: a success object with code
 * and data, and an error object with code, data and trace_id assembled from a DaoException.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.dao.JSRestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDaoUtils {
    public RestDaoUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static JSONObject returnResult(int code, String result) throws JSONException {
        JSONObject jsonData = new JSONObject();
        jsonData.put("code", code);
        // result must be the text of a JSON object; anything else, such as an array, throws
        // JSONException to the caller.
        JSONObject resultJson = new JSONObject(result);
        jsonData.put("data", resultJson);
        return jsonData;
    }

    /**
     * A null exception yields an empty object. code is included only when a status exists. data
     * comes from the extra error info when present; otherwise it is an object whose message is the
     * status description, and that object is empty when there is no status either.
     */
    public static JSONObject returnError(DaoException daoException,JSRestDao dao) throws JSONException {
        JSONObject errorData = new JSONObject();
        if (daoException != null) {
            if (daoException.getStatus() != null) {
                errorData.put("code", daoException.getStatus().getCode());
            }

            ExtraErrorInfo errorInfo = daoException.getExtraErrorInfo();
            if (errorInfo != null) {
                errorData.put("data", returnErrorInfo(daoException.getExtraErrorInfo()));
            } else {
                JSONObject errorInfoJson = new JSONObject();
                if (daoException.getStatus() != null) {
                    errorInfoJson.put("message", daoException.getStatus().getDescription());
                }
                errorData.put("data", errorInfoJson);
            }

            if (dao != null) {
                errorData.put("trace_id", dao.getTraceId());
            }
        }
        return errorData;
    }

    /**
     * Returns an empty object for null info; otherwise copies its five fields under snake_case
     * keys.
     */
    public static JSONObject returnErrorInfo(ExtraErrorInfo info) throws JSONException {
        JSONObject errorInfo = new JSONObject();
        if (info != null) {
            errorInfo.put("code", info.getCode());
            errorInfo.put("message", info.getMessage());
            errorInfo.put("request_id", info.getID());
            errorInfo.put("host_id", info.getHost());
            errorInfo.put("server_time", info.getServerTime());
        }
        return errorInfo;
    }
}
