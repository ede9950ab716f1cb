/*
 * Maps a service configuration JSON object: identifiers, environment and platform values, host and
 * domain names, three free-form maps, and creation and expiry stamps. Each field is bound to its
 * JSON key through a constant in its annotation. Each getter and setter name derives the same name
 * as its field, so Jackson treats them as one property per key. Nothing here checks or links the
 * values; they are stored as received.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class ServiceConfig {
    /**
     * These constants are the JSON key names. The unannotated getters and setters share each
     * field's implicit name, so the key from the field's constant applies to them too.
     */
    private static final String KEY_SERVICE_ID = "service_id";

    private static final String KEY_ENV = "env";

    private static final String KEY_DEVELOPER_UID = "developer_uid";

    private static final String KEY_DOMAIN = "domain";

    private static final String KEY_HOST = "host";

    private static final String KEY_NAME = "name";

    private static final String KEY_PLOYID = "ployId";

    private static final String KEY_PLATFORM = "platform";

    private static final String KEY_BUCKETNAME = "bucketName";

    private static final String KEY_DIRECT = "direct";

    private static final String KEY_INFO = "info";

    private static final String KEY_STRATEGIES = "strategies";

    private static final String KEY_ROUTER = "router";

    private static final String KEY_CREATE_AT = "create_at";

    private static final String KEY_EXPIRES_TIME = "expires_time";

    @JsonProperty(KEY_SERVICE_ID)
    private String service_id;
    /**
     * Primitive int, so an absent key reads as 0; the same holds for direct and the two long
     * stamps.
     */
    @JsonProperty(KEY_ENV)
    private int env;
    /**
     * A long, so ids beyond the int range fit.
     */
    @JsonProperty(KEY_DEVELOPER_UID)
    private long developer_uid;
    @JsonProperty(KEY_DOMAIN)
    private String domain;
    @JsonProperty(KEY_HOST)
    private String host;
    @JsonProperty(KEY_NAME)
    private String name;
    @JsonProperty(KEY_PLOYID)
    private String ployId;
    @JsonProperty(KEY_PLATFORM)
    private String platform;
    /**
     * Raw Map: Jackson fills it with whatever nested object the key holds, with no type check on
     * keys or values, so readers must cast what they take out.
     */
    @JsonProperty(KEY_BUCKETNAME)
    private Map bucketName;
    @JsonProperty(KEY_DIRECT)
    private int direct;
    @JsonProperty(KEY_INFO)
    private String info;
    /**
     * Also a raw map whose shape is not checked here.
     */
    @JsonProperty(KEY_STRATEGIES)
    private Map strategies;
    @JsonProperty(KEY_ROUTER)
    private Map router;
    /**
     * Both stamps are longs that default to 0 when absent; nothing here enforces a unit or an
     * order between them.
     */
    @JsonProperty(KEY_CREATE_AT)
    private long create_at;
    @JsonProperty(KEY_EXPIRES_TIME)
    private long expires_time;

    public ServiceConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取服务id
     * 
     * @return 服务id
     */
    public String getService_id() {
        // Null until set or read from a reply that carries service_id.
        return service_id;
    }

    /**
     * 设置服务id
     * 
     * @param service_id 服务id
     */
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    /**
     * 获取服务的环境值
     * 
     * @return 环境值
     */
    public int getEnv() {
        // Zero when env was absent from the JSON.
        return env;
    }

    /**
     * 设置服务环境值
     * 
     * @param env 环境值
     */
    public void setEnv(int env) {
        this.env = env;
    }

    /**
     * 获取开发人员id
     * 
     * @return developer_uid 开发人员uid
     */
    public long getDeveloper_uid() {
        return developer_uid;
    }

    /**
     * 设置开发人员id
     * 
     * @param developer_uid 开发人员id
     */
    public void setDeveloper_uid(long developer_uid) {
        this.developer_uid = developer_uid;
    }

    /**
     * 获取域名
     * 
     * @return 域名
     */
    public String getDomain() {
        return domain;
    }

    /**
     * 设置域名
     * 
     * @param domain 域名
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * 获取host
     * 
     * @return host
     */
    public String getHost() {
        // Null when the host key was absent.
        return host;
    }

    /**
     * 设置host
     * 
     * @param host host
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 获取服务的名字
     * 
     * @return 服务名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置服务的名字
     * 
     * @param name 服务名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取分配的id
     * 
     * @return 分配的id
     */
    public String getPloyId() {
        return ployId;
    }

    /**
     * 设置分配的id
     * 
     * @param ployId 分配的id
     */
    public void setPloyId(String ployId) {
        this.ployId = ployId;
    }

    /**
     * 获取平台信息
     * 
     * @return 平台信息
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * 设置平台信息
     * 
     * @param platform 平台信息
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * 获取bucketName信息
     * 
     * @return bucketName信息
     */
    public Map getBucketName() {
        // Returns the stored map itself, so a caller's edits change this config.
        return bucketName;
    }

    /**
     * 设置bucketName信息
     * 
     * @param bucketName bucketName信息
     */
    public void setBucketName(Map bucketName) {
        // Keeps the passed map by reference; null is accepted.
        this.bucketName = bucketName;
    }

    /**
     * 获取服务的direct值
     * 
     * @return direct值
     */
    public int getDirect() {
        return direct;
    }

    /**
     * 设置服务的direct值
     * 
     * @param direct direct值
     */
    public void setDirect(int direct) {
        this.direct = direct;
    }

    /**
     * 获取服务的info值
     * 
     * @return 服务的info值
     */
    public String getInfo() {
        return info;
    }

    /**
     * 设置服务的info值
     * 
     * @param info 服务的info值
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * 获取服务的strategies值
     * 
     * @return strategies值
     */
    public Map getStrategies() {
        // Same raw-map rules as bucketName: stored by reference, contents unchecked.
        return strategies;
    }

    /**
     * 设置服务的strategies值
     * 
     * @param strategies strategies值
     */
    public void setStrategies(Map strategies) {
        this.strategies = strategies;
    }

    /**
     * 获取服务的router值
     * 
     * @return router值
     */
    public Map getRouter() {
        return router;
    }

    /**
     * 设置服务的router值
     * 
     * @param router 服务的router值
     */
    public void setRouter(Map router) {
        // Stored by reference like the other maps.
        this.router = router;
    }

    /**
     * 获取服务创建时间点
     * 
     * @return 服务创建时间点
     */
    public long getCreate_at() {
        return create_at;
    }

    /**
     * 设置服务创建时间点
     * 
     * @param create_at 服务创建时间点
     */
    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    /**
     * 获取过期的时间点
     * 
     * @return 过期时间点
     */
    public long getExpires_time() {
        // Zero when expires_time was absent.
        return expires_time;
    }

    /**
     * 设置过期的时间点
     * 
     * @param expires_time 过期的时间点
     */
    public void setExpires_time(long expires_time) {
        // Stores the value as given; nothing compares it with create_at.
        this.expires_time = expires_time;
    }
}
