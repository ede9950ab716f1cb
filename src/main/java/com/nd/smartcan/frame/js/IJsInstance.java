package com.nd.smartcan.frame.js;

/**
 * 注册到WebView通道中的Java对象，注册要求实现IJsModule接口
 */
public interface IJsInstance extends IJsModule, IJsNewInstance {
}
