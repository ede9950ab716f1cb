/*
 * Static entry point for file operations that an installed IMafFileUtil carries out. Until
 * setMafFileUtil is called, each delegating method returns a neutral value instead: null for files
 * and for the album string, false for copying, and an empty string for generated names and cache
 * paths. Only getSDPath bypasses the delegate, going to Tools instead.
 */
package com.nd.smartcan.commons.util.helper;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.utilsimp.helper.IMafFileUtil;

import java.io.File;
import java.io.InputStream;

public final class MafFileUtil{
	
	
	/**
	 * Shared by all callers, so replacing it changes every later call.
	 */
	private static IMafFileUtil sMafFileUtil;

	public MafFileUtil() {
	    if (Boolean.FALSE) {
	        System.out.println(Hack.class);
	    }
	}

	public static void setMafFileUtil(IMafFileUtil mafFileUtil) {
	    sMafFileUtil = mafFileUtil;
	}

	public static File getTempDir() {
	    if (sMafFileUtil == null) {
	        return null;
	    }

		return sMafFileUtil.getTempDir();
	}

	public static File getSDPath() {
	    
	    return Tools.getSDRootDir();
	}

	public static File fileInputNewGenerateFile(InputStream is, String mExtendedType) {
	    if (sMafFileUtil == null) {
	        return null;
	    }

		return sMafFileUtil.fileInputNewGenerateFile(is, mExtendedType);
	}

	public static File fileInputNewGenerateFile(File inFile) {
	    if (sMafFileUtil == null) {
	        return null;
	    }

		return sMafFileUtil.fileInputNewGenerateFile(inFile);
	}
	public static boolean fileChannelCopy(File s, File t) {
	    if (sMafFileUtil == null) {
            return false;
        }
        return sMafFileUtil.fileChannelCopy(s, t);
	}

	public static File generateFilePath(String mExtendedType) {
	    if (sMafFileUtil == null) {
            return null;
        }

		return sMafFileUtil.generateFilePath(mExtendedType);
	}

    public static String getAbulmString(Context context){
        if (sMafFileUtil == null) {
            return null;
        }
        return sMafFileUtil.getAbulmString(context);
    }

	public static String generateUniqueFileName(String suffix) {
	  // Name generation is serialized on the class lock, so two callers never reach the delegate's
	  // generator at once; getUniqName takes no lock.
	  synchronized (MafFileUtil.class) {
	      if (sMafFileUtil == null) {
	          return "";
	      }
	      
	      String ret = sMafFileUtil.generateUniqueFileName(suffix);
	      
	      return ret;
	  }
	}
    
    public static String getUniqName(String suffix, String prefix) {
        if (sMafFileUtil == null) {
            return "";
        }
        
        return sMafFileUtil.getUniqName(suffix, prefix);
    }

    /**
     * JsTempFileManager uses this to find the cached copy of an image; with no delegate installed,
     * the returned path is empty.
     */
    public static String getCachePhotoPath(String path){
        if (sMafFileUtil == null) {
            return "";
        }
        return sMafFileUtil.getCachePhotoPath(path);
    }
}
