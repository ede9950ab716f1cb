/*
 * Decides whether a file may be uploaded, logging the reason and returning false for a null,
 * empty, non-regular or unreadable file.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 默认的文件策略处理类
 *
 */
public class UpLoadFileStrategyImp implements IUpLoadFileStrategy {
	private final static String TAG = "UpLoadFileStrategyImp";
	@Override
	public final boolean isShouldUpLoad(Context context,File sourceFile) {
		if(sourceFile == null){
			Log.e(TAG, "文件策略检查，发现文件是null");
			return false;
		}
		
		// File.length() also returns 0 for a path that does not exist, so a missing file is
		// rejected here before the isFile check.
		if(sourceFile.length() <= 0){
			Log.e(TAG, "文件策略检查，发现文件是空");
			return false;
		}
		
		if(!sourceFile.isFile()){
			Log.e(TAG, "文件策略检查，发现不是一个文件");
			return false;
		}
		
		if(!sourceFile.canRead()){
			Log.e(TAG, "文件策略检查，发现文件不可读");
			return false;
		}
		
		return true;
	}

}
