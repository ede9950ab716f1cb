/*
 * Runs a hold-to-talk voice search screen: pressing the microphone image starts a cloud speech
 * recognizer and a pulsing wave animation, releasing it stops the animation, and the final
 * recognized text opens SearchWordActivity. Setup builds the hot-word list and the touch handling,
 * then asks the presenter for hot words and creates the recognizer and its settings store. Partial
 * recognition results build up in mIatResults from one press to the next. The pause flag keeps a
 * late final result from opening a search while the screen is not in front. The
 * VoicePresenter.View methods at the end receive the hot words or a failure.
 */
package com.soldedor.android.classical.search;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.model.HotWord;
import com.soldedor.android.classical.search.adapter.HotWordAdapter;
import com.soldedor.android.classical.search.presenter.VoicePresenter;
import com.soldedor.android.classical.search.presenter.VoicePresenterImpl;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.rxpermissions.RxPermissions;
import com.soldedor.android.classical.utils.xfutils.JsonParser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 画面:语音输入
 *
 */
public class VoiceActivity extends DictWrapActivity implements
        VoicePresenter.View, View.OnClickListener {

    private static final String TAG = VoiceActivity.class.getName();

    private static final int OFFSET = 600;

    // 语音听写对象
    private SpeechRecognizer mIat;
    // 引擎类型
    private String mEngineType = "cloud";
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Settings store opened in initVoice; setParam reads the language, endpoint timeouts and
     * punctuation from it, and uses defaults when a key is absent.
     */
    private SharedPreferences mSharedPreferences;
    private HotWordAdapter mAdapter;
    /**
     * Time of the last ACTION_DOWN, compared with mLastUpDownTime on ACTION_UP to tell a quick tap
     * from a hold.
     */
    private long mLastDownTime;
    private long mLastUpDownTime;
    private AnimationSet mAnimationSet;
    /**
     * Result of the latest permission check in the touch handler; true lets the gesture go on to
     * recording.
     */
    private boolean isFirstGetRecordPermission = false;

    @BindView(R.id.ll_close)
    LinearLayout mLlClose;

    @BindView(R.id.iv_voice)
    ImageView mIvVoice;

    @BindView(R.id.iv_wave)
    ImageView mIvWave;

    @BindView(R.id.lv_hot_word)
    ListView mLvHotWord;

    @BindView(R.id.tv_top)
    TextView mTvTopTip;

    @BindView(R.id.tv_talk_state)
    TextView mTvTalkStateTip;

    @BindView(R.id.tv_bottom)
    TextView mTvBottomTip;

    private VoicePresenter mPresenter;

    RxPermissions mRxPermissions;

    /**
     * Set in onPause and cleared in onResume, so onResult does not start a search while the
     * activity is in the background.
     */
    private boolean mIsActivityOnPause;

    public VoiceActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_voice;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initData();
    }

    /**
     * Creates the RxPermissions helper on first use and reuses it for later touches.
     */
    private RxPermissions getRxPermission() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(mActivity);
        }
        return mRxPermissions;
    }

    private void initView() {
        // The adapter starts with no data; setHotWord fills it once the presenter delivers words.
        mAdapter = new HotWordAdapter(mActivity, null, R.layout.item_voice_hot_word);
        mLvHotWord.setAdapter(mAdapter);
        mLvHotWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a hot word searches for its character text directly, without speech.
                String word = mAdapter.getItem(position).getCharacter();
                SearchWordActivity.start(mActivity, word);
            }
        });
        mAnimationSet = initAnimationSet();
        mIvVoice.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //1.判断是否获取了录音权限
                if (CommonUtils.isHasPermission(mContext)) {
                    isFirstGetRecordPermission = true;
                } else {
                    isFirstGetRecordPermission = false;
                    // Without the permission the flag is reset and a RECORD_AUDIO request is made;
                    // the flag then holds whatever grant result the subscription has delivered by
                    // the time of the check below.
                    getRxPermission()
                            .request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Action1<Boolean>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void call(Boolean granted) {
                                    isFirstGetRecordPermission = granted;
                                }
                            });
                }
                //2.如果没有权限,弹出提示,并返回false
                if (!isFirstGetRecordPermission) {
                    showToast(getString(R.string.voice_permission));
                    // Returning false on ACTION_DOWN means the view gets no further events of this
                    // gesture, so no recording starts.
                    return false;
                }
                //3.显示动画和 进行语音识别
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLastDownTime = System.currentTimeMillis();
                    mTvTopTip.setVisibility(View.GONE);
                    mLvHotWord.setVisibility(View.GONE);
                    mTvTalkStateTip.setVisibility(View.VISIBLE);
                    mTvTalkStateTip.setText(getString(R.string.dict_say_hint_click));
                    mTvBottomTip.setText(getString(R.string.dict_loosen_to_search));
                    showWaveAnimation();
                    // The previous session's partial results are dropped so the new transcript
                    // starts empty, and setParam runs before startListening so the session uses
                    // the current settings.
                    mIatResults.clear();
                    setParam();
                    mIat.startListening(mRecognizerListener);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clearWaveAnimation();
                    mTvBottomTip.setText(getString(R.string.dict_click_to_say));
                    mLastUpDownTime = System.currentTimeMillis();
                    // A release within 120 ms counts as a tap: down at 1000 ms and up at 1080 ms
                    // gives 80 < 120, so the failure layout shows and listening stops; up at 1500
                    // ms gives 500, so the normal layout returns and stopListening is not called
                    // here.
                    if (mLastUpDownTime - mLastDownTime < 120) {
                        switchlayout(false);
                        mIat.stopListening();
                    } else {
                        switchlayout(true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture stops listening but leaves the layout as the press set
                    // it.
                    mIat.stopListening();
                    clearWaveAnimation();
                    mTvBottomTip.setText(getString(R.string.dict_click_to_say));
                }
                return true;
            }
        });
    }

    private AnimationSet initAnimationSet() {
        // The set shares one interpolator and scales the wave image from 1.0 to 1.4 around its
        // centre while fading alpha from 1.0 to 0.1. Both run for 1200 ms and repeat until
        // clearWaveAnimation.
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1200);
        sa.setRepeatCount(Animation.INFINITE);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
        aa.setDuration(1200);
        aa.setRepeatCount(Animation.INFINITE);
        as.addAnimation(sa);
        as.addAnimation(aa);
        return as;
    }

    private void showWaveAnimation() {
        mIvWave.startAnimation(mAnimationSet);
    }

    private void clearWaveAnimation() {
        mIvWave.clearAnimation();
    }

    private void initData() {
        // Hot words are requested before the recognizer is built; the answer comes back through
        // setHotWord or setHotWordFail.
        mPresenter = new VoicePresenterImpl(this);
        mPresenter.getHotWord();
        initVoice();
    }

    @Override
    @OnClick(R.id.ll_close)
    public void onClick(View view) {
        finish();
    }

    private void initVoice() {
        // Registers the app id from resources with the speech SDK before the recognizer is
        // created.
        SpeechUtility.createUtility(mActivity,
                "appid=" + getResources().getString(R.string.xf_app_id));
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(mActivity, new InitListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onInit(int code) {
                // A non-zero init code is only logged; mIat is still assigned and used by later
                // touches.
                if (code != 0) {
                    Log.d(getString(R.string.search_voiceactivity_initfail), String.valueOf(code));
                }
            }
        });
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
    }

    /**
     * Returns the transcript built from all chunks received since the last press.
     */
    private String printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            Log.i(TAG, "JSONException", e);
        }
        // Each chunk's text is stored under its "sn" field in the insertion-ordered map, and the
        // whole map is joined: chunks with sn "1" → "你好" and sn "2" → "世界" return "你好世界". If
        // parsing fails, sn stays null and the map accepts the null key. A repeated sn replaces
        // its text without moving its place.
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        String strResult = resultBuffer.toString();
        return strResult;
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // Language preference "en_us" selects English; any other value, including the default
        // "mandarin", selects Chinese with that value as the accent.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos",
                mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos",
                mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt",
                mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频保存路径，保存音频格式支持pcm、wav
        mIat.setParameter("audio_format", "wav");
        // Every session is given the same wav path under the app's files directory.
        mIat.setParameter("asr_audio_path", getFilesDir().getAbsolutePath()
                + "/msc/iat.wav");
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.e(TAG, "onBeginOfSpeech=" + getString(R.string.search_voiceactivity_voice));
        }

        @Override
        public void onError(SpeechError error) {
            // Tips：
            // 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
            if (!CommonUtils.isHasPermission(mContext)) {
                // The permission toast appears only when recording permission is missing; the
                // failure text is shown for any error.
                showToast(getString(R.string.voice_permission));
            }
            mTvTalkStateTip.setText(getString(R.string.dict_say_result_fail));
            mTvBottomTip.setText(getString(R.string.dict_click_to_say));
            Log.e(TAG, "onError=" + error.getPlainDescription(true));

        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.e(TAG, "onEndOfSpeech=" + getString(R.string.voice_speech));
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String strResult = printResult(results);

            // Only the last chunk triggers a search; earlier chunks are just gathered by
            // printResult. Full-width periods are removed so punctuation added under asr_ptt stays
            // out of the query.
            if (isLast) {
                strResult = strResult.replaceAll("。", "");
                if (!isFinishing() && !mIsActivityOnPause) {
                    SearchWordActivity.start(mActivity, strResult);
                    // Restores the hot-word layout after the search screen is launched.
                    switchlayout(true);
                }
                Log.e(TAG, "onResult=" + strResult + "   isLast=" + isLast);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 以下代码用于调试，如果出现问题可以将sid提供给讯飞开发者，可用于问题定位排查
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.d(getString(R.string.voice_onevent), "session id =" + sid);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityOnPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel ends any running session before destroy releases the recognizer; the null check
        // covers a destroy before initVoice ran.
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    @Override
    public void toast(@StringRes int pStringRes) {
        showToast(getString(pStringRes));
    }

    @Override
    public void setHotWord(List<HotWord> hotWords) {
        // At most 8 hot words are shown: a list of 12 becomes its first 8 through a subList view,
        // while 8 or fewer pass through unchanged.
        if (hotWords.size() > 8) {
            List<HotWord> subWords = hotWords.subList(0, 8);
            mAdapter.replaceAll(subWords);
        } else {
            mAdapter.replaceAll(hotWords);
        }
    }

    @Override
    public void setHotWordFail() {
        // On failure the top tip shows a network error text and the list keeps whatever it held.
        mTvTopTip.setText(getString(R.string.dict_search_network_error_text));
    }

    @Override
    public CommandTransfer getCommandTransfer() {
        // Returns the activity itself as the command target.
        return this;
    }

    /**
     * true shows the idle layout with the top tip and hot words; false hides them and shows the
     * failure text; either way the bottom tip returns to the press-to-talk hint.
     */
    public void switchlayout(boolean flag) {
        if (flag) { //1.平常显示
            mTvTopTip.setVisibility(View.VISIBLE);
            mLvHotWord.setVisibility(View.VISIBLE);
            mTvTalkStateTip.setText(getString(R.string.dict_say_hint_click));
            mTvTalkStateTip.setVisibility(View.GONE);
        } else { //2.语音识别错误显示
            mTvTopTip.setVisibility(View.GONE);
            mLvHotWord.setVisibility(View.GONE);
            mTvTalkStateTip.setText(getString(R.string.dict_say_result_fail));
            mTvTalkStateTip.setVisibility(View.VISIBLE);
        }
        mTvBottomTip.setText(getString(R.string.dict_click_to_say));
    }

}
