/*
 * Contract for building an OrderedGroup from one named directory, whose config is read through the
 * given config-file strategy.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;

public interface IGroupParser {
	OrderedGroup parse(Context pContext, String pDirName, IConfigFileStragedy pFileStragedy);
}
