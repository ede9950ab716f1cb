/*
 * On creation it hands itself to the third-party login manager so the WeChat login result can be
 * handled, then finishes at once so it never stays on screen.
 */
package com.nd.app.factory.dictionary.wenyanwen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.thirdLogin.ThirdLoginManager;

public class WXEntryActivity extends Activity {

	public WXEntryActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//判断微信登录的返回值
		ThirdLoginManager.getInstance().handleIntent(this);
		finish();
	}
	
}
