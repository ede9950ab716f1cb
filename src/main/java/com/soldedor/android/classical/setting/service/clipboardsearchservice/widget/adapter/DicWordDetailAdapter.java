/*
 * Binds each cross-search item, one reading of a dictionary word, into a list row, and handles
 * that row's clicks. Each row shows the pinyin, the explanation with HTML tags removed when any
 * are found, and an optional collect button. Under the classical Chinese dictionary it also shows
 * a marker and a traditional-form block. A click on the pinyin area plays the item's mp3 through
 * DictAudioPlayManger, and the playback listener swaps the speaker icon between an animated
 * drawable and a still one. Collect clicks are passed on to the OnDetailItemClick set by the
 * caller.
 */
package com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.DictAudioPlayManger;
import com.soldedor.android.classical.utils.IPlayAudioListener;
import com.soldedor.android.classical.view.CollectImageView;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The view fields below are reassigned on every convert call, so they always point at the row
 * bound most recently; click handlers capture their own item and image view instead of reading
 * these fields later.
 */
public class DicWordDetailAdapter extends MyBaseAdapter<CrossSearchEntity.ItemsBean> {

    private TextView mTvPinyin;
    private TextView mTvContent;
    private CollectImageView mIvCollect;
    private OnDetailItemClick mOnDetailItemClick;
    private Subscription mPlayAudioSubscribe;
    /**
     * 发音动画
     */
    private ImageView mIvPinyinAnimate;
    private AnimationDrawable mDrawable;
    /**
     * Defaults to false, which hides the collect button; convert reads it for every row, so set it
     * before the rows are bound.
     */
    private boolean mNeedCollect = false;
    private TextView mTvXuci;
    private HTMLViewForImg mTvComplex;
    private LinearLayout mLlComplex;
    private LinearLayout mLlPinyin;

    public DicWordDetailAdapter(Context context, List<CrossSearchEntity.ItemsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public boolean isNeedCollect() {
        return mNeedCollect;
    }

    public void setNeedCollect(boolean needCollect) {
        mNeedCollect = needCollect;
    }

    @Override
    public void convert(ViewHolder holder, final CrossSearchEntity.ItemsBean spells, int position) {

        // Views are looked up from this row's holder and stored in fields, replacing those of the
        // row bound before.
        mLlPinyin = (LinearLayout) holder.findViewById(R.id.ll_pinyin);
        mIvPinyinAnimate = (ImageView) holder.findViewById(R.id.iv_pinyin_animate);
        mTvPinyin = (TextView) holder.findViewById(R.id.tv_pinyin);
        mTvPinyin.setTypeface(DictionaryComponent.typeFaceFzXssk);

        mIvCollect = (CollectImageView) holder.findViewById(R.id.iv_collect);

        // When collecting is enabled the button gets this item, and its click is forwarded to the
        // outer listener only if one has been set.
        if (mNeedCollect) {
            mIvCollect.setVisibility(View.VISIBLE);
            mIvCollect.setData(spells);
            mIvCollect.setOnCollectClickListener(new CollectImageView.OnOnCollectClick() {
                @Override
                public void collectClick() {
                    if (mOnDetailItemClick != null) {
                        mOnDetailItemClick.collectClick();
                    }
                }
            });
        } else {
            mIvCollect.setVisibility(View.GONE);
        }


        mTvContent = (TextView) holder.findViewById(R.id.tv_content);
        mTvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);

        // An empty spell hides only the pinyin text; the ll_pinyin container still gets the audio
        // click handler below.
        if (TextUtils.isEmpty(spells.getSpell())) {
            mTvPinyin.setVisibility(View.GONE);
        } else {
            mTvPinyin.setText(spells.getSpell());
            mTvPinyin.setVisibility(View.VISIBLE);
        }

        // An empty explanation is set to "" rather than left alone, so text set earlier on this
        // view is cleared.
        if (TextUtils.isEmpty(spells.getExplain())) {
            mTvContent.setText("");
        } else {
            String content = spells.getExplain();
            // When checkHtml reports markup, delHTMLTag's plain-text result is shown instead of
            // the raw string.
            if (CommonUtils.checkHtml(content)) {
                String delHTMLTag = CommonUtils.delHTMLTag(content);
                mTvContent.setText(delHTMLTag);
            } else {
                mTvContent.setText(content);
            }
        }

        mTvXuci = (TextView) holder.findViewById(R.id.tv_xuci);
        // Both conditions must hold: the active dictionary id must equal the classical Chinese id
        // and the item must be flagged by isXuci; otherwise the marker is hidden.
        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId() && spells.isXuci()) {
            mTvXuci.setVisibility(View.VISIBLE);
        } else {
            mTvXuci.setVisibility(View.GONE);
        }

        mLlComplex = (LinearLayout) holder.findViewById(R.id.ll_complex);
        mTvComplex = (HTMLViewForImg) holder.findViewById(R.id.tv_complex);
        mTvComplex.setImgWrapMode(1);

        // The traditional-form block appears only for the classical Chinese dictionary and only
        // when the item has a non-empty traditional form.
        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId() && !TextUtils.isEmpty(spells.getTraditional_font())) {
            mLlComplex.setVisibility(View.VISIBLE);
            mTvComplex.setContentText(spells.getTraditional_font());
        } else {
            mLlComplex.setVisibility(View.GONE);
        }

        // Audio is attached on every bind, using this item's mp3 and this row's speaker image.
        addPlayAudioThrottle(spells, mIvPinyinAnimate);
    }

    /**
     * throttleFirst lets the first click through and drops further clicks for 2 seconds; for
     * clicks at 0 s, 1 s and 2.5 s, audio plays at 0 s and 2.5 s. The guard checks mTvPinyin, but
     * clicks are observed on mLlPinyin. Each call replaces mPlayAudioSubscribe.
     */
    private void addPlayAudioThrottle(final com.soldedor.android.classical.dao.http.entity.CrossSearchEntity.ItemsBean spells, final ImageView imageView) {
        if (mTvPinyin != null) {
            mPlayAudioSubscribe = RxView.clicks(mLlPinyin)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            playAudio(spells.getMp3(), imageView);
                        }
                    });
        }
    }

    /**
     * Animation starts when the manager reports onStart and is replaced by the still icon on
     * onError or onCompleted; onSuccess does nothing.
     */
    private void playAudio(String mp3, final ImageView imageView) {
        DictAudioPlayManger.instance().playAudio(mContext, mp3, new IPlayAudioListener() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onStart() {
                startPronounceAnim(imageView);
            }

            @Override
            public void onError() {
                stopPronounceAnim(imageView);
            }

            @Override
            public void onCompleted() {
                stopPronounceAnim(imageView);
            }
        });
    }


    public void setOnDetailItemClick(OnDetailItemClick onDetailItemClick) {
        mOnDetailItemClick = onDetailItemClick;
    }

    /**
     * Receives collect-button clicks from rows bound while mNeedCollect is true.
     */
    public interface OnDetailItemClick {
        void collectClick();
    }

    /**
     * The dict_speaker resource must be an AnimationDrawable, because the drawable read back from
     * the view is cast to that type before start is called.
     */
    private void startPronounceAnim(final ImageView imageView) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.dict_speaker);
        imageView.setImageDrawable(drawable);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Stops the animation by swapping in the still dict_speaker_three drawable rather than by
     * calling stop on the running one.
     */
    private void stopPronounceAnim(ImageView imageView) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.dict_speaker_three);
        imageView.setImageDrawable(drawable);
    }

}
