/*
 * Downloads a remote file to a local path and can resume. It gets a stream from the listener's
 * downloader and writes it to a ".tmp" file beside the destination. That file is renamed over the
 * destination only once the copy completes. A temp file shorter than the reported size is resumed
 * with a Range request. The listener's stop and pause flags are checked before the request and
 * during the copy: pause keeps the temp file, stop deletes it, and both return null.
 */
package com.nd.smartcan.datatransfer.process;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 *注：该类为下载的默认处理的实现 IDataProcessor
 *
 */
public class DefaultDataProcessorForDownFile implements IDataProcessor {

    private static final String TAG = "DefaultDataProcessorForDownFile";

    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 32 * 1024;
    private static final int CHUNK_SIZE = DEFAULT_SOCKET_BUFFER_SIZE;
    /**
     * Each read copies at most 1024 bytes.
     */
    private byte[] mFileIOBuffer = new byte[1024];

    private static final String TEMP_IMAGE_POSTFIX = ".tmp";

    public DefaultDataProcessorForDownFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object processData(String remoteFileInfo, String localFilePath, IDataProcessListenerForAdapter listener,
                              Object extra, Map<String, Object> requestPropertyHashMap, Object lastDealWith) throws Exception {
        OutputStream mOutputStream = null;
        ContentLengthInputStream inputStream = null;
        File dest = new File(localFilePath);
        // The destination is replaced only after the copy finishes, so a broken download leaves a
        // partial temp file rather than a damaged target.
        File tmpFile = new File(dest.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
        try {
            boolean append = false;
            long bytesToSkip = 0;
            long mTotalSize = 0;
            try {
                // Checked before any request, so a stopped or paused task returns null without
                // opening a stream.
                if (listener.isStop()) {
                    Logger.w(TAG, "还没有开始下载检查发现，任务被终止---------------");
                    return null;
                }

                if (listener.isPause()) {
                    Logger.w(TAG, "还没有开始下载检查发现，任务被暂停---------------");
                    return null;
                }

                // 解密：http --> byte
                inputStream = listener.getDecodeFile().getStream(remoteFileInfo, extra, requestPropertyHashMap);
                if (null != inputStream) {
                    // The first request has no Range header, so its length is the full size that
                    // both checks the temp file and serves as the progress total.
                    mTotalSize = inputStream.availableLong();
                }
                // 已存在临时文件时，从其现有大小处续传
                if (tmpFile.exists() && tmpFile.isFile()) {
                    append = true;
                    bytesToSkip = tmpFile.length();
                    //判断本地大小是否已经大于数据大小,大于的话取消续传
                    if (bytesToSkip >= mTotalSize) {
                        tmpFile.delete();
                        bytesToSkip = 0;
                    }
                }

                // 断点续传
                if (bytesToSkip > 0) {
                    Log.i("scj", "总大小 " + mTotalSize + " 断点续传从{" + bytesToSkip + "}下载" + remoteFileInfo);
                    // E.g. 1200 bytes on disk gives "bytes=1200-". A non-null map passed in is
                    // changed in place, so the caller's map also gets the header.
                    String range = "bytes=" + bytesToSkip + "-";
                    Log.i("scj", "requesting byte range " + range);
                    if (null == requestPropertyHashMap) {
                        requestPropertyHashMap = new HashMap<String, Object>();
                    }
                    requestPropertyHashMap.put("Range", range);
                    if (null != inputStream) {
                        inputStream.close();
                    }
                    inputStream = listener.getDecodeFile().getStream(remoteFileInfo, extra, requestPropertyHashMap);
                    // A ranged response as long as the whole file means the range was ignored, so
                    // writing restarts at byte zero instead of appending.
                    if (inputStream != null && inputStream.availableLong() == mTotalSize) {
                        append = false;
                        bytesToSkip = 0;
                    }
                } else {
                    bytesToSkip = 0;
                }
                // A missing stream is an error only if the task was not stopped or paused in the
                // meantime.
                if (null == inputStream && !listener.isStop() && !listener.isPause()) {
                    throw new IOException("no input stream for " + remoteFileInfo);
                }
                mOutputStream = FileUtils.openOutput(tmpFile, append, DEFAULT_SOCKET_BUFFER_SIZE);
                // write file，任务被终止或暂停时停止写入
                if (null != mOutputStream && inputStream != null) {
                    // Progress starts at the resumed offset, e.g. 1200 + 1024 = 2224 after the
                    // first read.
                    long haveTran = bytesToSkip;
                    int readLen;
                    // The flags are polled before every read, so an interruption takes effect
                    // within one buffer.
                    while (!listener.isStop() && !listener.isPause()
                            && (readLen = inputStream.read(mFileIOBuffer)) > 0) {
                        mOutputStream.write(mFileIOBuffer, 0, readLen);
                        haveTran = haveTran + readLen;
                        listener.onNotifyProgress(haveTran, mTotalSize);
                    }
                }

                if (null != mOutputStream) {
                    mOutputStream.flush();
                }
                // Keeping the temp file lets the next call resume from its length.
                if (listener.isPause()) {
                    Logger.w(TAG, "下载检查发现，任务被暂停，不会删除临时文件---------------");
                    return null;
                }
                // Stop discards the partial data so a later call starts from zero.
                if (listener.isStop()) {
                    Logger.w(TAG, "下载检查发现，任务被终止---------------");
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        tmpFile.delete();
                    }
                    return null;
                }

                // The old target is deleted only once the download has finished.
                if (dest.exists() && dest.isFile()) {
                    dest.delete();
                }
                tmpFile.renameTo(dest);
            } catch (IOException e) {
                // The temp file is left as it is, so a retry can resume.
                Logger.w(TAG, "processData:" + e.getMessage());
                throw e;
            }
        } finally {
            // Runs on every exit, including the early null returns.
            IoUtils.closeSilently(mOutputStream);
            IoUtils.closeSilently(inputStream);
        }
        return dest;
    }

    private void writeFile(IDataProcessListenerForAdapter listener, OutputStream mOutputStream, ContentLengthInputStream inputStream, long bytesToSkip,
                             long mTotalSize) throws IOException {
        long haveTran = bytesToSkip;
        // 读出数据，写入内存
        if (null != mOutputStream && inputStream != null) {
            int readLen;
            while ((readLen = inputStream.read(mFileIOBuffer)) > 0) {
                mOutputStream.write(mFileIOBuffer, 0, readLen);
                haveTran = haveTran + readLen;
                listener.onNotifyProgress(haveTran, mTotalSize);
            }
        }
    }

    @Override
    public Object onPreExecute() {
        return null;
    }

    /**
     * Passes processData's result, the destination File or null, through unchanged.
     */
    @Override
    public Object onPostExecute(Object postExecuteRet) {
        return postExecuteRet;
    }

}
