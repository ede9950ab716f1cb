/*
 * Listens for a broadcast with a boolean extra. When that extra is true, it sends a
 * HAVE_NEWVERSION message to the Handler given to the constructor, and the Handler's own code
 * decides how to react.
 */
package com.soldedor.android.classical.setting.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nd.sdp.imapp.fix.Hack;

public class NewVersionBroadcastReceiver extends BroadcastReceiver {
	/**
	 * May be null, in which case onReceive drops every notification.
	 */
	Handler handler;
	
	public static final String BROADCAST_NEWVERSION = "newversion";
	public static final int HAVE_NEWVERSION = 1;
	public static final String BROADCAST_ACTION = "com.nd.dictionary.ui.broadcast.newversion";

	public NewVersionBroadcastReceiver(Handler handler) {
		this.handler = handler;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra defaults to false, so an intent without the flag posts nothing.
		boolean isNewVersion = intent.getBooleanExtra(BROADCAST_NEWVERSION, false);
		if (isNewVersion&&handler!=null) {
			Message message = new Message();
			message.what=HAVE_NEWVERSION;
			handler.sendMessage(message);
		}
	}

}
