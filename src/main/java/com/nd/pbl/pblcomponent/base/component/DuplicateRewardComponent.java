/*
 * Listens for task-finish messages, parses their content into a duplicate-reward record, and opens
 * the duplicate-reward screen when the record targets this platform and the app is visible.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.pbl.pblcomponent.home.domain.StarLifeDuplicateRewardInfo;
import com.nd.pbl.pblcomponent.reward.StarLifeDuplicateRewardActivity;
import com.nd.sdp.star.starmodule.util.AppVisibleListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

public class DuplicateRewardComponent extends EventReceiver {
	/**
	 * Holds the latest parsed record, and each event overwrites it, even with null.
	 */
	StarLifeDuplicateRewardInfo mInfo = null;

	@Override
	public void registerEvent(String componentName) {
		registerEvent(componentName, "event_task_finish_message");
	}

	@Override
	public MapScriptable receiveEvent(Context context, String str,
			MapScriptable data) {
		if ("event_task_finish_message".equals(str)) {
			if (data != null && data.get("content") != null) {
				// String concatenation lets any content value reach the parser as text.
				String content = "" + data.get("content");
				mInfo = StarLifeDuplicateRewardInfo.parseJsonString(content);
				// An empty sysName counts as meant for every platform.
				if (mInfo != null
						&& (TextUtils.isEmpty(mInfo.getSysName()) || mInfo
								.getSysName().equals("Android"))) {
					startRewardActivityIfNecessary();
				}
			}
		} else {
			data = null;
		}
		// A handled event returns the caller's own map, and any other event returns null.
		return data;
	}

	private void startRewardActivityIfNecessary() {
		if (null != mInfo) {
			// While the app is hidden the reward is neither shown nor kept.
			if (AppVisibleListener.getInstance().isAppVisible()) {
				Intent intent = new Intent(AppContextUtils.getContext(),
						StarLifeDuplicateRewardActivity.class);
				intent.putExtra("KEY_REWARD_INFO", mInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContextUtils.getContext().startActivity(intent);
			}
		}
	}
}
