/*
 * Describes one data-layer call as an immutable object: the URL, the HTTP method with an optional
 * JSON body, headers, query-style params, cache settings, trace ids and a set of extend-info
 * entries. The extend info carries keys such as keyField, member_id and paging values. Callers
 * fill a Builder through chained setters and then call build(). build() checks the URL, context
 * and keyField, fills in defaults, and passes itself to the private constructor, which turns each
 * header-style builder into a DaoHeader. newBuilder() goes the other way: it reopens a finished
 * request as an editable Builder so a variant can be built from it.
 */
package com.nd.smartcan.frame.smtDao;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class DaoRequest {
    private final Context mContext;
    private final String mUrl;
    @Nullable
    private final JSONObject body;
    private final String method;
    private final DaoHeader headers;
    private final String cacheMode;

    /**
     * After build() any dots here and in name have become underscores.
     */
    private final String ns;
    private final String name;
    private final boolean languageSensitive;
    private final DaoHeader extendInfo;
    private final DaoHeader encrypt;
    /**
     * Names left out when request uniqueness is worked out. After build() this always holds
     * __lastseq, __page and __start, plus _pageSize when extend info has incrementMode set to
     * "true".
     */
    private final List<String> notCalculationUniquenessKeys;
    /**
     * Cache lifetime in seconds. build() has replaced any zero or negative value by this point, so
     * a built request always holds a positive number.
     */
    private final int expireSecond;
    private final DaoHeader params;
    private final boolean network;
    /**
     * Set to true by the public Builder constructor and changed only through X_B3_Sampled.
     */
    private final boolean sampled;
    /**
     * Either carried over from a copied request or fetched by build() when it was empty. spanId is
     * always set together with it in build().
     */
    private final String traceId;
    private final String spanId;

    /**
     * request构造函数
     *
     * @param builder
     */
    private DaoRequest(DaoRequest.Builder builder) {
        // build() has already applied every default and check before this runs, so the constructor
        // only copies the values.
        this.mContext = builder.mContext;
        this.mUrl = builder.mUrl;
        this.ns = builder.ns;
        this.method = builder.method;
        this.headers = builder.headers.build();
        this.name = builder.name;
        this.languageSensitive = builder.languageSensitive;
        this.extendInfo = builder.extendInfo.build();
        this.body = builder.body;
        this.encrypt = builder.encrypt.build();
        // unmodifiableList wraps the builder's list rather than copying it. This request therefore
        // sees that list through a read-only view.
        this.notCalculationUniquenessKeys = Collections.unmodifiableList(builder.notCalculationUniquenessKeys);
        this.expireSecond = builder.expireSecond;
        this.params = builder.params.build();
        this.network = builder.network;
        this.sampled =builder.sampled;
        this.traceId = builder.traceId;
        this.spanId = builder.spanId;
        this.cacheMode = builder.cacheMode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Context context() {
        return this.mContext;
    }

    public String url() {
        return this.mUrl;
    }

    public String ns() {
        return this.ns;
    }

    public String method() {
        return this.method;
    }

    public DaoHeader headers() {
        return this.headers;
    }

    public String name() {
        return this.name;
    }

    public boolean languageSensitive() {
        return this.languageSensitive;
    }

    public DaoHeader extendInfo() {
        return this.extendInfo;
    }

    @Nullable
    public JSONObject body() {
        return this.body;
    }

    public DaoHeader encrypt() {
        return this.encrypt;
    }

    /**
     * The read-only view made in the constructor. Calls that try to change it throw
     * UnsupportedOperationException.
     */
    public List<String> notCalculationUniquenessKeys() {
        return this.notCalculationUniquenessKeys;
    }

    public int expireSecond() {
        return this.expireSecond;
    }

    public DaoHeader params() {
        return this.params;
    }

    public boolean network() {
        return this.network;
    }
    public boolean sampled() {
        return this.sampled;
    }

    public String traceId() {
        return this.traceId;
    }
    public String spanId() {
        return this.spanId;
    }

    public String cacheMode() {
        return this.cacheMode;
    }

    /**
     * The copy constructor copies every field and calls newBuilder on the headers, extend info,
     * encrypt and params. The body JSONObject and the context are shared by reference, not cloned.
     */
    public DaoRequest.Builder newBuilder() {
        return new DaoRequest.Builder(this);
    }


    /**
     * Mutable staging area for DaoRequest. Every setter returns this builder so calls can chain.
     * Before build() nothing is checked except the method and body pairing in method().
     */
    public static final class Builder {
        private Context mContext;                               // 上下文句柄
        private DaoHeader.Builder headers;                      // 请求头
        private String method;                                  // GET POST
        private String mUrl;                                    // 地址
        private String ns;                                      // namespace
        private String name;                                    // name
        private boolean languageSensitive;                      // 是否语言相关
        private DaoHeader.Builder extendInfo;                   // 扩展信息
        private DaoHeader.Builder encrypt;                      // 加密信息
        private final List<String> notCalculationUniquenessKeys;// 不计算唯一的keys
        private JSONObject body;                                // body数据
        private int expireSecond;                               // 过期时间
        /**
         * Query-style name and value pairs. build() reads __page and __count from here to fill the
         * paging entries in extend info.
         */
        private DaoHeader.Builder params;
        private boolean network;                                // 是否总是从网络获取
        private String traceId;
        private String spanId;
        private boolean sampled;
        /**
         * Stored as given. build() applies no default to it.
         */
        private String cacheMode;
        // 构造函数
        Builder(DaoRequest request) {
            this.mUrl = request.mUrl;
            this.method = request.method;
            this.mContext = request.mContext;
            this.ns = request.ns;
            this.headers = request.headers.newBuilder();
            this.name = request.name;
            this.languageSensitive = request.languageSensitive;
            this.extendInfo = request.extendInfo.newBuilder();
            this.body = request.body;
            this.encrypt = request.encrypt.newBuilder();
            // The keys go into a new ArrayList, so additions made here do not reach the list seen
            // by the source request.
            this.notCalculationUniquenessKeys = new ArrayList<>();
            this.notCalculationUniquenessKeys.addAll(request.notCalculationUniquenessKeys);
            this.expireSecond = request.expireSecond;
            this.params = request.params.newBuilder();
            this.network = request.network;
            this.sampled =request.sampled;
            this.traceId = request.traceId;
            this.spanId = request.spanId;
            this.cacheMode = request.cacheMode;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 构造函数
         *
         * @param context  上下文句柄，请使用Activity的
         * @param name     接口名
         * @param ns       接口所在命名空间
         * @param keyField 唯一键字段名，该字段唯一标识一条数据，请确保该字段在接口对应的返回数据内
         */
        public Builder(Context context, String name, String ns, String keyField) {
            // Keeps the context exactly as passed. By contrast, context(Context) stores the
            // application context.
            this.mContext = context;
            // GET with a null body is the starting point until one of the verb methods replaces
            // it.
            this.method = "GET";
            this.headers = new DaoHeader.Builder();
            this.extendInfo = new DaoHeader.Builder();
            this.encrypt = new DaoHeader.Builder();
            this.notCalculationUniquenessKeys = new ArrayList<>();
            this.name = name;
            this.ns = ns;
            // A null, empty or whitespace-only keyField is skipped. In that case build() throws
            // unless keyField(...) is called first.
            if (keyField != null && keyField.trim().length() > 0) {
                this.addExtendInfo("keyField", keyField);
            }
            this.params = new DaoHeader.Builder();
            this.sampled= true;  //默认开启全链路监控
        }

        public DaoRequest.Builder context(Context context) {
            // A null argument is ignored and the earlier context is kept. A non-null one is
            // replaced by its application context.
            if (context != null) {
                this.mContext = context.getApplicationContext();
            }
            return this;
        }

        public DaoRequest.Builder url(String url) {
            this.mUrl = url;
            return this;
        }

        public DaoRequest.Builder get() {
            return this.method("GET", (JSONObject)null);
        }

        public DaoRequest.Builder head() {
            return this.method("HEAD", (JSONObject)null);
        }

        /**
         * 单个的body
         * @param body
         * @return
         */
        public DaoRequest.Builder post(JSONObject body) {
            return this.method("POST", body);
        }

        /**
         * DELETE用，删除填写参数
         * @param body
         * @return
         */
        public DaoRequest.Builder delete(@Nullable JSONObject body) {
            return this.method("DELETE", body);
        }

        /**
         * Passes an empty JSONObject rather than null, so method() treats this as a DELETE that
         * carries a body.
         */
        public DaoRequest.Builder delete() {
            return this.delete(new JSONObject());
        }

        public DaoRequest.Builder put(JSONObject body) {
            return this.method("PUT", body);
        }

        public DaoRequest.Builder patch(JSONObject body) {
            return this.method("PATCH", body);
        }

        /**
         * The checks run in order: null name, empty name, then the body against what DaoUtils
         * permits or requires for the method. Method and body are stored only after every check
         * passes, so a call that throws leaves the builder unchanged.
         */
        public DaoRequest.Builder method(String methodName, @Nullable JSONObject body) {
            if (methodName == null) {
                throw new NullPointerException("method == null");
            } else if (methodName.length() == 0) {
                throw new IllegalArgumentException("method.length() == 0");
            } else if (body != null && !DaoUtils.permitsRequestBody(methodName)) {
                throw new IllegalArgumentException("method " + methodName + " must not have a request body.");
            } else if (body == null && DaoUtils.requiresRequestBody(methodName)) {
                throw new IllegalArgumentException("method " + methodName + " must have a request body.");
            } else {
                this.method = methodName;
                this.body = body;
                return this;
            }
        }

        public DaoRequest.Builder header(String name, String value) {
            this.headers.set(name, value);
            return this;
        }

        public DaoRequest.Builder addHeader(String name, String value) {
            this.headers.add(name, value);
            return this;
        }

        /**
         * Replaces the whole header builder. Earlier header, addHeader and addCookie calls are
         * dropped with it.
         */
        public DaoRequest.Builder headers(DaoHeader headers) {
            this.headers = headers.newBuilder();
            return this;
        }

        public DaoRequest.Builder removeHeader(String name) {
            this.headers.removeAll(name);
            return this;
        }

        /**
         * 增加扩展字段
         * <pre>
         * 例如
         * -- 设置分页参数  扩展参数 page
         * -- 设置分页参数  扩展参数 pageSize
         * </pre>
         * @param extendInfo url的扩展字段
         * @return 可链式调用构造
         */
        public DaoRequest.Builder extendInfo(String key, String extendInfo) {
            this.extendInfo.set(key, extendInfo);
            return this;
        }

        /**
         * 增加扩展字段
         * <pre>
         * 例如
         * -- 设置分页参数  扩展参数 page
         * -- 设置分页参数  扩展参数 pageSize
         * </pre>
         * @param extendInfo url的扩展字段
         * @return 可链式调用构造
         */
        public DaoRequest.Builder addExtendInfo(String key, String extendInfo) {
            this.extendInfo.add(key, extendInfo);
            return this;
        }

        /**
         * Replaces every extend-info entry, including the keyField set in the constructor. The
         * given DaoHeader needs its own keyField entry for the build() check to pass.
         */
        public DaoRequest.Builder extendInfo(DaoHeader extendInfo) {
            this.extendInfo = extendInfo.newBuilder();
            return this;
        }

        /**
         * The key is stored as both name and value, so only the names carry information.
         */
        public DaoRequest.Builder addEncrypt(String encryptKey) {
            this.encrypt.add(encryptKey, encryptKey);
            return this;
        }

        public DaoRequest.Builder encrypt(DaoHeader encrypt) {
            // Replaces all entries added earlier through addEncrypt.
            this.encrypt = encrypt.newBuilder();
            return this;
        }

        public DaoRequest.Builder setNs(String ns) {
            this.ns = ns;
            return this;
        }

        public DaoRequest.Builder setName(String name) {
            this.name = name;
            return this;
        }

        public DaoRequest.Builder setLanguageSensitive(boolean languageSensitive) {
            this.languageSensitive = languageSensitive;
            return this;
        }

        /**
         * Sets the body directly, without the method checks that method() applies.
         */
        public DaoRequest.Builder setBody(JSONObject body) {
            this.body = body;
            return this;
        }

        /**
         * Null keys are ignored. Duplicates are not filtered here; build() avoids duplicates only
         * for the names it adds itself.
         */
        public DaoRequest.Builder addNotCalculate(String key) {
            if (key != null) {
                this.notCalculationUniquenessKeys.add(key);
            }

            return this;
        }

        /**
         * 设置过期时间，单位：秒
         * @param expireSecond 单位：秒
         * @return 可链式调用构造
         */
        public DaoRequest.Builder expireSecond(int expireSecond) {
            // For example, expireSecond(0) and expireSecond(-5) both end up as 600 after build().
            this.expireSecond = expireSecond;
            return this;
        }

        public DaoRequest.Builder memberId(int id) {
            // The int is turned into text, so 42 becomes "42". build() only fills member_id when
            // none is present, so this value takes priority.
            return this.addExtendInfo("member_id", "" + id);
        }

        /**
         * 排序字段
         * @param sortField 排序字段
         * @return 可链式调用构造
         */
        public DaoRequest.Builder sortField(String sortField) {
            return this.addExtendInfo("sortField", sortField);
        }

        /**
         * 本地数据库唯一主键
         * @param keyField 本地数据库唯一主键
         * @return 可链式调用构造
         */
        public DaoRequest.Builder keyField(String keyField) {
            return this.addExtendInfo("keyField", keyField);
        }

        /**
         * 没有使用
         * @param incrementMode 增量模式标志
         * @return 可链式调用构造
         */
        public DaoRequest.Builder incrementMode(boolean incrementMode) {
            return this;
        }

        /**
         * 打开域名解析
         * @param openOptimizeDns 开启域名解析
         * @return 可链式调用构造
         */
        public DaoRequest.Builder openOptimizeDns(boolean openOptimizeDns) {
            // Stores "true" or "false". build() adds its default "true" only when the key is
            // absent, so an explicit false is kept.
            return this.addExtendInfo("open_optimizedns", "" + openOptimizeDns);
        }

        /**
         * 设置是否开启全链路监控， 默认开启
         * @param sampled 是否开启全链路监控
         * @return
         */
        public DaoRequest.Builder X_B3_Sampled(boolean sampled){
            this.sampled = sampled;
            return this;
        }

        /**
         * 添加UserAgent
         * @param user_agent UserAgent
         * @return 可链式调用构造
         */
        public DaoRequest.Builder addUserAgent(String user_agent) {
            return this.addExtendInfo("_maf_user_agent", user_agent);
        }

        /**
         * 清除认证，增加以下字段到扩展参数
         * <pre>
         * {@code
         * 禁用认证        _maf_no_authorization
         * }
         * </pre>
         * @param isCleanAuth 是否清除授权
         * @return 可链式调用构造
         */
        public DaoRequest.Builder setCleanAuth(boolean isCleanAuth) {
            // Passing false still adds the entry, with the text "false".
            return this.addExtendInfo("_maf_no_authorization", "" + isCleanAuth);
        }

        /**
         * 增加cookie到
         * <pre>
         * Cookie: name=value
         * </pre>
         * @param name 字段的名
         * @param value 字段的值
         * @return 可链式调用构造
         */
        public DaoRequest.Builder addCookie(String name, String value) {
            // Does nothing unless both name and value are non-null. The cookie is written into the
            // current header builder, so a later headers(DaoHeader) call discards it.
            if (name != null && value != null) {
                DaoUtils.addNewCookie(this.headers, name, value);
            }

            return this;
        }

        /**
         * 设置自定义本地数据库名称
         * @param selfDbName 自定义本地数据库名称
         * @return 可链式调用构造
         */
        public DaoRequest.Builder setSelfDbName(String selfDbName) {
            return this.addExtendInfo("dbName", selfDbName);
        }

        /**
         * 设置seq字段
         * @param lastSeq seq字段
         * @return 可链式调用构造
         */
        public DaoRequest.Builder lastSeq(String lastSeq) {
            return this.addExtendInfo("lastSeq", lastSeq);
        }

        public DaoRequest.Builder addParam(String name, String value) {
            this.params.add(name, value);
            return this;
        }

        public DaoRequest.Builder param(String name, String value) {
            this.params.set(name, value);
            return this;
        }

        public DaoRequest.Builder params(DaoHeader params) {
            // Replaces every param set earlier, including any __page or __count that build() would
            // read.
            this.params = params.newBuilder();
            return this;
        }

        public DaoRequest.Builder removeParam(String name) {
            this.params.removeAll(name);
            return this;
        }

        /**
         * 是否总从网络获取
         * @param network true 从网络获取，否则从缓存获取
         * @return 可链式调用构造
         */
        public DaoRequest.Builder setNetwork(boolean network) {
            this.network = network;
            return this;
        }

        /**
         * 设置缓存模式
         * @param cacheMode
         * @return 可链式调用构造
         */
        public DaoRequest.Builder cacheMode(String cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        /**
         * 构建请求，用来做一些必要参校和赋默认值
         * @return 具体DaoRequest对象
         */
        public DaoRequest build() {
            // 一些参数做必要的校验
            if (mUrl == null) {
                // The checks run in order: URL, then context, then keyField. Each failure throws
                // IllegalStateException before any default is written, so the builder is left as
                // it was.
                throw new IllegalStateException("mUrl == null");
            } else if (mContext == null) {
                throw new IllegalStateException("构造函数传入的上下文句柄不能为空");
            } else if (extendInfo.get("keyField") == null) {
                throw new IllegalStateException("构造函数传入的keyField不能为空");
            } else {
                // 设置必须从URL和参数比较中忽略掉的字段
                if (!this.notCalculationUniquenessKeys.contains("__lastseq")) {
                    // Each name is added only when missing, so calling build() twice on one
                    // builder does not create duplicate entries.
                    this.notCalculationUniquenessKeys.add("__lastseq");
                }

                if (!this.notCalculationUniquenessKeys.contains("__page")) {
                    this.notCalculationUniquenessKeys.add("__page");
                }

                if (!this.notCalculationUniquenessKeys.contains("__start")) {
                    this.notCalculationUniquenessKeys.add("__start");
                }

                // TextUtils.equals treats a missing incrementMode as not equal to "true", so
                // _pageSize is left out in that case.
                if (this.extendInfo != null && TextUtils.equals(this.extendInfo.get("incrementMode"), "true") && !this.notCalculationUniquenessKeys.contains("_pageSize")) {
                    this.notCalculationUniquenessKeys.add("_pageSize");
                }

                // 如果没有设置过期时间,则默认10分钟
                if (this.expireSecond <= 0) {
                    this.expireSecond = 600;
                }

                // 默认开启域名解析
                if (this.extendInfo == null) {
                    this.extendInfo = new DaoHeader.Builder();
                    this.extendInfo.add("open_optimizedns", "true");
                } else if (this.extendInfo.get("open_optimizedns") == null) {
                    this.extendInfo.add("open_optimizedns", "true");
                }

                // 设置ns name为下划线的形式
                if (this.ns != null) {
                    // Every dot becomes an underscore. For example, ns "app.user" and name
                    // "list.get" become "app_user" and "list_get". A null value stays null.
                    this.ns = ns.replace(".", "_");
                }

                if (this.name != null) {
                    this.name = this.name.replace(".", "_");
                }

                // URL中带分页占位符时，把分页参数补充到扩展字段
                if (this.params != null && this.params.namesAndValues.size() > 0) {
                    // Worked case: a URL containing ${__page}, with param __page=3 and no page
                    // entry, gives extend info page=3. A page entry that is already non-empty is
                    // kept. The same rule copies __count into pageSize below.
                    if (mUrl.contains("${__page}")) {
                        String page = this.params.get("__page");
                        if (!TextUtils.isEmpty(page) && TextUtils.isEmpty(this.extendInfo.get("page"))) {
                            this.extendInfo = this.extendInfo.add("page", page);
                        }
                    }

                    if (mUrl.contains("${__count}")) {
                        String pageSize = this.params.get("__count");
                        if (!TextUtils.isEmpty(pageSize) && TextUtils.isEmpty(this.extendInfo.get("pageSize"))) {
                            this.extendInfo = this.extendInfo.add("pageSize", pageSize);
                        }
                    }
                }

                // Only runs when the trace id is empty. It fetches fresh trace and span ids and
                // writes them as headers, along with a proxy-app header derived from the client
                // app name. A copy that already has a non-empty trace id skips this step.
                if( TextUtils.isEmpty(this.traceId)){
                    this.traceId= ClientResourceUtils.getPinpoint_TraceID();
                    this.spanId = ClientResourceUtils.getPinpoint_SpanID();
                    headers.set("Pinpoint-TraceID", traceId);
                    headers.set("Pinpoint-SpanID", spanId);
                    headers.set("Pinpoint-ProxyApp",ClientResourceUtils.getPinpoint_ProxyApp(ClientResource.getAppName()));
                }


                // Runs last, so a value from memberId() or addExtendInfo takes priority. Otherwise
                // the id from MemberWrapper is added.
                if (extendInfo.get("member_id") == null) {
                    this.addExtendInfo("member_id", MemberWrapper.instance().getId());
                }
                // 构造一个请求
                return new DaoRequest(this);
            }
        }

    }
}
