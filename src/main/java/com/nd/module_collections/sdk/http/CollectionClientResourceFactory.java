/*
 * Creates ClientResource objects for the favorites service with one shared setup. Each build
 * overload turns its URL into a String and passes it to build(String), which constructs the
 * resource and then applies addCommonHeader.
 */
package com.nd.module_collections.sdk.http;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * 收藏夹 ClientResource 工厂方法
 */

public class CollectionClientResourceFactory {
    /**
     * Sent as the TENID header, written in decimal.
     */
    public static final int DEFAULT_TENT_ID = 42012;
    public static final int DEFAULT_TIMEOUT_20S = 20 * 1000; // 超时
    public static final int DEFAULT_RETRY_DELAY_1S = 1 * 1000; // 重试时间

    /**
     * Private because every member is static; the guarded block never runs, because Boolean.FALSE
     * unboxes to false.
     */
    private CollectionClientResourceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Changes the given resource in place and does nothing when it is null, so it can also be
     * applied to resources built elsewhere.
     */
    public static void addCommonHeader(ClientResource cr) {
        if (cr != null) {
            // 增加业务 ID
            cr.setCustomRequestHead("TENID", Integer.toString(DEFAULT_TENT_ID));
            // TENKEY is always sent as the literal "0", next to the numeric TENID.
            cr.setCustomRequestHead("TENKEY", "0");

            // 重试次数设置为0 => 不进行重试
            cr.setRetryAttempts(0);
            // 重试延时
            cr.setRetryDelay(DEFAULT_RETRY_DELAY_1S);
            // 请求超时
            cr.setConnectionTimeout(DEFAULT_TIMEOUT_20S);
        }
    }

    public static ClientResource build(String url){
        ClientResource clientResource = new ClientResource(url);
        addCommonHeader(clientResource);
        return clientResource;
    }

    /**
     * The buffer overloads let callers pass the URL they built directly; the buffer's current
     * contents are converted to a String once.
     */
    public static ClientResource build(StringBuffer url){
        return build(url.toString());
    }

    public static ClientResource build(StringBuilder url){
        return build(url.toString());
    }
}
