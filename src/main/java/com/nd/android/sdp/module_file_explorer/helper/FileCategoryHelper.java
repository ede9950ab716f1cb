/*
 * Sorts a file path or MIME string into a FileCategory, first through MediaFile's type table and
 * then with an apk check.
 */
package com.nd.android.sdp.module_file_explorer.helper;

import android.text.TextUtils;

public class FileCategoryHelper {
	
	public static enum FileCategory {
		All, Music, Video, Picture, Apk, Other,PSD,
	}

	private static String APK_EXT = "apk";

	public static FileCategory getCategoryFromPath(String path) {
		FileCategory fc = FileCategory.Other;
		if (TextUtils.isEmpty(path)) {
			fc = FileCategory.Other;
		} else {
			int type = MediaFile.getFileType(path);
			// Any known media type returns here. Video and image types map to Video and Picture,
			// while a known audio type such as "song.mp3" leaves fc at Other.
			if (type != -1) {
				if (MediaFile.isVideoFileType(type)) {
					fc = FileCategory.Video;
				} else if (MediaFile.isImageFileType(type)) {
					fc = FileCategory.Picture;
				}
				return fc;
			}

			int dotPosition = path.lastIndexOf( '.');
			if (dotPosition < 0) {
				fc = FileCategory.Other;
			} else {
				// For "app.APK" the text after the last dot is "APK", which matches
				// case-insensitively and gives Apk.
				String ext = path.substring(dotPosition + 1);
				if (ext.equalsIgnoreCase(APK_EXT)) {
					fc = FileCategory.Apk;
				}
			}
		}
		return fc;
	}

	public static FileCategory getCategoryFromMime(String mime) {
		FileCategory fc = FileCategory.Other;
		if (TextUtils.isEmpty(mime)) {
			fc = FileCategory.Other;
		} else {
			int type = MediaFile.getFileTypeByMime(mime);
			if (type != -1) {
				if (MediaFile.isVideoFileType(type)) {
					fc = FileCategory.Video;
				} else if (MediaFile.isImageFileType(type)) {
					fc = FileCategory.Picture;
				}
				return fc;
			}

			// The whole mime string is compared with the package archive mime type or "apk".
			if (mime.equalsIgnoreCase("application/vnd.android.package-archive") || mime.equalsIgnoreCase(APK_EXT)) {
				fc = FileCategory.Apk;
			}
		}
		return fc;
	}

}
