/*
 * Runs the download of one favorite on a background thread and reports start-up failures on the
 * main thread. start launches DownloadThread, which resolves the local target file and the dentry
 * id and passes them with the progress listener to TransmitDaoManager.doDownload. The returned
 * task id is kept for stop and pause. If that call throws, the thread posts EXCEPTION_FAILD
 * carrying the favorite to mHander, and the handler calls the TransmitListener on the main looper.
 */
package com.nd.module_collections.sdk.transmitters.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.transmitters.TransmitDaoManager;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 下载数据传送
 */
public class DownloadTransmitter {

	protected static final int EXCEPTION_FAILD = 111111;
	/**
	 * Bound to the application's main looper, so onTransmitFailed runs on the UI thread even
	 * though the failure is raised on DownloadThread.
	 */
	protected Handler mHander = new Handler(AppContextUtils.getContext().getMainLooper()) {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case EXCEPTION_FAILD:
				Favorite f = msg.getData()
						.getParcelable("favorite");
				// the listener may have been unregistered meanwhile
				if (mTransmitListener != null) {
					mTransmitListener.onTransmitFailed(f, new DownloadTransmitterException());
				}
				break;

			default:
				break;
			}
			
		}

	};

	public static interface TransmitListener {
		void onTransmitFailed(Favorite f, DownloadTransmitterException e);
	}
	
	private Context mContext;
	private Favorite mFavorite;
	private IDataProcessListener mListener;

	/**
	 * Held per instance: the download started by this transmitter decides which task
	 * stop() and pause() act on.
	 */
	private String mTaskId;
	private DownloadThread mThread;
	private TransmitListener mTransmitListener;

	public DownloadTransmitter(Context context, Favorite f,
			IDataProcessListener listener) {
		this.mContext = context;
		this.mFavorite = f;
		this.mListener = listener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * A second call does nothing while mThread is set and still returns true. mThread is never
	 * cleared, so one transmitter starts at most one download thread.
	 */
	public boolean start() {
        if (mThread == null) {
            mThread = new DownloadThread();
            mThread.start();
        }
		return true;
	}

	/**
	 * 下载完后关闭传输任务
	 */
	public void close() {
        // Only sends an interrupt to the worker thread and leaves mTaskId untouched; stop and
        // pause are the calls that act on the transfer task itself.
        if (mThread != null) {
            mThread.interrupt();
        }
	}

	// 停止
	public void stop() {
		// Passing true here, against false in pause, is the only difference between stopping and
		// pausing at this level.
		if (mThread != null) {
			TransmitDaoManager.stopTransmit(mTaskId, true);
		}
	}

	// 暂停
	public void pause() {
		if (mThread != null) {
			TransmitDaoManager.stopTransmit(mTaskId, false);
		}
	}

	public void setTransmitListener(TransmitListener listener) {
		this.mTransmitListener = listener;
	}

	public void unregisterListener() {
		this.mTransmitListener = null;
		this.mListener = null;
	}

	private class DownloadThread extends Thread {
		private DownloadThread() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			try {
				// mTaskId is written on this worker thread once doDownload returns, and stop and
				// pause read it from the caller's thread.
				mTaskId = TransmitDaoManager.doDownload(
						LocalFileUtil.getPath(mContext, mFavorite)
								.getAbsolutePath(), Favorite
								.getDentryId(mFavorite), "", mListener);
			} catch (Exception e) {
				// The favorite travels as a Parcelable in the message bundle, so the handler
				// reports the same item that failed.
				Message msg = mHander.obtainMessage();
				msg.what = EXCEPTION_FAILD;
				Bundle data = new Bundle();
				data.putParcelable("favorite", mFavorite);
				msg.setData(data);
				mHander.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static String getDownloadError(Context context, Throwable throwable) {
		String errMsg = "";
		errMsg = ContentServiceExceptionUtils.getDisplayMessage(context, throwable);
		if (TextUtils.isEmpty(errMsg)) {
			errMsg = context.getResources().getString(R.string.collections_network_unavailable);
		}
		return errMsg;
	}
}
