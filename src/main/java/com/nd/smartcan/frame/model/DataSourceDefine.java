/*
 * Holds one data source's settings as a Jackson-mapped bean: which api to call, list or detail
 * mode, incremental flag, cache expiry, page size, the last-page rule, the key and sort fields of
 * the response, and which fields are encrypted. Fields start with defaults (type "cacheProxy",
 * mode list, increment 0, expire 600, pagesize 50, lastPageCondition 1, an empty ResponseField),
 * so a JSON document only needs the keys it overrides. The annotated setters are what Jackson
 * calls, while the withX methods set the same values and return this so calls can be chained. Null
 * fields are omitted on output, and any JSON key without a matching property is kept in
 * additionalProperties and written back out.
 */
package com.nd.smartcan.frame.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.cache.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**<p>数据源定义</p>
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "type",
    "apiId",
    "mode",
    "increment",
    "expire",
    "pagesize",
    "response_field",
    "api",
    "Encrypt"
})
public class DataSourceDefine {

    /**
     * 默认过期时间，无自定义设定时使用，600
     */
    private static final int DEFAULT_EXPIRE = 600;

    /**
     * 默认分页大小，当pageSize无自定义设定时使用
     */
    private static final int DEFAULT_PAGE_SIZE = 50;

    /**
     * 判断最后一页的条件，0值，表示数据为空
     */
    public static final int LASTPAGECONDITION_ZERO = 0;

    /**
     * 判断最后一页的条件，1值，表示数据不满一页(即数据个数小于{@link #pagesize})
     */
    public static final int LASTPAGECONDITION_LESSTHANPAGESIZE = 1;

    /**
     * 没取到最后一页的数据
     */
    public static final int LAST_PAGE_ZERO = 0;

    /**
     * 已取到最后一页的数据
     */
    public static final int LAST_PAGE_ONE = 1;

    /**
     * 接口模式:list为列表
     */
    public static final String MODE_LIST = "list";

    /**
     * 接口模式:detail为详情
     */
    public static final String MODE_DETAIL = "detail";

    /**
     * 数据源类型
     */
    @JsonProperty("type")
    private String type = "cacheProxy";

    /**
     * 接口Id
     */
    @JsonProperty("apiId")
    private Api apiId;

    /**
     * 接口模式
     */
    @JsonProperty("mode")
    private String mode = MODE_LIST;

    /**
     * 是否为支持增量更新的接口
     */
    @JsonProperty("increment")
    private Integer increment = 0;

    /**
     * 数据源缓存的过期时间
     */
    @JsonProperty("expire")
    private Integer expire = DEFAULT_EXPIRE;

    /**
     * 分页大小，默认每次取50条
     */
    @JsonProperty("pagesize")
    private Integer pagesize = DEFAULT_PAGE_SIZE;

    /**
     * 最后一页的条件，默认为1
     */
    @JsonProperty("lastPageCondition")
    private int lastPageCondition = LASTPAGECONDITION_LESSTHANPAGESIZE;

    /**
     * 返回字段规范
     */
    @JsonProperty("response_field")
    private ResponseField responseField = new ResponseField();

    /**
     * 接口
     */
    @JsonProperty("api")
    private String api;

    /**
     * 分类Id
     */
    @JsonProperty("classId")
    private String classId;

    /**
     * 加密字段
     */
    @JsonProperty("Encrypt")
    private List<String> encrypt;

    // Catch-all for JSON keys that match no declared property: setAdditionalProperty fills it
    // while reading and getAdditionalProperties emits it while writing, so unknown keys survive a
    // read-write round trip. It is ignored as a property itself, so it is not written as a nested
    // object named additionalProperties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Jackson needs this no-argument constructor to create the instance before it sets properties;
    // the field initializers supply all defaults.
    public DataSourceDefine() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取数据源类型
     * 
     * @return
     *     当前数据源类型
     */
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    /**
     * 设置数据源类型
     * 
     * @param type
     *     设置的数据源类型
     */
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    public DataSourceDefine withType(String type) {
        this.type = type;
        return this;
    }

    /**
     * 获取数据接口Id
     * 
     * @return
     *     数据接口Id
     */
    @JsonProperty("apiId")
    public Api getApiId() {
        return apiId;
    }

    /**
     * 设置数据接口Id
     * 
     * @param apiId
     *     设置的数据接口Id
     */
    @JsonProperty("apiId")
    public void setApiId(Api apiId) {
        this.apiId = apiId;
    }

    public DataSourceDefine withApiId(Api apiId) {
        this.apiId = apiId;
        return this;
    }

    /**
     * 获取数据接口模式
     * 
     * @return
     *     数据接口模式
     */
    @JsonProperty("mode")
    public String getMode() {
        return mode;
    }

    /**
     * 设置数据接口模式
     * 
     * @param mode
     *     接口模式
     */
    @JsonProperty("mode")
    public void setMode(String mode) {
        this.mode = mode;
    }

    public DataSourceDefine withMode(String mode) {
        this.mode = mode;
        return this;
    }

    /**
     * 获取是否增量
     * 
     * @return
     *     是否增量
     */
    @JsonProperty("increment")
    public Integer getIncrement() {
        return increment;
    }

    /**
     * 设置是否增量
     * 
     * @param increment
     *     设置值
     */
    @JsonProperty("increment")
    public void setIncrement(Integer increment) {
        this.increment = increment;
    }

    public DataSourceDefine withIncrement(Integer increment) {
        this.increment = increment;
        return this;
    }

    /**
     * 获取过期时间
     * 
     * @return
     *     获取的过期时间
     */
    @JsonProperty("expire")
    public Integer getExpire() {
        return expire;
    }

    /**
     * 设置过期时间
     * 
     * @param expire
     *     设置过期时间
     */
    @JsonProperty("expire")
    public void setExpire(Integer expire) {
        // Passing null removes the 600 default, and NON_NULL then drops expire from serialized
        // output.
        this.expire = expire;
    }

    public DataSourceDefine withExpire(Integer expire) {
        this.expire = expire;
        return this;
    }

    /**
     * 获取最后一页的判断条件
     * 
     * @return
     *     判断条件
     */
    @JsonProperty("lastPageCondition")
    public int getLastPageCondition() {
        return lastPageCondition;
    }

    /**
     * 设置最后一页的判断条件
     * 
     * @param lastPageCondition
     *     判断条件
     */
    @JsonProperty("lastPageCondition")
    public void setLastPageCondition(int lastPageCondition) {
        // Any int is accepted; nothing here restricts it to LASTPAGECONDITION_ZERO or
        // LASTPAGECONDITION_LESSTHANPAGESIZE. Being a primitive, it is never null, so NON_NULL
        // never drops it from output, and since it is not in the property order list Jackson
        // writes it after the listed keys.
        this.lastPageCondition = lastPageCondition;
    }

    public DataSourceDefine withLastPageCondition(int lastPageCondition) {
        this.lastPageCondition = lastPageCondition;
        return this;
    }

    /**
     * 获取分页大小
     * 
     * @return
     *     获取的分页
     */
    @JsonProperty("pagesize")
    public Integer getPagesize() {
        return pagesize;
    }

    /**
     * 设置分页大小
     * 
     * @param pagesize
     *     分页大小
     */
    @JsonProperty("pagesize")
    public void setPagesize(Integer pagesize) {
        // Null is accepted, and the pagesize key is then omitted from output; the default 50 is
        // not restored.
        this.pagesize = pagesize;
    }

    public DataSourceDefine withPagesize(Integer pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    /**
     * 获取接口
     * 
     * @return
     *     接口
     */
    @JsonProperty("api")
    public String getApi() {
        return api;
    }

    /**
     * 设置接口
     * 
     * @param api
     *     接口
     */
    @JsonProperty("api")
    public void setApi(String api) {
        this.api = api;
    }

    public DataSourceDefine withApi(String api) {
        this.api = api;
        return this;
    }

    /**
     * 获取classId
     * 
     * @return
     *     classId
     */
    @JsonProperty("classId")
    public String getClassId() {
        return classId;
    }

    /**
     * 设置classId
     * 
     * @param classId
     *     分类Id
     */
    @JsonProperty("classId")
    public void setClassId(String classId) {
        this.classId = classId;
    }

    public DataSourceDefine withClassId(String classId) {
        this.classId = classId;
        return this;
    }

    public DataSourceDefine withKeyField(String keyField) {
        // Writes through to the nested responseField, which starts as a non-null ResponseField, so
        // this works on a freshly constructed instance and the change appears under response_field
        // on output.
        this.responseField.setKeyField(keyField);
        return this;
    }

    public DataSourceDefine withSortField(String sortField) {
        this.responseField.setSortField(sortField);
        return this;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so callers who modify it change what gets serialized.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A name that is set again replaces its earlier value.
        this.additionalProperties.put(name, value);
    }

    public DataSourceDefine withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

    /**
     * 获取加密字段列表
     * 
     * @return
     *     加密字段列表
     */
    @JsonProperty("Encrypt")
    public List<String> getEncrypt() {
        return encrypt;
    }

    /**
     * 设置加密字段列表
     * 
     * @param encrypt
     *     加密字段列表
     */
    @JsonProperty("Encrypt")
    public void setEncrypt(List<String> encrypt) {
        // Stores a copy of the given list, so later changes to the caller's list do not reach this
        // object; the argument must not be null, since new ArrayList(null) throws
        // NullPointerException. Until set, encrypt stays null and the Encrypt key is left out of
        // the output.
        this.encrypt = new ArrayList<>(encrypt);
    }

    public DataSourceDefine withEncrypt(List<String> encrypt) {
        // Same copying rule and non-null requirement as setEncrypt, then returns this for
        // chaining.
        this.encrypt = new ArrayList<>(encrypt);
        return this;
    }
}
