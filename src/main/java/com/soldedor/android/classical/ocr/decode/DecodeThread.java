/*
 * Hosts the decode looper: run prepares a looper, builds the DecodeHandler on this thread, which
 * also loads the model there, then loops until a quit message. Callers obtain the handler through
 * getHandler.
 */
package com.soldedor.android.classical.ocr.decode;

import android.os.Handler;
import android.os.Looper;

import com.soldedor.android.classical.ocr.ScannerActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.CountDownLatch;

/**
 * 识别线程
 */
final class DecodeThread extends Thread {
	private final ScannerActivity mActivity;
	private Handler mHandler;
	private final CountDownLatch mHandlerInitLatch;

	DecodeThread(ScannerActivity activity) {
		this.mActivity = activity;
		mHandlerInitLatch = new CountDownLatch(1);
		if (Boolean.FALSE) System.out.println(Hack.class);
	}

	/**
	 * Blocks until run has created the handler; if interrupted first it returns without waiting
	 * and may yield null.
	 */
	Handler getHandler() {
		try {
			mHandlerInitLatch.await();
		} catch (InterruptedException ie) {
		}
		return mHandler;
	}
    @Override
	public void run() {
		Looper.prepare();
		mHandler = new DecodeHandler(this.mActivity);
		mHandlerInitLatch.countDown();
		Looper.loop();
	}

}
