/*
 * Handles level-up pushes and login-time tag setup. A level-up event is parsed into a
 * LifeImEventInfo and handed to ActivityStack.runOnAppVisible, which opens LevelUpActivity with
 * it; a push that cannot be parsed is only logged. onLoginInEvent fetches the current user's tags
 * and republishes them as a channel tag registration event.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.pbl.pblcomponent.base.LifeImEventInfo;
import com.nd.pbl.pblcomponent.command.TagCmd;
import com.nd.pbl.pblcomponent.levelup.LevelUpActivity;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Set;

public class LevelUpComponent extends EventReceiver {

	@Override
	public void registerEvent(String componentName) {
		registerEvent(componentName, "event_pblcomponent_levelup");
	}

	@Override
	public MapScriptable receiveEvent(Context context, String str,
									  MapScriptable data) {
		// A matched event returns an empty map, and any other event returns null.
		if ("event_pblcomponent_levelup".equals(str)) {
			if (data != null)
				onPblcomponentUpdate(context, data);
			return new MapScriptable();
		} else {
			return null;
		}
	}

	public void onLoginInEvent() {
		CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
		if (currentUser != null) {
			User user = currentUser.getUser();
			// Only a logged-in user with a positive uid triggers the tag request.
			if (user != null && user.getUid() > 0) {
				TagCmd.getTags(new StarCallBack<Set<String>>() {
					@Override
					public void onSuccess(Set<String> result) {
						MapScriptable data = new MapScriptable();
						// On failure nothing is published, so no tag event is sent.
						data.put("tags", result);
						AppFactory.instance().triggerEvent(
								AppContextUtils.getContext(),
								"event_msg_channel_tag_reg", data);
					}

					@Override
					public void onFail(Exception exception) {

					}
				}, user.getUid());
			}
		}
	}

	private void onPblcomponentUpdate(Context context, MapScriptable data) {
		// info is final so the deferred Runnable can still read it after this method returns.
		final LifeImEventInfo info = LifeImEventInfo.parseFromEvent(data);
		if (info == null) {
			Log.d("com.nd.pbl.pblcomponent",
					"消息推送无法解析:" + (data == null ? null : new HashMap(data)));
			return;
		}
		Log.d("com.nd.pbl.pblcomponent", "接收到消息推送:" + info.getJsonString());

		ActivityStack.runOnAppVisible(new Runnable() {

			@Override
			public void run() {
				Context context=AppContextUtils.getContext();
				// The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK below is
				// required to start the screen.
				Intent intent = new Intent(context,
						LevelUpActivity.class);
				// The rewards_desc text is added only when present, while the whole info always
				// travels under "extras".
				if(info.getBody()!=null&&info.getBody().get("rewards_desc")!=null)
					intent.putExtra("KEY_CONTENT_TEXT",
							String.valueOf(info.getBody().get("rewards_desc")));
				intent.putExtra("extras", info);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}
}
