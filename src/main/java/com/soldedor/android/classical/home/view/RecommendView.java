/*
 * Shows a home-screen card with one recommended dictionary entry, laid out according to the
 * configured dictionary id. The constructors call init, which finds the child views, picks the
 * "zd" or "cd" layout plus its fonts, and then loads data. A network fetch through the presenter,
 * a cached JSON entry, or a bundled raw default all reach gotDailyRecomment, which fills the views
 * and writes the entry back to shared preferences. Refresh taps ask the presenter again unless the
 * rotation animator is running, and pronounce taps play the entry's mp3 through the shared audio
 * manager while a frame animation runs.
 */
package com.soldedor.android.classical.home.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.DictOfflineServiceImpl;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.RecommendEntity;
import com.soldedor.android.classical.home.presenter.DailyRecommendPresenter;
import com.soldedor.android.classical.home.presenter.DailyRecommendPresenterImpl;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.DictAudioPlayManger;
import com.soldedor.android.classical.utils.IPlayAudioListener;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.NetworkTool;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.soldedor.android.classical.utils.StringUtil;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.soldedor.android.classical.view.JustifyTextView;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Acts as the presenter's view, which calls back into gotDailyRecomment, gotFailed, showLoading
 * and dismissLoading, and handles taps on the refresh and pronounce controls through onClick.
 */
public class RecommendView extends RelativeLayout implements DailyRecommendPresenter.View, View.OnClickListener {

    //刷新控件
    ImageView mIvCdRefresh;
    /**
     * The "Cd" and "Zd" fields belong to two alternative layouts in one inflated tree; init shows
     * one set of rl containers and hides the other.
     */
    HTMLViewForImg mTvCdTitle;
    View rlCdContentTop;
    TextView mTvZdSpell;
    ImageView mIvCdPronounce;
    ImageView mIvZdRefresh;
    HTMLViewForImg mTvZdContent;
    HTMLViewForImg mTvZdTitle;
    TextView mTvPronounce;
    HTMLViewForImg mTvCdContent;
    JustifyTextView mTvJtContent;
    private View mViewZdBottomDiver;
    /**
     * Stores the last shown entry as JSON under Keys.KEY_RECOMMEND, which the offline and failure
     * paths read back.
     */
    private SharedPreferencesUtil mSharedPreferencesUtil;
    View rlCd;
    View rlZd;
    View rlCdTop;
    View rlZdTop;


    //动画对象
    private ObjectAnimator mAnimRefresh;
    /**
     * A network-backed service, built once in initData and passed to every presenter fetch.
     */
    private DictDataService mDataService;
    private DailyRecommendPresenterImpl mPresenter;

    /**
     * Stays null until the first entry is shown; the container click handlers and onClick check it
     * before using it.
     */
    private RecommendEntity mCurrentWord;
    private String mAudioHttpPath;
    private String mAudioLocalPath;


    /**
     * Every constructor ends in init, so the card is set up the same way whether it is built in
     * code or inflated from XML.
     */
    public RecommendView(Context context) {
        super(context);
        init(context);
    }


    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }


    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    //初始化
    private void init(Context context) {
        mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, and initView needs those children to exist.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dict_home_recommend_view, this);

        initView(rootView);

        // Picks one of three layouts: the student dictionary shows the zd content and zd top,
        // classical Chinese shows the zd content under the cd top, and every other dictionary
        // shows the cd content and cd top.
        if (CommonUtils.isStudentDictionary()) {
            rlZd.setVisibility(VISIBLE);
            rlCd.setVisibility(GONE);
            rlCdTop.setVisibility(GONE);
            rlZdTop.setVisibility(VISIBLE);

        } else if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
            rlZd.setVisibility(VISIBLE);
            rlCd.setVisibility(GONE);
            rlCdTop.setVisibility(VISIBLE);
            rlZdTop.setVisibility(GONE);

        } else {
            rlZd.setVisibility(GONE);
            rlCd.setVisibility(VISIBLE);
            rlCdTop.setVisibility(VISIBLE);
            rlZdTop.setVisibility(GONE);
        }
        // Only the first matching branch of this chain runs, so the student-dictionary fonts apply
        // only when the id matches none of the dictionaries tested before it. For example, IDIOMS
        // hides both content views, gives the title a 24dp FzXkt font and keeps the pronounce
        // icon.
        if (ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId() || ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()) {
            mTvCdTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);

            mTvCdContent.setVisibility(GONE);
            mTvJtContent.setVisibility(GONE);
            mIvCdPronounce.setVisibility(GONE);
        } else if (ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId() || ConfigProperty.getDictId() == DictionarySource.MODERN_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CHINESE_IDIOMS.getDictId()) {
            mTvCdContent.setVisibility(GONE);
            mTvJtContent.setVisibility(GONE);
            mTvCdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
            mTvCdTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        } else if (ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()) {
            mTvCdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
            mTvCdTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mTvCdContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvJtContent.setTypeface(DictionaryComponent.typeFaceFzXssk);

        } else if (CommonUtils.isStudentDictionary()) {
            mViewZdBottomDiver.setVisibility(VISIBLE);

            //设置标题字体
            mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);

            //设置内容字体
            mTvZdContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvZdSpell.setTypeface(DictionaryComponent.typeFaceFzXssk);

        } else if (ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()) {
            //设置内容字体
            mTvCdContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvJtContent.setTypeface(DictionaryComponent.typeFaceFzXssk);

            mIvCdPronounce.setVisibility(GONE);
        } else if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
            //设置标题字体
            mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);

            //设置内容字体
            mTvZdContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvZdSpell.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvZdContent.setMaxLines(2);
        } else if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
            mIvCdPronounce.setVisibility(GONE);
        }

        // Any branch above that hid the pronounce icon also clears the title's padding on every
        // side.
        if (mIvCdPronounce.getVisibility() == GONE) {
            mTvCdTitle.setPadding(0, 0, 0, 0);
        }
        // Must run last, because initData can call gotDailyRecomment synchronously through
        // setRecommend, which writes into the views found by initView.
        initData();
    }

    private void initView(View rootView) {
        rlCd = rootView.findViewById(R.id.ll_cd_content);
        rlCdTop = rootView.findViewById(R.id.rl_cd_top);
        rlZd = rootView.findViewById(R.id.rl_zd_content);
        rlZdTop = rootView.findViewById(R.id.rl_zd_top);
        mIvCdRefresh = (ImageView) rootView.findViewById(R.id.iv_cd_home_refresh);
        mTvCdTitle = (HTMLViewForImg) rootView.findViewById(R.id.tv_cd_title);
        rlCdContentTop = rootView.findViewById(R.id.rl_cd_content_top);
        mTvZdSpell = (TextView) rootView.findViewById(R.id.tv_zd_spell);
        mIvCdPronounce = (ImageView) rootView.findViewById(R.id.iv_cd_pronounce);
        mIvZdRefresh = (ImageView) rootView.findViewById(R.id.iv_zd_home_refresh);
        mTvZdContent = (HTMLViewForImg) rootView.findViewById(R.id.tv_zd_content);
        mTvZdTitle = (HTMLViewForImg) rootView.findViewById(R.id.tv_zd_title);
        mTvPronounce = (TextView) rootView.findViewById(R.id.tv_pronounce);
        mTvCdContent = (HTMLViewForImg) rootView.findViewById(R.id.tv_cd_content);
        mTvJtContent = (JustifyTextView) rootView.findViewById(R.id.tv_jt_content);
        mViewZdBottomDiver = rootView.findViewById(R.id.view_divider_bottom);

        // Both refresh icons, the cd pronounce icon and the zd spell text all route to onClick,
        // which tells them apart by view id.
        mIvCdRefresh.setOnClickListener(this);
        mIvZdRefresh.setOnClickListener(this);
        mIvCdPronounce.setOnClickListener(this);
        mTvZdSpell.setOnClickListener(this);

        // throttleFirst passes only the first click in each one-second window, so rapid taps build
        // one CommonCardJsHelper instead of several; the helper object is not kept.
        RxView.clicks(rlCd).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //词典-每日推荐卡片容器
                if (mCurrentWord != null) {
                    CloudAtlas.onEvent(CloudAtlasConstant.DICT_DAILY_RECOMMEND_ID);
                    String wordId = mCurrentWord.getIdentifier();
                    new CommonCardJsHelper(getContext(), wordId, mCurrentWord.getSpell());
                }
            }
        });

        // Gives the zd container the same throttled click handling as the cd container.
        RxView.clicks(rlZd).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mCurrentWord != null) {
                    //词典-每日推荐卡片容器
                    CloudAtlas.onEvent(CloudAtlasConstant.DICT_DAILY_RECOMMEND_ID);
                    String wordId = mCurrentWord.getIdentifier();
                    new CommonCardJsHelper(getContext(), wordId, mCurrentWord.getSpell());
                }
            }
        });
    }

    private void initData() {
        mAudioHttpPath = DictServiceFactory.getFactory().getDataServiceByNet(getCommandTransfer()).getRefPath("audio");
        mAudioLocalPath = new DictOfflineServiceImpl(getCommandTransfer()).getRefPath("audio");
        mDataService = DictServiceFactory.getFactory().getDataServiceByNet(getCommandTransfer());
        mPresenter = new DailyRecommendPresenterImpl(this);

        // When online, the presenter fetches a fresh entry; when offline, the cached or bundled
        // entry is shown at once without the presenter.
        if (NetworkTool.networkAvailable(getContext())) {
            mPresenter.getDailyRecommend(mDataService);
        } else {
            setRecommend();
        }

        // On API 19 and below, resets the pronounce frame animation to its first frame at
        // start-up.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            stopPronounceAnim();
        }
    }

    /**
     * Reads the cached JSON, falls back to the bundled default when it is empty, and shows the
     * parsed entity; when parsing yields null, nothing changes on screen.
     */
    public void setRecommend() {
        String sp = mSharedPreferencesUtil.getString(Keys.KEY_RECOMMEND, "");
        sp = getDeaultRecommend(sp);
        RecommendEntity entity = JsonUtil.fromJson(sp, RecommendEntity.class);
        if (entity != null) {
            gotDailyRecomment(entity);
        }
    }

    /**
     * Returns a non-empty input unchanged; otherwise it maps the dictionary id to a raw resource
     * and returns its text. For example, with an empty cache and the IDIOMS dictionary,
     * R.raw.cysccd is read.
     */
    public String getDeaultRecommend(String sp) {
        if (TextUtils.isEmpty(sp)) {
            int id = 0;
            if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                id = R.raw.wenyanwen;
            } else if (ConfigProperty.getDictId() == DictionarySource.MODERN_CHINESE.getDictId()) {
                id = R.raw.xdhyxcd;
            } else if (ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId()) {
                id = R.raw.cysccd;
            } else if (ConfigProperty.getDictId() == DictionarySource.CHINESE_IDIOMS.getDictId()) {
                id = R.raw.hysyxcd;
            } else if (ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId()) {
                id = R.raw.cbzbxxyd;
            } else if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
                id = R.raw.kmtbcjh;
            } else if (ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()) {
                id = R.raw.alpkzsxcd;
            } else if (ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()) {
                id = R.raw.xscybxxcd;
            } else if (ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()) {
                id = R.raw.zggdywmjlb;
            } else if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()) {
                id = R.raw.xbxxzd;
            } else if (ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                id = R.raw.xbxxszd4;
            } else if (ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                id = R.raw.hzyljjzd;
            }
            sp = CommonUtils.readRawTxt(getContext(), id);
        }
        return sp;
    }


    @Override
    public void gotDailyRecomment(RecommendEntity word) {
        if (word != null) {
            // Caching every entry shown here means the next offline start or failed fetch shows
            // the latest entry, including one that came from the bundled default.
            mSharedPreferencesUtil.putString(Keys.KEY_RECOMMEND, JsonUtil.toJson(word));
            mCurrentWord = word;
            // Uses the zd layout for the same dictionaries that init gave the zd content.
            if (isTypeZd()) {
                mTvZdSpell.setText(TextUtils.isEmpty(word.getSpell()) ? "" : word.getSpell());

                String title = TextUtils.isEmpty(word.getTitle()) ? "" : word.getTitle();
                // For classical Chinese, removes the sup tags from the title when the title
                // contains them.
                if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId() && title.contains("<sup>")) {
                    title = CommonUtils.delSupTag(title);
                }
                // The font is chosen again for each entry because titles differ. Outside classical
                // Chinese, a title with an uncommon character gets FzXssk and any other title gets
                // FzXkt, which replaces the font set in init.
                if (ConfigProperty.getDictId() != DictionarySource.CLASSICAL_CHINESE.getDictId() && StringUtil.isUncommonCharacter(title)) {
                    mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
                } else {
                    mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
                }
                mTvZdTitle.setContentText(title);

                mTvZdContent.setContentText(TextUtils.isEmpty(word.getExplain()) ? "" : word.getExplain());

            } else {
                String title = TextUtils.isEmpty(word.getTitle()) ? "" : word.getTitle();
                if (ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId()) {
                    // Joins the bracketed groups of a WORD_MISTAKE title; for example "[A][B]"
                    // becomes "A、B".
                    title = title.replace("][", "、").replace("[", "").replace("]", "");
                }
                mTvCdTitle.setContentText(title);

                // These five dictionaries show only the title, the same set whose content views
                // init hides, and the views are hidden again on every update.
                if (ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId() || ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()
                        || ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId() || ConfigProperty.getDictId() == DictionarySource.MODERN_CHINESE.getDictId()
                        || ConfigProperty.getDictId() == DictionarySource.CHINESE_IDIOMS.getDictId()) {
                    mTvCdContent.setVisibility(GONE);
                    mTvJtContent.setVisibility(GONE);
                } else {
                    String content = TextUtils.isEmpty(word.getExplain()) ? "" : word.getExplain();
                    // Exactly one content view ends up visible: HTML content goes to the HTML
                    // view, and plain text goes to the justified view, capped at 3 lines.
                    if (CommonUtils.checkHtml(content)) { // 走html渲染通道
                        mTvCdContent.setVisibility(VISIBLE);
                        mTvJtContent.setVisibility(GONE);
                        mTvCdContent.setContentText(content);
                    } else { // 走两端对齐通道
                        mTvCdContent.setVisibility(GONE);
                        mTvJtContent.setVisibility(VISIBLE);
                        mTvJtContent.setMaxLines(3);
                        mTvJtContent.setText(content);
                    }
                }
                // Posting the check delays it until the new title has been laid out, so
                // getLineCount counts its lines. A title longer than one line gives the icon the
                // dict_dp_5 right margin, and a single line gives it dict_dp_10.
                if (mIvCdPronounce.getVisibility() == VISIBLE){
                    mIvCdPronounce.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTvCdTitle.getLineCount() > 1) {
                                RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) mIvCdPronounce.getLayoutParams();
                                pl.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dict_dp_5);
                                mIvCdPronounce.setLayoutParams(pl);
                            } else {
                                RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) mIvCdPronounce.getLayoutParams();
                                pl.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dict_dp_10);
                                mIvCdPronounce.setLayoutParams(pl);
                            }
                        }
                    });
                }
            }
        } else {
            // setRecommend calls back into this method only with a non-null parsed entity, so the
            // fallback runs at most once.
            setRecommend();
        }
    }

    /**
     * Shows the cached or default entry first, then a no-network toast.
     */
    @Override
    public void gotFailed(Throwable e) {
        setRecommend();
        toast(R.string.dict_load_no_network_text);
    }

    /*
     * 显示加载进度条
     */
    @Override
    public void showLoading() {
        // The animator is built once, on the first call, and reused after that. For the student
        // dictionary it targets the zd refresh icon; for every other dictionary it targets the cd
        // icon.
        if (mAnimRefresh == null) {
            if (CommonUtils.isStudentDictionary()) {
                // Rotates from 360 to 0 degrees with linear timing, taking 950 ms per turn and
                // repeating until dismissLoading.
                mAnimRefresh = ObjectAnimator.ofFloat(mIvZdRefresh, "rotation", new float[]{360f, 0f});
            } else {
                mAnimRefresh = ObjectAnimator.ofFloat(mIvCdRefresh, "rotation", new float[]{360f, 0f});
            }
            mAnimRefresh.setRepeatCount(ValueAnimator.INFINITE);
            mAnimRefresh.setInterpolator(new LinearInterpolator());
            mAnimRefresh.setDuration(950l);
        }
        mAnimRefresh.start();
    }

    /*
     * 不显示加载进度条
     */
    @Override
    public void dismissLoading() {
        // Stops the animator only when it is running, then clears any view animation left on both
        // refresh icons.
        if (mAnimRefresh != null && mAnimRefresh.isRunning()) {
            mAnimRefresh.end();
            mAnimRefresh.cancel();
        }
        mIvZdRefresh.clearAnimation();
        mIvCdRefresh.clearAnimation();
    }

    /**
     * onClick uses this to ignore refresh taps while a fetch's animation is still running.
     */
    private boolean isRefreshing() {
        return mAnimRefresh != null && mAnimRefresh.isRunning();
    }

    /**
     * 开始发音动画
     */
    private void startPronounceAnim() {
        // In the zd layout the animation is the spell text's first compound drawable, the left or
        // start one, and the method returns early when it is absent. In the cd layout it is the
        // pronounce icon's drawable. Both are cast to AnimationDrawable.
        if (isTypeZd()) {
            Drawable[] drawables = mTvZdSpell.getCompoundDrawables();
            if (drawables == null || drawables[0] == null) {
                return;
            }
            AnimationDrawable drawable = (AnimationDrawable) drawables[0];
            drawable.start();
        } else {
            AnimationDrawable drawable = (AnimationDrawable) mIvCdPronounce.getDrawable();
            drawable.start();
        }
    }

    /**
     * 停止发音动画
     */
    private void stopPronounceAnim() {
        // Selecting frame 0 before stopping leaves the icon on its first frame instead of wherever
        // the animation paused.
        if (isTypeZd()) {
            Drawable[] drawables = mTvZdSpell.getCompoundDrawables();
            if (drawables == null || drawables[0] == null) {
                return;
            }
            AnimationDrawable drawable = (AnimationDrawable) drawables[0];
            if (drawable != null) {
                drawable.selectDrawable(0);
                drawable.stop();
            }
        } else {
            AnimationDrawable drawable = (AnimationDrawable) mIvCdPronounce.getDrawable();
            if (drawable != null) {
                drawable.selectDrawable(0);
                drawable.stop();
            }
        }
    }

    /**
     * Uses the same condition that makes init show the zd content container.
     */
    private boolean isTypeZd() {
        return CommonUtils.isStudentDictionary()||ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId();


    }

    /**
     * The host must call this: it ends the refresh animator, tears down the shared audio manager
     * and releases the presenter.
     */
    public void onDestroy() {
        dismissLoading();
        DictAudioPlayManger.instance().destory();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }


    @Override
    public void toast(int pStringRes) {
        if (getContext() != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(pStringRes), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public CommandTransfer getCommandTransfer() {
        // The host context must implement CommandTransfer, or this cast throws ClassCastException;
        // initData calls it during construction.
        return (CommandTransfer) getContext();
    }


    @Override
    public void onClick(View v) {
        // Both refresh icons act the same way: they start a new fetch unless one is already
        // animating.
        int id = v.getId();
        if (id == R.id.iv_cd_home_refresh) {
            if (!isRefreshing()) {
                mPresenter.getDailyRecommend(mDataService);
            }
        } else if (id == R.id.iv_zd_home_refresh) {
            if (!isRefreshing()) {
                mPresenter.getDailyRecommend(mDataService);
            }
        } else if (id == R.id.iv_cd_pronounce || id == R.id.tv_zd_spell) {
            // Pronouncing needs an entry with a non-empty spell, and playAudio then also needs an
            // mp3 value.
            if (mCurrentWord != null && !TextUtils.isEmpty(mCurrentWord.getSpell())) {
                playAudio();
            }
        }
    }

    private void playAudio() {
        // Without an mp3 value, the pronounce animation is reset and nothing plays.
        if (mCurrentWord == null || TextUtils.isEmpty(mCurrentWord.getMp3())) {
            stopPronounceAnim();
            return;
        }

        // Playback needs the network; offline, only a toast is shown.
        if (!NetworkTool.networkAvailable(getContext())) {
            toast(R.string.dict_load_no_network_text);
            return;
        }

        // The listener links the animation to playback: it starts on onStart and resets on onError
        // or onCompleted, while onSuccess changes nothing.
        DictAudioPlayManger.instance().playAudio(getContext(), mCurrentWord.getMp3(), new IPlayAudioListener() {
            @Override
            public void onStart() {
                startPronounceAnim();
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                stopPronounceAnim();
            }

            @Override
            public void onCompleted() {
                stopPronounceAnim();
            }
        });
    }
}
