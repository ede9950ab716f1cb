package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

/**
 * 
 * Extend Android File context
 * 
 */
public class AndroidFileContext {

	/**
	 * context
	 */
	private Context context;

	/**
	 * Construct
	 * 
	 * @param context
	 *            context
	 */
	public AndroidFileContext(Context context) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * sd card status
	 * 
	 * @return true, if sd card is mounted
	 */
	protected boolean isMounted() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}

	/**
	 * package name
	 * 
	 * @return package name
	 */
	protected String getPackageName() {
		return context.getPackageName();
	}

	/**
	 * get sdcard external storage directory
	 * 
	 * @return external storage directory
	 */
	protected File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * phone cache dir
	 * 
	 * @return cache dirctory
	 */
	protected File preparePhoneCacheDir() {
		return context.getCacheDir();
	}

	/**
	 * 
	 * @return available space in external storage, Unit is byte.
	 */
	protected long getAvailableSpace() {
		// Returns 0 when external storage is not mounted, so callers cannot tell an unmounted card
		// from a full one.
		long size = 0;
		if (isMounted()) {
			StatFs fs = new StatFs(getExternalStorageDirectory().getPath());
			// Both factors are widened to long before multiplying so sizes above 2 GB do not
			// overflow int, e.g. 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
			size = (long) fs.getAvailableBlocks() * (long) fs.getBlockSize();
		}
		return size;
	}
}
