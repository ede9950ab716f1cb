/*
 * Holds the root path of one storage entry and, on click, opens FileExplorerActivity at that path
 * for a result with request code 2. Subclasses only choose the path, icon and label.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.FileExplorerActivity;
import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseFMMemory implements IFMMemory {

	protected String mPath;

	public BaseFMMemory(String path){
		mPath = path;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onClick(Context context) {
		// A null or empty path shows a failure toast instead of opening the browser.
		if (TextUtils.isEmpty(mPath)) {
			ToastUtils.display(context, R.string.file_explorer_get_sd_root_path_failed);
		} else {
			// startActivityForResult needs an Activity, so the context is converted to one before
			// the launch.
			Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
			Intent intent = new Intent();
			intent.putExtra("CUR_PATH", mPath);
			intent.setClass(activity, FileExplorerActivity.class);
			activity.startActivityForResult(intent, 2);
		}
	}

}
