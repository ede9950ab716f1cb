package com.nd.android.sdp.im.common.emotion.library.decode;

import android.content.Context;
import android.text.Spannable;

/**
 * Converts between ned emotion codes and displayable text.
 */
public interface IDecoder {
    /**
     * 解析内容中的表情字符串
     *
     * @param spannableContent 待解析的内容
     * @param emotionSize      表情大小
     * @param emotionPadding   表情间距
     */
    public Spannable decode(Spannable spannableContent, int emotionSize, int emotionPadding);

    /**
     * 将 ned 表情字符串 转化为 text 字符串
     */
    public String decodeToText(Context pActivity, String strNed);
}
