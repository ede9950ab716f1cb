package com.nd.android.sdp.im.common.emotion.library.view;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;

/**
 * The input an emotion panel types into: a tapped emotion goes in, the backspace key takes the
 * last character or emotion out.
 */
public interface IInputView {

    void onEmotionClick(Emotion emotion);

    void onBackSpace();
}
