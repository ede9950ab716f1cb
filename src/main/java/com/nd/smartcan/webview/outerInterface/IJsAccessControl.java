/*
 * Answers whether a bridge method, named by its class, method and top class, may be called.
 */
package com.nd.smartcan.webview.outerInterface;

/**
 * 访问jd控制
 * 判断某个业务是否允许访问js bridge
 */
public interface IJsAccessControl {

    boolean allowAccessMethod(String className, String methodName, String topClassName);
}
