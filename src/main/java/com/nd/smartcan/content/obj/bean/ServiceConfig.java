/*
 * Holds one service's configuration as a plain bean that Jackson can fill from JSON. Each field is
 * bound to its JSON key by @JsonProperty, so snake_case keys such as service_id and camelCase keys
 * such as ployId land on the matching fields. Scalars are stored as given, while strategies,
 * bucketName and router are raw Maps that take whatever nested JSON object arrives. No method
 * validates or derives anything; each getter returns the last value set or deserialized.
 */
package com.nd.smartcan.content.obj.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class ServiceConfig {

    private static final String KEY_SERVICE_ID = "service_id";

    private static final String KEY_ENV = "env";

    private static final String KEY_DEVELOPER_UID ="developer_uid";

    private static final String KEY_DOMAIN = "domain";

    private static final String KEY_HOST = "host";

    private static final String KEY_NAME = "name";

    private static final String KEY_DIRECT = "direct";

    private static final String KEY_INFO = "info";

    private static final String KEY_PLATFORM = "platform";

    private static final String KEY_BUCKETNAME = "bucketName";

    private static final String KEY_PLOYID = "ployId";

    private static final String KEY_STRATEGIES = "strategies";

    private static final String KEY_ROUTER = "router";

    private static final String KEY_CREATE_AT = "create_at";

    private static final String KEY_EXPIRES_TIME = "expires_time";

    @JsonProperty("service_id")
    private String service_id;

    /**
     * env is an int primitive, so a payload without this key leaves it at 0 rather than null.
     */
    @JsonProperty("env")
    private int env;

    /**
     * A missing developer_uid leaves 0, which cannot be told apart from an explicit 0.
     */
    @JsonProperty("developer_uid")
    private long developer_uid;

    @JsonProperty("domain")
    private String domain;

    @JsonProperty("host")
    private String host;

    @JsonProperty("name")
    private String name;

    @JsonProperty("ployId")
    private String ployId;

    /**
     * Declared as a raw Map, so Jackson fills it with its default untyped containers (maps, lists,
     * strings, numbers), and readers must cast entries themselves.
     */
    @JsonProperty("strategies")
    private Map strategies;//断点续传策略


    @JsonProperty("direct")
    private int direct;

    @JsonProperty("info")
    private String info;

    @JsonProperty("platform")
    private String platform;

    /**
     * Also a raw Map, so this key should carry a JSON object rather than a single name.
     */
    @JsonProperty("bucketName")
    private Map bucketName;

    @JsonProperty("router")
    private Map router;//路由规则

    /**
     * create_at and expires_time are stored as raw longs with no unit conversion; absent keys
     * leave both at 0.
     */
    @JsonProperty("create_at")
    private long create_at;

    @JsonProperty("expires_time")
    private long expires_time;


    /**
     * The public no-argument constructor lets Jackson create the bean before it sets fields.
     */
    public ServiceConfig(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public long getDeveloper_uid() {
        return developer_uid;
    }

    public void setDeveloper_uid(long developer_uid) {
        this.developer_uid = developer_uid;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPloyId() {
        return ployId;
    }

    public void setPloyId(String ployId) {
        this.ployId = ployId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the stored Map itself, so changes a caller makes to it show through this object.
     */
    public Map getBucketName() {
        return bucketName;
    }

    public void setBucketName(Map bucketName) {
        this.bucketName = bucketName;
    }

    public int getDirect() {
        return direct;
    }

    /** 1: files of the service download straight from the api hosts; otherwise from the download hosts. */
    public int getDownloadDirect() {
        // Reads the same direct field as getDirect, so setDirect changes what both getters return.
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Map getStrategies() {
        return strategies;
    }

    public void setStrategies(Map strategies) {
        this.strategies = strategies;
    }

    /**
     * The router Map is returned as stored, with no copy and no default when the key was absent.
     */
    public Map getRouter() {
        return router;
    }

    public void setRouter(Map router) {
        this.router = router;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getExpires_time() {
        return expires_time;
    }

    public void setExpires_time(long expires_time) {
        this.expires_time = expires_time;
    }

}
