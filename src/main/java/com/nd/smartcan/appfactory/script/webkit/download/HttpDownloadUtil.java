/*
 * Prepares a WebView download and passes it to the download tool set in the app's configuration.
 * download rejects a null context or an empty URL and takes a file name from the
 * Content-Disposition header or a guess from the URL. It strips surrounding quotes with
 * filterFileName and removes the session query parameter from the URL. It then calls startDownload
 * with the name and the session value. Any exception in these steps is logged and swallowed.
 */
package com.nd.smartcan.appfactory.script.webkit.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 
 * 描述：Jar包下载文档文件的工具类
 */
public final class HttpDownloadUtil {
	/** session 参数*/
	private static final String SESSION_EQUAL = "&session=";
	private static final String SESSION = "session";
	private static final String FILENAME_EQUAL = "filename=";
	private static final String FILENAME = "filename";
	/** TAG*/
	public static final String TAG = "HttpDownloadUtil";

	public HttpDownloadUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 *
	 * 解析文件名与会话参数后，交由配置的下载工具执行下载。
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            下载 URL，为空时不下载
	 * @param contentDisposition
	 *            Content-Disposition 头，用于获取文件名
	 * @param mimetype
	 *            文件的 mimetype
	 *
	 */
	public static void download(Context context, String url, String contentDisposition, String mimetype) {
		// 无法提供下载 Context，返回
		if (context == null) {
			Logger.w(TAG, "download context == null");
			return;
		}

		// 无法提供下载 URL，返回
		if (TextUtils.isEmpty(url)) {
			Logger.w(TAG, "download url == null");
			return;
		}

		try {
			String filename = null;
			// 获取文件名称
			filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
			// 使用 contentDisposition 中的文件名
			if (contentDisposition != null && contentDisposition.contains(FILENAME_EQUAL)) {
				// 按照 filename=的格式截取文件名
				String[] dispositionArray = contentDisposition.split(FILENAME_EQUAL);
				if (dispositionArray != null && dispositionArray.length > 1) {
					String value = dispositionArray[dispositionArray.length - 1];
					int end = value.indexOf(';');
					if (end >= 0) {
						value = value.substring(0, end);
					}
					filename = value.trim();
				}
			}

			// 过滤文件名首尾的引号
			filename = filterFileName(filename);

			// 去掉 URL 中的会话参数
			String sessionId = null;
			String urlNoSessionId = url;
			// 解析 URL 中 Session 参数值
			Uri uri = Uri.parse(url);
			sessionId = uri.getQueryParameter(SESSION);
			if (!TextUtils.isEmpty(sessionId)) {
				urlNoSessionId = urlNoSessionId.replace(SESSION_EQUAL + sessionId, "");
			}
			AppFactory.instance().getApfConfig().httpDownloadUtil.startDownload(context, urlNoSessionId, filename, sessionId);
		} catch (Exception webKitException) {
			// 未定义异常捕获
			Logger.w(TAG, webKitException.getMessage());
		}
	}

	/**
	 * 过滤文件名，去掉首尾的引号
	 * @param filename 文件名
	 * @return 返回过滤后的字符串
	 */
    private static String filterFileName(String filename) {
    	// 对于文件的名称做以下处理，将名称首尾的引号过滤。
        String result = "";
        // A null or blank name falls back to unknowfile.
        if (TextUtils.isEmpty(filename) || TextUtils.equals("", filename.trim())) {
            result = "unknowfile";
        } else {
            int sIndex = 0;
            int eIndex = filename.length();
            if (filename.startsWith("\"")) {
                sIndex = 1;
            }
            if (filename.endsWith("\"")) {
                eIndex = filename.length() - 1;
            }
            // Strips one quote from each end independently, so "report.pdf becomes report.pdf.
            result = filename.substring(sIndex, eIndex);

            // A name made of just two quotes leaves an empty result, which also falls back to
            // unknowfile.
            if (TextUtils.isEmpty(result)) {
                result = "unknowfile";
            }
        }
        return result;
    }
}
