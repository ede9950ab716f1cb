/*
 * Holds the fields of one recorded network request as plain mutable state. Each setter stores its
 * argument as is and each getter returns it, with no checks, so unset strings and the stack stay
 * null and the numbers stay 0. The accessor names keep the snake_case of the field names, so
 * callers must use forms such as getStatus_code and setNetwork_type.
 */
package com.nd.sdp.networkmonitor.net;

import java.util.List;

/**
 * One recorded request as the collection server takes it.
 */
public class NetworkMonitorReqBean {
    private String uid;
    private String url;
    private String hostname;
    private String method;
    private String params;
    private String headers;
    /**
     * Stays 0 until setStatus_code is called, so a 0 here cannot be told apart from a request
     * whose status was never filled in.
     */
    private int status_code;
    private long elapsed;
    private long size;
    private long timestamp;
    private String network_type;
    private String system_version;
    private String app_version;
    private String build_version;
    /**
     * setStack stores the caller's list reference without copying it, so later changes the caller
     * makes to that list show up here.
     */
    private List<String> stack;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getHostname() { return hostname; }
    public void setHostname(String hostname) { this.hostname = hostname; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public String getHeaders() { return headers; }
    public void setHeaders(String headers) { this.headers = headers; }
    public int getStatus_code() { return status_code; }
    public void setStatus_code(int status_code) { this.status_code = status_code; }
    public long getElapsed() { return elapsed; }
    public void setElapsed(long elapsed) { this.elapsed = elapsed; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getNetwork_type() { return network_type; }
    public void setNetwork_type(String network_type) { this.network_type = network_type; }
    public String getSystem_version() { return system_version; }
    public void setSystem_version(String system_version) { this.system_version = system_version; }
    public String getApp_version() { return app_version; }
    public void setApp_version(String app_version) { this.app_version = app_version; }
    public String getBuild_version() { return build_version; }
    public void setBuild_version(String build_version) { this.build_version = build_version; }
    public List<String> getStack() { return stack; }
    public void setStack(List<String> stack) { this.stack = stack; }
}
