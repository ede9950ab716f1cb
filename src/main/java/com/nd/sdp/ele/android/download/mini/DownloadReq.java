/*
 * Describes one download: an http/https source, a local destination, and optional listener,
 * headers, retry policy, delete flags and caller context, all set through chainable methods. The
 * id starts at -1, and Downloader.add assigns it through the package-private setId.
 */
package com.nd.sdp.ele.android.download.mini;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.mini.retry.DefaultRetryPolicy;
import com.nd.sdp.ele.android.download.mini.retry.RetryPolicy;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;

public class DownloadReq implements Serializable {

    /**
     * 此次下载请求的ID
     */
    private int mId = -1;

    /**
     * 下载链接
     */
    private Uri mDownUri;

    /**
     * 下载资源存储的本地Uri
     */
    private Uri mDestUri;

    /**
     * 下载回调监听，包括下载进度，以及完成，失败的回执
     */
    private DownloadListener mListener;

    /**
     * 下载系统自定义请求头
     */
    private HashMap<String, String> mCustomHeaders;

    /**
     * 是否删除已存在的同名文件
     */
    private boolean mDeleteOnExist = true;

    /**
     * 下载出现异常时，是否删除已经下载的文件 / 或者是不完整的文件
     */
    private boolean mDeleteOnFail = true;

    /**
     * 失败重试策略
     */
    private RetryPolicy mRetryPolicy;

    /**
     * 用户下载文件的上下文信息
     */
    private Serializable mDownloadContext;

    /**
     * 需要传入DownloadRequest的URL
     * @param src 必须是http或者https
     * @param dest 下载资源存储的本地Uri
     */
    public DownloadReq(@NonNull Uri src, @NonNull Uri dest) {

        // @NonNull is only an annotation, so nulls are rejected explicitly here.
        if (src == null || dest == null) {
            throw new NullPointerException();
        }

        String scheme = src.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + src);
        }

        // The map is created up front so that header and headers can add to it without a null
        // check.
        mCustomHeaders = new HashMap<>();

        mDownUri = src;
        mDestUri = dest;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns -1 until the request is added to a Downloader.
     */
    public final int getId() {
        return mId;
    }

    final void setId(int id) {
        mId = id;
    }

    public Uri getDownUri() {
        return mDownUri;
    }

    public Uri getDestUri() {
        return mDestUri;
    }

    DownloadListener getListener() {
        return mListener;
    }

    public DownloadReq listener(DownloadListener listener) {
        this.mListener = listener;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        // When no policy was set, each call returns a new DefaultRetryPolicy.
        return mRetryPolicy == null ? new DefaultRetryPolicy() : mRetryPolicy;
    }

    public DownloadReq retry(RetryPolicy retryPolicy) {
        this.mRetryPolicy = retryPolicy;
        return this;
    }

    HashMap<String, String> getCustomHeaders() {
        return mCustomHeaders;
    }

    public DownloadReq headers(HashMap<String, String> headers) {
        // Merges into the existing headers, and a repeated name takes the later value. A null map
        // throws NullPointerException.
        this.mCustomHeaders.putAll(headers);
        return this;
    }

    public DownloadReq header(String name, String value) {
        this.mCustomHeaders.put(name, value);
        return this;
    }

    /**
     * Defaults to true.
     */
    public boolean isDeleteOnExist() {
        return this.mDeleteOnExist;
    }

    public DownloadReq deleteOnExist(boolean deleteOnExist) {
        this.mDeleteOnExist = deleteOnExist;
        return this;
    }

    /**
     * Defaults to true. Downloader passes it to the download action as its
     * delete-local-file-on-failure setting.
     */
    public boolean isDeleteOnFail() {
        return this.mDeleteOnFail;
    }

    public DownloadReq deleteOnFail(boolean deleteOnFailure) {
        this.mDeleteOnFail = deleteOnFailure;
        return this;
    }

    /**
     * Stored as Serializable but returned as Object, so callers must cast.
     */
    public Object getDownloadContext() {
        return mDownloadContext;
    }

    public DownloadReq context(Serializable downloadContext) {
        this.mDownloadContext = downloadContext;
        return this;
    }

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE;

        Priority() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
