/*
 * Maps file extensions to integer media type codes and classifies those codes as audio, video or
 * image. The static block fills one shared table of upper-case extensions before any lookup.
 * getFileType reads the extension from a path, while getFileTypeByMime looks up the whole string,
 * and both return -1 when nothing matches. The is*FileType checks rely on each kind holding one
 * contiguous code range.
 */
package com.nd.android.sdp.module_file_explorer.helper;

import java.util.HashMap;

public class MediaFile {
	private static final int FILE_TYPE_MP3 = 1;
	private static final int FILE_TYPE_M4A = 2;
	private static final int FILE_TYPE_WAV = 3;
	private static final int FILE_TYPE_AMR = 4;
	private static final int FILE_TYPE_AWB = 5;
	private static final int FILE_TYPE_WMA = 6;
	private static final int FILE_TYPE_OGG = 7;
	private static final int FILE_TYPE_OGA = 8;
	private static final int FILE_TYPE_AAC = 9;
	private static final int FILE_TYPE_MKA = 10;
	private static final int FILE_TYPE_FLAC = 11;
	/**
	 * Audio codes run from 1 to 11, so isAudioFileType is a plain range test, and a new audio type
	 * must fall inside these bounds.
	 */
	private static final int FIRST_AUDIO_FILE_TYPE = FILE_TYPE_MP3;
	private static final int LAST_AUDIO_FILE_TYPE = FILE_TYPE_FLAC;

	private static final int FILE_TYPE_MP4 = 21;
	private static final int FILE_TYPE_M4V = 22;
	private static final int FILE_TYPE_3GPP = 23;
	private static final int FILE_TYPE_3GPP2 = 24;
	private static final int FILE_TYPE_WMV = 25;
	private static final int FILE_TYPE_ASF = 26;
	private static final int FILE_TYPE_MKV = 27;
	private static final int FILE_TYPE_MP2TS = 28;
	private static final int FILE_TYPE_AVI = 29;
	private static final int FILE_TYPE_WEBM = 30;
	/**
	 * Video codes run from 21 to 30 and image codes from 31 to 36, directly adjacent, so widening
	 * either range would overlap the other.
	 */
	private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
	private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_WEBM;

	private static final int FILE_TYPE_JPEG = 31;
	private static final int FILE_TYPE_GIF = 32;
	private static final int FILE_TYPE_PNG = 33;
	private static final int FILE_TYPE_BMP = 34;
	private static final int FILE_TYPE_WBMP = 35;
	private static final int FILE_TYPE_WEBP = 36;
	private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
	private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_WEBP;

	/**
	 * Keys are upper-case, so lookups only need to upper-case their input. Several keys can share
	 * a code: MPEG, MPG and MP4 all give 21.
	 */
	private static HashMap<String, Integer> sFileTypeMap = new HashMap<String, Integer>();

	/**
	 * A repeated extension replaces the earlier entry, since HashMap.put overwrites.
	 */
	static void addFileType(String extension, int fileType) {
		sFileTypeMap.put(extension, fileType);
	}

	static {
		addFileType("MP3", FILE_TYPE_MP3);

		addFileType("M4A", FILE_TYPE_M4A);
		addFileType("WAV", FILE_TYPE_WAV);
		addFileType("AMR", FILE_TYPE_AMR);
		addFileType("AWB", FILE_TYPE_AWB);
		addFileType("FLAC", FILE_TYPE_FLAC);
		addFileType("WMA", FILE_TYPE_WMA);
		addFileType("OGG", FILE_TYPE_OGG);
		addFileType("OGA", FILE_TYPE_OGA);
		addFileType("AAC", FILE_TYPE_AAC);
		addFileType("MKA", FILE_TYPE_MKA);

		addFileType("MPEG", FILE_TYPE_MP4);
		addFileType("MPG", FILE_TYPE_MP4);
		addFileType("MP4", FILE_TYPE_MP4);
		addFileType("M4V", FILE_TYPE_M4V);
		addFileType("3GP", FILE_TYPE_3GPP);
		addFileType("3GPP", FILE_TYPE_3GPP);
		addFileType("3G2", FILE_TYPE_3GPP2);
		addFileType("3GPP2", FILE_TYPE_3GPP2);
		addFileType("WMV", FILE_TYPE_WMV);
		addFileType("ASF", FILE_TYPE_ASF);
		addFileType("MKV", FILE_TYPE_MKV);
		addFileType("WEBM", FILE_TYPE_WEBM);
		addFileType("TS", FILE_TYPE_MP2TS);
		addFileType("AVI", FILE_TYPE_AVI);

		addFileType("JPG", FILE_TYPE_JPEG);
		addFileType("JPEG", FILE_TYPE_JPEG);
		addFileType("GIF", FILE_TYPE_GIF);
		addFileType("PNG", FILE_TYPE_PNG);
		addFileType("BMP", FILE_TYPE_BMP);
		addFileType("WBMP", FILE_TYPE_WBMP);
		addFileType("WEBP", FILE_TYPE_WEBP);

	}

	public static boolean isVideoFileType(int fileType) {
		return (fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE);
	}

	public static boolean isImageFileType(int fileType) {
		return (fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE);
	}
	
	public static boolean isAudioFileType(int fileType){
		return (fileType >= FIRST_AUDIO_FILE_TYPE && fileType <= LAST_AUDIO_FILE_TYPE);
	}


	public static int getFileType(String path) {
		// Only the text after the last dot counts: "clip.final.mkv" gives "MKV" and 27, while a
		// path with no dot returns -1.
		int lastDot = path.lastIndexOf(".");
		if (lastDot < 0)
			return -1;
		String k = path.substring(lastDot + 1).toUpperCase();
		Integer i = sFileTypeMap.containsKey(k) ? sFileTypeMap.get(k) : -1;
		return i;
	}

	public static int getFileTypeByMime(String mime) {
		// The whole string is used as a key, so "png" gives 33, but a full type such as
		// "image/png" becomes "IMAGE/PNG", which is not a key, and returns -1.
		String k = mime.toUpperCase();
		return sFileTypeMap.containsKey(k) ? sFileTypeMap.get(k) : -1;
	}

}
