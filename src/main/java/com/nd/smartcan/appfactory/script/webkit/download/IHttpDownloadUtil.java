package com.nd.smartcan.appfactory.script.webkit.download;

import android.content.Context;

/**
 * 描 述：Jar包下载文档文件的工具类接口
 */
public interface IHttpDownloadUtil {
    /**
     * 执行下载
     *
     * @param context
     *            上下文
     * @param url
     *            资源URL（已去掉会话参数）
     * @param fileName
     *            文件名
     * @param sessionId
     *            URL 中的会话参数值，可为空
     */
	void startDownload(Context context, String url, String fileName, String sessionId);
}
