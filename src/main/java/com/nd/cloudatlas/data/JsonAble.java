/*
 * The contract that lets CollectedData read records from, and write them to, a JSONObject.
 */
package com.nd.cloudatlas.data;

import org.json.JSONObject;

public interface JsonAble<T> {
    T createFromJSONObject(JSONObject jo);
    JSONObject transformToJSONObject();
}
