/*
 * Holds the broadcast intent action strings announcing that emotion packages or collected emotions
 * have been updated.
 */
package com.nd.android.sdp.im.common.emotion.library.constant;

public interface EmotionMallActions {

    String BROADCAST_INTENTFILTER_EMOTIONUPDATE = "com.nd.social.emotionmall.updated";
    String BROADCAST_INTENTFILTER_COLLECTUPDATE = "com.nd.social.emotion.collect.updated";
}
