/*
 * Wraps the iFlytek speech recognizer for dictation. The constructor registers the SDK with the
 * app id from resources, creates the recognizer, and opens the "com.iflytek.setting" preferences.
 * setParam copies language, endpoint-timeout, punctuation and audio-file settings from those
 * preferences into the recognizer, and falls back to defaults for any missing value. printResult
 * merges partial results into one string, keyed by each result's "sn" field. getIat and
 * getIatResults give callers the recognizer and the accumulated map.
 */
package com.soldedor.android.classical.search.block;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.utils.xfutils.JsonParser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceUtil {
    /**
     * 语音识别对象
     */
    private SpeechRecognizer mIat;

    /**
     * 语音识别结果
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    /**
     * 語音识别配置
     */
    private String mEngineType = "cloud";

    /**
     * setParam reads this on every call, so a changed preference takes effect the next time
     * setParam runs.
     */
    private SharedPreferences mSharedPreferences;

    public VoiceUtil() {
        initVoice();
    }

    private void initVoice() {
        // 初始化识别对象
        SpeechUtility.createUtility(AppContextUtils.getContext(), "appid=" + AppContextUtils.getContext().getResources().getString(R.string.xf_app_id));
        // The code passed to onInit is ignored.
        mIat = SpeechRecognizer.createRecognizer(AppContextUtils.getContext(), new InitListener() {
            @Override
            public void onInit(int code) {
            }
        });

        mSharedPreferences = AppContextUtils.getContext().getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
    }

    public void setParam() {
        // 清空參數
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // "en_us" selects English and sets no accent. Any other value selects zh_cn and sends the
        // stored value as the accent; the default is "mandarin".
        if ("en_us".equals(lag)) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频格式和保存路径
        mIat.setParameter("audio_format", "wav");
        // The recording is written to msc/iat.wav under the app's files directory.
        mIat.setParameter("asr_audio_path", AppContextUtils.getContext().getFilesDir().getAbsolutePath() + "/msc/iat.wav");
    }

    /**
     * For example, sn "1" with text "今天" followed by sn "2" with text "天气" returns "今天天气". The map
     * is never cleared here, so results keep piling up until a caller clears them through
     * getIatResults.
     */
    public String printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // optString returns an empty string when "sn" is missing. If parsing fails, sn stays
            // null, and the text is stored under the null key, which HashMap allows.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getIatResults().put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : getIatResults().keySet()) {
            resultBuffer.append(getIatResults().get(key));
        }

        String strResult  = resultBuffer.toString();

        return strResult;
    }

    public SpeechRecognizer getIat() {
        return mIat;
    }

    public HashMap<String, String> getIatResults() {
        return mIatResults;
    }
}
