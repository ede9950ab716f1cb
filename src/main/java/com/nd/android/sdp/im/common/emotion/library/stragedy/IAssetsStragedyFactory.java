/*
 * Bundles the three strategies a loader needs: one that lists configs, one that opens a keyed
 * config file for a context, and a file strategy.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

public interface IAssetsStragedyFactory {
	IConfigsStragedy getAssetsConfigs();
	IConfigFileStragedy getConfigFileStragedy(Context pContext, String pKey);
	IFileStragedy getFileStragedy();
}
