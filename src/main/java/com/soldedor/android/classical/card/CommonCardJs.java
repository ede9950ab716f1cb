/*
 * Bridges the H5 dictionary detail page to native Android code: methods marked @JsMethod read
 * values from the page's JSON arguments, answer through INativeContext.success, and post numbered
 * messages to UiHandler. UiHandler turns each message into a call on CommonCardJsHelper, so mask
 * views, dialogs, the pay layout and statistics are driven from the handler's thread. Word state
 * (id, spell, offline JSON, current pronunciation) is shared between the native setters and the
 * page callbacks; getDictTypeAndId reads it to choose between an offline payload and an online
 * one. Offline next and previous words are loaded from OfflinePackageDatabase by an AsyncTask,
 * which then runs a bind check through PayHelper. onActivityResult completes the add-to-collection
 * flow and updates the helper's favourite state.
 */
package com.soldedor.android.classical.card;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.exterstroge.OfflinePackageDatabase;
import com.soldedor.android.classical.dao.exterstroge.StorageException;
import com.soldedor.android.classical.dao.model.CheckBindInfo;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.utils.CollectionUtil;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.GuideUtils;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.NetworkTool;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.ucsdkadapter.UCManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件模块的所有H5通知事件
 */

public class CommonCardJs implements IJsModule {
    public static final String TAG = CommonCardJs.class.getName();

    /**
     * Receives every UI and statistics action; only the one-argument constructor sets it, and most
     * handler branches call it without a null check.
     */
    private CommonCardJsHelper mCommonCardJsHelper;
    private UiHandler mUiHandler;
    /**
     * Used only to read the detail font preference "sp_detail_word_font", which defaults to
     * "standard".
     */
    private SharedPreferencesUtil mSharedPreferencesUtil;

    /**
     * 传递给H5的参数字段
     * */
    public static final String DICT_ID_KEY = "dict_id";
    public static final String DICT_URL_KEY = "dict_url";
    public static final String DICT_DEV_ID_KEY = "dev_id";
    public static final String DICT_USER_ID_KEY = "user_uid";
    public static final String WORD_ID_KEY = "word_id";
    public static final String WORD_SPELL_KEY = "word_spell";
    public static final String WORD_TITLE_KEY = "word_title";
    public static final String CURRENT_WORD_SPELL_KEY = "current_word_spell";
    public static final String CURRENT_WORD_MP3_PATH_KEY = "current_word_mp3_path";
    public static final String CURRENT_WORD_EXPLAIN_KEY = "current_word_explains";
    public static final String CURRENT_WORD_TYPE_KEY = "current_word_type";
    public static final String WORD_FONT_KEY = "word_font";
    public static final String OFFLINE_STROKE_REAL_PATH_KEY = "offline_stroke_real_path";
    public static final String OFFLINE_IMG_REAL_PATH_KEY = "offline_img_real_path";
    /**
     * Under this key getDictTypeAndId and the offline task send the offline word as a nested JSON
     * object, parsed from its stored string, not as a raw string.
     */
    public static final String OFFLINE_WORD_KEY = "offline_word_detail";
    public static final String CLOUDATLAS_EVENT_ID_KEY = "cloudatlas_event_id";
    public static final String CLOUDATLAS_EVENT_PARAM_KEY = "cloudatlas_event_param";

    /**
     * 查词Handler msg what
     */
    public static final int DICT_DETAIL_NETWORK_ERROR = 0;
    /**
     * Messages of this kind carry a JSONObject in obj holding word_id and, if present, word_spell;
     * all the other kinds except DICT_SELECTED_WORD_DETAIL_DIALOG carry no payload.
     */
    public static final int DICT_DETAIL_INTENT = 1;
    /**
     * obj is a String of at most one character, cut down by didSeletedDetailWord.
     */
    public static final int DICT_SELECTED_WORD_DETAIL_DIALOG = 2;
    public static final int DICT_SHOW_MASK_VIEW = 3;
    public static final int DICT_DISSMISS_MASK_VIEW = 4;
    public static final int DICT_SHOW_GUIDE_VIEW = 5;
    public static final int DICT_SHOW_PAYLAYOUT = 6;
    public static final int DICT_SHOW_RELOGIN_DIALOG = 7;
    public static final int DICT_DETAIL_WRITE = 8;
    public static final int DICT_DETAIL_WRITE_ANY_ACTION = 9;
    public static final int DICT_DETAIL_WRITE_COUNT = 10;
    public static final int DICT_ENTER_DETAIL = 11;

    /**
     * Set by setWordInfo or refreshDetail; in getDictTypeAndId, when mWordStr is empty, this and
     * mWordContent being both empty sends the page a network error instead of data.
     */
    private String mWordId;
    private String mWordSpell;
    /**
     * Title given by the native caller through setWordInfo and sent to the page as word_title;
     * mWordTitle, by contrast, is what the page reported in refreshDetail.
     */
    private String mWordContent;

    /**
     * Offline word JSON text; a non-empty value makes getDictTypeAndId answer with the offline
     * payload. It must parse as a JSON object, or the JSONException is caught and the page
     * receives no success reply.
     */
    private String mWordStr;
    private String mWordTitle;

    /**
     * The current pronunciation fields are replaced together by refreshDetail and
     * refreshCurrentSpell and are used by onActivityResult to match a collection source id.
     */
    private String mWordCurrentSpell;//当前拼音
    private String mWordCurrentMp3Path;
    private String mWordCurrentExplain;
    /**
     * Keeps its last value when the page omits current_word_type, because both refresh methods
     * assign it only under has().
     */
    private boolean mWordCurrentType;//声调状态


    public static final String REGISTER_COLLECT_SHOW_LOADING_EVENT = "dict_collect_show_loading";
    public static final String REGISTER_COLLECT_DISMISS_LOADING_EVENT = "dict_collect_dismiss_loading";


    /**
     * Leaves the helper, the handler and the preferences unset; only the other constructor
     * prepares the instance for the JS callbacks.
     */
    public CommonCardJs() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must run on a thread that has a Looper, since UiHandler is created here and bound to the
     * current thread.
     */
    public CommonCardJs(CommonCardJsHelper commonCardJsHelper) {
        this.mCommonCardJsHelper = commonCardJsHelper;
        mUiHandler = new UiHandler();
        mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
    }

    /**
     * Runs on the Looper it was created on and maps each DICT_* code to a single helper call;
     * unknown codes are ignored.
     */
    public class UiHandler extends Handler {
        public UiHandler() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DICT_DETAIL_NETWORK_ERROR://H5加载数据出错
                    if (mCommonCardJsHelper != null)
                        mCommonCardJsHelper.setNetWorkError();
                    break;
                // Opens a detail for another word: the id is required and the spell is passed only
                // when startDetail put it into the object.
                case DICT_DETAIL_INTENT:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject != null) {
                        // A new CommonCardJsHelper is built from the hosting activity and not
                        // kept, and only while that activity exists and is not finishing.
                        Activity activity = mCommonCardJsHelper.getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            try {
                                if (jsonObject.has("word_spell")) {

                                    new CommonCardJsHelper(activity, jsonObject.getString("word_id")
                                            , jsonObject.getString("word_spell"));
                                } else {
                                    new CommonCardJsHelper(activity, jsonObject.getString("word_id"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case DICT_SELECTED_WORD_DETAIL_DIALOG://选中详情页中的词
                    // Empty titles are ignored, so the search dialog opens only for a selected
                    // character.
                    String wordTitle = (String) msg.obj;
                    if (!TextUtils.isEmpty(wordTitle)) {
                        Log.d(TAG, "handleMessage: " + wordTitle);
                        mCommonCardJsHelper.setSearchWordDialog(wordTitle);
                    }
                    break;
                case DICT_SHOW_MASK_VIEW://显示蒙层
                    mCommonCardJsHelper.showMaskView(true);
                    break;
                case DICT_DISSMISS_MASK_VIEW:
                    mCommonCardJsHelper.showMaskView(false);
                    break;
                case DICT_SHOW_GUIDE_VIEW:
                    mCommonCardJsHelper.setShowGuide();
                    break;
                case DICT_SHOW_PAYLAYOUT:
                    // Reached when detailLoadError gets the server code
                    // "DICTIONARY_SERVER/FORBIDDEN".
                    setPayLayoutVisibility(true);
                    break;
                case DICT_SHOW_RELOGIN_DIALOG:
                    // Reached from detailLoadError and from checkBindInfo when the bind status is
                    // 1001.
                    mCommonCardJsHelper.showReloginDailog();
                    break;
                case DICT_DETAIL_WRITE:
                    mCommonCardJsHelper.setStatisticsWriteClickEvent();
                    break;
                case DICT_DETAIL_WRITE_ANY_ACTION:
                    mCommonCardJsHelper.setStatisticsWritingEvent();
                    break;
                case DICT_DETAIL_WRITE_COUNT:
                    mCommonCardJsHelper.setStatisticsWriteCountEvent();
                    break;
                case DICT_ENTER_DETAIL:
                    mCommonCardJsHelper.setEnterDetailCountEvent();
                    break;
            }
        }
    }

    @Override
    public String getEntryName() {
        // The same fixed entry name is returned on every call and logged.
        String entryName = "com.nd.sdp.component.cmp-dictionary";
        Log.d(TAG, "getEntryName entryName := " + entryName);
        return entryName;
    }

    /**
     * 播放语音
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void playAudio(INativeContext nativeContext, JSONObject jsonObject) {
        // A missing dict_url leaves url as "", and the helper still receives that empty string; a
        // null argument does nothing.
        String url = "";
        if (jsonObject != null) {
            try {
                url = jsonObject.getString(DICT_URL_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mCommonCardJsHelper != null) {
                mCommonCardJsHelper.playAudio(url);
            }
        }
    }

    /**
     * 停止播放声音
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void stopPlay(INativeContext nativeContext, JSONObject jsonObject) {
        // Called by the page to stop playback; it has no arguments and works only when a helper
        // exists.
        if (mCommonCardJsHelper != null) {
            mCommonCardJsHelper.destoryAudioPlayer();
        }
    }

    /**
     * 刷新详情页
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void refreshDetail(INativeContext nativeContext, JSONObject jsonObject) {
        // A null argument does nothing: no state changes and no guide message.
        if (jsonObject != null) {
            try {
                // If word_id is missing, the exception is logged and the earlier mWordId stays, so
                // the emptiness test below checks that older value.
                mWordId = jsonObject.getString(WORD_ID_KEY);
                Log.d(TAG, "refreshDetail mWordId := " + mWordId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(mWordId)) {
                try {
                    // Title and spell are read in separate try blocks, so one missing key does not
                    // stop the others from being read.
                    mWordTitle = jsonObject.getString(WORD_TITLE_KEY);
                    Log.d(TAG, "refreshDetail title := " + mWordTitle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    mWordSpell = jsonObject.getString(WORD_SPELL_KEY);
                    Log.d(TAG, "refreshDetail spell := " + mWordSpell);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The three current-word strings share one try: if, say, current_word_mp3_path is
                // missing, the spell has already been updated while the mp3 path and explanation
                // keep their old values.
                try {
                    mWordCurrentSpell = jsonObject.getString(CURRENT_WORD_SPELL_KEY);
                    mWordCurrentMp3Path = jsonObject.getString(CURRENT_WORD_MP3_PATH_KEY);
                    mWordCurrentExplain = jsonObject.getString(CURRENT_WORD_EXPLAIN_KEY);
                    if (jsonObject.has(CURRENT_WORD_TYPE_KEY)) {
                        mWordCurrentType = jsonObject.getBoolean(CURRENT_WORD_TYPE_KEY);
                        Log.d(TAG, "refreshDetail___ mWordCurrentType = " + mWordCurrentType);
                    }
                    Log.d(TAG, "refreshDetail___ mWordCurrentSpell = " + mWordCurrentSpell);
                    Log.d(TAG, "refreshDetail___ mWordCurrentMp3Path = " + mWordCurrentMp3Path);
                    Log.d(TAG, "refreshDetail___ mWordCurrentExplain = " + mWordCurrentExplain);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mCommonCardJsHelper != null) {
                    // The favourite state is reset and then fetched again for the new word, in
                    // that order, so the old word's collected mark does not remain.
                    mCommonCardJsHelper.clearFavStatus();
                    mCommonCardJsHelper.getCollectStatus();
                }
                // The guide message is posted after the state update, so setShowGuide runs on the
                // handler thread once the new word is stored.
                Message msg = new Message();
                msg.what = DICT_SHOW_GUIDE_VIEW;
                mUiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 获取点击详情页的词Id
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void getDictTypeAndId(INativeContext nativeContext, JSONObject jsonObject) {
        // A non-empty mWordStr selects the offline payload even when mWordId is also set; the
        // online branch is used only without offline text.
        if (!TextUtils.isEmpty(mWordStr)) {
            //离线包状态
            try {
                JSONObject myJsonObject = new JSONObject();
                // The dictionary id is sent as a string in both branches, for example 5 becomes
                // "5".
                myJsonObject.put(DICT_ID_KEY, ConfigProperty.getDictId() + "");
                myJsonObject.put(DICT_DEV_ID_KEY, CommonUtils.getDeviceId(AppContextUtils.getContext()));
                // With no logged-in user the page receives user_uid as an empty string instead of
                // null.
                myJsonObject.put(DICT_USER_ID_KEY, UCManager.getInstance().getCurrentUser() != null ?
                        UCManager.getInstance().getCurrentUser().getUserId() + "" : "");
                myJsonObject.put(OFFLINE_WORD_KEY, new JSONObject(mWordStr));

                // Each resource path falls back to ConfigProperty.getCsUrl() when its local
                // directory is missing, so the page always gets a base location for images and
                // strokes.
                if (new File(getImgRealPath()).exists()) {
                    myJsonObject.put(OFFLINE_IMG_REAL_PATH_KEY, getImgRealPath());
                } else {
                    myJsonObject.put(OFFLINE_IMG_REAL_PATH_KEY, ConfigProperty.getCsUrl());
                }
                if (new File(getStrokeRealPath()).exists()) {
                    myJsonObject.put(OFFLINE_STROKE_REAL_PATH_KEY, getStrokeRealPath());
                } else {//增加Fillback机制
                    myJsonObject.put(OFFLINE_STROKE_REAL_PATH_KEY, ConfigProperty.getCsUrl());
                }
                if (!TextUtils.isEmpty(mWordSpell)) {
                    myJsonObject.put(WORD_SPELL_KEY, mWordSpell);
                }
                // The font preference is added only for these three dictionary sources; other
                // dictionaries get no word_font key.
                if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                        || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                            || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                    myJsonObject.put(WORD_FONT_KEY, mSharedPreferencesUtil.getString("sp_detail_word_font", "standard"));
                }
                // The offline branch answers with a JSONObject, while the online branch answers
                // with the JSON text built by JsonUtil.
                nativeContext.success(myJsonObject);
                // The enter-detail statistics message is posted only after a success reply; a
                // JSONException above skips both.
                Message msg = new Message();
                msg.what = DICT_ENTER_DETAIL;
                mUiHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With neither offline text nor an id or title there is nothing to show, so the page
            // gets no reply and the helper is told about a network error.
            if (TextUtils.isEmpty(mWordId) && TextUtils.isEmpty(mWordContent)) {
                mUiHandler.sendEmptyMessage(DICT_DETAIL_NETWORK_ERROR);
            } else {
                //在线状态
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(DICT_ID_KEY, ConfigProperty.getDictId() + "");
                map.put(DICT_DEV_ID_KEY, CommonUtils.getDeviceId(AppContextUtils.getContext()));
                map.put(DICT_USER_ID_KEY, UCManager.getInstance().getCurrentUser() != null ?
                        UCManager.getInstance().getCurrentUser().getUserId() + "" : "");
                // In the online payload word_id, word_spell and word_title are added even when
                // null, and no image path is sent, only the stroke path.
                map.put(WORD_ID_KEY, mWordId);
                map.put(WORD_SPELL_KEY, mWordSpell);
                map.put(WORD_TITLE_KEY, mWordContent);

                if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                        || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                            || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                    map.put(WORD_FONT_KEY, mSharedPreferencesUtil.getString("sp_detail_word_font", "standard"));
                }
                // Uses the same local-or-CS-url fallback for strokes as the offline branch.
                if (new File(getStrokeRealPath()).exists()) {
                    map.put(OFFLINE_STROKE_REAL_PATH_KEY, getStrokeRealPath());
                } else {//增加Fillback机制
                    map.put(OFFLINE_STROKE_REAL_PATH_KEY, ConfigProperty.getCsUrl());
                }
                String jsonStr = JsonUtil.toJson(map);
                nativeContext.success(jsonStr);
                Message msg = new Message();
                msg.what = DICT_ENTER_DETAIL;
                mUiHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Prepares the state for an online lookup before the page calls getDictTypeAndId; it does not
     * clear mWordStr, which would still take priority.
     */
    public void setWordInfo(String wordId, String wordSpell, String wordContent) {
        this.mWordId = wordId;
        this.mWordSpell = wordSpell;
        this.mWordContent = wordContent;
    }

    /**
     * A non-empty value switches getDictTypeAndId to the offline payload.
     */
    public void setWordStr(String wordStr) {
        this.mWordStr = wordStr;
    }

    /**
     * Also stores the spell, which the offline payload adds as word_spell when it is not empty.
     */
    public void setWordStr(String wordStr, String wordSpell) {
        this.mWordStr = wordStr;
        this.mWordSpell = wordSpell;
    }

    public String getWordStr() {
        return this.mWordStr;
    }

    public String getWordId() {
        return mWordId;
    }

    public String getWordTitle() {
        return mWordTitle;
    }

    public String getWordSpell() {
        return mWordSpell;
    }

    public String getWordCurrentSpell() {
        return mWordCurrentSpell;
    }

    public String getWordCurrentMp3Path() {
        return mWordCurrentMp3Path;
    }

    public String getWordCurrentExplain() {
        return mWordCurrentExplain;
    }

    public boolean getWordCurrentType() {
        return mWordCurrentType;
    }

    /**
     * 详情页加载失败
     *
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void detailLoadError(INativeContext nativeContext, JSONObject jsonObject) {
        // Starts as "", so a missing code reaches the final else and is treated as a network
        // error.
        String code = "";
        if (jsonObject != null) {
            try {
                code = jsonObject.getString("code");
                Log.d(TAG, "detailLoadError code := " + code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only two server codes get their own handling: FORBIDDEN shows the pay layout,
            // VISITOR_HAS_AUTHORIZED_OTHER_DEVICE shows the re-login dialog; any other code and a
            // null argument show the network error.
            if (code.equals("DICTIONARY_SERVER/FORBIDDEN")) {
                Message msg = new Message();
                msg.what = DICT_SHOW_PAYLAYOUT;
                mUiHandler.sendMessage(msg);
            } else if (code.equals("DICTIONARY_SERVER/VISITOR_HAS_AUTHORIZED_OTHER_DEVICE")) {

                Message msg = new Message();
                msg.what = DICT_SHOW_RELOGIN_DIALOG;
                mUiHandler.sendMessage(msg);
            } else {
                //其他错误
                mUiHandler.sendEmptyMessage(DICT_DETAIL_NETWORK_ERROR);
            }
        } else {
            //其他错误
            mUiHandler.sendEmptyMessage(DICT_DETAIL_NETWORK_ERROR);
        }
    }

    /**
     * Only logs that the page has finished loading; it changes no state.
     */
    @JsMethod(sync = false)
    public void detailLoadComplete(INativeContext nativeContext, JSONObject jsonObject) {
        Log.e(TAG, "detailLoadComplete");
    }

    /**
     * 启动新的详情页
     *
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void startDetail(INativeContext nativeContext, JSONObject jsonObject) {
        // Both values stay null when their keys are missing, and a null id means no new detail is
        // opened.
        String wordId = null, wordSpell = null;
        if (jsonObject != null){
            try {
                wordId = jsonObject.getString(WORD_ID_KEY);
                Log.d(TAG, "startDetail mWordId := " + wordId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                wordSpell = jsonObject.getString(WORD_SPELL_KEY);
                Log.d(TAG, "startDetail wordSpell := " + wordSpell);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(wordId)){
                JSONObject newJsonObject = new JSONObject();
                try {
                    newJsonObject.put(WORD_ID_KEY, wordId);
                    // The spell is skipped when it is empty or the literal text "null", which
                    // org.json's getString returns for a JSON null, for example {"word_spell":
                    // null}.
                    if (!TextUtils.isEmpty(wordSpell) && !"null".equals(wordSpell)) {
                        newJsonObject.put(WORD_SPELL_KEY, wordSpell);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Opening the detail is handed to the handler so that the helper is built on the
                // handler's thread.
                Message msg = new Message();
                msg.what = DICT_DETAIL_INTENT;
                msg.obj = newJsonObject;
                mUiHandler.sendMessage(msg);
            }
        }
    }


    /**
     * 刷新当前拼音
     *
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void refreshCurrentSpell(INativeContext nativeContext, JSONObject jsonObject) {
        // A null argument is only logged; the stored pronunciation is left unchanged.
        if (jsonObject == null) {
            Log.d(TAG, "refreshCurrentSpell param is empty.");//暂时没有做容错。
        } else {
            // Same reading order and partial-update behaviour as in refreshDetail, but with no
            // word id check and no guide message.
            try {
                mWordCurrentSpell = jsonObject.getString(CURRENT_WORD_SPELL_KEY);
                mWordCurrentMp3Path = jsonObject.getString(CURRENT_WORD_MP3_PATH_KEY);
                mWordCurrentExplain = jsonObject.getString(CURRENT_WORD_EXPLAIN_KEY);
                if (jsonObject.has(CURRENT_WORD_TYPE_KEY)) {
                    mWordCurrentType = jsonObject.getBoolean(CURRENT_WORD_TYPE_KEY);
                }
                Log.d(TAG, "refreshCurrentSpell: mWordCurrentSpell = " + mWordCurrentSpell);
                Log.d(TAG, "refreshCurrentSpell: mWordCurrentMp3Path = " + mWordCurrentMp3Path);
                Log.d(TAG, "refreshCurrentSpell: mWordCurrentExplain = " + mWordCurrentExplain);
                Log.d(TAG, "refreshCurrentSpell: mWordCurrentType = " + mWordCurrentType);
                // The favourite status is reloaded because collection source ids include the
                // current spell in pinyin dictionaries (see onActivityResult).
                if (mCommonCardJsHelper != null) {
                    mCommonCardJsHelper.clearFavStatus();
                    mCommonCardJsHelper.getCollectStatus();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在刷新详情页前通知
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void beforRefreshDetail(INativeContext nativeContext, JSONObject jsonObject) {

    }

    /**
     * The spell is read and logged but not used; only the word id decides the lookup.
     */
    @JsMethod(sync = false)
    public void getOfflineNextWord(INativeContext nativeContext, JSONObject jsonObject) {
        if (jsonObject != null) {
            String wordId = null;
            String wordSpell = null;
            try {
                wordId = jsonObject.getString(WORD_ID_KEY);
                Log.d(TAG, "getOfflineNextWord wordId := " + wordId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                wordSpell = jsonObject.getString(WORD_SPELL_KEY);
                Log.d(TAG, "getOfflineNextWord wordSpell := " + wordSpell);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A missing or empty id is reported to the helper as a network error, and the page
            // gets no reply.
            if (TextUtils.isEmpty(wordId)) {
                mUiHandler.sendEmptyMessage(DICT_DETAIL_NETWORK_ERROR);
            } else {
                // The offline database is read off the main thread; the reply to the page is sent
                // from onPostExecute.
                new getOffLineWordInfoTask(nativeContext, wordId).execute();
            }
        }
    }

    /**
     * Same steps as getOfflineNextWord: the page passes the id of the word wanted, and the same
     * task loads it.
     */
    @JsMethod(sync = false)
    public void getOfflinePreWord(INativeContext nativeContext, JSONObject jsonObject) {
        if (jsonObject != null) {
            String wordId = null;
            String wordSpell = null;
            try {
                wordId = jsonObject.getString(WORD_ID_KEY);
                Log.d(TAG, "getOfflineNextWord wordId := " + wordId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                wordSpell = jsonObject.getString(WORD_SPELL_KEY);
                Log.d(TAG, "getOfflineNextWord wordSpell := " + wordSpell);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(wordId)) {
                mUiHandler.sendEmptyMessage(DICT_DETAIL_NETWORK_ERROR);
            } else {
                new getOffLineWordInfoTask(nativeContext, wordId).execute();
            }
        }
    }

    /**
     * Non-static inner task: it reads the outer mUiHandler and helper paths in onPostExecute and
     * keeps the calling INativeContext to reply later.
     */
    private class getOffLineWordInfoTask extends AsyncTask<Void, Void, String> {

        private String wordId;
        private INativeContext iNativeContext;

        public getOffLineWordInfoTask(INativeContext iNativeContext, String wordId) {
            this.iNativeContext = iNativeContext;
            this.wordId = wordId;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Returns null whenever the offline lookup is skipped or fails, which onPostExecute
            // treats like a word that is not stored.
            String wordStr = null;
            // The offline package is queried only for a logged-in user whose PayHelper activate
            // state exists and is true; anyone else always gets null.
            if (com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUser() != null
                    && PayHelper.getInstance().getPayActivateState()
                    != null && PayHelper.getInstance().getPayActivateState().getActivateState()) {
                try {
                    wordStr = OfflinePackageDatabase.getInstance().getWordStr(wordId);
                } catch (StorageException e) {
                    e.printStackTrace();
                }
            }
            return wordStr;
        }

        @Override
        protected void onPostExecute(String s) {
            // Empty result: with a network connection the page gets a reply holding only user_uid,
            // with no offline word, so it loads the word online; without one it gets the network
            // error.
            if (TextUtils.isEmpty(s)) {

                if (NetworkTool.networkAvailable(AppContextUtils.getContext())) {
                    if (iNativeContext != null) {
                        JSONObject newJsonObject = null;
                        try {
                            newJsonObject = new JSONObject();
                            newJsonObject.put(DICT_USER_ID_KEY, UCManager.getInstance().getCurrentUser() != null ?
                                UCManager.getInstance().getCurrentUser().getUserId() + "" : "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success is sent even if building the object failed, in which case
                        // newJsonObject may be an empty JSONObject.
                        iNativeContext.success(newJsonObject);

                        Message msg = new Message();
                        msg.what = DICT_ENTER_DETAIL;
                        mUiHandler.sendMessage(msg);
                    } else {
                        mUiHandler.sendEmptyMessage(DICT_DETAIL_NETWORK_ERROR);
                    }
                } else {
                    mUiHandler.sendEmptyMessage(DICT_DETAIL_NETWORK_ERROR);
                }
            } else if (iNativeContext != null) {
                //离线包状态
                JSONObject newJsonObject = null;
                // The offline payload matches the offline branch of getDictTypeAndId but also
                // includes user_uid and leaves out word_spell and word_font.
                try {
                    newJsonObject = new JSONObject();
                    newJsonObject.put(DICT_ID_KEY, ConfigProperty.getDictId() + "");
                    // An unparseable stored string throws here; the catch keeps what was built so
                    // far, and success is still sent with dict_id only.
                    newJsonObject.put(OFFLINE_WORD_KEY, new JSONObject(s));
                    if (new File(getImgRealPath()).exists()) {
                        newJsonObject.put(OFFLINE_IMG_REAL_PATH_KEY, getImgRealPath());
                    } else {
                        newJsonObject.put(OFFLINE_IMG_REAL_PATH_KEY, ConfigProperty.getCsUrl());
                    }
                    if (new File(getStrokeRealPath()).exists()) {
                        newJsonObject.put(OFFLINE_STROKE_REAL_PATH_KEY, getStrokeRealPath());
                    } else {
                        newJsonObject.put(OFFLINE_STROKE_REAL_PATH_KEY, ConfigProperty.getCsUrl());
                    }
                    newJsonObject.put(DICT_USER_ID_KEY, UCManager.getInstance().getCurrentUser() != null ? UCManager.
                        getInstance().getCurrentUser().getUserId() + "" : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every path that replies to the page also posts DICT_ENTER_DETAIL for statistics.
                iNativeContext.success(newJsonObject);
                Message msg = new Message();
                msg.what = DICT_ENTER_DETAIL;
                mUiHandler.sendMessage(msg);
            } else {
                mUiHandler.sendEmptyMessage(DICT_DETAIL_NETWORK_ERROR);
            }
            // Runs after each offline lookup, whatever its result, so a binding change is found
            // while browsing words.
            checkBindInfo();
        }
    }

    /**
     * Does nothing without a logged-in user; otherwise PayHelper reports the bind status through
     * the listener.
     */
    private void checkBindInfo() {
        if (UCManager.getInstance().getCurrentUser() != null) {
            PayHelper.getInstance().checkBindInfo(new PayHelper.OnCheckBindInfoListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCheckBindSuccess(CheckBindInfo checkBindInfo) {

                    // Only status 1001 causes an action, the re-login dialog; 1000, 1002, other
                    // codes and a failed check change nothing here.
                    if (checkBindInfo.getStatus() == 1001) {
                        Message msg = new Message();
                        msg.what = DICT_SHOW_RELOGIN_DIALOG;
                        mUiHandler.sendMessage(msg);
                    } else if (checkBindInfo.getStatus() == 1000) {

                    } else if (checkBindInfo.getStatus() == 1002) {

                    }
                }

                @Override
                public void onCheckBindFail() {

                }
            });
        }
    }


    /**
     * 详情页选中了词（从加载出来的文本中选中了某个字）
     *
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void didSeletedDetailWord(INativeContext nativeContext, JSONObject jsonObject) {
        //点解[js call native]
        //jsonObject{word_title="大"}
        if (jsonObject != null) {
            // The page sends the selection as word_title, for example {"word_title":"大"}.
            String word = null;
            try {
                word = jsonObject.getString(WORD_TITLE_KEY);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(word)) {
                Log.d(TAG, "didSeletedDetailWord: word is empty");
            } else {
                Log.d(TAG, "didSeletedDetailWord from h5: wordTitle = " + word);
                // Only the first character is kept, for example "大家" becomes "大", so the dialog
                // always looks up one character.
                if (word.length() > 1){
                    word = word.substring(0, 1);
                }
                Message msg = new Message();
                msg.what = DICT_SELECTED_WORD_DETAIL_DIALOG;
                msg.obj = word;
                mUiHandler.sendMessage(msg);
            }
        }

    }

    /**
     * 显示蒙层
     *
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void showMaskView(INativeContext nativeContext, JSONObject jsonObject) {
        //展示遮罩提示[js call native]
        Log.d(TAG, "H5通知showMaskView: " + System.currentTimeMillis());
        Message msg = new Message();
        msg.what = DICT_SHOW_MASK_VIEW;
        mUiHandler.sendMessage(msg);
    }

    /**
     * 取消蒙层
     *
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void dismissMaskView(INativeContext nativeContext, JSONObject jsonObject) {
        //关闭遮罩提示[js call native]
        String word = null;
        // A null argument does nothing, and the mask stays shown.
        if (jsonObject != null) {
            try {
                word = jsonObject.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The mask is hidden only when type is "FONT_WRITING"; any other type leaves it shown.
            if ("FONT_WRITING".equals(word)) {
                Message msg = new Message();
                msg.what = DICT_DISSMISS_MASK_VIEW;
                mUiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 统计
     *
     * @param nativeContext
     * @param jsonObject
     */
    @JsMethod(sync = false)
    public void cloudAtlasEvent(INativeContext nativeContext, JSONObject jsonObject) {
        // The event parameter is only logged; the event id alone chooses the statistics call.
        String cloudAtlaId = null, cloudAtlaName = null;
        if (jsonObject != null) {
            try {
                cloudAtlaId = jsonObject.getString(CLOUDATLAS_EVENT_ID_KEY);
                Log.d(TAG, "cloudatlasEvent cloudAtlaId := " + cloudAtlaId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                cloudAtlaName = jsonObject.getString(CLOUDATLAS_EVENT_PARAM_KEY);
                Log.d(TAG, "cloudatlasEvent cloudAtlaName := " + cloudAtlaName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Ids that are not one of the three writing events produce no message.
            if (!TextUtils.isEmpty(cloudAtlaId)) {
                Message msg = new Message();
                Log.d(TAG, "H5通知cloudatlasEvent: " + System.currentTimeMillis() + "   cloudAtlaId := " + cloudAtlaId);
                // Each recognised id maps to one handler code, which calls the matching helper
                // statistics method.
                if (CloudAtlasConstant.DICT_DETAIL_WRITE_ID.equals(cloudAtlaId)) {//详情页点击书写
                    msg.what = DICT_DETAIL_WRITE;
                    mUiHandler.sendMessage(msg);
                } else if (CloudAtlasConstant.DICT_DETAIL_WRITE_ANY_ACTION_ID.equals(cloudAtlaId)) {//有效操作书写
                    msg.what = DICT_DETAIL_WRITE_ANY_ACTION;
                    mUiHandler.sendMessage(msg);
                } else if (CloudAtlasConstant.DICT_DETAIL_WRITE_COUNT_ID.equals(cloudAtlaId)) {//进入有效操作书写的次数
                    msg.what = DICT_DETAIL_WRITE_COUNT;
                    mUiHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 设置开通界面是否可见
     * @param visibility
     */
    public void setPayLayoutVisibility(boolean visibility) {
        // Needs a helper; the handler calls this with true when the server answers FORBIDDEN.
        mCommonCardJsHelper.setPayLayoutVisibility(visibility);
    }

    /**
     * 获取书写图片的SD卡绝对路径
     * @return
     */
    private String getImgRealPath() {
        // Fixed image directory under the storage root from PackageUtils; its existence decides
        // whether the page gets this path or the CS url.
        return PackageUtils.getSdcardStorage() + "/bases/images/";
    }

    /**
     * 获取笔顺的SD卡绝对路径
     * @return
     */
    private String getStrokeRealPath() {
        // Fixed stroke-order directory, checked the same way as the image path before it is sent.
        return PackageUtils.getSdcardStorage() + "/stroke/";
    }

    /**
     * 收藏对话框
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4097, the add-to-collection catalog, is handled; other codes do
        // nothing.
        switch (requestCode) {
            case 4097://ADD_TO_COLLECT_CATALOG
                // The flag is set before checking the result, so it is also true when the dialog
                // was cancelled.
                mCommonCardJsHelper.isFromDissmissCollectDialog = true;
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        String sourceId = bundle.getString("source_id");
                        Log.d(TAG, "onActivityResult ADD_TO_COLLECT_CATALOG: source_id = " + sourceId);
                        String favId = bundle.getString("fav_id");
                        Log.d(TAG, "onActivityResult ADD_TO_COLLECT_CATALOG: fav_id = "
                                + favId);
                        // A missing fav_id defaults to "0", so the branch below runs only for a
                        // positive id, for example "42" gives 42.
                        long newFavId = Long.valueOf(bundle.getString("fav_id", "0"));
                        if (newFavId > 0) {
                            // Grouping by precedence is ((pinyin dictionary and id+current spell
                            // match) or id-only match) and a helper exists; for example, word
                            // "123" with spell "da" matches either generateSourceId("123","da") in
                            // a pinyin dictionary or generateSourceId("123", null) in any
                            // dictionary.
                            if ((DictionarySource.getDictIsExistPinyin(ConfigProperty.getDictId()) &&
                                    CollectionUtil.generateSourceId(getWordId(), getWordCurrentSpell()).equals(sourceId) ||
                                    CollectionUtil.generateSourceId(getWordId(), null).equals(sourceId)) &&
                                    mCommonCardJsHelper != null) {
                                mCommonCardJsHelper.addCollect(true, newFavId);
                            }
                            // Runs even when the source id belongs to another word, for example
                            // one chosen in the word detail dialog, so that dialog and the
                            // collection list stay up to date.
                            mCommonCardJsHelper.setWordDetailDialogCollectInfo(sourceId, newFavId);
                            CollectionUtil.refreshCollectionListEvent(mCommonCardJsHelper.getActivity());

                            // The collection guide toast is shown at most until GuideUtils records
                            // it as shown, which is done right after.
                            if (GuideUtils.showCollectGuide()) {
                                Toast.makeText(AppContextUtils.getContext(), R.string.dict_collection_guide,
                                    Toast.LENGTH_SHORT).show();
                                GuideUtils.setCollectGuide();
                            }
                        }
                    } else {
                        Log.d(TAG, "onActivityResult ADD_TO_COLLECT_CATALOG: data is null");
                    }
                }
                break;
            default:

        }
    }

}
