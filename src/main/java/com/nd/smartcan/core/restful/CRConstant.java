/*
 * Holds the string constants shared by the restful package: the Authorization header name,
 * underscore-prefixed keys for MAF connection, retry, authorization, header-merge, custom-header
 * and user-agent settings, a post charset key, and the names of tracing headers. The final class
 * with a private constructor only serves as a holder for these values.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 资源基础模块常量
 */
public final class CRConstant {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private CRConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //http消息头部常量
    /**
     * HTTP消息头部Key-Authorization
     */
    public static final String HEAD_KEY_AUTHORIZATION = "Authorization";

    //MAF相关常量
    //MAF连接超时
    public static final String MAF_CONNECTION_TIMEOUT = "_maf_connection_timeout";
    //MAF读取超时
    public static final String MAF_READ_TIMEOUT = "_maf_read_timeout";
    //MAF接口默认重发次数
    public static final String MAF_DEFAULT_MAX_NUM_RETRIES = "_maf_default_max_num_retries";
    //MAF接口是否需要做鉴权处理
    public static final String _MAF_NO_AUTHORIZATION = "_maf_no_authorization";
    //MAF接口是否合并系统设置的HTTP头
    public static final String _MAF_MERGE_PREVIOUS_DATA = "_maf_merge_previous_data";
    //MAF接口自定义的HTTP header
    public static final String _MAF_HEADER = "_maf_header";
    /**
     * User-Agent
     */
    public static final String _MAF_USER_AGENT = "_maf_user_agent";

    //默认http post提交参数的解码格式
    public static final String DEFAULT_DECODE_CHARSET = "default_decode_charset";

    // pinpoint 链路header key
    public static final String PINPOINT_PROXYAPP = "Pinpoint-ProxyApp";
    /**
     * The trace and span identifiers travel as two separate header keys next to the proxy-app key
     * above.
     */
    public static final String PINPOINT_TRACEID = "Pinpoint-TraceID";
    public static final String PINPOINT_SPANID = "Pinpoint-SpanID";

    // zipkin 链路header key
    public static final String X_B3_TRACE_ID = "X-B3-TraceId";
    /**
     * The three X-B3 keys carry a trace id, a span id and the sampling flag as separate headers.
     */
    public static final String X_B3_SPAN_ID = "X-B3-SpanId";
    public static final String X_B3_SAMPLED = "X-B3-Sampled";
}
