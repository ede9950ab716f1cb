/*
 * Background task that turns one failed Monet load into a NetworkMonitorCell and saves it through
 * NetMonitorCache. The constructor captures the request, exception, user id and the current time.
 * doSave runs later on an executor thread, reads device and app details, and fills in the record.
 */
package com.nd.sdp.networkmonitor.monet;

import android.content.Context;
import android.text.TextUtils;

import com.nd.apm.utils.AppUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.Utils;
import com.nd.sdp.networkmonitor.base.BaseInsertDatabaseRunnable;
import com.nd.sdp.networkmonitor.greendao.NetMonitorCache;
import com.nd.sdp.networkmonitor.greendao.NetworkMonitorCell;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.exception.HttpReqException;

import java.util.ArrayList;
import java.util.List;

public class MonetInsertDatabaseRunnable extends BaseInsertDatabaseRunnable {

    private LoadRequest loadRequest;
    private HttpReqException exception;
    private long requestMillis;
    private String mUid;

    public MonetInsertDatabaseRunnable(Context context, String uid, LoadRequest loadRequest, HttpReqException
            exception) {
        super(context);
        this.loadRequest = loadRequest;
        this.exception = exception;
        // Taken at construction, so the stored timestamp reflects when the failure was reported
        // rather than when the executor runs the task.
        this.requestMillis = System.currentTimeMillis();
        this.mUid = uid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doSave() {
        NetworkMonitorCell  data = new NetworkMonitorCell();
        data.setSystem_version(AppUtils.getSystemVersion());
        data.setApp_version(AppUtils.getAppVersionName(context));
        data.setBuild_version(AppUtils.getAppVersion(context));
        data.setUid(mUid);
        // Method, elapsed time and size are fixed values here, and params holds "MONET" to mark
        // the source.
        data.setMethod("get");
        data.setElapsed(0L);
        data.setHostname(Utils.getHost(loadRequest.getUrl()));
        data.setNetwork_type(AppUtils.isWifi(context) ? "Wifi" : "Mobile");
        data.setParams("MONET");
        data.setSize(0L);
        // -999 marks a record without an exception, where no HTTP response code is available.
        data.setStatus_code(exception != null ? exception.getResponseCode() : -999);
        data.setTimestamp(requestMillis);
        data.setUrl(loadRequest.getUrl());
        if (exception != null) {
            // Stack lines start with the "#monet#" marker, then the response message if it is
            // non-empty, then the lines from Utils.convertExceptionStack.
            List<String> stackArray = new ArrayList<>();
            stackArray.add("#monet#");
            String rspMsg = exception.getResponseMessage();
            if (!TextUtils.isEmpty(rspMsg)) {
                stackArray.add(" rsp message " + rspMsg);
            }
            stackArray.addAll(Utils.convertExceptionStack(exception));
            data.setStack(stackArray);
        }
        NetMonitorCache.save(context, data);
    }
}
