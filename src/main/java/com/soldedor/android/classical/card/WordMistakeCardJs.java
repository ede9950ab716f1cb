/*
 * Acts as the JS module for the word-mistake web page and answers its bridge calls on behalf of
 * WordMistakeCardJsHelper. The helper sets a title and content, and getDictTypeAndId returns both
 * to the page. detailLoadError is passed through a Handler back to the helper, which then shows
 * the load failure. The other bridge methods have empty bodies, so those page calls get no reply.
 */
package com.soldedor.android.classical.card;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class WordMistakeCardJs extends CommonCardJs implements IJsModule {
    public static final int DICT_DETAIL_NETWORK_ERROR = 0;
    public static final String TAG = WordMistakeCardJs.class.getName();
    public static final String OFFLINE_WORD_KEY = "offline_word_detail";
    /**
     * Created in the constructor with no Looper, so it is bound to the constructing thread's
     * Looper; that thread must have one, or Handler throws.
     */
    private WordMistakeCardJs.UiHandler mUiHandler;
    private WordMistakeCardJsHelper mWordMistakeCardJsHelper;
    private String mWordStr;
    private String mWordTitle;

    public WordMistakeCardJs(WordMistakeCardJsHelper wordMistakeCardJsHelper) {
        mWordMistakeCardJsHelper = wordMistakeCardJsHelper;
        mUiHandler = new UiHandler();
    }

    @Override
    public String getEntryName() {
        String entryName = "com.nd.sdp.component.cmp-dictionary";
        Log.e(TAG, "getEntryName entryName := " + entryName);
        return entryName;
    }

    @Override
    @JsMethod(sync = false)
    public void playAudio(INativeContext context, JSONObject param) {

    }

    @Override
    @JsMethod(sync = false)
    public void stopPlay(INativeContext context, JSONObject param) {
    }

    @Override
    @JsMethod(sync = false)
    public void refreshDetail(INativeContext context, JSONObject param) {
    }

    @Override
    @JsMethod(sync = false)
    public void getDictTypeAndId(INativeContext context, JSONObject param) {
        // Returns when either value is empty, and in that case the page gets no callback at all.
        if (TextUtils.isEmpty(mWordStr) || TextUtils.isEmpty(mWordTitle)) {
            return;
        }

        try {
            // The reply has the shape {"offline_word_detail": {"title": mWordTitle, "content":
            // mWordStr}}.
            JSONObject objData = new JSONObject();
            JSONObject myJsonObject = new JSONObject();
            myJsonObject.put("title", mWordTitle);
            myJsonObject.put("content", mWordStr);
            objData.put(OFFLINE_WORD_KEY, myJsonObject);
            context.success(objData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JsMethod(sync = false)
    public void detailLoadError(INativeContext context, JSONObject param) {
        // The error is posted to mUiHandler rather than handled directly, so the helper's
        // setNetWorkError runs on the handler's thread.
        mUiHandler.sendEmptyMessage(DICT_DETAIL_NETWORK_ERROR);
    }

    @Override
    @JsMethod(sync = false)
    public void detailLoadComplete(INativeContext context, JSONObject param) {

    }

    @Override
    @JsMethod(sync = false)
    public void startDetail(INativeContext context, JSONObject param) {

    }

    @Override
    @JsMethod(sync = false)
    public void refreshCurrentSpell(INativeContext context, JSONObject param) {
    }

    @Override
    @JsMethod(sync = false)
    public void beforRefreshDetail(INativeContext context, JSONObject param) {

    }

    @Override
    @JsMethod(sync = false)
    public void getOfflineNextWord(INativeContext context, JSONObject param) {

    }

    @Override
    @JsMethod(sync = false)
    public void getOfflinePreWord(INativeContext context, JSONObject param) {


    }

    /**
     * Both values must be non-empty for getDictTypeAndId to reply.
     */
    @Override
    public void setWordStr(String title, String word) {
        mWordTitle = title;
        mWordStr = word;

    }

    @Override
    public String getWordStr() {
        return mWordStr;
    }

    /**
     * Handles only DICT_DETAIL_NETWORK_ERROR; other message codes are ignored, and nothing happens
     * if no helper was given.
     */
    public class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DICT_DETAIL_NETWORK_ERROR:
                    if (mWordMistakeCardJsHelper != null) {
                        mWordMistakeCardJsHelper.setNetWorkError();
                    }
                    break;
            }
        }
    }
}
