/*
 * Uploads files and streams to an S3 endpoint, either as one PUT per object or as a multipart
 * upload that is initiated, sent part by part and then completed. The upload methods read "Url",
 * "Date" and "Authorization" from the caller's map, so the request must already be signed before
 * the call. A private helper builds each HTTP request with those headers and fixed timeouts, and
 * the public method around it makes up to three attempts. In the multipart flow,
 * initiateMultipartUpload yields the upload id, multipartUploadPartByFile yields one ETag per
 * part, and completeMultipartUpload takes the collected ETags. When a helper's request fails in
 * transport, the failure is logged and also reported through sendErrorLog.
 */
package com.nd.smartcan.content.s3.upload;

import android.util.Log;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedFile;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.content.s3.utils.XmlParse;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;
import org.xml.sax.SAXException;

/**
 * 上传文件到S3，支持整体上传、流式上传与分片上传。
 */
public class UpLoaderImpl implements IUpLoader{
	
    private static final String TAG = UpLoaderImpl.class.getSimpleName();

	/**
	 * The network layer's own retries are set to zero, so the only retries are the three-attempt
	 * loops in the public methods.
	 */
	public static final int DEFAULT_MAX_NUM_RETRIES = 0;
    /**
     * Timeouts are in milliseconds: 10 s to connect and 60 s to read.
     */
    private static final int DEFAULT_MAX_CONNECT_TIME = 10000;
    private static final int DEFAULT_MAX_READ_TIME = 60000;
    private static final String STRING_TYPE = "java.lang.String";
    public static final String UPLOAD_RESULR_SUCCESS = "success";
    
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    
    /**
     * Formats the "time" field of error reports to millisecond precision.
     */
    private static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

	public UpLoaderImpl() {
        if ((Boolean.FALSE).booleanValue()) {
            System.out.println(Hack.class);
        }
	}

	/**
	 * 获取上传所需的参数
	 */
	@Override
	public String getTokenParams(int intervalType){
		// Returns a JSON string naming the parameters a token needs for each interval type. Types
		// 0 and 1 need none, so they return "{}". Type 2 needs uploadId, objectName and chunkNum,
		// and type 3 needs uploadId and objectName. Any other value returns an empty string.
		String result="";
		switch (intervalType) {
		case 0:
			result="{}";
			break;
		case 1:
			result="{}";
			break;
		case 2:
			result="{\"uploadId\":1,\"objectName\":1,\"chunkNum\":1}";
			break;
		case 3:
			result="{\"uploadId\":1,\"objectName\":1}";
			break;
		default:
			break;
		}
		return result;
	}

 	/**
	 * 上传文件到S3，最多尝试3次。
	 * @return 成功返回success，失败返回空字符串
	 */
	@Override
	public String putObject(Map<String, Object> uploadData, File file){
			// A map without "Url" throws NullPointerException here, outside the try, so the
			// exception reaches the caller instead of being retried.
			String requestUrl = uploadData.get("Url").toString();
			int retryCount = 0;
			// The counter rises on a null response, on a non-200 status and on an exception, so at
			// most three requests are sent. For example, a 500, then an exception, then a 200
			// returns success on the third attempt.
			while (retryCount < 3) {
				try {
					HttpResponse response = startUploadRequest(requestUrl, uploadData, file);
					if (response==null) {
						retryCount++;
						continue;
					}
					// Only status 200 counts as success, so any other 2xx status is retried like a
					// failure.
					if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
						return UPLOAD_RESULR_SUCCESS;
                    } else {
						retryCount++;
						continue;
					}
				} catch (Exception e) {
					retryCount++;
					try {
						if (e!=null) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					} catch (Exception e1) {
					}
					continue;
				}
			}
			return "";
	}
	
	/**
	 * 上传流到S3：先写入SD卡上的临时文件，上传成功后删除该文件。
	 * @return 成功返回success，失败返回空字符串
	 */
	@Override
	public String putObject(Map<String, Object> uploadData, InputStream stream, Long streamlength){
		// The temporary file is the SD card root plus the map's "name" value, and FileOutputStream
		// overwrites any existing file of that name. If "name" is absent, string concatenation
		// inserts the text "null".
		String localPath = FileUtils.getSDPath().getAbsolutePath()+File.separator+uploadData.get("name");;
		File file=new File(localPath);
		byte[] buffer = new byte[8192];
		int bytesRead = 0;
		OutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
			// Copies the stream in 8 KB chunks until read returns -1.
			while ((bytesRead = stream.read(buffer, 0, buffer.length)) != -1) {
				fout.write(buffer, 0, bytesRead);
			}
			fout.close();
			stream.close();
		}catch (Exception e) {
			try {
				if (e!=null) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			} catch (Exception e1) {
			}
			// Any failure while copying returns "" before any request is sent.
			return "";
		}
		// The upload runs only if the copy above completed without an exception.
		String requestUrl = uploadData.get("Url").toString();
		int retryCount = 0;
		while (retryCount < 3) {
			try {
				// The retry rules match the file overload. The temporary file is deleted only
				// after a 200, so after three failed attempts it stays on the SD card.
				HttpResponse response = startUploadRequest(requestUrl, uploadData, file);
				if (response==null) {
					retryCount++;
					continue;
				}
				if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
					if (file.exists()) {
						file.delete();
					}
					return UPLOAD_RESULR_SUCCESS;
                } else {
					retryCount++;
					continue;
				}
			} catch (Exception e) {
				retryCount++;
				try {
					if (e!=null) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				} catch (Exception e1) {
				}
				continue;
			}
		}
		return "";
}
	@Override
	public String initiateMultipartUpload(Map<String, Object> uploadData) {
		// On a 200 the response body is read as text, and XmlParse.getUploadId extracts the upload
		// id that is returned. XML parsing errors count as a failed attempt and send the request
		// again. After three failures the method returns "".
		String requestUrl = uploadData.get("Url").toString();
		int retryCount = 0;
		while (retryCount < 3) {
			try {
				HttpResponse response = startInitiateMultipartUploadRequest(requestUrl, uploadData);
				if (response == null) {
					retryCount ++;
					continue;
				}
				if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
					// If reading the body throws, the outer catch handles it and also counts it as
					// an attempt.
					String result=ClientResourceUtils.readFromInputStream(response);
					try {
						return XmlParse.getUploadId(result);
					} catch (ParserConfigurationException e) {
						retryCount++;
						try {
							if (e!=null) {
								Log.e(TAG, Log.getStackTraceString(e));
							}	
						} catch (Exception e1) {
						}
						continue;
					} catch (IOException e) {
						retryCount++;
						try {
							if (e!=null) {
								Log.e(TAG, Log.getStackTraceString(e));
							}	
						} catch (Exception e1) {
						}
						continue;
					} catch (SAXException e) {
						retryCount++;
						try {
							if (e!=null) {
								Log.e(TAG, Log.getStackTraceString(e));
							}	
						} catch (Exception e1) {
					     }
						continue;
                    }
                } else {
					retryCount++;
					continue;
				}
			} catch (Exception e) {
				retryCount++;
				try {
					if (e!=null) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				} catch (Exception e1) {
					
				}
				continue;
			}
		}
		return "";
	}
	@Override
	public String multipartUploadPartByFile(Map<String, Object> uploadData, String objectKey, File file) {
			// Returns the part's ETag with its first and last characters removed, so a header
			// value of "abc" in quotes becomes abc. Returns "" when no attempt succeeds.
			String requestUrl = uploadData.get("Url").toString();
			int retryCount = 0;
			String etag="";
			while (retryCount < 3) {
				try {
					HttpResponse response = startUploadRequest(requestUrl, uploadData, file);
					if (response==null) {
						retryCount++;
						continue;
					}
					if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
						try {
							Header header=response.getFirstHeader("ETag");
							etag=header.getValue();
							// 去掉ETag两端的引号
							etag=etag.substring(1, etag.length()-1);
						} catch (Exception e) {
							try {
								if (e!=null) {
									Log.e(TAG, Log.getStackTraceString(e));
								}	
							} catch (Exception e1) {
							}
							etag="";
						}
						
						return etag;
                    } else {
						retryCount++;
						continue;
					}
				} catch (Exception e) {
					try {
						if (e!=null) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					} catch (Exception e1) {
					}
					return "";
				}
			}
			// This is reached only after three null or non-200 responses, when etag still holds
			// "".
			return etag;
	}

	@Override
	public String multipartUploadPartByStream(Map<String, Object> uploadData, String objectKey, InputStream stream,
			Long streamlength) {
		return null;
	}

	@Override
	public void completeMultipartUpload(Map<String, Object> uploadData, String objectKey, ArrayList<String> etagList) throws Exception {
		// Turns a null response or a non-200 status into an exception so that one catch handles
		// both cases. The first two failures are retried, and the third is rethrown to the caller.
		// Success returns without a value.
		String requestUrl = uploadData.get("Url").toString();
		int retryCount = 0;
		while (retryCount < 3) {
			try {
				HttpResponse response = startCompleteMultipartUploadRequest(requestUrl, uploadData, etagList);
				if (response == null || response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK) {
					throw new Exception("CompleteMultipartUpload failed");
				}
				return;
			} catch (Exception e) {
				retryCount++;
				if (retryCount==3) {
					throw e;
				}
				continue;
		    }
        }
	}
	
	/**
	 * Sends the initiate request with an empty Content-Type and with the map's Date and
	 * Authorization headers. The URL comes from the map's "Url", and requestUrl is used only in
	 * the error report. A PerformException is logged and reported, and the method then returns
	 * null so the caller counts the attempt. Other exceptions propagate to the caller's catch.
	 */
	private HttpResponse startInitiateMultipartUploadRequest(
			 String requestUrl,
			final Map<String, Object> tAuthData) {
		NetworkClientOkImpl s3NetworkClientImpl=new NetworkClientOkImpl();
		NetworkRequest request=new NetworkRequest();
		request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		request.getRetryPolicy().setMaxNumRetries(DEFAULT_MAX_NUM_RETRIES);

		List<Header> listHeaders = new ArrayList<Header>();
		listHeaders.add(new BasicHeader("Content-Type", ""));
		String sign = "";
		listHeaders.add(new BasicHeader("Date", tAuthData.get("Date").toString()));
		sign = tAuthData.get("Authorization").toString();
		listHeaders.add(new BasicHeader("Authorization", sign));
		request.addHeaders(listHeaders);
		request.resetUrl(tAuthData.get("Url").toString());
		request.method(1);
		HttpResponse response = null;
		try {
			 response = s3NetworkClientImpl.performRequest(request);
		} catch (PerformException e) {
			try {
				Log.e(TAG, Log.getStackTraceString(e));
				sendErrorLog(requestUrl, null, request.getHeaders(), null, 0, FAILURE, Log.getStackTraceString(e));
			} catch (Exception e1) {
				
			}
		}
		return response;
	}
	/**
	 * The body is the XML that XmlParse.getCompleteMultipartXmlStream builds from etagList,
	 * wrapped in ContentTypedString. Unlike the other helpers, this one adds no Content-Type
	 * header. Failures are handled the same way: a null return after logging and reporting.
	 */
	private HttpResponse startCompleteMultipartUploadRequest(
			 String requestUrl,
			final Map<String, Object> tAuthData,ArrayList<String> etagList ) {
		NetworkClientOkImpl s3NetworkClientImpl=new NetworkClientOkImpl();
		NetworkRequest request=new NetworkRequest();
		request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		request.getRetryPolicy().setMaxNumRetries(DEFAULT_MAX_NUM_RETRIES);
		List<Header> listHeaders = new ArrayList<Header>();
		String sign = "";
		listHeaders.add(new BasicHeader("Date", tAuthData.get("Date").toString()));
		sign = tAuthData.get("Authorization").toString();
		listHeaders.add(new BasicHeader("Authorization", sign));
		request.addHeaders(listHeaders);
		request.resetUrl(tAuthData.get("Url").toString());
		request.method(1);
		String xmlStream=XmlParse.getCompleteMultipartXmlStream(etagList);
		ContentTypedString contentTypedString=new ContentTypedString(xmlStream);		
		request.output(contentTypedString);
		HttpResponse response = null;
		try {
			 response = s3NetworkClientImpl.performRequest(request);
		} catch (PerformException e) {
			try {
				if (e!=null) {
					Log.e(TAG, Log.getStackTraceString(e));
					sendErrorLog(requestUrl, null, request.getHeaders(), null, 0, FAILURE, Log.getStackTraceString(e));
				}
			} catch (Exception e1) {
			}
		}
		return response;
	
	}
	/**
	 * Uses S3NetworkClientImpl rather than NetworkClientOkImpl and targets requestUrl directly.
	 * The body is the file itself, typed with a MIME type guessed from its file name.
	 */
	private HttpResponse startUploadRequest(final String requestUrl, Map<String, Object> uploadData, File file) {
		S3NetworkClientImpl s3NetworkClientImpl=new S3NetworkClientImpl();
		NetworkRequest request=new NetworkRequest();
		request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		request.getRetryPolicy().setMaxNumRetries(DEFAULT_MAX_NUM_RETRIES);

		List<Header> listHeaders = new ArrayList<Header>();
		listHeaders.add(new BasicHeader("Content-Type", ""));
		String sign = "";
			listHeaders.add(new BasicHeader("Date", uploadData.get("Date").toString()));
			sign = uploadData.get("Authorization").toString();
			listHeaders.add(new BasicHeader("Authorization", sign));
		request.addHeaders(listHeaders);
		request.resetUrl(requestUrl);
		request.method(2);
		String mimeType = ClientResourceUtils.mimeTypeForFileName(file.getName());
		TypedFile resourceFile = new TypedFile(mimeType, file);
		request.output(resourceFile);
		HttpResponse response = null;
		try {
			 response = s3NetworkClientImpl.performRequest(request);
		} catch (PerformException e) {
			try {
				if (e!=null) {
					Log.e(TAG, Log.getStackTraceString(e));
					sendErrorLog(requestUrl, null, request.getHeaders(), null, 0, FAILURE, Log.getStackTraceString(e));
				}
			} catch (Exception e1) {
				
			}
		}
		return response;
	}

	/**
	 * Builds a nested report map: device and app fields at the top level, and a "request" map
	 * holding the url, the header list and the body. The body is String.valueOf of the object, or
	 * "" when it is null. "response" is added only when one is given, and uid, elapsed_time and
	 * session are always empty. Every caller in this class passes a null body, a null response,
	 * zero retries and FAILURE.
	 */
	public void sendErrorLog(String remoteUrl, Object requestBodyObj, List<Header> requestPropertyHashMap, Map<String, String> responseHashMap, int retd_times, String status, String strException) {
		Map<String, Object> log = new HashMap<String, Object>();
		log.put("time", DateUtil.getDateString(LOG_SDF));
		log.put("ip", Tools.getHostIp());
		log.put("uid", "");
		log.put("platform", SystemInfoUtil.getModel());
		log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
		log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
		log.put("elapsed_time", "");
		log.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
		log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
		log.put("session", "");
		
		log.put("status", status);
		log.put("retry_times", retd_times);
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("url", remoteUrl);
		request.put("header", requestPropertyHashMap);
		if (requestBodyObj != null) {
			request.put("body", String.valueOf(requestBodyObj));
		} else {
			request.put("body", "");
		}
		log.put("request", request);
		if (responseHashMap!=null) {
			log.put("response", responseHashMap);
		}
		log.put("error", strException);
		
		doExceptionReporter(log, strException);
	}
	
	/**
	 * Attaches the log map as extras to an ERROR-level BusinessException and returns
	 * ExceptionReporter's result, which sendErrorLog ignores.
	 */
	private static boolean doExceptionReporter(Map<String, Object> log, String exception) {
		boolean result = false;
		
		BusinessException bue = new BusinessException("cs-object-sdk", "100001", exception);
		bue.setLevel(ExcLevel.ERROR);
        bue.setExtras(log);
        result = ExceptionReporter.reportException(bue);
		
		return result;
	}
}
