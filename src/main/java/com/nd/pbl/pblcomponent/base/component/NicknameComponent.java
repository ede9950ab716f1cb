/*
 * Subscribes to no events, and receiveEvent always returns null. The private helpers return a
 * nickname cached in SharedPreferences when the cached language code matches the locale, and fall
 * back to the UC nickname otherwise. On a mismatch they also start an asynchronous request that
 * refreshes the cache for later calls. Own and others' nicknames use separate keys.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.command.NewSettingCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social3.org.UserInfo;

import java.util.HashMap;

public class NicknameComponent extends EventReceiver {

	@Override
	public void registerEvent(String componentName) {
	}

	@Override
	public MapScriptable receiveEvent(Context context, String str,
			MapScriptable data) {
		return null;
	}

	/**
	 * 空实现
	 */
	public void initUserNicknameProxy() {
	}

	/**
	 * 获取自己的昵称
	 * 
	 * @param user
	 * @param sf
	 * @param localeCode
	 *            :语言
	 * @return 昵称
	 */
	private String getPersonalNickname(UserInfo user, SharedPreferences sf,
			String localeCode) {
		// The editor is final so the callback can write through it.
		final SharedPreferences.Editor editor = sf.edit();
		final String shareCode = sf.getString("personalLanguageCode", "");
		final long uid = user.getUid();
		// The fetch result is saved only on success, and this call never sees it.
		if (!localeCode.equals(shareCode))
		{
			NewSettingCmd.getUserNickname(new StarCallBack<HashMap>() {

				@Override
				public void onSuccess(HashMap data) {
					if (data != null) {
						// Stores result.userName together with the locale, keyed by uid.
						String userName = (String) ((HashMap) data
								.get("result")).get("userName");
						editor.putString("personalLanguageCode", localeCode);
						editor.putString("personalNickname" + uid, userName);
						editor.apply();
					}
				}
			}, user.getUid());
		
		}

		// Example: with "en" cached and locale "zh", a fetch starts and this call returns the UC
		// name. A later call after the save finds "zh" and returns the cached name.
		String nickName = sf.getString("personalNickname" + uid, "");
		// 缓存语言和当前语言不符,或者为空,重新获取昵称
		if ("".equals(nickName) || !shareCode.equals(localeCode)) {
			nickName = getUcNickname(user, nickName);
		}

		return nickName;
	}

	/**
	 * uc获取昵称
	 * 
	 * @param user
	 * @param nickName
	 * @return
	 */
	private String getUcNickname(UserInfo user, String nickName) {
		return UcCmd.getUcNickname(user);
	}

	/**
	 * 获取他人的昵称
	 * 
	 * @param user
	 * @param sf
	 * @param localeCode
	 *            :语言
	 * @return 昵称
	 */
	private String getOthersNickname(UserInfo user, final SharedPreferences sf,
			String localeCode) {
		final long uid = user.getUid();
		// Others keep a per-uid language code and "nickname"+uid entries, separate from the
		// "personalNickname" keys.
		final String shareCode = sf
				.getString("othersLanguageCode" + uid, "");
		// 如果缓存语言和当前语言不同,请求接口获取昵称
		if (!localeCode.equals(shareCode)) {
			NewSettingCmd.getUserNickname(new StarCallBack<HashMap>() {

				@Override
				public void onSuccess(HashMap data) {
					SharedPreferences.Editor editor = sf.edit();
					if (data != null) {
						String nickname = (String) ((HashMap) data
								.get("result")).get("userName");
						editor.putString("othersLanguageCode" + uid,
								localeCode);
						editor.putString("nickname" + uid, nickname);
						editor.apply();
					}
				}
			}, uid);
		}

		String nickName = sf.getString("nickname" + uid, "");
		// 缓存为空,或者语言发生了改变,重新获取昵称
		if (!shareCode.equals(localeCode) || "".equals(nickName)) {
			nickName = getUcNickname(user, nickName);
		}
		return nickName;
	}

}
