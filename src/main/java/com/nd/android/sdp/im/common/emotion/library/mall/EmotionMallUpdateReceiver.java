/*
 * A broadcast receiver that also takes in the EmotionMallActions constants; its onReceive body is
 * empty, so a delivered intent does nothing and no state changes.
 */
package com.nd.android.sdp.im.common.emotion.library.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.im.common.emotion.library.constant.EmotionMallActions;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 表情商店广播
 * 
 */
public class EmotionMallUpdateReceiver extends BroadcastReceiver implements EmotionMallActions {

	public EmotionMallUpdateReceiver() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
