/*
 * Data holder for one event subscription of a component: the event name to listen for, the method
 * and class that handle it, an id and a sync flag. ComponentEntry sorts these by event name in its
 * toString. Only the handler-method setter changes its input before storing it.
 */
package com.nd.smartcan.appfactory.component;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 跟handler有关事件的具体信息
 */
public final class HandlerEventInfo {
	private final String TAG = "HandlerEventInfo";
	public static final String IOS_PRE = "ios://";
	private final String ANDROID_PRE = "not-ios://";

	//我要监听的事件名称eg:com.nd.mobile.log
	private String mWantReristerEventName;

	//处理该事件的方法名称
	private String handlerEventDealWithMethod;

    //组件类路径: 处理事件的组件java类的路径
	private String mClassPath;

    //用于判断事件是谁
	private String wantReristerId;
	/**
	 * Defaults to true until setIsSyncRegister changes it.
	 */
	private boolean isSyncRegister = true;

	public HandlerEventInfo() {
	}

	public String getmWantReristerEventName() {
		return mWantReristerEventName;
	}

	public void setmWantReristerEventName(String mWantReristerEventName) {
		this.mWantReristerEventName = mWantReristerEventName;
	}

	public String getHandlerEventDealWithMethod() {
		return handlerEventDealWithMethod;
	}

	public void setHandlerEventDealWithMethod(String handlerEventDealWithMethod) {
		//客户端调用的方法，如果是以not-ios打头，则去掉这个标记
		if (TextUtils.isEmpty(handlerEventDealWithMethod)) {
			Logger.i(TAG, "传入的handlerEventDealWithMethod 为空!");
		} else if (handlerEventDealWithMethod.startsWith(ANDROID_PRE)) {
			this.handlerEventDealWithMethod = handlerEventDealWithMethod
                    .substring(ANDROID_PRE.length());
		} else {
			this.handlerEventDealWithMethod = handlerEventDealWithMethod;
		}
	}

	public String getWantReristerId() {
		return wantReristerId;
	}

	public void setWantReristerId(String wantReristerId) {
		this.wantReristerId = wantReristerId;
	}

	public boolean isSyncRegister() {
		return isSyncRegister;
	}

	public void setIsSyncRegister(boolean isSyncRegister) {
		this.isSyncRegister = isSyncRegister;
	}

    public String getClassPath() {
        return mClassPath;
    }

    public void setClassPath(String mClassPath) {
        this.mClassPath = mClassPath;
    }

	@Override
	public String toString() {
		return "HandlerEventInfo{" + "mWantReristerEventName='"
                + mWantReristerEventName + '\'' + ", handlerEventDealWithMethod='"
                + handlerEventDealWithMethod + '\'' + ", mClassPath='" + mClassPath
                + '\'' + ", wantReristerId='"
                + wantReristerId + '\'' + ", isSyncRegister="
                + isSyncRegister + '}';
	}
}
