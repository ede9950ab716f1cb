/*
 * Maps MP3, WMA, WAV and MID, in any letter case, to the audio icon; anything else gives 0.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.android.sdp.module_file_explorer.R;

public class MusicStragedy extends BastTypeStragedy {

	@Override
	protected String[] getExts() {
		return new String[]{"MP3", "WMA", "WAV", "MID"};
	}

	@Override
	protected int getDrawableRes() {
		return R.drawable.clouddisk_icon_mp3;
	}

}
