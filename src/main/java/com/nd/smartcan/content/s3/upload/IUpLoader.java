package com.nd.smartcan.content.s3.upload;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Upload operations against the storage service. The constants are literal header or parameter
 * names, so their exact spelling and case matter.
 */
public interface IUpLoader {
	public static final String UPLOAD_HOST = "Host";
	public static final String UPLOAD_NAME = "name";
	public static final String UPLOAD_AUTHORIZATION = "Authorization";
	public static final String UPLOAD_DATE = "Date";
	public static final String UPLOAD_URL = "Url";

	/**
	 * Get token params
	 */
	public String getTokenParams(int type);

	/**
	 * Upload object
	 */
	public String putObject(Map<String, Object> params, File file);

	/**
	 * Upload object
	 */
	public String putObject(Map<String, Object> params, InputStream inStream,
			Long length);

	/**
	 * Initiate multipart upload, upload large file step 1
	 */
	public String initiateMultipartUpload(Map<String, Object> params);

	/**
	 * Upload part by file
	 */
	public String multipartUploadPartByFile(Map<String, Object> params,
			String filePath, File part);

	/**
	 * Upload part by stream
	 */
	public String multipartUploadPartByStream(Map<String, Object> params,
			String filePath, InputStream inStream, Long length);

	/**
	 * Complete multipart upload
	 */
	public void completeMultipartUpload(Map<String, Object> params,
			String xml, ArrayList<String> md5list) throws Exception;

}
