/*
 * Takes the construction parameters for a new instance as a JSONObject.
 */
package com.nd.smartcan.frame.js;

import org.json.JSONObject;

public interface IJsNewInstance {

    void setConstructParam(final JSONObject constructParam);
}
