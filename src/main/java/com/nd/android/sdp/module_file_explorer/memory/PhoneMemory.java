/*
 * A storage entry rooted at the file system root "/", shown with the phone-memory icon and a label
 * from string resources.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.sdp.imapp.fix.Hack;

public class PhoneMemory extends BaseFMMemory{

	public PhoneMemory() {
		super("/");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getIcon() {
		return R.drawable.file_explorer_phone_memory;
	}

	@Override
	public String getLabel(Context context) {
		return context.getString(R.string.file_explorer_phone_memory);
	}

}
