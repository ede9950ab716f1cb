package com.nd.android.sdp.im.common.emotion.library.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;

/**
 * An emotion's picture in place of its code in a text.
 */
public class EmotionSpan extends ImageSpan {

    private final Emotion mEmotion;

    public EmotionSpan(Drawable drawable, Emotion emotion) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
        mEmotion = emotion;
    }

    public Emotion getEmotion() {
        return mEmotion;
    }
}
