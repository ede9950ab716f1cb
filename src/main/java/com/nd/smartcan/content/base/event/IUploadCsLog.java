/*
 * Contract for uploading stored log rows; the constants name the selecting column and value,
 * traceName = appfactoryfile.
 */
package com.nd.smartcan.content.base.event;

/**
 * 上传cslog日志
 */
public interface IUploadCsLog {
	/**
	 * 上传手动调给上传的配置的cslog.app_factory_file日志
	 */
	public static final String UPLOAD_TRACE_DATA_FIELD_FROM_DB = "traceName";
	public static final String UPLOAD_TRACE_DATA_VALUE_FROM_DB = "appfactoryfile";
	
		
	/**
	 * 上传存入数据库的cslog.app_factory_file日志
	 */
	public void uploadCsLog();
	

}
