/*
 * Displays one textbook word entry, with its spelling, title and explanation, and plays the word's
 * audio when the spelling is tapped. initView inflates the layout and binds the views once per
 * instance, showing only the word section. setData fills the texts, picks the title font by
 * dictionary and by character, and subscribes to spelling clicks. A tap starts the audio through
 * DictAudioPlayManger, whose listener starts and stops the frame animation on the spelling's left
 * drawable. Detaching from the window cancels the click subscription.
 */
package com.soldedor.android.classical.learning.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldedor.android.classical.dao.http.entity.TextbookWordInfo;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.DictAudioPlayManger;
import com.soldedor.android.classical.utils.IPlayAudioListener;
import com.soldedor.android.classical.utils.StringUtil;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 通用化解释内容展示view
 */

public class WordItemView extends LinearLayout {

    @BindView(R.id.ll_cd_content)
    LinearLayout mLlCd;
    @BindView(R.id.rl_zd_content)
    RelativeLayout mRlZd;
    @BindView(R.id.tv_zd_spell)
    TextView mTvZdSpell;
    @BindView(R.id.tv_zd_content)
    HTMLViewForImg mTvZdContent;
    @BindView(R.id.tv_zd_title)
    HTMLViewForImg mTvZdTitle;
    @BindView(R.id.ll_recommend_reason)
    LinearLayout mLlReason;
    @BindView(R.id.tv_reason)
    TextView mTvReason;

    public WordItemView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public WordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Binding must follow inflation, since ButterKnife looks the fields up inside the inflated
     * children. The cd and reason sections are hidden here, and no other method in this view
     * changes these visibilities.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_recommend_item, this);
        ButterKnife.bind(this);
        mRlZd.setVisibility(VISIBLE);
        mLlCd.setVisibility(GONE);
        mLlReason.setVisibility(GONE);
        // 设置字体
        mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
        mTvZdContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
        mTvZdSpell.setTypeface(DictionaryComponent.typeFaceFzXssk);
    }

    /**
     * A null word leaves the views showing their previous content and adds no click handler. A
     * missing spelling, title or explanation is shown as empty text.
     */
    public void setData(TextbookWordInfo word) {
        mWord = word;
        if (mWord != null) {
            mTvZdSpell.setText(TextUtils.isEmpty(word.getSpell()) ? "" : word.getSpell());
            String title = TextUtils.isEmpty(word.getWord()) ? "" : word.getWord();
            // Only for the classical Chinese dictionary are <sup> tags stripped from the title,
            // through CommonUtils.delSupTag.
            if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                if (title.contains("<sup>")) {
                    title = CommonUtils.delSupTag(title);
                }
            }
            // The title gets typeFaceFzXssk only outside the classical Chinese dictionary and only
            // when StringUtil flags the title as uncommon. Otherwise it is reset to typeFaceFzXkt,
            // which also undoes a previous entry's font when the view is reused.
            if (ConfigProperty.getDictId() != DictionarySource.CLASSICAL_CHINESE.getDictId() && StringUtil.isUncommonCharacter(title)) {
                mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
            } else {
                mTvZdTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
            }
            mTvZdTitle.setContentText(title);
            mTvZdContent.setContentText(TextUtils.isEmpty(word.getExplain()) ? "" : word.getExplain());
            // throttleFirst keeps the first tap and drops further taps for the next 2 seconds, so
            // a double tap starts only one playback. The handler reads mWord at tap time, so it
            // plays the audio of the word set most recently.
            mPlayAudioSubscribe = RxView.clicks(mTvZdSpell).throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Void aVoid) {
                            playAudio(mWord.getMp3());
                        }
                    });
        }
    }

    private TextbookWordInfo mWord;

    private Subscription mPlayAudioSubscribe;

    private void playAudio(String mp3) {
        DictAudioPlayManger
                .instance()
                .playAudio(getContext(), mp3, new IPlayAudioListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onStart() {
                        // 开始动画
                        startPronounceAnim();
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // 停止动画
                        stopPronounceAnim();
                    }

                    @Override
                    public void onCompleted() {
                        // 停止动画
                        stopPronounceAnim();
                    }
                });
    }

    /**
     * The animation lives in the left compound drawable, slot 0 of the array, and the cast
     * requires it to be an AnimationDrawable. With no left drawable the call does nothing.
     */
    private void startPronounceAnim() {
        Drawable[] compoundDrawables = mTvZdSpell.getCompoundDrawables();
        if (compoundDrawables == null || compoundDrawables[0] == null) {
            return;
        }
        AnimationDrawable compoundDrawable = (AnimationDrawable) compoundDrawables[0];
        compoundDrawable.start();
    }

    private void stopPronounceAnim() {
        Drawable[] compoundDrawables = mTvZdSpell.getCompoundDrawables();
        if (compoundDrawables == null || compoundDrawables[0] == null) {
            return;
        }
        AnimationDrawable compoundDrawable = (AnimationDrawable) compoundDrawables[0];
        if (compoundDrawable != null) {
            // Going back to frame 0 before stopping leaves the icon in its resting frame rather
            // than wherever the animation happened to be.
            compoundDrawable.selectDrawable(0);
            compoundDrawable.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing here stops click events from starting audio for a view that is no longer
        // on screen.
        if (mPlayAudioSubscribe != null) {
            mPlayAudioSubscribe.unsubscribe();
        }
        super.onDetachedFromWindow();
    }
}
