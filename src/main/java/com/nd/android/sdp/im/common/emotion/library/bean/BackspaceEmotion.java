/*
 * Keypad entry that deletes instead of inserting: it shows a bundled delete icon as its thumbnail
 * and, when clicked, asks the input view to backspace.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.view.IInputView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 
 * 退格表情数据模型
 * 
 */
public class BackspaceEmotion extends Emotion {

    /**
     * Passes null for both Emotion constructor arguments, because this entry is recognised by its
     * type rather than by stored emotion data.
     */
    protected BackspaceEmotion() {
        super(null, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getThumbFileName() {
        return "drawable://" + R.drawable.general_input_bottom_delete_normal_android;
    }

    @Override
    public void click(Context pContext, IInputView pInputView) {
        pInputView.onBackSpace();
    }
}
