/*
 * A storage entry for an extra volume whose label is supplied by the caller rather than read from
 * resources, shown with the external-card icon.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.sdp.imapp.fix.Hack;

public class ExSdMemory extends BaseFMMemory{
	
	private String mLabel;
	
	public ExSdMemory(String label, String path) {
		super(path);
		mLabel = label;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getIcon() {
		return R.drawable.file_explorer_exsd_memory;
	}

	@Override
	public String getLabel(Context context) {
		return mLabel;
	}

}
