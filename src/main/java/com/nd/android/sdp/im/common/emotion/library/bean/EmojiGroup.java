/*
 * Pages character emoji in a fixed three-row grid whose width follows the device orientation: 13
 * columns in landscape and 7 otherwise, giving 39 or 21 cells.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.content.res.Configuration;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 
 * 字符分组
 * 
 */
public class EmojiGroup extends Group {
	
	public static final int DEFAULT_PORTRAIT_COLUMN = 7;
	public static final int DEFAULT_LANDSCAPE_COLUMN = 13;
	public static final int DEFAULT_ROW = 3;
	
	
	public EmojiGroup(IFileStragedy pFileStragedy) {
		super(pFileStragedy);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getColumn() {
		// Orientation is read from the application context on every call, so the column count
		// follows rotation without rebuilding the group.
		Context context = AppContextUtils.getContext();
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? DEFAULT_LANDSCAPE_COLUMN : DEFAULT_PORTRAIT_COLUMN;
	}
	
	@Override
	public int getRow() {
		return DEFAULT_ROW;
	}
}
