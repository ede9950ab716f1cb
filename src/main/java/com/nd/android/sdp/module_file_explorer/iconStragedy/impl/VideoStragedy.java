/*
 * Maps video extensions such as MP4, M4V and 3GP to the video icon; the mixed case in the list
 * doesn't matter, since matching ignores case.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.android.sdp.module_file_explorer.R;

public class VideoStragedy extends BastTypeStragedy {

	@Override
	protected String[] getExts() {
		return new String[]{"MP4", "WMV", "MPEG", "M4V", "3GP", "3GPP", "3g2", "3gpp2", "asf"};
	}

	@Override
	protected int getDrawableRes() {
		return R.drawable.clouddisk_icon_mp4;
	}

}
