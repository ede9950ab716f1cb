/*
 * Helpers for preparing request data. getOption flattens the "options" object of a JSON parameter
 * into a map with a default authorization flag. encodeParam percent-encodes every value of a JSON
 * object. encodeUri percent-encodes the keys and values of a URI query while leaving placeholder
 * values intact. The three are independent static methods that share no state.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public final class NetworkRequestUtils {
    public NetworkRequestUtils() {

    }

    /**
     * Example: {"options":{"a":1}} yields {a=1, _maf_no_authorization=false}; a null param or a
     * missing or non-object "options" yields only the default entry, and an explicit
     * _maf_no_authorization value is kept.
     */
    public static Map<String, Object> getOption(JSONObject param) {
        Map<String, Object> optionMap = new HashMap<>();

        if (param != null) {
            JSONObject options = param.optJSONObject("options");
            if (options != null) {
                Iterator<String> it = options.keys();
                String keyName;
                Object object;
                while (it.hasNext()) {
                    keyName = it.next();
                    object = options.opt(keyName);
                    optionMap.put(keyName, object);
                }
            }
        }

        //设置maf need tokens默认值
        if (!optionMap.containsKey("_maf_no_authorization")) {
            optionMap.put("_maf_no_authorization", false);
        }

        return optionMap;
    }

    /**
     * 对参数进行转码
     *
     * @param strParam json字符串
     * @return 转码后的json字符串
     */
    public static String encodeParam(String strParam) {
        if (strParam != null) {
            try {
                // Each value is turned into text with toString before encoding, so numbers,
                // booleans and nested objects all come out as encoded strings, e.g. {"q":"a
                // b","n":1} becomes {"q":"a%20b","n":"1"}; invalid JSON is logged and yields null.
                JSONObject source = new JSONObject(strParam);
                JSONObject dst = new JSONObject();
                Iterator iterator = source.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = source.get(key).toString();
                    dst.put(key, Uri.encode(value));
                }
                return dst.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String encodeUri(String strUri) {
        if (strUri == null) {
            return null;
        }

        //Check for ? in uri
        int separator = strUri.indexOf("?");
        if (separator != -1) {
            String queries = strUri.substring(separator + 1);
            String[] params = queries.split("&");
            String tmp = "";
            for (int i = 0; i < params.length; ++i) {
                String item = params[i];
                String str = item;
                int split = item.indexOf("=");
                if (split != -1) {
                    String leftPart = item.substring(0, split);
                    String rightPart = item.substring(split + 1, item.length());
                    // A value wrapped as ${...} is a placeholder and keeps its raw form, so
                    // x=${id} stays x=${id} while a b=c d becomes a%20b=c%20d; items without '='
                    // are copied as they are.
                    if (rightPart.startsWith("${") && rightPart.endsWith("}")) {
                        str = Uri.encode(leftPart) + "=" + rightPart;
                    } else {
                        str = Uri.encode(leftPart) + "=" + Uri.encode(rightPart);
                    }
                }

                tmp = tmp + str + "&";
            }

            // Each item was appended with a trailing '&', so the last one is dropped; a trailing
            // '&' in the input is lost too, because split discards trailing empty strings.
            if (tmp.endsWith("&")) {
                tmp = tmp.substring(0, tmp.length() - 1);
            }

            String leftPart = strUri.substring(0, separator + 1);
            strUri = leftPart + tmp;
        }

        return strUri;
    }

}
