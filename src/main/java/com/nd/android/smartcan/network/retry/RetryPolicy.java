/*
 * Counts the failed attempts of a request and decides whether another is allowed. A caller that
 * catches a PerformException passes it to retry(), which either sleeps for the configured wait and
 * returns so the caller can try again, or rethrows once the count passes the maximum. The counter
 * only grows, and clone() copies the limits together with the current count.
 */
package com.nd.android.smartcan.network.retry;

import android.os.SystemClock;

import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 重试策略
 * 
 * 在发生错误的情况下发送所用的重试次数
 * 
 */
public class RetryPolicy implements Cloneable {
	/**
	 * Public, static and not final; with a maximum of 0, its first retry() call raises the count
	 * to 1 and rethrows.
	 */
	public static RetryPolicy NONE = new RetryPolicy(0, 0);
	
    /** 当前重试次数 **/
    private int mCurrentRetryCount;

    /** 最大重试次数 **/
    private int mMaxNumRetries;

    /** 每次重试等待时间(毫秒ms) **/
    private int mRetryWaitTime;
    
    /**
     * Constructs a new retry policy.
     * 
     * @param maxNumRetries 最多重试次数
     * @param retryWaitTime 每次重试等待时间(毫秒ms)
     */
	public RetryPolicy(int maxNumRetries, int retryWaitTime) {
		mMaxNumRetries = maxNumRetries;
		mRetryWaitTime = retryWaitTime;
		// 从不执行，仅引用 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * @return 重试等待时间
	 */
	public int getWaitTime() {
		return mRetryWaitTime;
	}

	/**
	 * Returns the current retry count.
	 */
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}
	
	/**
	 * 更改此对象的最大可重试次数.
	 * 
	 * @param maxNumRetries 最大可重试次数
	 */
	public void setMaxNumRetries(int maxNumRetries) {
		mMaxNumRetries = maxNumRetries;
	}
	
	/**
	 * 更改此对象的每次重试的等到时间
	 * 
	 * @param retryWaitTime 重试的等待时间 (毫秒ms)
	 */
	public void setRetryWaitTime(int retryWaitTime) {
		mRetryWaitTime = retryWaitTime;
	}

	/**
	 * With a maximum of 2: calls one and two raise the count to 1 and 2, both within the limit, so
	 * they sleep; call three raises it to 3 and rethrows ioe.
	 */
	public void retry(PerformException ioe) throws PerformException {
		mCurrentRetryCount++;
		if (!hasAttemptRemaining()) {
			throw ioe;
		}
		
		if (mRetryWaitTime > 0) {
			SystemClock.sleep(mRetryWaitTime);
		}
	}
	
	protected boolean hasAttemptRemaining() {
		return mCurrentRetryCount <= mMaxNumRetries;
    }
	
	@Override
    public RetryPolicy clone() {
		RetryPolicy cloneObj;
		try {
			cloneObj = (RetryPolicy) super.clone();
		} catch (CloneNotSupportedException e) {
			// This fallback builds a policy whose count starts at zero, unlike super.clone(),
			// which copies the current count.
			cloneObj = new RetryPolicy(mMaxNumRetries, mRetryWaitTime);
		}
		return cloneObj;
    }
}
