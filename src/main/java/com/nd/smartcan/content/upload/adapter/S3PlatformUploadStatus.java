/*
 * Holds the state of an S3 multipart upload so it can be serialized as JSON through Jackson: the
 * upload id, the token obtained when the upload began, and the list of part ETags. The
 * JsonProperty annotations bind each field to its snake_case key.
 */
package com.nd.smartcan.content.upload.adapter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;

import java.util.ArrayList;

/**
 * 存储s3分片状态
 * 
 * 
 */
public class S3PlatformUploadStatus {
	private final static String KEY_UPLOAD_ID = "upload_id";
	private final static String KEY_INIT_TOKEN = "init_token";
	private final static String KEY_ETAGS = "etags";
	
	@JsonProperty(KEY_UPLOAD_ID)
	private String upload_id = null;
	@JsonProperty(KEY_INIT_TOKEN)
	private S3UpLoadToken init_token = null;
	@JsonProperty(KEY_ETAGS)
	private ArrayList<String> etags = null;
	
	
	public String getUpload_id() {
		return upload_id;
	}
	public void setUpload_id(String upload_id) {
		this.upload_id = upload_id;
	}
	public S3UpLoadToken getInit_token() {
		return init_token;
	}
	public void setInit_token(S3UpLoadToken init_token) {
		this.init_token = init_token;
	}
	/**
	 * Every field, this list included, starts as null and stays null until its setter runs, so
	 * readers must handle null.
	 */
	public ArrayList<String> getEtags() {
		return etags;
	}
	public void setEtags(ArrayList<String> etags) {
		this.etags = etags;
	}
	
	
}
