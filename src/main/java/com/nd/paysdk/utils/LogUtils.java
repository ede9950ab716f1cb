/*
 * Builds the report fields for one payment step, signs them and posts them to a log server on a
 * background thread. The public uploadLog fills a map and adds an MD5 hash of selected values plus
 * a key. It then hands the map to a task that posts it with Http and logs the response.
 */
package com.nd.paysdk.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志上传
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static final String URL_LOG_SERVER = "http://log.example/sdp/paysdk/Api/comServer.ashx";
    /**
     * This key is appended after the signed values, so the hash depends on it as well as on the
     * fields.
     */
    private static final String KEY_MD5 = "SIGN_KEY_PLACEHOLDER";
    private static final String PARAM_ORDER_ID = "OuterOrderCode";
    private static final String PARAM_INPUT_DATA = "InputData"; // 输入的数据，如paypalGUid
    private static final String PARAM_OPERATE_RESULT = "OperateResult";
    private static final String PARAM_RESULT_MSG = "ResultValue"; // 结果信息
    private static final String PARAM_RESULT_STATE = "ResultState"; // 结果信息 2
    private static final String PARAM_CHANNEL = "Channel";
    private static final String PARAM_PAY_TYPE = "PayType";
    private static final String PARAM_STEP = "StepNum";
    private static final String PARAM_SIGN = "Sign";
    private static final String PARAM_ACTION_ID = "ActionID";

    public static void uploadLog(String stepNum, String orderCode, String channel, String inputData,
                                 String resultState, String resultValue, String operateResult) {

        Map<String, String> params = new HashMap<>();
        params.put(PARAM_ACTION_ID, "1001");
        params.put(PARAM_ORDER_ID, orderCode);
        params.put(PARAM_CHANNEL, channel);
        params.put(PARAM_PAY_TYPE, "5");
        params.put(PARAM_STEP, stepNum);
        params.put(PARAM_INPUT_DATA, inputData);//输入的数据
        params.put(PARAM_RESULT_STATE, resultState);
        params.put(PARAM_OPERATE_RESULT, operateResult);
        params.put(PARAM_RESULT_MSG, resultValue);

        StringBuilder sb = new StringBuilder();

        // Values are signed in this order: action id, order, channel, pay type, step, resultState,
        // operateResult, resultValue, then the key; inputData is sent but not signed. For example,
        // order A1, channel wx, step 2, state 0, result ok and value done give 1001A1wx520okdone
        // followed by the key.
        sb.append("1001").append(orderCode).append(channel).
                append("5").append(stepNum).append(resultState).
                append(operateResult).append(resultValue).append(KEY_MD5);
        params.put(PARAM_SIGN, MD5.GetMD5Code(sb.toString()));

        uploadLog(params);
    }

    private static void uploadLog(final Map<String, String> params) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // The paysdk.log_server system property, when it is set, replaces the default
                // server address.
                String res = Http.post(System.getProperty("paysdk.log_server", URL_LOG_SERVER), params);
                Log.i(TAG, "uploadLog:" + res);
            }
        });
    }
}
