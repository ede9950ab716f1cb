/*
 * Builds and sends the token requests used by upload adapters, and returns each server reply as a
 * String. Each of the twelve request methods creates a fresh network client and request with fixed
 * timeouts and no retries. It then puts caller properties and fixed fields into a map and sends
 * every entry as a text part of a multipart body. The methods come in three address forms (name
 * plus path, dentry id, combined file path) across four stages: single-shot, multipart initiate,
 * part and complete. The shared mS3UpLoader supplies tokenParams for single-shot and initiate
 * requests, while part and complete requests take tokenParams from the caller.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import android.util.Log;

import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedMultipart;
import com.nd.android.smartcan.network.mime.TypedString;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.s3.upload.IUpLoader;
import com.nd.smartcan.content.s3.upload.UpLoaderImpl;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;

/**
 * Extended by PlatformAdapterBySession and PlatformAdapterByToken, which declare the upload
 * operations; this base holds only the shared request builders and fields.
 */
public abstract class PlatformAdapter {

	/**
	 * 10000 ms is 10 seconds, passed to timeoutMs by every request method in this class.
	 */
	public final static int DEFAULT_MAX_CONNECT_TIME = 10000;// 默认最大连接时间，单位毫秒
	/**
	 * 60000 ms is 60 seconds, passed to readTimeoutMs by every request method in this class.
	 */
	public final static int DEFAULT_MAX_READ_TIME = 60000;// 默认最大读取时间，单位毫秒
	public final static int MAX_RETRY_TIME = 3;// 默认最大重试次数
	/**
	 * The tag is the simple name of PlatformAdapterBySession, so log entries from every adapter
	 * subclass appear under that one tag.
	 */
	private static final String TAG = PlatformAdapterBySession.class.getSimpleName();

	/**
	 * Public, static and not final, so any code can change it for all adapters at once; 100 * 1024
	 * evaluates to 102400.
	 */
	public static int DEFAULT_MAX_UPLOAD_LENGTH = 100 * 1024;

	/**
	 * Each adapter instance has its own uploader. getTokenParams(0) feeds single-shot token
	 * requests and getTokenParams(1) feeds multipart initiate requests.
	 */
	public IUpLoader mS3UpLoader = new UpLoaderImpl();
	public GetFileImpl mIGetFile = new GetFileImpl();

	public PlatformAdapter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Single-shot token request addressed by name and path. It sends the caller properties plus
	 * name, path, md5, size and tokenParams from getTokenParams(0). A PerformException from the
	 * network call is logged and then rethrown unchanged.
	 */
	protected String getUploadToken(final String getUploadTokenUrl, final String name, final String path, final String md5,
			final long size, Map<String, Object> requestPropertyHashMap) throws Exception {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		// With zero retries each call makes one network attempt, and a failure reaches the caller
		// at once.
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		// Request method code 1 is set together with a multipart body; NetworkRequest gives the
		// code its meaning.
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		// putAll on a null requestPropertyHashMap throws NullPointerException. The fixed fields
		// are put after it, so a caller property named name, path, md5, size or tokenParams is
		// overwritten.
		mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("name", name);
		mParamsMap.put("path", path);
		mParamsMap.put("md5", md5);
		// size is boxed to a Long and later sent as its decimal text, so 2048 becomes the part
		// value "2048".
		mParamsMap.put("size", size);
		mParamsMap.put("tokenParams", mS3UpLoader.getTokenParams(0));

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			// Parts follow HashMap iteration order, not insertion order. A null value, such as a
			// null md5 or name, makes toString throw NullPointerException before any request is
			// sent.
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			// Rethrown as is, so callers of the single-shot methods can catch PerformException
			// itself; the multipart methods below wrap it instead.
			throw e;
		}
		// The response body is read into a String and returned unparsed; this method checks no
		// status.
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Single-shot request addressed by dentryId instead of name and path. UUID.toString sends the
	 * id in its standard hyphenated form. The null-map, overwrite and exception rules match
	 * getUploadToken.
	 */
	protected String getUploadTokenById(final String getUploadTokenUrl, final UUID dentryId, final String md5, final long size,
			Map<String, Object> requestPropertyHashMap) throws Exception {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("dentryId", dentryId);
		mParamsMap.put("md5", md5);
		mParamsMap.put("size", size);
		mParamsMap.put("tokenParams", mS3UpLoader.getTokenParams(0));

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw e;
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Single-shot request addressed by one combined filePath. Unlike the other two variants, it
	 * copies only the scope entry from requestPropertyHashMap and accepts a null map.
	 */
	protected String getUploadTokenByPath(final String getUploadTokenUrl, final String name, final String path, final String md5,
			final long size, Map<String, Object> requestPropertyHashMap) throws Exception {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
			// scope must parse as an int: "3" or 3 both become 3, while "abc" throws
			// NumberFormatException before any network call.
			mParamsMap.put("scope", Integer.parseInt(requestPropertyHashMap.get("scope").toString()));
		}
		// A path of "/docs" and a name of "a.txt" give "/docs/a.txt"; a null path gives
		// "null/a.txt" through string concatenation.
		mParamsMap.put("filePath", path + "/" + name);
		mParamsMap.put("md5", md5);
		mParamsMap.put("size", size);
		mParamsMap.put("tokenParams", mS3UpLoader.getTokenParams(0));
		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw e;
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Starts a multipart upload: "direct" is 1, "chunkType" is 1 and getTokenParams(1) is used.
	 * Unlike the single-shot methods, this one does not declare PerformException; the exception is
	 * logged and rethrown wrapped in a RuntimeException.
	 */
	protected String getInitiateMultipartUploadToken(final String getUploadTokenUrl, final String name, final String path,
			final String md5, final long size, Map<String, Object> requestPropertyHashMap) {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("name", name);
		mParamsMap.put("path", path);
		mParamsMap.put("md5", md5);
		mParamsMap.put("size", size);
		mParamsMap.put("direct", 1);
		// chunkType 1 marks the initiate stage; part requests send 2 and complete requests send 3.
		mParamsMap.put("chunkType", 1);

		mParamsMap.put("tokenParams", mS3UpLoader.getTokenParams(1));

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			// The signature declares no checked exceptions, so the PerformException travels as the
			// cause of an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Multipart initiate addressed by dentryId, with the same direct, chunkType and
	 * getTokenParams(1) fields as the name-and-path form. A null map fails in putAll, and network
	 * failures surface as RuntimeException.
	 */
	protected String getInitiateMultipartUploadTokenById(final String getUploadTokenUrl, final UUID dentryId, final String md5,
			final long size, Map<String, Object> requestPropertyHashMap) {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("dentryId", dentryId);
		mParamsMap.put("md5", md5);
		mParamsMap.put("size", size);
		mParamsMap.put("direct", 1);
		mParamsMap.put("chunkType", 1);

		mParamsMap.put("tokenParams", mS3UpLoader.getTokenParams(1));

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw new RuntimeException(e);
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Multipart initiate addressed by combined filePath. Only scope is taken from
	 * requestPropertyHashMap, a null map is accepted, and a non-numeric scope throws
	 * NumberFormatException.
	 */
	protected String getInitiateMultipartUploadTokenByPath(final String getUploadTokenUrl, final String name, final String path,
			final String md5, final long size, Map<String, Object> requestPropertyHashMap) {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
			mParamsMap.put("scope", Integer.parseInt(requestPropertyHashMap.get("scope").toString()));
		}
		// The same concatenation as the single-shot path form: "/docs" and "a.txt" give
		// "/docs/a.txt".
		mParamsMap.put("filePath", path + "/" + name);
		mParamsMap.put("md5", md5);
		mParamsMap.put("size", size);
		mParamsMap.put("direct", 1);
		mParamsMap.put("chunkType", 1);

		mParamsMap.put("tokenParams", mS3UpLoader.getTokenParams(1));

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw new RuntimeException(e);
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Part-stage request: chunkType 2 with direct 1, and no md5 or size. tokenParams comes from
	 * the caller rather than mS3UpLoader.
	 */
	protected String getMultipartUploadPartToken(final String getUploadTokenUrl, final String name, final String path,
			final String tokenParams, Map<String, Object> requestPropertyHashMap) {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("name", name);
		mParamsMap.put("path", path);
		mParamsMap.put("direct", 1);
		mParamsMap.put("chunkType", 2);

		// A null tokenParams is stored as is, and the multipart loop then throws
		// NullPointerException on toString.
		mParamsMap.put("tokenParams", tokenParams);

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw new RuntimeException(e);
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Part-stage request addressed by dentryId. Fields are dentryId, direct 1, chunkType 2 and the
	 * caller's tokenParams, on top of every caller property.
	 */
	protected String getMultipartUploadPartTokenById(final String getUploadTokenUrl, final UUID dentryId, final String tokenParams,
			Map<String, Object> requestPropertyHashMap) {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("dentryId", dentryId);
		mParamsMap.put("direct", 1);
		mParamsMap.put("chunkType", 2);

		mParamsMap.put("tokenParams", tokenParams);

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw new RuntimeException(e);
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Part-stage request addressed by combined filePath. Apart from scope, requestPropertyHashMap
	 * entries are not sent.
	 */
	protected String getMultipartUploadPartTokenByPath(final String getUploadTokenUrl, final String name, final String path,
			final String tokenParams, Map<String, Object> requestPropertyHashMap) {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
			mParamsMap.put("scope", Integer.parseInt(requestPropertyHashMap.get("scope").toString()));
		}
		mParamsMap.put("filePath", path + "/" + name);
		mParamsMap.put("direct", 1);
		mParamsMap.put("chunkType", 2);

		mParamsMap.put("tokenParams", tokenParams);

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw new RuntimeException(e);
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Complete-stage request: chunkType 3 with no direct field and caller-supplied tokenParams.
	 * Failures surface as RuntimeException wrapping the PerformException.
	 */
	protected String getCompleteMultipartUploadToken(final String getUploadTokenUrl, final String name, final String path,
			final String tokenParams, Map<String, Object> requestPropertyHashMap) {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("name", name);
		mParamsMap.put("path", path);
		mParamsMap.put("chunkType", 3);

		mParamsMap.put("tokenParams", tokenParams);

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw new RuntimeException(e);
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Complete-stage request addressed by dentryId. Caller properties with the keys dentryId,
	 * chunkType or tokenParams are overwritten by the fixed values.
	 */
	protected String getCompleteMultipartUploadTokenById(final String getUploadTokenUrl, final UUID dentryId, final String tokenParams,
			Map<String, Object> requestPropertyHashMap) {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("dentryId", dentryId);
		mParamsMap.put("chunkType", 3);

		mParamsMap.put("tokenParams", tokenParams);

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw new RuntimeException(e);
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * Complete-stage request addressed by combined filePath. It accepts a null
	 * requestPropertyHashMap and sends scope only when that entry is present.
	 */
	protected String getCompleteMultipartUploadTokenByPath(final String getUploadTokenUrl, final String name, final String path,
			final String tokenParams, Map<String, Object> requestPropertyHashMap) {
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		networkRequest.getRetryPolicy().setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);

		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		if (requestPropertyHashMap != null && requestPropertyHashMap.get("scope") != null) {
			mParamsMap.put("scope", Integer.parseInt(requestPropertyHashMap.get("scope").toString()));
		}
		mParamsMap.put("filePath", path + "/" + name);
		mParamsMap.put("chunkType", 3);

		mParamsMap.put("tokenParams", tokenParams);

		TypedMultipart multipart = new TypedMultipart();
		if (mParamsMap != null) {
			for (String key : mParamsMap.keySet()) {
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);

		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw new RuntimeException(e);
		}
		return ClientResourceUtils.readFromInputStream(response);
	}

}
