/*
 * Decides whether an update check may go ahead. It reads the user-trigger flag, last download
 * time, last tick and expiry from the request. It passes the same request on through chain.execute
 * when isExpire or shouldBeginCheck is true; otherwise it logs and ends the chain.
 */
package com.nd.android.common.update.interceptor;

import com.nd.android.common.update.interfaces.internalInterceptors.IShouldCheck;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 这个拦截器用于判断能否进行检查升级
 */

public class ShouldCheckInterceptor implements UpdateInterceptor, IShouldCheck {

	private static final String TAG = ShouldCheckInterceptor.class.getSimpleName();

	public ShouldCheckInterceptor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void intercept(UpdateInterceptor.Chain chain) {
		Logger.d(TAG, "intercept: this is ShouldCheckInterceptor");
		if (chain == null) {
			Logger.e(TAG, "chain is null");
			return;
		}
		UpdateRequest request = chain.request();
		if( request == null){
			Logger.e(TAG, "request is null");
			return;
		}
		boolean isUserTriggerd = request.isUserTriggerd();
		long mLastDownTime = request.getLastDownFileTime();
		long mLastTick = request.getLastTick();
		long mExpireTick = request.getExpireTick();

		// The body returns on its first pass, so this works as a single test. For example, with an
		// expiry of 3600000 and a last tick two hours back, isExpire is already true.
		while (isExpire(mLastTick, mExpireTick) || shouldBeginCheck(isUserTriggerd, mLastDownTime, mExpireTick)) {
            Logger.i(TAG, "检查符合条件，触发线程去查询版本信息");
            chain.execute(request);
            return;
		}
        Logger.w(TAG, "不满足检查更新的条件");
    }


	@Override
	public boolean shouldBeginCheck(boolean isUserTriggerd, long mLastDownTime, long mExpireTick) {
		long now = System.currentTimeMillis();

		if (mLastDownTime < 0) {
			mLastDownTime = 0;
		}
		if (mExpireTick < 0) {
			mExpireTick = 0;
		}

		long internal = now - mLastDownTime;
		if (internal < 0) {
			internal = 0;
		}

		if (internal < mExpireTick || isUserTriggerd) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isExpire(long mLastTick, long mExpireTick) {
		long current = System.currentTimeMillis();
		long gap = current - mLastTick;
		return gap >= mExpireTick;
	}
}
