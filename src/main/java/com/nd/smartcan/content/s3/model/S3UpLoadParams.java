/*
 * Carries the upload settings as JSON: target host, token, bucket, object name, platform, date and
 * URL, all as strings. Each field and its get/set pair are tied to the same snake_case key, so
 * Jackson uses that key whichever side it binds through, and the "m" in the accessor names does
 * not reach the JSON. S3UpLoadToken embeds an instance under "upload_params".
 */
package com.nd.smartcan.content.s3.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class S3UpLoadParams {

	@JsonProperty("upload_host")
	private String mUploadHost;

	/**
	 * Kept as an opaque string; nothing here parses or checks it.
	 */
	@JsonProperty("upload_token")
	private String mUploadToken;

	@JsonProperty("upload_bucket")
	private String mUploadBucket;

	@JsonProperty("object_name")
	private String mObjectName;

	@JsonProperty("upload_platform")
	private String mUploadPlatform;

	/**
	 * Plain string rather than a parsed time, so its format is whatever the JSON supplies.
	 */
	@JsonProperty("upload_date")
	private String mUploadDate;

	@JsonProperty("upload_url")
	private String mUploadUrl;

	public S3UpLoadParams() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Takes the values in field order and stores them unchanged; null arguments are kept as null.
	 */
	public S3UpLoadParams(String uploadHost, String uploadToken,
			String uploadBucket, String objectName, String uploadPlatform,
			String uploadDate, String uploadUrl) {
		super();
		mUploadHost = uploadHost;
		mUploadToken = uploadToken;
		mUploadBucket = uploadBucket;
		mObjectName = objectName;
		mUploadPlatform = uploadPlatform;
		mUploadDate = uploadDate;
		mUploadUrl = uploadUrl;
	}

	@JsonProperty("upload_host")
	public final String getmUploadHost() {
		return mUploadHost;
	}

	@JsonProperty("upload_host")
	public final void setmUploadHost(String mUploadHost) {
		this.mUploadHost = mUploadHost;
	}

	@JsonProperty("upload_token")
	public final String getmUploadToken() {
		return mUploadToken;
	}

	@JsonProperty("upload_token")
	public final void setmUploadToken(String mUploadToken) {
		this.mUploadToken = mUploadToken;
	}

	@JsonProperty("upload_bucket")
	public final String getmUploadBucket() {
		return mUploadBucket;
	}

	@JsonProperty("upload_bucket")
	public final void setmUploadBucket(String mUploadBucket) {
		this.mUploadBucket = mUploadBucket;
	}

	@JsonProperty("object_name")
	public final String getmObjectName() {
		return mObjectName;
	}

	@JsonProperty("object_name")
	public final void setmObjectName(String mObjectName) {
		this.mObjectName = mObjectName;
	}

	/**
	 * Unlike most accessors here, this getter and getmUploadDate are not final, so a subclass may
	 * override them.
	 */
	@JsonProperty("upload_platform")
	public String getmUploadPlatform() {
		return mUploadPlatform;
	}

	@JsonProperty("upload_platform")
	public final void setmUploadPlatform(String mUploadPlatform) {
		this.mUploadPlatform = mUploadPlatform;
	}

	@JsonProperty("upload_date")
	public String getmUploadDate() {
		return mUploadDate;
	}

	@JsonProperty("upload_date")
	public final void setmUploadDate(String mUploadDate) {
		this.mUploadDate = mUploadDate;
	}

	@JsonProperty("upload_url")
	public final String getmUploadUrl() {
		return mUploadUrl;
	}

	@JsonProperty("upload_url")
	public final void setmUploadUrl(String mUploadUrl) {
		this.mUploadUrl = mUploadUrl;
	}
}
