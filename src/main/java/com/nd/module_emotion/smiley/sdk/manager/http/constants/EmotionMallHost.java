/*
 * Fixed base URLs, one per deployment environment, which EmotionMallHostConfig selects from by
 * environment type.
 */
package com.nd.module_emotion.smiley.sdk.manager.http.constants;

public interface EmotionMallHost {
    String EMOTION_MALL_DEV = "http://alpha.example/v0.3";
    String EMOTION_MALL_TEST = "http://bravo.example/v0.3";

    String EMOTION_MALL_PARTY_HOME = "http://foxtrot.example/v0.3";
    String EMOTION_MALL_PRE_FORMAL = "https://charlie.example/v0.3";
    String EMOTION_MALL_FORMAL = "https://delta.example/v0.3";
    String EMOTION_MALL_AWS = "http://echo.example/v0.3";

}
