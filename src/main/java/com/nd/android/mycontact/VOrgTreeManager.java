/*
 * Lazily created singleton that starts the unit-selection screen and holds the listener that
 * receives the chosen unit. startSelVOrg stores the caller's listener, then launches the selection
 * activity with the given request code and mode. OnVOrgSelcallBack later forwards an id and name
 * to whichever listener was stored last. Delivery does not clear the listener, so it stays set
 * until a new start or setOnVOrgSelListener replaces it.
 */
package com.nd.android.mycontact;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.nd.android.mycontact.activity.SelVOrgActivity;
import com.nd.android.mycontact.inter.OnVOrgSelListener;
import com.nd.sdp.imapp.fix.Hack;

public class VOrgTreeManager {

	public static final String SEL_VORG_RESULT_KEY_ORG_ID = "SEL_VORG_RESULT_KEY_ORG_ID";
	public static final String SEL_VORG_RESULT_KEY_ORG_NAME = "SEL_VORG_RESULT_KEY_ORG_NAME";
	public static final String SEL_VORG_RESULT_KEY_ORG = "SEL_VORG_RESULT_KEY_ORG";
	public static final String SEL_VORG_MODE_KEY = "SEL_VORG_MODE_KEY";
	public static final int SEL_VORG_MODE_SEL_SINGLE = 0;   //单选
	public static final int SEL_VORG_MODE_SEL_VIEW = 1;     //切换视图
	
	public static final int SEL_VORG_MODE_SEL_FROM_VROOT = 2;
	
	/**
	 * Offered to callers only; the start methods use whatever request code they receive, not this
	 * constant.
	 */
	public static final int SEL_VORG_REQUEST_CODE = 10111;

	/**
	 * Built on the first getInstance call; the synchronized getter keeps concurrent first calls
	 * from creating two instances.
	 */
	private static VOrgTreeManager instance = null;
	private OnVOrgSelListener mOnVOrgSelListener = null;
	
	private VOrgTreeManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static synchronized VOrgTreeManager getInstance() {
		if (instance == null) {
			instance = new VOrgTreeManager();
		}
		return instance;
	}
	
	public void setOnVOrgSelListener(OnVOrgSelListener onVOrgSelListener) {
		mOnVOrgSelListener = onVOrgSelListener;
	}

	
	public OnVOrgSelListener getVOrgSelCallBack() {
		return mOnVOrgSelListener;
	}

	/**
	 * 选择单位回调方法  调用该方法前确保添加了listener回调
	 * @param orgId  单位id
	 * @param orgName 单位名称
	 */
	public void OnVOrgSelcallBack(long orgId, String orgName) {
		// With no listener set, the selection is silently dropped.
		if (mOnVOrgSelListener != null) {
			mOnVOrgSelListener.onSelect(orgId, orgName);
		}
	}
	
	
	/**
	 * 启动Activity跳转到选择单位的树形结构里面去
	 * @param activity Activity对象  为了取得Activity的Context
	 * @param requestCode 启动Activity的请求代码
	 * @param selMode 选择视图模式
	 * @param onVOrgSelListener 回调对象
	 */
	public void startSelVOrg(Activity activity, int requestCode, int selMode, OnVOrgSelListener onVOrgSelListener ) {
		// The listener is stored before the launch, so it is already in place when the activity
		// reports a selection.
		mOnVOrgSelListener = onVOrgSelListener;
	    SelVOrgActivity.startVOrgActivity(activity, requestCode, selMode);
	}

	
	/**
	 * 启动Activity跳转到选择单位的树形结构里面去
	 * @param fragment Fragment对象
	 * @param requestCode 启动Activity的请求代码
	 * @param selMode 选择视图模式
	 * @param onVOrgSelListener 回调对象
	 */
	public void startSelVOrg(Fragment fragment, int requestCode, int selMode, OnVOrgSelListener onVOrgSelListener) {
		// Same order as the Activity overload: replace the listener, then launch through the
		// fragment.
		mOnVOrgSelListener = onVOrgSelListener;
	    SelVOrgActivity.startVOrgActivity(fragment,requestCode, selMode);
	}
}
