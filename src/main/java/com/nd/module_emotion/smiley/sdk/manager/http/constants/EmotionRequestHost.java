/*
 * Request path whose code query value is the _codeId_ token, with platform fixed to ANDROID.
 */
package com.nd.module_emotion.smiley.sdk.manager.http.constants;

public interface EmotionRequestHost {
    String GET_PACKAGES_EMOTONE = "/emot?code=_codeId_&platform=ANDROID";
}
