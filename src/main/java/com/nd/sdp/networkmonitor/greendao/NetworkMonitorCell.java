/*
 * Holds one recorded network request as a database row: identity, request details, outcome,
 * timing, the device and app versions it ran under, and a list of stack lines.
 * NetworkMonitorCellDao reads and writes every field through the getters and setters. It fills new
 * instances through the full constructor, whose parameter order follows the table's column order.
 * convert copies the record into the NetworkMonitorReqBean that is reported, leaving the database
 * id behind.
 */
package com.nd.sdp.networkmonitor.greendao;

import com.nd.sdp.networkmonitor.net.NetworkMonitorReqBean;

import java.util.List;

/**
 * One recorded request, a row of the network monitor's database (greenDAO entity).
 */
public class NetworkMonitorCell {
    /**
     * Database key. It is null before insert; NetworkMonitorCellDao.updateKeyAfterInsert then sets
     * it to the row id.
     */
    private Long id;
    private String uid;
    private String url;
    private String hostname;
    private String method;
    private String params;
    private String headers;
    /**
     * The four primitive fields map to NOT NULL columns and are always written, so an unset value
     * is stored as 0 rather than NULL.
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
     * Stored as one TEXT column. The DAO turns the list into a string on write and back into a
     * list on read, and a null list stays NULL.
     */
    private List<String> stack;

    public NetworkMonitorCell() {
    }

    /**
     * Argument order matches the column order; NetworkMonitorCellDao.readEntity relies on this
     * when it passes cursor values by position.
     */
    public NetworkMonitorCell(Long id, String uid, String url, String hostname, String method, String params,
                              String headers, int status_code, long elapsed, long size, long timestamp,
                              String network_type, String system_version, String app_version,
                              String build_version, List<String> stack) {
        this.id = id;
        this.uid = uid;
        this.url = url;
        this.hostname = hostname;
        this.method = method;
        this.params = params;
        this.headers = headers;
        this.status_code = status_code;
        this.elapsed = elapsed;
        this.size = size;
        this.timestamp = timestamp;
        this.network_type = network_type;
        this.system_version = system_version;
        this.app_version = app_version;
        this.build_version = build_version;
        this.stack = stack;
    }

    /** The record as it is reported. */
    public NetworkMonitorReqBean convert() {
        // Every field except id is set on the new bean, so the reported record carries no database
        // key. A field added to this class also has to be added here to reach the report.
        NetworkMonitorReqBean bean = new NetworkMonitorReqBean();
        bean.setUid(uid);
        bean.setUrl(url);
        bean.setHostname(hostname);
        bean.setMethod(method);
        bean.setParams(params);
        bean.setHeaders(headers);
        bean.setStatus_code(status_code);
        bean.setElapsed(elapsed);
        bean.setSize(size);
        bean.setTimestamp(timestamp);
        bean.setNetwork_type(network_type);
        bean.setSystem_version(system_version);
        bean.setApp_version(app_version);
        bean.setBuild_version(build_version);
        bean.setStack(stack);
        return bean;
    }

    /**
     * Accessors the DAO uses for binding and reading; their names follow the column property
     * names, such as status_code.
     */
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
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
