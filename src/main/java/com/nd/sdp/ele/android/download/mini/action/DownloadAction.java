/*
 * Performs one HTTP download into a local file as the concrete execute() step of
 * BaseDownloadAction. A Retrofit call is wrapped in a retry stage that backs off exponentially on
 * socket timeouts. The response code then decides between streaming the body, following a redirect
 * by re-entering execute(), or reporting a failure code. Streaming checks the length headers,
 * recreates the destination file, copies 8 KB chunks while polling cancellation, and emits
 * progress only when the whole-percent value changes. Instances are assembled through the nested
 * Builder, which fills the fields the constructor leaves unset.
 */
package com.nd.sdp.ele.android.download.mini.action;

import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.sdp.ele.android.download.mini.exception.FileSizeException;
import com.nd.sdp.ele.android.download.mini.exception.ResponseCodeException;
import com.nd.sdp.ele.android.download.mini.exception.RetryException;
import com.nd.sdp.ele.android.download.mini.retrofit.DownloadApi;
import com.nd.sdp.ele.android.download.mini.retrofit.RetrofitProvider;
import com.nd.sdp.ele.android.download.mini.retry.DefaultRetryPolicy;
import com.nd.sdp.ele.android.download.mini.retry.RetryPolicy;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 *
 * 具体下载类
 */
public class DownloadAction extends BaseDownloadAction {

    private static final String TAG = "DownloadAction";

    public final int BUFFER_SIZE = 8192;

    protected static final int TIME_OUT = 20000;

    protected Map<String, String> mCustomHeaders;

    protected String mLocalPath;

    private RetryPolicy mRetryPolicy;

    /**
     * Counts redirects across re-entries of execute() and is never reset, so it caps the whole
     * download at MAX_REDIRECTS hops.
     */
    protected int mRedirectionCount = 0;

    public final int MAX_REDIRECTS = 5;

    protected final int HTTP_REQUESTED_RANGE_NOT_SATISFIABLE = 416;

    protected final int HTTP_TEMP_REDIRECT = 307;

    private DownloadApi mDownloadApi;

    /**
     * Set from Content-Length by readResponseHeaders. A value of -1 means unknown, which turns off
     * percentage updates in the copy loop.
     */
    private long mContentLength;

    /**
     * Bytes written during the current copy, reset to zero each time the stream copy starts.
     */
    private long mCurrentBytes;

    private boolean mDeleteLocalFileOnFailure;

    /**
     * Package-private, so code outside this package obtains instances through Builder.create().
     */
    DownloadAction(int downloadId, String url) {
        super(downloadId, url);
        mDownloadApi = RetrofitProvider.getInstance().create(DownloadApi.class);
    }

    @Override
    protected void execute(String url) {
        // Each redirect re-enters here, so this state is emitted again and a fresh request is
        // started with the same headers.
        updateDownloadState(2);
        //开始Rx流程
        mDownloadApi.download(mCustomHeaders, url).retryWhen(errObs -> errObs.zipWith(Observable.range(1, mRetryPolicy.getRetryCount() + 1),
                (Throwable err, Integer time) -> {
                    // Each upstream error is paired with its attempt number from range(1,
                    // retryCount + 1). With retryCount 3 the attempts are numbered 1 to 4, and
                    // zipWith stops pairing after the fourth error.
                    Log.d(TAG, "ready to retry times " + time);
                    return new Pair<>(err, time);
                }).
                flatMap(new Func1<Pair<? extends Throwable, Integer>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Pair<? extends Throwable, Integer> errTimePair) {
                        Observable<Long> observable;
                        // 需要重试的情况
                        // 1 下载请求没被取消
                        // 2 retrofit请求超时，走指数退避重试策略
                        if (!isCancelled() && errTimePair.first instanceof SocketTimeoutException) {
                            //重试次数已完成
                            if (errTimePair.second == (mRetryPolicy.getRetryCount() + 1)) {
                                Log.e(TAG, "Connection time out after maximum retires attempted");
                                // The last numbered attempt has been used, so the timeout is
                                // wrapped in RetryException, which the error handler reports as
                                // 5006.
                                observable = Observable.error(new RetryException(errTimePair.first));
                            } else {
                                //更新状态
                                updateDownloadState(6);
                                // Waits multiplier^attempt seconds before resubscribing. With
                                // multiplier 2 and retryCount 3 the waits are 2, 4 and 8 seconds.
                                observable = Observable.timer((long) Math.pow(mRetryPolicy.getBackOffMultiplier(), errTimePair.second), TimeUnit.SECONDS);
                            }
                        } else {
                            // A cancelled download or any error other than a socket timeout ends
                            // retrying, and the original error reaches the error handler as 5002.
                            observable = Observable.error(errTimePair.first);
                        }
                        // Observable.timer 成为源
                        return observable;
                    }
                }))
                .flatMap(responseBody -> Observable.create(subscriber -> {

                    Log.v(TAG, "Response code obtained for downloaded Id " + getDownloadId() + " : httpResponse Code "
                            + responseBody.code());

                    switch (responseBody.code()) {
                        case 206:
                        case 200:
                            // The body is streamed only when its length is known or it is chunked;
                            // otherwise the download fails with 5004.
                            if (readResponseHeaders(responseBody) == 1) {
                                transferData(responseBody);
                            } else {
                                updateDownloadFailed(5004, new FileSizeException());
                            }
                            break;
                        case 301:
                        case 302:
                        case 303:
                        case 307:
                            // The post-increment allows a redirect while the count is 0 to 4, so
                            // five hops are followed and the sixth redirect response fails with
                            // 5003.
                            if (mRedirectionCount++ < MAX_REDIRECTS) {
                                Log.v(TAG, "Redirect for downloaded Id " + getDownloadId());
                                final String location = responseBody.headers().get("Location");
                                // Starts a separate request and subscription for the Location
                                // value, while this inner stream still completes below.
                                execute(location);
                            } else {
                                updateDownloadFailed(5003, new ResponseCodeException(responseBody.code(), "Too many redirects, giving up"));
                            }
                            break;
                        case HTTP_REQUESTED_RANGE_NOT_SATISFIABLE:
                            updateDownloadFailed(5416, new ResponseCodeException(HTTP_REQUESTED_RANGE_NOT_SATISFIABLE, responseBody.message()));
                            break;
                        case 503:
                            updateDownloadFailed(5503, new ResponseCodeException(503, responseBody.message()));
                            break;
                        case 500:
                            updateDownloadFailed(5500, new ResponseCodeException(500, responseBody.message()));
                            break;
                        default:
                            updateDownloadFailed(5555, new ResponseCodeException(responseBody.code(), "Unhandled HTTP response:" + responseBody.code() + " message:" + responseBody.message()));
                            break;
                    }

                    // Results reach the download emitter through the update calls, so this inner
                    // stream only signals completion after the switch.
                    subscriber.onCompleted();
                }))
                .subscribe(pair -> {
        }, throwable -> {
            if (throwable instanceof RetryException) {
                updateDownloadFailed(5006, throwable);
            } else {
                updateDownloadFailed(5002, throwable);
            }
        });
    }

    /**
     * Prepares the destination file and output stream, then delegates the byte copy. In the
     * finally block the input is closed and the output is flushed, synced and closed, whichever
     * path was taken.
     */
    private void transferData(Response<ResponseBody> response) {

        InputStream in = null;
        OutputStream out = null;
        FileDescriptor outFd = null;

        try {
            in = response.body().byteStream();

            File destinationFile = new File(mLocalPath);
            // 创建新文件
            boolean errorCreatingDestinationFile = false;
            try {
                // Missing parent directories are created first, and failing to create them counts
                // as a file-creation error.
                if (!destinationFile.getParentFile().exists() && !destinationFile.getParentFile().mkdirs()) {
                    errorCreatingDestinationFile = true;
                } else {
                    if (!destinationFile.exists()) {
                        errorCreatingDestinationFile = !destinationFile.createNewFile();
                    } else {
                        // 如果存在，就删除重建
                        destinationFile.delete();
                        // Deleting and recreating the file means the append-mode stream below
                        // starts from an empty file rather than adding to earlier content.
                        destinationFile.createNewFile();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                errorCreatingDestinationFile = true;
            }

            if (errorCreatingDestinationFile) {
                updateDownloadFailed(5001, new IOException("Error when create destination file"));
                return;
            }

            try {
                // The stream is kept as a FileOutputStream so its descriptor can be synced to
                // storage in the finally block.
                OutputStream stream = new FileOutputStream(destinationFile, true);
                out = stream;
                outFd = ((FileOutputStream) stream).getFD();
            } catch (IOException e) {
                Log.e(TAG, "Error in writing download contents to the destination file");
                e.printStackTrace();
                updateDownloadFailed(5001, e);
            }

            // If opening the stream failed, out is still null and a second 5001 failure is
            // reported here.
            if (null == in) {
                updateDownloadFailed(5001, new IOException("Error in creating input stream"));
            } else if (null == out) {
                updateDownloadFailed(5001, new IOException("Error in writing download contents to the destination file"));
            } else {
                transferData(in, out);
            }
        } finally {
            silentlyClose(in); // 这里无论调用什么方法，最后的部分一定回被执行
            // Flushing and then syncing the descriptor pushes the written bytes to storage before
            // close. Errors at this step are only printed.
            try {
                if (out != null) {
                    out.flush();
                }
                if (outFd != null) {
                    outFd.sync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                silentlyClose(out);
            }
        }
    }

    private void transferData(InputStream in, OutputStream out) {

        int responseCode = -1;
        final byte data[] = new byte[BUFFER_SIZE];
        mCurrentBytes = 0L;

        updateDownloadState(3);
        int curProgress = 0;

        Log.v(TAG, "Content Length: " + mContentLength + " for Download Id " + getDownloadId());
        // Cancellation is checked once per chunk, so a cancel takes effect after the current read
        // and write finish.
        while (!isCancelled()) {
            responseCode = readFromResponse(data, in);

            // 有具体长度且大于0
            if (mContentLength != -1 && mContentLength > 0) {
                // The percentage uses the byte count from before this chunk is added. For example,
                // 8192 of 16384 gives 50, and 100 appears on the read that hits end of stream,
                // just before completion.
                int progress = (int) ((mCurrentBytes * 100) / mContentLength);

                if (curProgress != progress) {
                    curProgress = progress;
                    updateDownloadProgress(mContentLength, mCurrentBytes, curProgress);
                }
            }

            if (responseCode == -1) { // success, end of stream already reached
                updateDownloadComplete();
                return;
            } else if (responseCode == Integer.MIN_VALUE) { // reading the response failed
                return;
            }

            // 有数据
            boolean successInWritingToDestination = writeDataToDestination(data, responseCode, out);

            if (!successInWritingToDestination) { // Somewhere went wrong in writing data to disk
                return;
            }

            // A positive read count is added only after a successful write, so the count reflects
            // bytes on disk.
            mCurrentBytes += responseCode;
        }
        Log.v(TAG, "Stopping the download as Download Request is cancelled for Downloaded Id " + getDownloadId());
    }


    /**
     * Returns the read count, -1 at end of stream, or Integer.MIN_VALUE after reporting an
     * IOException. That value cannot clash with -1 or with any byte count.
     */
    private int readFromResponse(byte[] data, InputStream entityStream) {
        try {
            int bytesRead = entityStream.read(data); // 读取到data数组中
            return bytesRead;
        } catch (IOException ex) {
            // A stream cut short with this exact message means the body ended early, which is
            // reported as a failure.
            if ("unexpected end of stream".equals(ex.getMessage())) {
                Log.e(TAG, "Response body ended before all data was received");
            }
            Log.e(TAG, "IOException: Failed reading response");
            // The failure is reported here, so the copy loop only has to return when it sees
            // Integer.MIN_VALUE.
            updateDownloadFailed(5002, ex);
        }
        return Integer.MIN_VALUE; // 表示读取错误
    }

    /**
     * Reports any exception thrown by the write as 5001 and returns false so the copy loop stops.
     */
    private boolean writeDataToDestination(byte[] data, int bytesRead, OutputStream out) {
        boolean successInWritingToDestination = true;
        try {
            out.write(data, 0, bytesRead);
        } catch (IOException ex) {
            Log.e(TAG, "IOException when writing download contents to the destination file");
            successInWritingToDestination = false;
            updateDownloadFailed(5001, ex);
        } catch (Exception ex) {
            Log.e(TAG, "Exception when writing download contents to the destination file");
            successInWritingToDestination = false;
            updateDownloadFailed(5001, ex);
        }
        return successInWritingToDestination;
    }

    /**
     * Returns 1 when a Content-Length is present without Transfer-Encoding, or when the encoding
     * is chunked, and -1 otherwise. Any Transfer-Encoding makes Content-Length be ignored, so a
     * chunked body streams with mContentLength at -1 and no percentage updates.
     */
    private int readResponseHeaders(Response response) {
        final String transferEncoding = response.headers().get("Transfer-Encoding");
        mContentLength = -1;
        if (transferEncoding == null) {
            final String contentLength = response.headers().get("Content-Length");
            if (contentLength != null) {
                mContentLength = Long.valueOf(contentLength);
            }
        } else {
            Log.v(TAG, "Ignoring Content-Length since Transfer-Encoding is also defined for Downloaded Id "
                    + getDownloadId());
        }

        if (mContentLength == -1
                && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))) {
            return -1;
        }
        return 1;
    }

    @Override
    public void updateDownloadFailed(int errorCode, Throwable throwable) {
        super.updateDownloadFailed(errorCode, throwable);
        if (mDeleteLocalFileOnFailure) {
            deleteLocalFile();
        }
    }

    private void deleteLocalFile() {
        File destinationFile = new File(mLocalPath);
        if (destinationFile.exists()) {
            destinationFile.delete();
        }
    }


    /**
     * Closes each non-null argument in order, logging exceptions so that one failing close does
     * not skip the rest.
     */
    public static void silentlyClose(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ex) {
                    Log.e("IOUtils", "silentlyClose", ex);
                }
            }
        }
    }

    /**
     * Builder class for {@link DownloadAction}
     */

    public static class Builder {

        private int mDownloadId;

        private String mUrl;

        private String mLocalPath;

        private RetryPolicy mRetryPolicy;


        private HashMap<String, String> mCustomHeaders;

        private boolean mDeleteLocalFileOnFailure;

        /**
         * The defaults are no local path, DefaultRetryPolicy, no custom headers, and deletion of
         * the local file on failure.
         */
        public Builder(int downloadId, String url) {
            mDownloadId = downloadId;
            mUrl = url;
            // default settings
            mLocalPath = null;
            mRetryPolicy = new DefaultRetryPolicy();
            mCustomHeaders = null;
            mDeleteLocalFileOnFailure = true;
        }


        public Builder setLocalPath(String localPath) {
            mLocalPath = localPath;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            mRetryPolicy = retryPolicy;
            return this;
        }

        public Builder setCustomHeaders(HashMap<String, String> requestHeaders) {
            mCustomHeaders = requestHeaders;
            return this;
        }

        public Builder setDeleteLocalFileOnFailure(boolean deleteLocalFileOnFailure) {
            mDeleteLocalFileOnFailure = deleteLocalFileOnFailure;
            return this;
        }

        /**
         * The constructor takes only the id and URL, so the remaining settings are copied straight
         * into the new instance's fields before it is returned.
         */
        public DownloadAction create() {
            DownloadAction downloadOnSubscribe = new DownloadAction(mDownloadId, mUrl);
            downloadOnSubscribe.mLocalPath = mLocalPath;
            downloadOnSubscribe.mRetryPolicy = mRetryPolicy;
            downloadOnSubscribe.mCustomHeaders = mCustomHeaders;
            downloadOnSubscribe.mDeleteLocalFileOnFailure = mDeleteLocalFileOnFailure;
            return downloadOnSubscribe;
        }

    }
}
