/*
 * Opens a download stream for a URL in a single attempt, without failover. A leading
 * "${ContentDownBaseUrl}" placeholder is first replaced with the base URL configured in
 * GlobalHttpConfig. Failures other than a 404 are reported through LogUtil.sendErrorLog with the
 * session UUID. The failure is then thrown.
 */
package com.nd.smartcan.content.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.utils.LogUtil;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class PlatFormFileDownLoader extends PlatFormSelfBaseFileDownLoader 
{
	private UUID session;
	private Context mContext;
	private static final String TAG = PlatFormFileDownLoader.class.getSimpleName();
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";

	public PlatFormFileDownLoader() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public PlatFormFileDownLoader(Context context, UUID InSession) {		
		mContext = context;
		session = InSession;
	}
	
	@Override
	public ContentLengthInputStream getStream(String downUrl, Object extra,
											  Map<String, Object> requestPropertyHashMap) throws IOException
	{
		final String DownBaseUrlKey = "${ContentDownBaseUrl}";
		ContentLengthInputStream streamfile = null;
		// Thrown only when downUrl is null or empty, because then no request is made.
		IOException throwE = new IOException("PlatFormFileDownLoader Exception");
		String realUrl = downUrl;
		if (!TextUtils.isEmpty(downUrl)) {

			try {
				// 拼接baseurl
				Object downBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
				Logger.e(TAG, "@@ getStream downBaseUrl:"+downBaseUrl);
				// Substitution needs a URL starting with the placeholder and a non-null, non-empty
				// configured value. Otherwise the URL is requested unchanged.
				if (downUrl.startsWith(DownBaseUrlKey) && downBaseUrl != null && !TextUtils.isEmpty(downBaseUrl.toString())) {
					realUrl = realUrl.replace(DownBaseUrlKey, downBaseUrl.toString());
				}
				Logger.e(TAG, "@@ getStream realUrl:"+realUrl);

				// This override always takes the network path, so the parent's scheme switch and
				// getStreamFromOtherSource are never used here.
				streamfile = this.getStreamFromNetwork(realUrl, extra, requestPropertyHashMap);
			} catch (SelfIOException e1) {
				Logger.e(TAG, "@@ getStream SelfIOException: url:"+realUrl);
				throwE =  e1;
				// A 404 is rethrown without an error log. Every other status, including 403, is
				// logged first and thrown at the end.
				if (e1.getResponseCode() == 404) {// 如果返回404，不再继续尝试，直接抛出异常
					throw e1;
				}
				LogUtil.sendErrorLog("", realUrl, extra, requestPropertyHashMap, null, 0, null, FAILURE, Log.getStackTraceString(e1), session);
			} catch (IOException e) {
				LogUtil.sendErrorLog("", realUrl, extra, requestPropertyHashMap, null, 0, null, FAILURE, Log.getStackTraceString(e), session);
				throwE = e;
			}
		}

		// Any recorded failure is thrown after logging; a stream is returned only when the request
		// succeeded.
		if (streamfile == null) {
			throw throwE;
		} else {
			return streamfile;
		}
	}

}
