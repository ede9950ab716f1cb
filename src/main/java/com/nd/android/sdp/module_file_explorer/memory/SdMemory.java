/*
 * A storage entry rooted at the SD card path from FileUtil, read once when the entry is
 * constructed, with the SD icon and a label from resources.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.sdp.imapp.fix.Hack;

public class SdMemory extends BaseFMMemory{

	public SdMemory() {
		super(FileUtil.getSdCardPath());
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getIcon() {
		return R.drawable.file_explorer_sd_memory;
	}

	@Override
	public String getLabel(Context context) {
		return context.getString(R.string.file_explorer_sd_memory);
	}
}
