package com.nd.smartcan.frame.js;

/**
 * An object whose public {@link com.nd.smartcan.frame.js.annotation.JsMethod} methods script code
 * may call.
 */
public interface IJsObject {
}
