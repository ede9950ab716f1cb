/*
 * Card view for one recommended dictionary entry. On construction it inflates its layout and uses
 * the configured dictionary id to choose between the character block and the word block, and sets
 * fonts and visibility. setData fills the chosen block and shows or hides the reason row. It also
 * wires a pronunciation click that is throttled to one per 2 seconds to playAudio. playAudio
 * starts and stops the icon's frame animation from the player callbacks. onDetachedFromWindow
 * cancels the current click subscription.
 */
package com.soldedor.android.classical.home.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldedor.android.classical.dao.model.RecommendEntity;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.DictAudioPlayManger;
import com.soldedor.android.classical.utils.IPlayAudioListener;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.soldedor.android.classical.utils.StringUtil;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.soldedor.android.classical.view.JustifyTextView;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class RecommendItemView extends LinearLayout {
    @BindView(R.id.rl_cd_content_top)
    View rlCdContentTop;
    @BindView(R.id.ll_reason)
    LinearLayout mLlReason;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.rl_zd)
    RelativeLayout mRlZd;
    @BindView(R.id.tv_zd_title)
    HTMLViewForImg mTvZdTitle;
    @BindView(R.id.tv_zd_spell)
    TextView mTvZdSpell;
    @BindView(R.id.tv_zd_content)
    HTMLViewForImg mTvZdContent;
    @BindView(R.id.ll_cd)
    LinearLayout mLlCd;
    @BindView(R.id.tv_cd_title)
    HTMLViewForImg mTvCdTitle;
    @BindView(R.id.iv_cd_pronounce)
    ImageView mIvCdPronounce;
    @BindView(R.id.jt_cd_content)
    JustifyTextView mTvJtContent;
    @BindView(R.id.tv_cd_content)
    HTMLViewForImg mTvCdContent;


    private RecommendEntity mWord;
    /**
     * Holds only the click subscription from the latest setData call; it is cancelled on detach.
     */
    private Subscription mPlayAudioSubscribe; //发音图标点击事件

    public RecommendItemView(Context context) {
        this(context, null);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates straight into this LinearLayout, which must happen before ButterKnife.bind so
        // that the ids can be found.
        LayoutInflater.from(context).inflate(R.layout.view_recommend_item, this);
        ButterKnife.bind(this);

        // Student dictionaries and the classical Chinese dictionary use the character block
        // (mRlZd); every other dictionary uses the word block (mLlCd).
        if (CommonUtils.isStudentDictionary()) {
            mRlZd.setVisibility(VISIBLE);
            mLlCd.setVisibility(GONE);
        } else {
            if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE
                    .getDictId()) {
                mRlZd.setVisibility(VISIBLE);
                mLlCd.setVisibility(GONE);
            } else {
                mRlZd.setVisibility(GONE);
                mLlCd.setVisibility(VISIBLE);
            }
        }
        // The first two branches hide the explanation views for these dictionary ids, so setData
        // below must hide them again for the same ids.
        if (ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE
                .getDictId() || ConfigProperty.getDictId() == DictionarySource
                .NEW_CHINESE_ANCIENT_RHESIS.getDictId()) {
            mTvCdTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvCdContent.setVisibility(GONE);
            mTvJtContent.setVisibility(GONE);
            mIvCdPronounce.setVisibility(GONE);
        } else if (ConfigProperty.getDictId() == DictionarySource.IDIOMS
                .getDictId() || ConfigProperty.getDictId() ==
                DictionarySource.MODERN_CHINESE.getDictId() ||
                ConfigProperty.getDictId() == DictionarySource
                        .CHINESE_IDIOMS.getDictId()) {  //成语词典和现代和成语目录
            mTvCdContent.setVisibility(GONE);
            mTvJtContent.setVisibility(GONE);
            mTvCdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
            mTvCdTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        } else if (ConfigProperty.getDictId() == DictionarySource
                .STUDENT_IDIOMS_DISCRIMINATION.getDictId()) {
            mTvCdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
            mTvCdTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
            mTvCdContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvJtContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
        } else {
            if (CommonUtils.isStudentDictionary()) {
                mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
                mTvZdContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
                mTvZdSpell.setTypeface(DictionaryComponent.typeFaceFzXssk);
            } else {
                if (ConfigProperty.getDictId() == DictionarySource.OLYMPICS
                        .getDictId()) {
                    mTvCdContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
                    mTvJtContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
                    mIvCdPronounce.setVisibility(GONE);
                } else if (ConfigProperty.getDictId() ==
                        DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                    mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
                    mTvZdContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
                    mTvZdSpell.setTypeface(DictionaryComponent.typeFaceFzXssk);
                    mTvZdContent.setMaxLines(2);
                } else if (ConfigProperty.getDictId() == DictionarySource
                        .CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
                    mIvCdPronounce.setVisibility(GONE);
                }

            }
        }
        // Whenever one of the branches above has hidden the pronounce icon, the title's padding is
        // removed.
        if (mIvCdPronounce.getVisibility() == GONE) {
            mTvCdTitle.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * A null entry leaves the view unchanged. The block filled here is chosen by
     * CommonUtils.isTypeZd(), which is a separate check from the dictionary-id logic that set
     * block visibility in initView.
     */
    public void setData(RecommendEntity word, boolean showReason) {
        if (word == null) {
            return;
        }
        mWord = word;
        if (CommonUtils.isTypeZd()) {
            // Null or empty fields become empty strings, so the views never receive null.
            String spell = TextUtils.isEmpty(word.getSpell()) ? "" :
                    word.getSpell();
            mTvZdSpell.setText(spell);

            String title = TextUtils.isEmpty(word.getTitle()) ? "" :
                    word.getTitle();
            // For the classical Chinese dictionary, <sup> tags are stripped from the title with
            // CommonUtils.delSupTag before it is shown.
            if (ConfigProperty.getDictId() == DictionarySource
                    .CLASSICAL_CHINESE.getDictId() && title.contains("<sup>")) {
                title = CommonUtils.delSupTag(title);
            }
            //是不是不常用字
            if (ConfigProperty.getDictId() == DictionarySource
                    .CLASSICAL_CHINESE.getDictId() || !StringUtil
                    .isUncommonCharacter(title)) {
                mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
            } else {
                mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
            }
            mTvZdTitle.setContentText(title);

            String content = TextUtils.isEmpty(word.getExplain()) ? "" :
                    word.getExplain();
            mTvZdContent.setContentText(content);

            // The first tap plays the audio, and further taps within the next 2 seconds are
            // dropped. The callback reads mWord when it fires, so it plays the most recently bound
            // entry.
            mPlayAudioSubscribe = RxView.clicks(mTvZdSpell)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            playAudio(mWord.getMp3());
                        }
                    });
        } else {
            String title = TextUtils.isEmpty(word.getTitle()) ? "" :
                    word.getTitle();
            if (ConfigProperty.getDictId() == DictionarySource
                    .WORD_MISTAKE.getDictId()) {
                // Bracketed title lists become a list separated by 、; for example "[甲][乙]" becomes
                // "甲、乙".
                title = title.replace("][", "、").replace("[", "").replace
                        ("]", "");
            }
            mTvCdTitle.setContentText(title);

            // Uses the same dictionary ids for which initView hid the content views; they are
            // hidden again here on every bind.
            if (ConfigProperty.getDictId() == DictionarySource
                    .WORD_MISTAKE.getDictId() || ConfigProperty
                    .getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS
                    .getDictId() || ConfigProperty.getDictId() == DictionarySource
                    .IDIOMS.getDictId() || ConfigProperty.getDictId() == DictionarySource
                    .MODERN_CHINESE.getDictId() || ConfigProperty.getDictId() == DictionarySource
                    .CHINESE_IDIOMS.getDictId()) {  //成语词典和现代和成语目录
                mTvCdContent.setVisibility(GONE);
                mTvJtContent.setVisibility(GONE);
            } else {
                String content = TextUtils.isEmpty(word.getExplain()) ? "" :
                        word.getExplain();
                // HTML explanations go to the HTML view. Plain text goes to the justified view and
                // is capped at 3 lines, and only one of the two is visible.
                if (CommonUtils.checkHtml(content)) {
                    mTvCdContent.setVisibility(VISIBLE);
                    mTvJtContent.setVisibility(GONE);
                    mTvCdContent.setContentText(content);
                } else {
                    mTvCdContent.setVisibility(GONE);
                    mTvJtContent.setVisibility(VISIBLE);
                    mTvJtContent.setMaxLines(3);
                    mTvJtContent.setText(content);
                }
            }
            if (mIvCdPronounce.getVisibility() == VISIBLE) {
                // Posted so the title's line count is read after layout; before layout
                // getLineCount is not yet final.
                mIvCdPronounce.post(new Runnable() {
                    @Override
                    public void run() {
                        // A title that wraps pulls the icon in to a 5dp right margin; a
                        // single-line title uses 10dp. dp2px converts for the screen density.
                        if (mTvCdTitle.getLineCount() > 1) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                    mIvCdPronounce.getLayoutParams();
                            layoutParams.rightMargin = ScreenUitls
                                    .dp2px(getContext(), 5);
                            mIvCdPronounce.setLayoutParams(layoutParams);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                    mIvCdPronounce.getLayoutParams();
                            layoutParams.rightMargin = ScreenUitls
                                    .dp2px(getContext(), 10);
                            mIvCdPronounce.setLayoutParams(layoutParams);

                        }
                    }
                });
                // Same 2-second throttle as the character block, bound to the icon. The
                // subscription is only created when the icon is visible.
                mPlayAudioSubscribe = RxView.clicks(mIvCdPronounce)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                playAudio(mWord.getMp3());
                            }
                        });
            }
        }

        // The reason row is shown only when the caller asks for it; RecommendAdapter always passes
        // true.
        if (showReason) {
            mLlReason.setVisibility(VISIBLE);
            mTvReason.setText(word.getReason());
        } else {
            mLlReason.setVisibility(GONE);
        }
    }

    /**
     * The player's callbacks drive the icon animation: it starts on onStart and resets on error or
     * completion. onSuccess leaves the animation running.
     */
    private void playAudio(String mp3) {
        DictAudioPlayManger.instance().playAudio(getContext(), mp3, new IPlayAudioListener() {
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

    private void startPronounceAnim() {
        // Animates the spell text's compound drawable in character mode, and the pronounce icon's
        // drawable otherwise.
        if (CommonUtils.isTypeZd()) {
            Drawable[] dr = mTvZdSpell.getCompoundDrawables();
            // Index 0 of getCompoundDrawables is the left drawable; if it is missing there is
            // nothing to animate. It must be an AnimationDrawable for the cast to succeed.
            if (dr != null && dr[0] != null) {
                AnimationDrawable pronounceAnim = (AnimationDrawable) dr[0];
                pronounceAnim.start();
            }
        } else {
            // Assumes the icon's drawable is an AnimationDrawable.
            AnimationDrawable pronounceAnim = (AnimationDrawable)
                    mIvCdPronounce.getDrawable();
            pronounceAnim.start();
        }
    }

    private void stopPronounceAnim() {
        if (CommonUtils.isTypeZd()) {
            Drawable[] dr = mTvZdSpell.getCompoundDrawables();
            if (dr != null && dr[0] != null) {
                AnimationDrawable pronounceAnim = (AnimationDrawable) dr[0];
                if (pronounceAnim != null) {
                    // Going back to frame 0 before stop leaves the icon on its resting frame
                    // instead of wherever the animation was.
                    pronounceAnim.selectDrawable(0);
                    pronounceAnim.stop();
                }
            }
        } else {
            AnimationDrawable pronounceAnim = (AnimationDrawable)
                    mIvCdPronounce.getDrawable();
            if (pronounceAnim != null) {
                pronounceAnim.selectDrawable(0);
                pronounceAnim.stop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the last click stream so a detached view no longer reacts to taps or starts
        // playback.
        if (mPlayAudioSubscribe != null) {
            mPlayAudioSubscribe.unsubscribe();
        }
        super.onDetachedFromWindow();
    }
}
