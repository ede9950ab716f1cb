/*
 * Downloads one DownloadResource over HTTP into a local file, reusing earlier results where it
 * can. download() first looks for another completed task with the same MD5 and adopts that task's
 * file. Otherwise it fixes the local path and checks whether a file already there is still
 * current. Only if it is not does it fetch the size and stream the body. Bytes go to a ".download"
 * temp file beside the target, so a later run can resume from that file's length; when the stream
 * ends the temp file is renamed onto the target, and its size and MD5 are stored. Progress and
 * status are persisted through mDownloadResource.update() and reported through the base class's
 * onNext, onCompleted and onError.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.FileSizeInvalidException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.retrofit.DownloadApi;
import com.nd.sdp.ele.android.download.core.service.thread.retrofit.RetrofitProvider;
import com.nd.sdp.ele.android.download.core.service.thread.strategy.DefaultFileNamingStrategy;
import com.nd.sdp.ele.android.download.core.service.thread.strategy.IFileNamingStrategy;
import com.nd.sdp.ele.android.download.core.utils.FileUtil;
import com.nd.sdp.ele.android.download.core.utils.IOUtils;
import com.nd.sdp.ele.android.download.core.utils.MD5;
import com.nd.sdp.ele.android.download.core.utils.UserAgentUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ResEmitter extends AbsResEmitter {

    /**
     * Bytes copied per read from the response body: 8 * 1024 = 8192.
     */
    protected static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Open range from byte 0, which asks for the whole resource; it is used as a probe value in
     * isRemoteFileChanged and in the content-type lookup in checkLocalFile.
     */
    protected static final String TEST_RANGE_SUPPORT = "bytes=0-";

    /**
     * Static, so every emitter shares it; it is filled on the first downloadFile call and reused
     * after that.
     */
    protected static String sUserAgent;

    protected DownloadApi mDownloadApi;
    /**
     * Decides the local path for a new resource and whether, and how, to rename on a path
     * conflict.
     */
    protected IFileNamingStrategy mFileNamingStrategy;

    public ResEmitter(Context context, DownloadResource resource) {
        super(context, resource);
        mDownloadApi = RetrofitProvider.getInstance().create(DownloadApi.class);
        mFileNamingStrategy = new DefaultFileNamingStrategy();
    }

    @Override
    public void download() throws Exception {
        // Order matters: a resource reused by MD5 skips everything else, and generateLocalPath
        // must run before checkLocalFile because checkLocalFile reads getLocalPath(). When
        // checkLocalFile returns true, the existing file is treated as the result and no bytes are
        // fetched.
        if (!checkExistMd5File()) {
            generateLocalPath();

            if (!checkLocalFile()) {
                beforeDownloadFile();
                downloadFile();
            }
        }
    }

    public void setFileNamingStrategy(IFileNamingStrategy fileNamingStrategy) {
        mFileNamingStrategy = fileNamingStrategy;
        // A null argument falls back to the default strategy, so later calls on
        // mFileNamingStrategy never see null.
        if (mFileNamingStrategy == null) {
            mFileNamingStrategy = new DefaultFileNamingStrategy();
        }
    }

    @Deprecated
    public void setLimitSpeed(long kb) {
        // deprecated
    }

    protected boolean checkExistMd5File() {
        // Returns true only when this resource has an MD5 and the DAO finds a completed resource
        // under a different resId with the same MD5. In that case this resource takes over that
        // file instead of downloading.
        if (!TextUtils.isEmpty(mDownloadResource.getMd5())) {
            DownloadResource other = DownloadTaskDao.getOtherCompleteResourceWithMd5(mDownloadResource.getResId(),
                    mDownloadResource.getMd5());
            if (other != null) {
                // 添加到其他任务之前，先把自己的downloading 文件删掉
                // 如果没有其他任务在用这个路径，则直接删掉
                if (!TextUtils.isEmpty(mDownloadResource.getLocalPath())
                        && !DownloadTaskDao.containsOtherResource(mDownloadResource.getResId(), mDownloadResource.getLocalPath())) {
                    Logger.getLogger().info("AbsResourceEmitter", "delete file due to exist md5 file, path ==> " + mDownloadResource.getLocalPath());
                    new File(mDownloadResource.getLocalPath() + ".download").delete();
                    new File(mDownloadResource.getLocalPath()).delete();
                }

                mDownloadResource.setContentType(other.getContentType());
                mDownloadResource.setFileSize(other.getFileSize());
                // From here this resource points at the other task's file, and completion is
                // reported without any transfer.
                mDownloadResource.setLocalPath(other.getLocalPath());
                Logger.getLogger().debug("AbsResourceEmitter", "find same md5 code, complete right now");
                onDownloadCompleted();
                return true;
            }
        }


        return false;
    }

    protected String generateLocalPath() throws DownloadException {
        String localPath;
        // An existing path is kept as it is, which also keeps a resumable temp file at the same
        // place. Only an empty path is built from the cached root dir and saved at once.
        if (TextUtils.isEmpty(mDownloadResource.getLocalPath())) {
            String rootDir = new ServicePrefCache(mContext).getRootDir();
            localPath = mFileNamingStrategy.getFilePath(rootDir, mDownloadResource);
            mDownloadResource.setLocalPath(localPath);
            mDownloadResource.update();
        } else {
            localPath = mDownloadResource.getLocalPath();
        }
        return localPath;
    }

    protected String onConflictLocalPath(String localPath) throws DownloadException {
        File localPathFile = new File(localPath);

        // The path is renamed only when a file already sits there and the strategy opts in.
        // Otherwise the path is returned unchanged.
        if (localPathFile.exists() && mFileNamingStrategy.isRenameOnConflict()) {
            localPath = mFileNamingStrategy.onConflict(localPath);
            mDownloadResource.setLocalPath(localPath);
            mDownloadResource.update();
        }
        return localPath;
    }

    protected boolean isFileExists(String localPath) {
        return new File(localPath).exists();
    }

    protected boolean isRemoteFileChanged(File file, String url) throws DownloadException {
        //检查服务器文件是否改变，如果没有变化，则表示与本地文件是一样的
        Observable<Response<Void>> responseObservable =
                mDownloadApi.getHttpHeaderWithIfRange(TEST_RANGE_SUPPORT, FileUtil.getLastModify(file), url);
        // The call blocks until the first response arrives; an empty result becomes a network
        // error.
        Response<Void> response = responseObservable.toBlocking().firstOrDefault(null);
        if (null == response) {
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        }
        // Only status 200 counts as changed. Any other status, such as 206 for a served range,
        // returns false and the local file is kept.
        return response.code() == 200;
    }

    @Override
    public void getFileSize() throws DownloadException {
        // The request runs only while the size is 0. A stored size, including -2 for chunked,
        // skips it and leaves the content type untouched.
        if (mDownloadResource.getFileSize() == 0) {
            Observable<Response<Void>> responseObservable =
                    mDownloadApi.getHttpHeader(null, mDownloadResource.getUri());
            Response<Void> response = responseObservable.toBlocking().firstOrDefault(null);
            if (null == response) {
                throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
            }

            if (!response.isSuccessful()) {
                int code = response.code();
                Logger.getLogger().error("AbsResourceEmitter", "response code = " + code);
                // Codes are bucketed by hundreds: 503 / 100 = 5 gives a server error, 404 gives
                // "cannot reach", and 302 is logged as an unhandled redirect and reported as
                // unknown.
                if (code / 100 == 5) {
                    throw new DownloadException(Constants.EXCEPTION_SERVER_ERROR);
                } else if (code / 100 == 4) {
                    throw new DownloadException(Constants.EXCEPTION_RESOURCE_CANNOT_REACH);
                } else if (code / 100 == 3) {
                    Logger.getLogger().error("AbsResourceEmitter", "response code = " + code
                            + ", doesn't handle redirect url: " + mDownloadResource.getUri());
                    throw new DownloadException(Constants.EXCEPTION_UNKNOWN_ERROR);
                }

                // Failed codes outside those three ranges end up here as unknown errors.
                throw new DownloadException(Constants.EXCEPTION_UNKNOWN_ERROR);
            }

            mDownloadResource.setContentType(getContentType(response));

            /*
             * 如果服务器端告知实体内容为分块编码模式，则直接使用-2作为文件大小。
             */
            String transferEncoding = getTransferEncoding(response);
            // With no Transfer-Encoding the size comes from Content-Length. A missing header reads
            // as 0 in getContentLength and so fails the positive-length check below.
            if (TextUtils.isEmpty(transferEncoding)) {
                long length = getContentLength(response);
                if (length <= 0) {
                    throw new FileSizeInvalidException();
                }

                mDownloadResource.setFileSize(length);
            } else if (transferEncoding.equals("chunked")) { //分块编码模式
                // -2 records that the length is unknown for a chunked body.
                mDownloadResource.setFileSize(-2);
            } else {
                // Any Transfer-Encoding other than exactly "chunked" is rejected.
                throw new FileSizeInvalidException();
            }

            // Persists the content type and size found above.
            mDownloadResource.update();
        }
    }

    /**
     * Returns false when no file exists at the path, or when the server reports a change. In the
     * second case the path may first be renamed so the new download does not land on the old file.
     */
    protected boolean checkLocalFile() throws DownloadException {
        boolean checkResult = false;
        String localPath = mDownloadResource.getLocalPath();
        if (isFileExists(localPath)) {
            File localFile = new File(localPath);

            if (isRemoteFileChanged(localFile, mDownloadResource.getUri())) {
                onConflictLocalPath(localPath);
            } else {
                Logger.getLogger().info("AbsResourceEmitter", "Complete right not due to remote file isn't changed.");

                // The file is kept as final. Missing size or content type is recovered before
                // completing; otherwise the stored values are used directly.
                if (mDownloadResource.getFileSize() <= 0 || TextUtils.isEmpty(mDownloadResource.getContentType())) {
                    // The DAO query runs right away. The filter drops a result that is null or
                    // lacks a content type, and firstOrDefault(null) then hands null to the next
                    // step.
                    Observable
                            .just(DownloadTaskDao.getOtherCompleteResource(mDownloadResource.getResId(), mDownloadResource.getLocalPath()))
                            .filter(history -> {
                                return history != null && !TextUtils.isEmpty(history.getContentType());
                            })
                            .firstOrDefault(null)
                            .subscribe(history -> {
                                if (history == null) {
                                    // With no usable history, the content type comes from a fresh
                                    // header request using the full-range probe value.
                                    mDownloadApi.getHttpHeader(TEST_RANGE_SUPPORT, mDownloadResource.getUri())
                                            .map(response -> getContentType(response))
                                            .subscribe(contentType -> {
                                                mDownloadResource.setContentType((String) contentType);
                                                onDownloadCompleted();
                                            });
                                } else {
                                    // Another completed resource on the same path supplies the
                                    // content type without a network call.
                                    mDownloadResource.setContentType(history.getContentType());
                                    onDownloadCompleted();
                                }
                            }, throwable -> {
                            }, () -> {
                                // The completion action runs after onNext and fills size and MD5
                                // from the file on disk before completing.
                                mDownloadResource.setFileSize(new File(mDownloadResource.getLocalPath()).length());
                                mDownloadResource.setMd5(MD5.getFileMd5(mDownloadResource.getLocalPath()));
                                onDownloadCompleted();
                            });
                } else {
                    onDownloadCompleted();
                }

                // True tells download() to skip the transfer.
                checkResult = true;
            }
        }
        return checkResult;
    }

    protected void beforeDownloadFile() throws DownloadException {
        // Interrupt checks on both sides of the blocking size request let a cancel stop the task
        // before streaming begins.
        checkInterrupt();

        getFileSize();

        checkInterrupt();
        // Reports the freshly resolved size and content type to listeners before any bytes arrive.
        onNext();
    }

    protected void onDownloadCompleted() {
        // Progress and status are saved before onCompleted, so listeners reading storage see the
        // final state.
        mDownloadResource.setProgress(100);
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.update();
        onCompleted();
    }

    protected void downloadFile() throws DownloadException {
        checkInterrupt();

        final File tempLocalFile = new File(generateTempLocalPath(mDownloadResource.getLocalPath()));
        long from = 0;

        if (sUserAgent == null) { // TODO 是否需要放在DownloadManager里面
            sUserAgent = UserAgentUtils.get(mContext);
        }

        // An existing temp file holds bytes from an earlier run. Its length becomes the start
        // offset: with 1048576 bytes on disk the probe asks for "bytes=1048576-".
        if (tempLocalFile.exists()) { // 临时文件已存在, 使用断点续传
            from = tempLocalFile.length();

            Observable<Response<Void>> responseObservable = mDownloadApi
                    .getHttpHeader(getRange(from), mDownloadResource.getUri());
            Response<Void> response = responseObservable.toBlocking().firstOrDefault(null);

            if (null == response) {
                throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
            }

            // 不支持断点续传
            if (!isSupportRange(response)) {
                deleteTempLocalFile(tempLocalFile.getPath());
                from = 0;
            } else if (!isHeaderRangeValid(response)) {
                deleteTempLocalFile(tempLocalFile.getPath());
                from = 0;
            }
        }

        Logger.getLogger().info("AbsResourceEmitter", "start to download file " + mDownloadResource.getUri());

        final long finalFrom = from;
        String range = null;
        // At offset 0 no range is sent, so a fresh download requests the whole body.
        if (from != 0) {
            range = getRange(from);
        }
        Observable<Response<ResponseBody>> downloadObservable =
                mDownloadApi.download(sUserAgent, range, mDownloadResource.getUri());

        // Each response is turned into an Observable that streams the body to the temp file inside
        // call, when subscribed.
        Observable<Pair<File, Long>> fileObservable = downloadObservable.flatMap(new Func1<Response<ResponseBody>, Observable<Pair<File, Long>>>() {

            @Override
            public Observable<Pair<File, Long>> call(Response<ResponseBody> responseBodyResponse) {
                final Response<ResponseBody> responseBody = responseBodyResponse;
                return Observable.create(new Observable.OnSubscribe<Pair<File, Long>>() {
                    @Override
                    public void call(Subscriber<? super Pair<File, Long>> subscriber) {
                        if (responseBody == null) {
                            subscriber.onError(new DownloadException(Constants.EXCEPTION_NETWORK_ERROR));
                            return;
                        }
                        // Only fills the content type when getFileSize or checkLocalFile left it
                        // empty.
                        if (TextUtils.isEmpty(mDownloadResource.getContentType())) {
                            mDownloadResource.setContentType(getContentType(responseBody));
                        }

                        InputStream is = null;

                        OutputStream os = null;


                        try {
                            long fileSizeDownloaded = 0;
                            long fullContentLength = mDownloadResource.getFileSize();
                            byte[] buffer = new byte[BUFFER_SIZE]; // TODO buffer是否需要动态调整大小，如果频繁GC怎么办
                            int len;
                            is = responseBody.body().byteStream();
                            try {
                                // Append mode, so resumed bytes follow those already on disk.
                                os = new FileOutputStream(tempLocalFile, true);
                            } catch (FileNotFoundException e) {
                                // If opening fails, missing parent directories are created and the
                                // open is retried; if mkdirs fails, the original exception is
                                // rethrown.
                                File root = tempLocalFile.getParentFile();
                                if (!root.exists() || !root.isDirectory()) {
                                    if (!root.mkdirs()) {
                                        Logger.getLogger().error("AbsResourceEmitter", "Unable to create directory: " + root.getAbsolutePath());
                                        throw e;
                                    }
                                }

                                os = new FileOutputStream(tempLocalFile);
                            }

                            // The interrupt check runs before each read, so a cancel stops between
                            // buffers. Progress is saved and reported once per buffer of up to
                            // 8192 bytes.
                            while (true) {
                                checkInterrupt();

                                if ((len = is.read(buffer)) == -1) {
                                    break;
                                }

                                os.write(buffer, 0, len);
                                fileSizeDownloaded += len;
                                // Worked example: resuming from 2000 with 500 bytes read and size
                                // 10000 gives 2500 * 100 / 10000 = 25. Multiplying before dividing
                                // keeps whole percents, and long arithmetic avoids int overflow on
                                // large files.
                                int progress = (int) ((finalFrom + fileSizeDownloaded) * 100 / fullContentLength);
                                mDownloadResource.setProgress(progress);
                                mDownloadResource.update();
                                // TODO 将onNext改为定时器的方式
                                onNext();
                            }
                            os.flush();

                            // Emits the temp file with the server's Last-Modified time converted
                            // to epoch milliseconds, or the current time when that is missing.
                            subscriber.onNext(new Pair<>(tempLocalFile, lastModifyGMTToLong(getLastModify(responseBody))));
                            subscriber.onCompleted();
                            Logger.getLogger().info("AbsResourceEmitter", "download file complete");
                        } catch (IOException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } catch (InterruptTaskException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            // TODO 在除Okhttp以外的其他实现中，是否需要手动关闭response.raw
                            IOUtils.silentlyClose(is);
                            IOUtils.silentlyClose(os);
                            IOUtils.silentlyClose(responseBody.body());
                        }
                    }
                });
            }
        });

        fileObservable.subscribe(objects -> {
            Pair<File, Long> fileLongPair = (Pair<File, Long>) objects;
            try {
                // The rename and metadata update run before completion. A DownloadException there
                // goes to onError, and onDownloadCompleted is not called.
                onFileDownloadCompleted(fileLongPair.first, mDownloadResource.getLocalPath(), fileLongPair.second);
                // Completed only once the file is in place; a failed rename reports the error alone.
                onDownloadCompleted();
            } catch (DownloadException e) {
                onError(e);
            }
        }, throwable -> {
            onError((Throwable) throwable);
        }, () -> {
        });
    }

    protected String generateTempLocalPath(String localPath) {
        // The same ".download" suffix is the one checkExistMd5File deletes next to the target.
        return localPath + ".download";
    }

    protected void deleteTempLocalFile(String tempLocalFile) {
        new File(tempLocalFile).delete();
    }

    protected void onFileDownloadCompleted(File tempLocalFile, String localPath, long lastModifyGMTToLong)
            throws DownloadException {
        // A failed rename throws and leaves the temp file in place; a later run can then resume
        // from it.
        File localFile = new File(localPath);
        boolean result = tempLocalFile.renameTo(localFile);
        if (!result) {
            throw new DownloadException("Rename file failed.");
        }
        localFile.setLastModified(lastModifyGMTToLong);

        // Size and MD5 are taken from the final file, not from the header.
        mDownloadResource.setFileSize(localFile.length());
        mDownloadResource.setMd5(MD5.getFileMd5(localPath));
    }

    protected boolean isSupportRange(Response response) {
        // getContentLength returns 0, not -1, for a missing header, so in practice this check
        // turns mainly on whether Content-Range is present.
        return !TextUtils.isEmpty(getContentRange(response)) && getContentLength(response) != -1;
    }

    protected boolean isHeaderRangeValid(Response response) {
        // 416 means the requested range cannot be served, for example when the temp file is
        // already as long as the resource.
        return response.code() != 416;
    }

    protected String getRange(long from) {
        // Open-ended range: from 4096 gives "bytes=4096-".
        return "bytes=" + from + "-";
    }

    protected String getContentRange(Response response) {
        return response.headers().get("Content-Range");
    }

    protected String getContentType(Response response) {
        return response.headers().get("Content-Type");
    }

    /**
     * 获取内容长度，对响应的Content-Length进行封装
     */
    protected long getContentLength(Response response) {
        // A missing header yields 0. A non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        String lengthStr = response.headers().get("Content-Length");
        return lengthStr == null ? 0 : Long.valueOf(lengthStr);
    }

    protected String getTransferEncoding(Response response) {
        return response.headers().get("Transfer-Encoding");
    }

    protected String getLastModify(Response response) {
        return response.headers().get("Last-Modified");
    }

    protected long lastModifyGMTToLong(String lastModified) {
        Date lastModifyDate;

        // A missing, empty or unparsable value falls back to the current time, so the saved file
        // is stamped with the time of download.
        if (null != lastModified && !"".equals(lastModified)) {    /*验证回传的Last-Modified是否为空值*/
            // Parses the HTTP date form with English day and month names and GMT, independent of
            // the device locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = null;
            try {
                date = sdf.parse(lastModified);
            } catch (ParseException e) {
                e.printStackTrace();
                Logger.getLogger().warn("AbsResourceEmitter", e.getMessage());
            }
            lastModifyDate = date != null ? date : new Date();
        } else {
            lastModifyDate = new Date();
        }
        return lastModifyDate.getTime();
    }
}
