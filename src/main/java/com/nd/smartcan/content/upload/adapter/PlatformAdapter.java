/*
 * Abstract base for upload platforms. Each subclass supplies two uploads, both returning the
 * resulting Dentry. One is a multipart upload that receives the Android context, progress listener
 * and extra data. The other is a single-request upload that receives only the session, dentry,
 * URL, request properties and file.
 */
package com.nd.smartcan.content.upload.adapter;

import android.content.Context;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * 上传平台的适配器
 * 
 * 
 */
public abstract class PlatformAdapter{
	public PlatformAdapter(){
		
	}
	
	/**
	 * 强制要求子类实现multipartUpload
	 * @param context
	 * @param listener
	 * @param stringRequestPropertyHashMap
	 * @param sourceFile
	 * @return
	 * @throws Exception
	 */
	public abstract Dentry multipartUpload(Context context, 
			IDataProcessListenerForAdapter listener,
			UUID session,
			Dentry dentry,
			String remoteUrl,
			Object extra,
			Map<String, Object> stringRequestPropertyHashMap,
			File sourceFile)
					throws Exception;
	
	/**
	 * PlatFormDataProcessor uses this single-request form for files under 5 MiB, so
	 * implementations get no progress listener here.
	 */
	public abstract Dentry upload(UUID session, 
			Dentry dentry,
			String url,
			Map<String, Object> stringRequestPropertyHashMap, 
			File sourceFile)
	throws Exception;
	
}
