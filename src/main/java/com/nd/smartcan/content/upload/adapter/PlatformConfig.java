package com.nd.smartcan.content.upload.adapter;

/**
 * 配置
 * 
 */
public class PlatformConfig {
	/**
	 * 配置文件的域
	 */
	public static final class FIELD {
		/**
		 * 配置
		 */
		public static final String CONFIG = "config";
		/**
		 * Host
		 */
		public static final String HOST = "Host";
		/**
		 * AccessKey
		 */
		public static final String ACCESSKEY = "AccessKey";
		/**
		 * SecretKey
		 */
		public static final String SECRETKEY = "SecretKey";
		/**
		 * Bucket
		 */
		public static final String BUCKET = "Bucket";
	}

	/**
	 *平台名字
	 */
	public static final class NAME {
		
		/**
		 * s3平台名字
		 * 
		 */
		public static final String S3 = "s3";
		/**
		 * 阿里云平台
		 */
		public static final String ALIYUN = "aliyun";
	}

}
