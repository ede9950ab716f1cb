/*
 * Builds one network-monitor record from a finished REST call, or from the ResourceException it
 * threw, and passes it to NetMonitorCache for storage. doSave is the hook this class supplies to
 * BaseInsertDatabaseRunnable, and it does nothing when no request was captured. Otherwise
 * stampCell fills a NetworkMonitorCell with the device and app versions, the caller's uid, method,
 * timing, size, status code, URL and headers, plus a stack list for failures. All inputs are fixed
 * at construction, so each instance describes exactly one call.
 */
package com.nd.sdp.networkmonitor.rest;

import android.content.Context;
import android.text.TextUtils;

import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.apm.utils.AppUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.Utils;
import com.nd.sdp.networkmonitor.base.BaseInsertDatabaseRunnable;
import com.nd.sdp.networkmonitor.greendao.NetMonitorCache;
import com.nd.sdp.networkmonitor.greendao.NetworkMonitorCell;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class MafInsertDatabaseRunnable extends BaseInsertDatabaseRunnable {

    private NetworkRequest request;
    private HttpResponse response;
    private ResourceException exception;
    /**
     * Wall-clock start of the call, stored as the record's timestamp.
     */
    private long startMillis;
    /**
     * Call duration as measured by the caller, stored unchanged.
     */
    private long elapsed;
    /**
     * User id taken from the APM config by the caller.
     */
    private String mUid;

    public MafInsertDatabaseRunnable(Context context, String uid, NetworkRequest request, HttpResponse response, ResourceException exception, long startMillis, long elapsed) {
        super(context);
        this.request = request;
        this.response = response;
        this.exception = exception;
        this.startMillis = startMillis;
        this.elapsed = elapsed;
        mUid = uid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doSave() {
        // Without a request there is no URL or method to describe, so nothing is saved.
        if (request != null) {
            stampCell();
        }
    }

    private void stampCell() {

        NetworkMonitorCell info = new NetworkMonitorCell();
        info.setSystem_version(AppUtils.getSystemVersion());
        info.setApp_version(AppUtils.getAppVersionName(context));
        info.setBuild_version(AppUtils.getAppVersion(context));
        info.setUid(mUid);
        info.setMethod(MafMethod.getString(request.getMethod()));
        info.setElapsed(elapsed);
        info.setNetwork_type(AppUtils.isWifi(context) ? "Wifi" : "Mobile");
        String[] url = request.getUrl().split("[?]");
        info.setHostname(Utils.getHost(request.getUrl()));
        // 0 = GET, 1 = POST
        if (request.getMethod() == 0) {
            // GET params come from the query string and are empty when there is none. POST params
            // come from the request body. Other methods leave params unset.
            info.setParams(url != null && url.length > 1 ? url[1] : "");
        } else if (request.getMethod() == 1 && request.getOutput() != null) {
            info.setParams(request.getOutput().toString());
        }
        // The size adds the request body length to the response entity's declared length. An
        // entity of unknown length reports -1, so a call with no body and such a response sums to
        // -1, which the next lines clamp to 0.
        long requestSize = request.getOutput() != null ? request.getOutput().length() : 0;
        long responseSize = response != null && response.getEntity() != null ? response.getEntity().getContentLength() : 0;
        long size = requestSize + responseSize;
        info.setSize(size < 0 ? 0 : size);
        // The status code prefers the exception's status, then the HTTP status line, and otherwise
        // uses -999 to mark that no code was obtained. RestDaoInterceptor.record applies the same
        // rule when it decides whether to save.
        if (exception != null) {
            info.setStatus_code(exception.getStatus() != null ? exception.getStatus().getCode() : -999);
        } else if (response != null && response.getStatusLine() != null) {
            info.setStatus_code(response.getStatusLine().getStatusCode());
        } else {
            info.setStatus_code(-999);
        }
        info.setTimestamp(startMillis);
        info.setUrl(request.getUrl());
        List<Header> headers = request.getHeaders();
        // Headers are folded into one JSON object string. put replaces existing keys, so a
        // repeated header name keeps only its last value.
        if (!ListUtils.isEmpty(headers)) {
            JSONObject object = new JSONObject();
            for (Header header : headers) {
                try {
                    object.put(header.getName(), header.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            info.setHeaders(object.toString());
        }
        // Failure stack layout: a "#rest#" marker first, then the exception frames from
        // Utils.convertExceptionStack, then one summary line with the status and any extra error
        // info.
        if (exception != null) {
            List<String> stackList = new ArrayList<>();
            stackList.add("#rest#");
            stackList.addAll(Utils.convertExceptionStack(exception));
            StringBuilder exceptionMsg = new StringBuilder("extra : ");
            Status status = exception.getStatus();
            if (status != null) {
                exceptionMsg.append(" code is ").append(status.getCode());
                String description = status.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    exceptionMsg.append(" description is ").append(description);
                }
            }
            ExtraErrorInfo errorInfo = exception.getExtraErrorInfo();
            if (errorInfo != null) {
                exceptionMsg.append(" code is ").append(errorInfo.getCode());
                exceptionMsg.append(" message is ").append(errorInfo.getMessage());
                exceptionMsg.append(" server time  is ").append(errorInfo.getServerTime());
            }
            stackList.add(exceptionMsg.toString());
            info.setStack(stackList);
        }
        NetMonitorCache.save(context, info);

    }

}
