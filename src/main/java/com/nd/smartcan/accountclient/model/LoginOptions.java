/*
 * Mutable holder for the connection timeout, read timeout, retry count and retry delay used by a
 * login request.
 */
package com.nd.smartcan.accountclient.model;

/**
 * 登录选项
 *
 */
public class LoginOptions {
	private int mConnectionTimeout;
	private int mReadTimeout;
	//重试次数以及间隔时间控制
	private int mRetryAttempts = -1;
	private int mRetryDelays;

	/**
	 * Leaves both timeouts and the retry delay at 0 and the retry attempts at -1.
	 */
	public LoginOptions() {}
	/**
	 * Argument order is connection timeout, read timeout, retry attempts, retry delay. All four
	 * are ints, so swapped arguments still compile.
	 */
	public LoginOptions(int connectionTimeout, int readTimeout, int retryAttempts, int retryDelays){
		mConnectionTimeout = connectionTimeout;
		mReadTimeout = readTimeout;
		mRetryAttempts = retryAttempts;
		mRetryDelays = retryDelays;
	}
	//timeout

	public int getConnectionTimeout() {
		return mConnectionTimeout;
	}
	public void setConnectionTimeout(int connectionTimeout) {
		this.mConnectionTimeout = connectionTimeout;
	}
	public int getReadTimeout() {
		return mReadTimeout;
	}
	public void setReadTimeout(int readTimeout) {
		this.mReadTimeout = readTimeout;
	}

	//retryAttempt & delay
	public int getRetryAttempts() {
		return mRetryAttempts;
	}

	public void setRetryAttempts(int mRetryAttempt) {
		this.mRetryAttempts = mRetryAttempt;
	}

	public int getRetryDelays() {
		return mRetryDelays;
	}

	public void setRetryDelays(int mRetryDelays) {
		this.mRetryDelays = mRetryDelays;
	}
}
