/*
 * Extends IJsObject with a namespace name; IJsInstance combines it with IJsNewInstance.
 */
package com.nd.smartcan.frame.js;

public interface IJsModule extends IJsObject {

    /**
     * 注册到WebView中的js对象命名空间
     */
    String getEntryName();
}
