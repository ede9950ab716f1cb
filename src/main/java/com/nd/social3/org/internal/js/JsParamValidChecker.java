/*
 * Checks the arguments of a JavaScript bridge call before they are used. Each public check looks
 * the key up in the JSONObject. On a missing or malformed value it reports the failure to the
 * native context, through context.fail with an INVALID_ARGUMENT error from JsHelper. The check*
 * methods first run the context-taking hasParam, so a missing key fails the context there, once.
 * The type test runs only when the key exists.
 */
package com.nd.social3.org.internal.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js参数合法性检测
 */
public class JsParamValidChecker {

    public JsParamValidChecker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns true only when the key exists and holds an array whose elements are all numbers. A
     * missing key, or a null context, returns false.
     */
    public static boolean checkArrayNumber(INativeContext context, JSONObject param, String key) {
        boolean hasInvalidParam = false;
        if (!hasParam(context, param, key)) {
            if (!validArrayNumber(param, key)) {
                context.fail(JsHelper.getErrorMessage(JsHelper.ErrorCode.INVALID_ARGUMENT, key + " value illegal!!!"));
            } else {
                hasInvalidParam = true;
            }

        }

        return hasInvalidParam;
    }

    /** 验证参数是否为整型 */
    public static boolean checkInteger(INativeContext context, JSONObject param, String key) {
        boolean hasInvalidParam = false;
        // hasParam here returns false when the key is present, so validation happens only in that
        // branch. A missing key has already been reported by hasParam.
        if (!hasParam(context, param, key)) {
            if (!validInteger(param, key)) {
                context.fail(JsHelper.getErrorMessage(JsHelper.ErrorCode.INVALID_ARGUMENT, key + " value illegal!!!"));
            } else {
                hasInvalidParam = true;
            }

        }

        return hasInvalidParam;
    }

    public static boolean checkLong(INativeContext context, JSONObject param, String key) {
        boolean hasInvalidParam = false;
        if (!hasParam(context, param, key)) {
            // validLong is tested only when the key exists. A failing value is reported and the
            // method returns false. The true result comes only from a value that getLong reads.
            if (!validLong(param, key)) {
                context.fail(JsHelper.getErrorMessage(JsHelper.ErrorCode.INVALID_ARGUMENT, key + " value illegal!!!"));
            } else {
                hasInvalidParam = true;
            }
        }
        return hasInvalidParam;
    }

    /**
     * Returns true and fails the context when the value is absent, null or an empty string. With a
     * null context it returns true without reporting anything.
     */
    public static boolean isEmpty(INativeContext context, JSONObject param, String key) {
        boolean isEmpty = true;
        if (context != null) {
            if (isEmpty(param, key)) {
                context.fail(JsHelper.getErrorMessage(JsHelper.ErrorCode.INVALID_ARGUMENT, key + " not exist."));
            } else {
                isEmpty = false;
            }

        }
        return isEmpty;
    }

    /**
     * Returns true when the key is missing, after failing the context, and also when context is
     * null. It returns false only when the key is present.
     */
    public static boolean hasParam(INativeContext context, JSONObject param, String key) {
        boolean hasInvalidParam = true;
        if (context != null) {
            if (!hasParam(param, key)) {
                context.fail(JsHelper.getErrorMessage(JsHelper.ErrorCode.INVALID_ARGUMENT, key + " not exist."));
            } else {
                hasInvalidParam = false;
            }
        }
        return hasInvalidParam;
    }

    private static boolean validLong(JSONObject param, String key) {
        boolean ok = false;
        try {
            param.getLong(key);
            ok = true;
        } catch (JSONException e) {
        }
        return ok;
    }

    /** 校验json数组里是否均为数字 */
    private static boolean validArrayNumber(JSONObject param, String key) {
        boolean isValidArrayNumber = false;
        try {
            // A missing key or non-array value makes getJSONArray throw, so the result stays
            // false. An empty array counts as valid.
            JSONArray jsonArray = param.getJSONArray(key);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Any non-Number element, such as a numeric string like "5", makes the whole
                    // array invalid at once.
                    Object o = jsonArray.get(i);
                    if (!(o instanceof Number)) {
                        return isValidArrayNumber;
                    }
                }
            }
            isValidArrayNumber = true;
        } catch (JSONException e) {
        }
        return isValidArrayNumber;
    }

    /** 验证参数是否为整型 */
    private static boolean validInteger(JSONObject param, String key) throws NumberFormatException {
        boolean ok = false;
        try {
            // getInt also accepts values it can convert to int, such as the string "12". Only
            // values it cannot read make the check fail.
            param.getInt(key);
            ok = true;
        } catch (JSONException e) {
        }
        return ok;
    }

    private static boolean hasParam(JSONObject param, String key) {
        return param != null && param.has(key);
    }

    private static boolean isEmpty(JSONObject param, String key) {
        boolean isEmpty = true;
        if (param != null && hasParam(param, key)) {
            // opt returns Java null only for an absent key. A stored JSON null is JSONObject.NULL,
            // which is neither null nor a String, so it counts as not empty.
            Object object = param.opt(key);
            if (object == null) {
                isEmpty = true;
            } else if (object instanceof String) {
                isEmpty = ((String) object).isEmpty();
            } else {
                isEmpty = false;
            }
        }
        return isEmpty;
    }
}
