package com.soldedor.android.classical.utils.xfutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the dictation result the speech recognizer gives as JSON: the best candidate word of each
 * segment ("ws" / "cw" / "w"), joined.
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // a piece that is not dictation JSON adds nothing
        }
        return ret.toString();
    }
}
