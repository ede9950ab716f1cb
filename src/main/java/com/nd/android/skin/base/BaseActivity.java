/*
 * Base Activity that creates its Skin after the platform onCreate and destroys it in onDestroy. It
 * exposes the Skin through getSkin, so fragments and other callers can reach it via
 * SkinActivityImpl.
 */
package com.nd.android.skin.base;

import android.app.Activity;
import android.os.Bundle;

import com.nd.android.skin.Skin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 注意：使用皮肤的Activity最好都继承该Activity
 *
 *
 */
public abstract class BaseActivity extends Activity implements SkinActivityImpl{

	protected Skin mSkin;

	public BaseActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	@Override
	public Skin getSkin() {
		return mSkin;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this, 0);
        //如果是自定义Activity需要使用皮肤资源请务必在继承Skin.create()创建Skin对象
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mSkin.destroy();
    }
}
