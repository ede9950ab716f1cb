/*
 * Glide fetcher that downloads one DentryImage over OkHttp and hands back the response body
 * stream. loadData runs synchronously and retries once with a newly built URL when the server
 * answers 401 or 403. It returns null or the stream obtained rather than throwing. cleanup closes
 * that stream. cancel sets a volatile flag checked before any request starts, and cancels the
 * in-flight call on an IO thread.
 */
package com.nd.ent.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.nd.ent.EntLog;
import com.nd.ent.ILog;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class DentryImageFetcher implements DataFetcher<InputStream> {
	private static final String TAG = "DentryImageFetcher";
	private final DentryImage mDentryImage;
	private Call mFetchStreamCall;
	private final ILog mILog;
	private InputStream mInputStream;
	/**
	 * Checked only at the start of loadData; a cancel during the request relies on cancelling
	 * mFetchStreamCall instead.
	 */
	private volatile boolean mCanceled;

	DentryImageFetcher(DentryImage dentryImage){
		mDentryImage = dentryImage;
		mILog = EntGlide.getILog();
	}

	private Call buildHttpCall(String url) {
		Request httpReq = new Request.Builder().url(url)
				.get().build();
		return OkHttpManager.instance()
				.getClient()
				.newCall(httpReq);
	}

	@Override
	public InputStream loadData(Priority priority) throws Exception {
		if (!mCanceled) {
			Response response;
			String url = mDentryImage.getUrl();
			mFetchStreamCall = buildHttpCall(url);
			try {
				response = mFetchStreamCall.execute();
				if (response == null) {
					return null;
				}

				if (response.code() == 200) {
					// The body stream is left open and owned by this fetcher until cleanup closes
					// it.
					mInputStream = response.body().byteStream();
				} else if (response.code() == 401 || response.code() == 403) {
					mILog.d(TAG, "session expired !!! response=" + response);
					response.close();
					// 服务端拒绝访问时（如用户session失效），重新构造下载url后再重试一次
					try {
						url = mDentryImage.getUrl();
						mFetchStreamCall = buildHttpCall(url);
						response = mFetchStreamCall.execute();
						if (response == null) {
							return null;
						}

						if (response.code() == 200) {
							mInputStream = response.body().byteStream();
						} else if (response.code() == 401 || response.code() == 403) {
							mILog.d(TAG, "refresh session failed !!! response=" + response);
							// A second rejection leaves mInputStream unset, so loadData returns
							// null for this image.
							response.close();
						} else {
							response.close();
							throw new EntGlideException("unknown response !!! response=" + response);
						}
					} catch (Exception e) {
						mILog.d(TAG, "refresh session failed !!! response=" + response);
						mILog.w(TAG, EntLog.getMessage(e), e);
					}
				} else {
					response.close();
					throw new EntGlideException("unknown response !!! response=" + response);
				}
			} catch (Exception e) {
				mILog.w(TAG, EntLog.getMessage(e), e);
			}
			return mInputStream;
		}
		return null;
	}

	@Override
	public void cleanup() {
		if (mInputStream != null) {
			try {
				mInputStream.close();
			} catch (IOException e) {
				mILog.w(TAG, EntLog.getMessage(e), e);
			} finally {
				mInputStream = null;
			}
		}
	}

	@Override
	public String getId() {
		return mDentryImage.getId();
	}

	@Override
	public void cancel() {
		mCanceled = true;
		if (mFetchStreamCall != null) {
			// The cancel is run on an IO scheduler; the callbacks ignore completion and only log
			// an error.
			Observable.create(new Observable.OnSubscribe<Object>() {
				@Override
				public void call(Subscriber<? super Object> subscriber) {
					mFetchStreamCall.cancel();
					subscriber.onCompleted();
				}
			}).subscribeOn(Schedulers.io())
			  .observeOn(AndroidSchedulers.mainThread())
			  .subscribe(new Action1<Object>() {
				@Override
				public void call(Object o) {
					// do nothing.
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					mILog.w(TAG, "mFetchStreamCall.cancel()", throwable);
				}
			});
		}
	}
}
