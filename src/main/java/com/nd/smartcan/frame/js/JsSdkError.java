package com.nd.smartcan.frame.js;

import android.content.Context;
import android.content.res.Resources;

import com.nd.smartcan.frame.R;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The error codes of the script SDK: each numeric status (array status_code_values) has a code
 * string (error_code_string) and a message (error_code_message) at the same index. Errors go back
 * to script as {module, code, time, message}.
 */
public final class JsSdkError {

    private static volatile JsSdkError sInstance;

    private final Map<Integer, String> mCodes = new HashMap<>();
    private final Map<Integer, String> mMessages = new HashMap<>();

    private JsSdkError(Context context) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        int[] values = res.getIntArray(R.array.status_code_values);
        String[] codes = res.getStringArray(R.array.error_code_string);
        String[] messages = res.getStringArray(R.array.error_code_message);
        for (int i = 0; i < values.length; i++) {
            if (i < codes.length) {
                mCodes.put(values[i], codes[i]);
            }
            if (i < messages.length) {
                mMessages.put(values[i], messages[i]);
            }
        }
    }

    public static JsSdkError getInstance() {
        return getInstance(AppContextUtils.getContext());
    }

    /** Without a context (before the app is set up) the answer knows no codes and is not kept. */
    public static JsSdkError getInstance(Context context) {
        if (context == null) {
            return sInstance != null ? sInstance : new JsSdkError(null);
        }
        if (sInstance == null) {
            synchronized (JsSdkError.class) {
                if (sInstance == null) {
                    sInstance = new JsSdkError(context);
                }
            }
        }
        return sInstance;
    }

    /** The code string of the status, or null when it has none. */
    public String getCode(int status) {
        return mCodes.get(status);
    }

    /** The message of the status, or null when it has none. */
    public String getMessage(int status) {
        return mMessages.get(status);
    }

    public static JSONObject getStdErrMsg(int status, String module) {
        JsSdkError error = getInstance();
        return getStdErrMsg(error.getCode(status), error.getMessage(status), module);
    }

    public static JSONObject getStdErrMsg(String code, String message, String module) {
        JSONObject json = new JSONObject();
        try {
            json.put("module", module);
            json.put("code", code);
            json.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            json.put("message", message);
        } catch (JSONException e) {
            // put only fails on a null key
        }
        return json;
    }
}
