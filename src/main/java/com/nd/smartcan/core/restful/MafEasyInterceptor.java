package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 链路监控插件提交的 Interceptor 不用重新封装ClientResource ,操作复杂,一般接入可以使用精简版本,一键接入.
 *
 * <br>
 *
 * 使用场景举例:
 *
 * <pre class="code">
 * <code class="java">
 * public class MyInterceptor extends MafEasyInterceptor {
 *     &#064;Override
 *     public void handTrace(TraceInfo mTraceInfo) {
 *         //处理链路信息
 *     }
 * }
 * </code>
 * </pre>
 *
 */

public abstract class MafEasyInterceptor extends MafInterceptor {

    public MafEasyInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returning null makes MafInterceptor skip setOptions, so the request runs with default
     * options.
     */
    @Override
    public Map<String, Object> provideOptions(String originUrl) {
        return null;
    }

    @Override
    public abstract void handTrace(MafInterceptor.TraceInfo traceInfo);
}
