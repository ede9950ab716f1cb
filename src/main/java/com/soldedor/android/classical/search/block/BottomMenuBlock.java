/*
 * Runs the bottom input bar of a word-search screen, where photo-scan, handwriting, voice and
 * keyboard buttons switch panels inside one shared bottom container. bindViews must run before
 * setViews, because setViews creates the voice helper, adapters, pull animations and listeners on
 * the views that bindViews found. Voice input works by press and hold on the record button:
 * onTouch starts and stops the recognizer, and mRecognizerListener passes the final text to the
 * host BaseSearchWordActivity. Candidate words returned by the activity fill a horizontal strip
 * and a 7-column grid, and the pull arrow switches between the two. Keyboard state (mFlag), the
 * pull state (isClickPull) and the delete-icon gate (isVisibleDel) are shared by these paths, and
 * onDestory releases the GIF and the pull-click subscription.
 */
package com.soldedor.android.classical.search.block;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.uiblock.UIBlock;
import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;
import com.soldedor.android.classical.ocr.ScannerActivity;
import com.soldedor.android.classical.search.BaseSearchWordActivity;
import com.soldedor.android.classical.search.adapter.HorizontalWordsAdapter;
import com.soldedor.android.classical.search.adapter.VerticaWordsAdapter;
import com.soldedor.android.classical.search.animation.AnimationListener;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.NetworkTool;
import com.soldedor.android.classical.utils.rxpermissions.RxPermissions;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.android.inputmethod.handwriting.HWHelper;
import com.nd.sdp.android.inputmethod.handwriting.control.HandWritingEvent;
import com.nd.sdp.android.inputmethod.handwriting.view.HandWriteView;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Handles clicks on the four bottom buttons, touch on the record button and the callbacks from the
 * handwriting view.
 */
public class BottomMenuBlock extends UIBlock implements View.OnClickListener, View.OnTouchListener,HandWritingEvent {

    /**
     * Stays null when the host is not a BaseSearchWordActivity. Some paths check for that, but the
     * write-panel runnable, voiceVisible and characterSelectListener call it directly, so they
     * assume such a host.
     */
    public BaseSearchWordActivity mActivity;

    // 底部信息
    private View mLlPhoto;
    private View mLlWrite;
    private View mLllSound;
    private View mLlKeyboard;

    private ImageView mIvPhoto;
    private ImageView mIvWrite;
    private ImageView mIvSound;
    private ImageView mIvKeyboard;

    private View mLlBottomContainer;    // 语音布局+系统键盘手写view布局
    private View mLlBottomSound;        // 语音输入整体布局
    private View mLlSoundState;         // 语音状态
    private TextView mTvSoundState;
    private GifImageView mGifImageView; // 语音动画
    /**
     * Created in initVoiceGif. It stays null if decoding throws, and onDestory recycles it unless
     * it is already recycled.
     */
    private GifDrawable mGifDrawable = null;
    private ImageView mIvBtnSound;

    private RecyclerView mRvHorizontalWords;    // 横向推荐汉字
    private RecyclerView mRvVerticalWords;      // 纵向推荐汉字
    private HorizontalWordsAdapter mHorizontalWordsAdapter;
    private VerticaWordsAdapter mVerticalWordsAdapter;
    private RelativeLayout mRelativeRecongisedWords;
    private ImageView mImgPull;
    private ImageView mIvDelRecord;                  // 删除图标
    /**
     * Recomputed on every touch of the record button. It is true when the permission check passes,
     * or when the asynchronous request callback reports the permission granted.
     */
    private boolean isFirstGetRecordPermission = false;

    /**
     * True while the soft keyboard is treated as shown. showSoftInputMethod and
     * softInputStatus(true) set it, and hideSoftInputMethod and softInputStatus(false) clear it.
     * The keyboard button uses it to decide whether to hide or show the keyboard.
     */
    private boolean mFlag = false;

    // 语音输入
    private VoiceUtil mVoiceUtil;
    private RxPermissions mRxPermissions;


    /**
     * False while the horizontal strip is shown and true while the grid is expanded. It changes
     * only at the end of each throttled pull-arrow click.
     */
    private boolean isClickPull = false;
    /**
     * Used both as the length of all three animations and as the throttle window for pull clicks,
     * so taps that land while an animation is still running are dropped.
     */
    private final int UP_DOWN_ANIMATION_TIME = 200;

    private TranslateAnimation mAnimationUp;
    private TranslateAnimation mAnimationDwon;
    private AlphaAnimation mAnimationIn;

    private LinearLayout mLlBottomHW;
    private HandWriteView mHandWriteView;

    /**
     * Kept so that onDestory can unsubscribe the pull-arrow click stream.
     */
    private Subscription subscribeAnimationUpDown;

    /**
     * Value for setCandidateListWords. Any other request code, such as REQUEST_FAIL, takes the
     * failure branch and shows the no-network text.
     */
    public static final int REQUEST_SUCCESS = 0;

    public static final int REQUEST_FAIL = 1;

    /**
     * Set when the record gesture is cancelled, so that the next recognizer error shows the idle
     * prompt instead of the failure text. onError resets it after reading it.
     */
    private boolean isActionCancel = false;
    /**
     * Only set to true, in setCandidateListWords, once a non-empty candidate list arrives. It
     * controls whether voiceVisible and setVoiceSearchBoxDeleteEnable show the delete icon at all.
     */
    private boolean isVisibleDel = false;


    @Override
    protected void bindViews(View sourceView) {
        if (getActivity() instanceof BaseSearchWordActivity) {
            mActivity = (BaseSearchWordActivity) getActivity();
        }
        mLlPhoto = sourceView.findViewById(R.id.ll_photo);
        mLlWrite = sourceView.findViewById(R.id.ll_write);
        mLllSound = sourceView.findViewById(R.id.ll_sound);
        mLlKeyboard = sourceView.findViewById(R.id.ll_keyboard);

        mIvPhoto = (ImageView) sourceView.findViewById(R.id.iv_photo);
        mIvWrite = (ImageView) sourceView.findViewById(R.id.iv_write);
        mIvSound = (ImageView) sourceView.findViewById(R.id.iv_sound);
        mIvKeyboard = (ImageView) sourceView.findViewById(R.id.iv_keyboard);

        mLlBottomContainer = sourceView.findViewById(R.id.ll_bottom_container);
        mLlBottomSound = sourceView.findViewById(R.id.ll_bottom_sound);
        mLlSoundState = sourceView.findViewById(R.id.ll_sound_state);
        mTvSoundState = (TextView) sourceView.findViewById(R.id.tv_sound_state);
        mGifImageView = (GifImageView) sourceView.findViewById(R.id.iv_gif);
        mIvBtnSound = (ImageView) sourceView.findViewById(R.id.iv_btn_sound);

        mRvHorizontalWords = (RecyclerView) sourceView.findViewById(R.id.rv_horizontal_words);
        mRvVerticalWords = (RecyclerView) sourceView.findViewById(R.id.rv_vertical_words);
        mRelativeRecongisedWords = (RelativeLayout) sourceView.findViewById(R.id.rl_recongised_words);
        mImgPull = (ImageView) sourceView.findViewById(R.id.iv_pull);
        mIvDelRecord = (ImageView) sourceView.findViewById(R.id.iv_del_record);
        // The delete icon has two roles. When candidate words exist, a click clears both lists,
        // hides the recognized-word area and picks the clickable or not-clickable image from the
        // activity's isVisibleDelBtn. With no candidates, a click deletes text from the search box
        // instead.
        mIvDelRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHorizontalWordsAdapter.getItemCount() > 0) {
                    mHorizontalWordsAdapter.clear();
                    mVerticalWordsAdapter.clear();
                    mRelativeRecongisedWords.setVisibility(View.INVISIBLE);
                    if (mActivity != null && !mActivity.isFinishing()) {
                        boolean isHasCursor = mActivity.isVisibleDelBtn();
                        if (isHasCursor) {
                            mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_clickable);
                        }else {
                            mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_not_clickable);
                        }
                    }
                } else {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.delText();
                    }
                }
            }
        });

        // The photo-scan entry is shown only for three dictionary sources. For any other source it
        // is GONE, so it takes no space in the bar.
        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId() || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()|| ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            mLlPhoto.setVisibility(View.VISIBLE);
        } else {
            mLlPhoto.setVisibility(View.GONE);
        }


        // The handwriting helper is initialised with the application context before the view is
        // wired. The view then reports selections and deletes back through characterSelectListener
        // and deleteEvent.
        HWHelper hwHelper = new HWHelper();
        hwHelper.init(AppContextUtils.getContext());
        mLlBottomHW = (LinearLayout) sourceView.findViewById(R.id.ll_bottom_write);
        mHandWriteView = (HandWriteView) sourceView.findViewById(R.id.hw_view);
        mHandWriteView.setHandWritingEvent(this);
    }

    /**
     * Creates one RxPermissions for the host activity on first use and reuses it for both the
     * camera and the audio requests.
     */
    private RxPermissions getRxPermission() {
        if (null == mRxPermissions) {
            mRxPermissions = new RxPermissions(getActivity());
        }
        return mRxPermissions;
    }

    /**
     * Depends on the views from bindViews. mVoiceUtil is created before the touch listener is set,
     * because onTouch uses it on the first press.
     */
    @Override
    protected void setViews() {
        // 语音输入
        mVoiceUtil = new VoiceUtil();
        initView();
        mLlPhoto.setOnClickListener(this);
        mLlWrite.setOnClickListener(this);
        mLllSound.setOnClickListener(this);
        mLlKeyboard.setOnClickListener(this);
        mIvBtnSound.setOnTouchListener(this);

    }


    @Override
    protected void onDestory() {
        // Recycles the GIF's decoded frames, and the guard keeps a second recycle from being
        // attempted.
        if (mGifDrawable != null && !mGifDrawable.isRecycled()) {
            mGifDrawable.recycle();
        }
        // Unsubscribing stops pull-arrow clicks from running the toggle after the block is
        // destroyed.
        if (subscribeAnimationUpDown != null && !subscribeAnimationUpDown.isUnsubscribed()) {
            subscribeAnimationUpDown.unsubscribe();
        }
    }

    // 初始化gif和adapter
    private void initView() {
        // Loads the GIF first, then builds both candidate adapters, then sets up the pull
        // animations. setupAnimation also sets the starting visibility of the grid and the state
        // text.
        initVoiceGif();

        // 初始化横向推荐汉字
        mHorizontalWordsAdapter = new HorizontalWordsAdapter(getActivity());

        // 初始化纵向推荐汉字
        mVerticalWordsAdapter = new VerticaWordsAdapter(getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The expanded candidate view is a grid of 7 columns. setCandidateListWords gives this
        // grid and the horizontal strip the same word list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRvVerticalWords.setLayoutManager(gridLayoutManager);
        mRvHorizontalWords.setLayoutManager(linearLayoutManager);
        mRvHorizontalWords.setAdapter(mHorizontalWordsAdapter);
        // Only the grid adapter is asked to draw dividers.
        mVerticalWordsAdapter.showDivider(true);
        mRvVerticalWords.setAdapter(mVerticalWordsAdapter);

        setupAnimation();
    }

    private void initVoiceGif() {
        try {

            // Decodes the GIF resource once. A speed of 0.5 plays it at half speed, and on
            // IOException the trace is printed and mGifDrawable stays null.
            mGifDrawable = new GifDrawable(getActivity().getResources(), R.drawable.dict_common_search_sound);
            mGifDrawable.setSpeed(0.5f);
            mGifImageView.setImageDrawable(mGifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when the block has no activity. With REQUEST_SUCCESS and a null or empty item
     * list, only the state text changes and any shown words stay. With REQUEST_FAIL (1), the
     * no-network text is shown.
     */
    public void setCandidateListWords(CandidateListEntity candidateListWords, int requestCode) {
        if (getActivity() != null) {
            if (requestCode == REQUEST_SUCCESS) {

                if (candidateListWords == null || candidateListWords.getItems() == null || candidateListWords.getItems().isEmpty()) {
                    mTvSoundState.setText(getActivity().getString(R.string.dict_search_not_match_word));
                } else {
                    // With at least one item, the recognized area and a clickable delete icon are
                    // shown and isVisibleDel is set. The words pass through
                    // BlockUtil.getCandidateListWords and then BlockUtil.removeDup before both
                    // adapters get the same list.
                    mRelativeRecongisedWords.setVisibility(View.VISIBLE);
                    mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_clickable);
                    mIvDelRecord.setVisibility(View.VISIBLE);
                    isVisibleDel = true;
                    List<String> wordList = BlockUtil.getCandidateListWords(candidateListWords);
                    List<String> distinctList = BlockUtil.removeDup(wordList);
                    mHorizontalWordsAdapter.setData(distinctList);
                    mVerticalWordsAdapter.setData(distinctList);
                }

            } else {
                mTvSoundState.setText(getActivity().getString(R.string.dict_load_no_network_text));
            }
        }
    }


    /**
     * The grid starts hidden and the voice state row starts visible, which matches isClickPull
     * being false.
     */
    private void setupAnimation() {
        mRvVerticalWords.setVisibility(View.GONE);
        mLlSoundState.setVisibility(View.VISIBLE);
        // These constructors take absolute pixel offsets. The up animation slides the grid from 50
        // px above into place, the down animation slides the strip from 50 px below, and the alpha
        // animation fades from 0 to 1.
        mAnimationUp = new TranslateAnimation(0, 0, -50f, 0);
        mAnimationDwon = new TranslateAnimation(0, 0, 50f, 0);
        mAnimationIn = new AlphaAnimation(0.0f, 1.0f);
        mAnimationIn.setDuration(UP_DOWN_ANIMATION_TIME);
        mAnimationUp.setDuration(UP_DOWN_ANIMATION_TIME);
        mAnimationDwon.setDuration(UP_DOWN_ANIMATION_TIME);

        // throttleFirst passes the first click and ignores the rest for 200 ms. For example, taps
        // at 0, 150 and 250 ms run the toggle at 0 and 250 only.
        subscribeAnimationUpDown = RxView.clicks(mImgPull).throttleFirst(UP_DOWN_ANIMATION_TIME, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Expand branch: the strip is replaced by the grid sliding down and the arrow
                // rotates. When the animation starts, the state row and delete icon are hidden so
                // the grid has the area to itself.
                if (!isClickPull) {
                    // 放入推荐汉字动画
                    mRvHorizontalWords.setVisibility(View.INVISIBLE);
                    mRvVerticalWords.setVisibility(View.VISIBLE);
                    mRvVerticalWords.startAnimation(mAnimationUp);
                    BlockUtil.setRotateIn(mImgPull);
                    mAnimationUp.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mRvVerticalWords.setVisibility(View.VISIBLE);
                            mRvHorizontalWords.setVisibility(View.INVISIBLE);
                            mLlSoundState.setVisibility(View.INVISIBLE);
                            mIvDelRecord.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    // 放入横向跑马灯动画
                    mRvVerticalWords.setVisibility(View.INVISIBLE);
                    mRvHorizontalWords.startAnimation(mAnimationDwon);
                    BlockUtil.setRotateOut(mImgPull);

                    mAnimationDwon.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            mRvHorizontalWords.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            mRvVerticalWords.setVisibility(View.INVISIBLE);
                            mIvDelRecord.setVisibility(View.VISIBLE);
                        }
                    });

                    // The voice state row fades in at the same time as the strip returns, so the
                    // prompt text reappears.
                    mLlSoundState.startAnimation(mAnimationIn);
                    mAnimationIn.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            mLlSoundState.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Flips the pull state after either branch, so the next accepted click takes the
                // other branch.
                isClickPull = isClickPull ? false : true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Requests camera and both storage permissions in one call. That request emits a single
        // Boolean that is true only if all of them were granted, and then isHasOCRPermission is
        // checked again. Both kinds of failure show the same toast.
        if (v.getId() == R.id.ll_photo) {
            // 相机扫描
            getRxPermission().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        if (CommonUtils.isHasOCRPermission(getActivity())) {
                            ScannerActivity.start(getActivity());
                        } else {
                            Toast.makeText(AppContextUtils.getContext(), R.string.dict_camera_and_storage_permission, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AppContextUtils.getContext(), R.string.dict_camera_and_storage_permission, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (v.getId() == R.id.ll_write) {
            // 显示手写布局
            if (mLlBottomHW.getVisibility() == View.VISIBLE) {
                // 收起手写和底部布局
                hideSoftInputMethod(mLlBottomContainer, "1");
                // Hiding the handwriting panel: hideSoftInputMethod already collapses every panel
                // and resets the icons. The posted runnable then sets the container, the panel and
                // the write icon again 100 ms later.
                mLlBottomHW.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLlBottomContainer.setVisibility(View.GONE);
                        mLlBottomHW.setVisibility(View.GONE);
                        mIvWrite.setImageResource(R.drawable.dict_icon_btn_write_normal);
                    }
                }, 100);
            } else {
                // 显示手写和底部布局
                hideSoftInputMethod(mLlBottomContainer, "2");
                // Showing the handwriting panel: after 100 ms the container opens, the voice panel
                // closes and the icons are switched. The handwriting delete key is enabled only
                // when the activity's keyword is non-empty.
                mLlBottomHW.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLlBottomContainer.setVisibility(View.VISIBLE);
                        // 隐藏语音布局
                        mLlBottomSound.setVisibility(View.GONE);
                        mIvSound.setImageResource(R.drawable.dict_icon_btn_sound_normal);

                        mLlBottomHW.setVisibility(View.VISIBLE);
                        mIvWrite.setImageResource(R.drawable.dict_icon_btn_write_pressed);
                        if (TextUtils.isEmpty(mActivity.getKeyWord())) {
                            mHandWriteView.setSearchBoxDeleteEnable(false);
                        } else {
                            mHandWriteView.setSearchBoxDeleteEnable(true);
                        }

                    }
                }, 100);
                // The no-network toast is shown right away, without waiting for the delayed panel
                // change.
                if (!NetworkTool.networkAvailable(mActivity)) {
                    mActivity.showToast(mActivity.getString(R.string.dict_load_no_network_text));
                }
            }

        } else if (v.getId() == R.id.ll_sound) {
            // 显示语音布局
            if (mLlBottomSound.getVisibility() == View.VISIBLE) {
                // 收起语音和底部布局
                hideSoftInputMethod(mLlBottomContainer, "1");
                // Closing the voice panel after 100 ms also refreshes the delete icon's image, but
                // only when the icon is visible and the activity is alive. The image is clickable
                // if the activity reports a cursor or candidate words remain, and not clickable
                // otherwise.
                mLlBottomSound.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLlBottomContainer.setVisibility(View.GONE);
                        mLlBottomSound.setVisibility(View.GONE);
                        mIvSound.setImageResource(R.drawable.dict_icon_btn_sound_normal);
                        if (mIvDelRecord.getVisibility() == View.VISIBLE && mActivity != null && !mActivity.isFinishing())  {
                            boolean isHasCursor = mActivity.isVisibleDelBtn();
                            if (isHasCursor) {
                                mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_clickable);
                            } else {
                                if (mHorizontalWordsAdapter.getItemCount() > 0) {
                                    mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_clickable);
                                }else {
                                    mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_not_clickable);
                                }
                            }
                        }
                    }
                }, 100);
            } else {
                //显示语音和底部布局
                hideSoftInputMethod(mLlBottomContainer, "2");
                // Opening the voice panel after 100 ms closes the handwriting panel and switches
                // the write and sound icons.
                mLlBottomSound.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLlBottomContainer.setVisibility(View.VISIBLE);
                        // 隐藏手写布局
                        mLlBottomHW.setVisibility(View.GONE);
                        mIvWrite.setImageResource(R.drawable.dict_icon_btn_write_normal);

                        mLlBottomSound.setVisibility(View.VISIBLE);
                        mIvSound.setImageResource(R.drawable.dict_icon_btn_sound_pressed);
                    }
                }, 100);

                if (!NetworkTool.networkAvailable(mActivity)) {
                    mActivity.showToast(mActivity.getString(R.string.dict_load_no_network_text));
                }

            }
        } else if (v.getId() == R.id.ll_keyboard) {
            // 显示系统键盘
            if (mFlag) {
                hideSoftInputMethod(mLlBottomContainer, "3");
            } else {
                showSoftInputMethod("1");
            }
        } else if (v.getId() == R.id.iv_btn_sound) {
            mLlBottomContainer.setVisibility(View.VISIBLE);
            // Swaps between the idle record button with its state text and the running GIF, based
            // on their current visibility.
            if (mIvBtnSound.getVisibility() == View.GONE && mTvSoundState.getVisibility() == View.INVISIBLE) {
                mIvBtnSound.setVisibility(View.VISIBLE);
                mTvSoundState.setVisibility(View.VISIBLE);
                mGifImageView.setVisibility(View.GONE);
                mGifDrawable.stop();
            } else {
                mIvBtnSound.setVisibility(View.GONE);
                mTvSoundState.setVisibility(View.INVISIBLE);
                mGifImageView.setVisibility(View.VISIBLE);
                mGifDrawable.start();
            }
        }
    }

    /**
     * 显示系统键盘
     *
     * @param tag 切换点击语音、手写
     */
    public void showSoftInputMethod(String tag) {
        // Does nothing without an activity, and then mFlag is left unchanged. Otherwise it
        // collapses all bottom panels, marks only the keyboard icon as pressed and asks
        // CommonUtils to show the keyboard.
        if (getActivity() != null) {
            mFlag = true;
            mLlBottomContainer.setVisibility(View.GONE);
            mLlBottomSound.setVisibility(View.GONE);
            mLlBottomHW.setVisibility(View.GONE);
            mIvKeyboard.setImageResource(R.drawable.dict_icon_btn_keyboard_pressed);
            // 修改点击语音、手写图标
            mIvSound.setImageResource(R.drawable.dict_icon_btn_sound_normal);
            mIvWrite.setImageResource(R.drawable.dict_icon_btn_write_normal);
            CommonUtils.showSoftInputMethod(getActivity());
        }
    }

    /**
     * 点击系统键盘隐藏系统键盘时
     *
     * @param v   用于隐藏键盘的view
     * @param tag 切换点击语音、手写
     */
    public void hideSoftInputMethod(View v, String tag) {
        // Does nothing, and leaves mFlag unchanged, when the activity or the given view is null.
        // Callers in this block always pass the bottom container.
        if (getActivity() != null && v != null) {
            mFlag = false;
            mLlBottomContainer.setVisibility(View.GONE);
            mLlBottomSound.setVisibility(View.GONE);
            mLlBottomHW.setVisibility(View.GONE);
            mIvKeyboard.setImageResource(R.drawable.dict_icon_btn_keyboard_normal);

            // 刷新点击语音、手写布局
            mIvSound.setImageResource(R.drawable.dict_icon_btn_sound_normal);
            mIvWrite.setImageResource(R.drawable.dict_icon_btn_write_normal);
            CommonUtils.hideSoftInputMethod(getActivity(), v);

        }

    }

    /**
     * Applies the same flag, panel and icon changes as showSoftInputMethod or hideSoftInputMethod
     * but never shows or hides the keyboard. A caller that already knows the keyboard state can
     * use it to bring this bar in line with that state.
     */
    public void softInputStatus(boolean status) {
        if (status) {
            mFlag = true;
            mLlBottomContainer.setVisibility(View.GONE);
            mLlBottomSound.setVisibility(View.GONE);
            mLlBottomHW.setVisibility(View.GONE);
            mIvKeyboard.setImageResource(R.drawable.dict_icon_btn_keyboard_pressed);
            // 修改点击语音、手写图标
            mIvSound.setImageResource(R.drawable.dict_icon_btn_sound_normal);
            mIvWrite.setImageResource(R.drawable.dict_icon_btn_write_normal);
        } else {
            mFlag = false;
            mLlBottomContainer.setVisibility(View.GONE);
            mLlBottomSound.setVisibility(View.GONE);
            mLlBottomHW.setVisibility(View.GONE);
            mIvKeyboard.setImageResource(R.drawable.dict_icon_btn_keyboard_normal);

            // 刷新点击语音、手写布局
            mIvSound.setImageResource(R.drawable.dict_icon_btn_sound_normal);
            mIvWrite.setImageResource(R.drawable.dict_icon_btn_write_normal);

        }
    }

    /**
     * 语音输入监听
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            // Logs the error code and description under a fixed tag.
            Log.e("35hwm", "Voice onError code=" + error.getErrorCode() + "     msg=" + error.getErrorDescription());
            if (getActivity() != null) {
                // Shows the voice-permission toast only when CommonUtils reports the permission
                // missing. The state text and the idle button are still updated after it.
                if (!CommonUtils.isHasPermission(getActivity())) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.voice_permission), Toast.LENGTH_SHORT).show();
                }
                Log.e("35hwm", "onError isActionCancel=" + isActionCancel);
                // A cancelled gesture turns the following error into the idle prompt, and the flag
                // is consumed so that a later real error shows the failure text.
                if (isActionCancel) {
                    isActionCancel = false;
                    mTvSoundState.setText(getActivity().getString(R.string.dict_click_to_say));
                } else {
                    mTvSoundState.setText(getActivity().getString(R.string.dict_say_result_fail));
                }
                voiceVisible(true);
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // printResult runs on every partial result, but only the last one (isLast) changes the
            // UI.
            String text = mVoiceUtil.printResult(results);

            if (isLast) {
                Log.e("35hwm", "1.onResult strResult=" + text);
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (TextUtils.isEmpty(text)) {
                        mTvSoundState.setText(getActivity().getString(R.string.dict_say_result_fail));
                        voiceVisible(true);
                    } else {
                        // Removes every full-width period before branching on the length. For
                        // example, "山。" becomes "山" (length 1) and goes to getCandidateListWords.
                        // Text of two or more characters goes to setMultipleEditText. A result
                        // that was only periods becomes empty, so neither call is made and only
                        // the prompt text is set.
                        text = text.replaceAll("。", "");
                        Log.e("35hwm", "voice strResult=" + text);
                        int length = text.length();
                        if (length > 1) {
                            CloudAtlas.onEvent(CloudAtlasConstant.DICT_VOICE_RECOGNIZE_ID);
                            mActivity.setMultipleEditText(text);
                        } else if(length == 1){
                            CloudAtlas.onEvent(CloudAtlasConstant.DICT_VOICE_RECOGNIZE_ID);
                            mActivity.getCandidateListWords(text);
                        }
                        mTvSoundState.setText(getActivity().getString(R.string.dict_click_to_say));
                    }
                }
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            final String mSessionId = "session_id";
            if (20001 == eventType) {
                obj.getString(mSessionId);
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The permission is checked on every touch event. When it is missing, RECORD_AUDIO is
        // requested, and the callback updates isFirstGetRecordPermission when the user answers.
        if (CommonUtils.isHasPermission(getActivity())) {
            isFirstGetRecordPermission = true;
        } else {
            isFirstGetRecordPermission = false;
            // 申请录音权限
            getRxPermission().request(Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    isFirstGetRecordPermission = granted;
                }
            });
        }
        // Returning false here and in the no-network cases means the view does not take this
        // event. A false on ACTION_DOWN means Android sends no more events from that gesture to
        // this listener.
        if (!isFirstGetRecordPermission) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.voice_permission), Toast.LENGTH_SHORT).show();
            return false;
        }
        // On press, the GIF replaces the record button, earlier partial results in mVoiceUtil are
        // cleared, the parameters are set, and listening starts with mRecognizerListener receiving
        // the results.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!NetworkTool.networkAvailable(getActivity())) {
                mTvSoundState.setText(getActivity().getString(R.string.dict_load_no_network_text));
                return false;
            }
            // 开始录音
            voiceVisible(false);
            mVoiceUtil.getIatResults().clear();
            mVoiceUtil.setParam();
            mVoiceUtil.getIat().startListening(mRecognizerListener);
        }
        // On release, listening stops. Without a network, the no-network text is shown and false
        // is returned, so the idle button is not restored in that branch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!NetworkTool.networkAvailable(getActivity())) {
                mTvSoundState.setText(getActivity().getString(R.string.dict_load_no_network_text));
                mVoiceUtil.getIat().stopListening();
                return false;
            }
            // 停止录音
            mVoiceUtil.getIat().stopListening();
            voiceVisible(true);
        }
        // A cancelled gesture stops listening, shows the idle prompt and sets isActionCancel, so
        // that a recognizer error caused by the stop shows the prompt instead of the failure text.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            isActionCancel = true;
            mVoiceUtil.getIat().stopListening();
            mTvSoundState.setText(getActivity().getString(R.string.dict_click_to_say));
            voiceVisible(true);
        }
        // Consumes the event so that the following move, up and cancel events of the press reach
        // this listener.
        return true;
    }

    /**
     * 控制语音输入 gif和adapter布局显示
     *
     * @param isShow true显示录音按钮，false显示录音动画
     */
    public void voiceVisible(boolean isShow) {
        // Both branches post their changes 100 ms later on the record button.
        if (isShow) {
            // Idle state: the record button and state text come back and the GIF stops. The delete
            // icon is shown only after candidates have arrived (isVisibleDel). Its image is
            // clickable when the activity reports a cursor or candidate words remain, and not
            // clickable otherwise.
            mIvBtnSound.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvBtnSound.setVisibility(View.VISIBLE);
                    mTvSoundState.setVisibility(View.VISIBLE);
                    mGifImageView.setVisibility(View.GONE);
                    mGifDrawable.stop();

                    if (isVisibleDel) {
                        boolean isHasCursor = mActivity.isVisibleDelBtn();
                        if (isHasCursor) {
                            mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_clickable);
                        }else if (mHorizontalWordsAdapter.getItemCount() > 0) {
                            mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_clickable);
                        } else {
                            mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_not_clickable);
                        }
                        mIvDelRecord.setVisibility(View.VISIBLE);
                    } else {
                        mIvDelRecord.setVisibility(View.INVISIBLE);
                    }
                }
            }, 100);

        } else {
            // Recording state: both candidate lists are cleared and the recognized area and delete
            // icon are hidden, so old words do not stay next to a new recording. Then the GIF
            // starts.
            mIvBtnSound.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHorizontalWordsAdapter.clear();
                    mVerticalWordsAdapter.clear();
                    mRelativeRecongisedWords.setVisibility(View.INVISIBLE);
                    mIvDelRecord.setVisibility(View.INVISIBLE);
                    mIvBtnSound.setVisibility(View.GONE);
                    mTvSoundState.setVisibility(View.INVISIBLE);
                    mGifImageView.setVisibility(View.VISIBLE);
                    mGifDrawable.start();
                }
            }, 100);

        }
    }


    /**
     * 显示语音布局
     */
    public void showVoice() {
        // After 100 ms opens the voice panel with the idle prompt and marks the sound icon as
        // pressed. It does not close the handwriting panel or change mFlag.
        mLlBottomContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示系统键盘图标
                mIvKeyboard.setImageResource(R.drawable.dict_icon_btn_keyboard_normal);
                mLlBottomContainer.setVisibility(View.VISIBLE);
                mLlBottomSound.setVisibility(View.VISIBLE);
                mIvSound.setImageResource(R.drawable.dict_icon_btn_sound_pressed);
                mTvSoundState.setText(getActivity().getString(R.string.dict_click_to_say));
            }
        }, 100);
    }

    /**
     * 显示手写布局
     */
    public void showHw() {
        // After 100 ms opens the handwriting panel and switches the icons. It does not close the
        // voice panel or change mFlag.
        mLlBottomContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLlBottomContainer.setVisibility(View.VISIBLE);
                mLlBottomHW.setVisibility(View.VISIBLE);

                mIvSound.setImageResource(R.drawable.dict_icon_btn_sound_normal);
                mIvKeyboard.setImageResource(R.drawable.dict_icon_btn_keyboard_normal);
                mIvWrite.setImageResource(R.drawable.dict_icon_btn_write_pressed);
            }
        }, 100);
    }

    /**
     * Uses the same image rule as voiceVisible. The icon stays hidden while the candidate grid is
     * expanded, which matches the pull animation hiding it, and it stays hidden in every case
     * until isVisibleDel is set.
     */
    public void setVoiceSearchBoxDeleteEnable(boolean isHasCursor) {
        if (isVisibleDel) {
            if (isHasCursor) {
                mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_clickable);
            } else {
                if (mHorizontalWordsAdapter.getItemCount() > 0) {
                    mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_clickable);
                }else {
                    mIvDelRecord.setImageResource(R.drawable.dict_icon_btn_del_not_clickable);
                }
            }

            if (mRvVerticalWords.getVisibility() == View.VISIBLE) {
                mIvDelRecord.setVisibility(View.INVISIBLE);
            } else {
                mIvDelRecord.setVisibility(View.VISIBLE);
            }
        } else {
            mIvDelRecord.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the shared container that holds the voice and handwriting panels.
     */
    public View getBottomContainer(){
        return mLlBottomContainer;
    }


    /**
     * Forwards the cursor state to the handwriting view's delete key.
     */
    public void setHwSearchBoxDeleteEnable(boolean isHasCursor) {
        if (isHasCursor) {
            mHandWriteView.setSearchBoxDeleteEnable(true);
        } else {
            mHandWriteView.setSearchBoxDeleteEnable(false);
        }
    }

    // 手写监听部分回调
    @Override
    public void characterSelectListener(String string) {
        // Fires the handwriting-recognize event, puts the selected text into the search box and
        // enables the handwriting delete key, since the box now holds text.
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_INPUTMETHOD_RECOGNIZE_ID);
        mActivity.setMultipleEditText(string);
        mHandWriteView.setSearchBoxDeleteEnable(true);
    }

    @Override
    public void deleteEvent() {
        if (mActivity != null && !mActivity.isFinishing()) {
            // Uses delText's boolean result to set the handwriting view's delete key: false
            // disables it and true enables it. Nothing happens when the activity is missing or
            // finishing.
            if (!mActivity.delText()) {
                mHandWriteView.setSearchBoxDeleteEnable(false); // false为删除无法点击
            }else {
               mHandWriteView.setSearchBoxDeleteEnable(true);
            }
        }

    }


}
