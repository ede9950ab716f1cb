/*
 * Supplies the names of available emotion configs for a given context.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

public interface IConfigsStragedy {
    String[] getConfigs(Context pContext);
}
