/*
 * Static helpers for the explorer. They turn paths and File objects into FileExplorerInfo records,
 * split names and paths, format sizes, dates and counts for display, and read icons from APK
 * archives. They also look up MediaStore ids, pick a file category from a mime type or path, and
 * copy content-uri data into the cache folder. They share no state beyond two constants and can be
 * called in any order.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

public class FileExplorerUtil {

	public final static String ROOT_PATH = "/";
	/**
	 * Marker text: any path that contains it is not counted as a normal file.
	 */
	private static String ANDROID_SECURE = ".android_secure";
	
	public FileExplorerUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static boolean isSDCardReady() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * This is a substring test, not a name match, so both "/sdcard/.android_secure/x" and
	 * "/a/.android_secure_old" give false.
	 */
	public static boolean isNormalFile(final String fullName){
		return fullName.indexOf(ANDROID_SECURE) == -1;
	}
	
	
	
	/**
	 * Returns null when nothing exists at the path. Unlike the File overload, it never counts
	 * children and fills fileSize even for a folder.
	 */
	public static FileExplorerInfo getFileInfo(final String filePath){
		FileExplorerInfo lFileInfo = null;
		java.io.File lFile = new java.io.File(filePath);
		
		if(!lFile.exists())
			return null;
		
		lFileInfo = new FileExplorerInfo();
		// The name is the text after the last '/', so a path without any slash gives an empty
		// name.
		lFileInfo.fileName = getNameFromFilepath(filePath);
		lFileInfo.ModifiedDate = lFile.lastModified();
		lFileInfo.IsDir = lFile.isDirectory();
		lFileInfo.filePath = filePath;
		lFileInfo.fileSize = lFile.length();
		
		return lFileInfo;
	}
	
	
	
	/**
	 * Does not check existence. For a folder, Count holds the children whose paths lack
	 * .android_secure and fileSize stays 0. For a file, fileSize is the length and Count stays 0.
	 */
	public static FileExplorerInfo getFileInfo(File f){
		FileExplorerInfo lFileInfo = new FileExplorerInfo();
		String filePath = f.getPath();
		java.io.File lFile = new java.io.File(filePath);
		
		lFileInfo.fileName = f.getName();
		lFileInfo.ModifiedDate = lFile.lastModified();
		lFileInfo.IsDir = lFile.isDirectory();
		lFileInfo.filePath = filePath;
		if(lFileInfo.IsDir)
		{
			int lCount = 0;
			java.io.File[] files = lFile.listFiles();
			// listFiles gives null when the folder cannot be listed, and the whole record is then
			// dropped as null.
			if (files == null)
				return null;

			for (java.io.File child : files) {
				if (isNormalFile(child.getAbsolutePath()))
				lCount++;
			}
			lFileInfo.Count = lCount;
		}
		else
		{
			lFileInfo.fileSize = lFile.length();
		}
		return lFileInfo;
	}
	
	public static Drawable getApkIcon(Context context, String apkPath) 
	{
		Drawable icon = null;
		PackageManager pm = context.getPackageManager(); 

		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if(info != null) {  
			ApplicationInfo appInfo = info.applicationInfo;
			// Points the archive's ApplicationInfo at the file itself, so loadIcon can find the
			// icon inside an APK that is not installed.
			appInfo.sourceDir = apkPath; 
			appInfo.publicSourceDir = apkPath; 
			try { 
				icon = appInfo.loadIcon(pm); 
			} 
			catch(java.lang.OutOfMemoryError e)
			{
				// Running out of memory while decoding leaves the icon null after a garbage
				// collection is requested.
				System.gc();
			} 
		}  
		return icon;
	}
	
	public static String getExtFromFilename(String filename) {
		// Text after the last dot: "a.tar.gz" gives "gz", and "README" gives an empty string.
		int dotPosition = filename.lastIndexOf('.');
		if (dotPosition != -1) {
			return filename.substring(dotPosition + 1, filename.length());
		}
		return "";
	}

	public static String getNameFromFilename(String filename) {
		// Text before the last dot: "a.tar.gz" gives "a.tar", while a name without a dot gives an
		// empty string, not the name itself.
		int dotPosition = filename.lastIndexOf('.');
		if (dotPosition != -1) {
			return filename.substring(0, dotPosition);
		}
		return "";
	}

	public static String getPathFromFilepath(String filepath) {
		// Everything before the last '/': "/sdcard/a.txt" gives "/sdcard", "/a" gives an empty
		// string, and so does a bare name.
		int pos = filepath.lastIndexOf('/');
		if (pos != -1) {
			return filepath.substring(0, pos);
		}
		return "";
	}

	public static String getNameFromFilepath(String filepath) {
		// "/sdcard/a.txt" gives "a.txt", while a trailing slash or a bare name gives an empty
		// string.
		int pos = filepath.lastIndexOf('/');
		if (pos != -1) {
			return filepath.substring(pos + 1);
		}
		return "";
	}

	public static String convertNumber(long number) {
		// Groups digits by the default locale, for example 1234567 as "1,234,567" in English.
		return String.format("%,d", number);
	}

	/**
	 * convert Storage
	 * 
	 * @param size size in bytes
	 * @return readable size
	 */
	public static String convertStorage(long size) {
		// Uses binary units. Megabytes and kilobytes drop the fraction above 100: 5,000,000 bytes
		// is about 4.77 and shows "4.8 M", while 157,286,400 bytes is exactly 150 and shows "150
		// M".
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;

		// Gigabytes always keep one decimal, so 1,610,612,736 bytes gives "1.5 G". Anything under
		// 1024 is shown as whole bytes.
		if (size >= gb) {
			return String.format("%.1f G", (float) size / gb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			return String.format(f > 100 ? "%.0f M" : "%.1f M", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			return String.format(f > 100 ? "%.0f K" : "%.1f K", f);
		} else
			return String.format("%d B", size);
	}

	/**
	 * Date Format
	 * 
	 * @param context
	 * @param time
	 * @return
	 */
	public static String formatDateString(Context context, long time) {
		// Both formats follow the device locale and its 12/24-hour setting, and the date and time
		// are joined by one space.
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		Date date = new Date(time);
		return dateFormat.format(date) + " " + timeFormat.format(date);
	}

	/**
	 * Returns the _ID of the external video or image MediaStore row whose DATA column equals the
	 * path, or 0 when the query gives no cursor or no row matches.
	 */
	public static long getDbId(Context ctx, String path, boolean isVideo) {

		String volumeName = "external";
		Uri uri = null;
		if (isVideo) {
			uri = MediaStore.Video.Media.getContentUri(volumeName);
		} else {
			uri = MediaStore.Images.Media.getContentUri(volumeName);
		}
		String selection = MediaStore.MediaColumns.DATA + "=?";
		String[] selectionArgs = { path };
		String[] columns = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };
		Cursor c = ctx.getContentResolver().query(uri, columns, selection, selectionArgs, null);
		if (c == null) {
			return 0;
		}
		long id = 0;
		// Reads only the first matching row, since the loop breaks at once.
		while (c.moveToNext()) {
			id = c.getLong(0);
			break;
		}
		c.close();
		return id;
	}

	public static FileCategoryHelper.FileCategory getFileCategory(final String uri, final String mime) {
		// A mime type takes precedence over the path. With neither, the result is null.
		return TextUtils.isEmpty(mime) ?
				(TextUtils.isEmpty(uri) ? null : FileCategoryHelper.getCategoryFromPath(uri))
				:
				FileCategoryHelper.getCategoryFromMime(mime);
	}


	/**
	 * Copies the content a uri names into the app's cache folder, under its file name, and returns
	 * the copy's path; null when the content cannot be read.
	 */
	public static String writeUri2File(Context context, Uri uri) {
		// The uri's last path segment is the fallback name when the provider gives no display
		// name.
		String name = uri.getLastPathSegment();
		Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		// new File(name).getName() strips any folder parts from the display name, so the copy
		// lands directly in the cache folder. With no name at all, the uri's hash code names the
		// file, and an existing file of that name is overwritten.
		File file = new File(context.getCacheDir(), TextUtils.isEmpty(name) ? String.valueOf(uri.hashCode()) : new File(name).getName());
		try (InputStream in = context.getContentResolver().openInputStream(uri);
		     OutputStream out = new FileOutputStream(file)) {
			if (in == null) {
				return null;
			}
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
				out.write(buffer, 0, read);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			// Any read or write failure gives null instead of a path.
			return null;
		}
	}
}
