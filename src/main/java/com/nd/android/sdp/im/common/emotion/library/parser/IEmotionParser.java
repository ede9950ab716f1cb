/*
 * Contract for building a Group from one emotion directory, whose config is read through the given
 * config-file strategy.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;

public interface IEmotionParser{
    Group parse(Context pContext, String pDirName, IConfigFileStragedy pFileStragedy);
}
