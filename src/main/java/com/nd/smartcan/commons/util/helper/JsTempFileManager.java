/*
 * Maps files to generated string ids so that callers can later turn an id back into a file path.
 * Ids for existing files are made under a class lock and kept in an in-memory map. Once
 * initSharedPreferences has run, the ids are also written to shared preferences, and lookups fall
 * back to them there. An id that does not end in the path tag is resolved as a file name in the
 * temp directory. Scaled-image ids carry the cache prefix and point at a cached copy. Saving
 * streams and bitmaps is handed to MafFileUtil and to an installed IJsTempFileManager.
 */
package com.nd.smartcan.commons.util.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.commons.utilsimp.helper.IJsTempFileManager;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 临时文件管理类
 */

public final class JsTempFileManager {
	
	private static final String TAG = JsTempFileManager.class.getSimpleName();
	
	/**
	 * Suffix given to id generation. The lookup methods treat an id ending with it as a mapped
	 * path, and any other id as a file name in the temp directory.
	 */
	private static final String PATH_TAG = "filePath";
	/**
	 * Optional delegate. It must be set before the first instance() call to be told about
	 * construction, and bitmap ids need it.
	 */
	private static IJsTempFileManager sJsTempFileManager;
	private static volatile JsTempFileManager mManager;
	/**
	 * Maps each id to its file path, including cache-prefixed ids that point at cached copies.
	 */
	private HashMap<String, String> fileMap  = new HashMap<String, String>();
	/**
	 * Maps an id to its {zoomX, zoomY} pair; only the three-argument getUUid fills it.
	 */
	private HashMap<String, int[]> fileMapxy  = new HashMap<String, int[]>();
	/**
	 * Null until initSharedPreferences runs. While it is null, ids live only in memory and lookups
	 * skip the persisted fallback.
	 */
	private SharedPreferencesUtil mSp;
	
    /**
     * 默认构造函数
     */
	private JsTempFileManager(){ 
        if (sJsTempFileManager != null) {
            sJsTempFileManager.newJsTempFileManager();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}
	
	public static void setJsTempFileManager(IJsTempFileManager jsTempFileManager) {
	    sJsTempFileManager = jsTempFileManager;
	}

	public static JsTempFileManager instance() {
		if (mManager == null) {
			synchronized (JsTempFileManager.class) {
				if (mManager == null) {
					mManager = new JsTempFileManager();
				}
			}
		}

		return mManager;
	}

	public void initSharedPreferences(Context context) {
		if (context != null) {
			if (mSp == null) {
				// Keeps the application context rather than the caller's context. Once set, later
				// calls are ignored.
				mSp = new SharedPreferencesUtil(context.getApplicationContext());
				Logger.i(TAG, "initSharedPreferences");
			}
		}
	}

	/**
	 * 将输入流存入应用沙箱，并生成UUID
	 * 
	 * @return 返回文件UUID
	 */
	public String getUUid(InputStream inFileStream, String fileExtension) {
		// The returned id is the new file's name. Unless that name ends with the path tag,
		// getFilePathByUUid resolves it as the temp directory path plus the name.
		File file = MafFileUtil.fileInputNewGenerateFile(inFileStream,
				fileExtension);
		if (null == file) {
			return null;
		}
		String uuidString = file.getName();

		return uuidString;
	}

    /**
     * 将图片存入应用沙箱，并生成UUID
     * @return 返回文件UUID
     */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public String getUUid(Bitmap btp, Bitmap.CompressFormat format) {
        // With no delegate installed, no bitmap is saved and null is returned.
        if (sJsTempFileManager == null) {
		    return null;
        }

        String uuidString = sJsTempFileManager.getUUid(btp, format);
        return uuidString;
    }

	/**
	 * 为文件生成UUID，并将UUID、文件路径和缩放信息缓存到本地
	 * 
	 * @param filePath
	 * @param zoomX
	 *            图片的指定宽度或缩放比例宽
	 * @param zoomY
	 *            图片的指定高度或缩放比例高
	 * @return 返回文件UUID
	 */
	public String getUUid(String filePath, int zoomX, int zoomY) {
		String uuidString =  null;
		synchronized (JsTempFileManager.class) {

			// An empty path, or a path that is not an existing regular file, gives null.
			if(!TextUtils.isEmpty(filePath)){
				File file = new File(filePath);
				if (file.exists() && file.isFile()) {
					// Every call makes a fresh id, even for a path already mapped, so repeated
					// calls give different ids for the same file.
					uuidString = MafFileUtil.generateUniqueFileName(PATH_TAG);
					
					fileMap.put(uuidString, filePath);
					
					int[] zoom = {zoomX, zoomY};
					fileMapxy.put(uuidString, zoom);
					
					if (mSp != null) {
						mSp.putString(uuidString, filePath);
						// The zoom values are stored under the id plus ".x" and ".y" so that
						// getFileZoomByUUid can rebuild the pair when the in-memory map lacks it.
						mSp.putInt(uuidString + ".x", zoomX);
						mSp.putInt(uuidString + ".y", zoomY);
					}
				} else {
					Logger.d(TAG, "file创建失败，filepath为空，null，或非法字符");
				}
			}
			return uuidString;
		}
	}
	
	/**
	 * 为文件路径生成UUID
	 * 
	 * @param filePath
	 * @return 返回文件UUID
	 */
	public String getUUid(String filePath) {
	    // isScale is false here, so the result is never a cache-prefixed id.
	    return getUUid(filePath, false);
	}
	
	/**
	 * 为文件路径生成UUID
	 * 
	 * @param filePath
	 * @param isScale 上层调用者显示时，是使用缓存文件还是原始文件
	 * @return 返回文件UUID
	 */
	public String getUUid(String filePath, boolean isScale) {
	    Log.i("xmr", "============ start =============");
		synchronized (JsTempFileManager.class) {
			String uuidString = null;
			if(TextUtils.isEmpty(filePath))
				return uuidString;

			// Reuses an existing id by scanning the in-memory map. The first key whose path equals
			// filePath wins, so a path keeps its earlier id instead of getting a new one.
			if (fileMap != null
					&& (fileMap.containsValue(filePath))
					&& null != fileMap.keySet()) {
				for (String key : fileMap.keySet()) {
					if (null != key) {
						if (fileMap.get(key).equals(filePath)) {
						    uuidString = key;
						    Log.i("xmr", "MAP getUUid: " + uuidString);
						    // With isScale set, a non-GIF file gets the cache-prefixed id instead.
						    // Example: id "X_filePath" becomes "scale_X_filePath", mapped to the
						    // cached copy's path. If no cached copy exists, the result is null.
						    if (isScale && !isGifPicture(filePath)) {
                                uuidString = setScaleImageUUid(filePath, uuidString);
                            }
							return uuidString;
						}
					}
				}
			}

			// Falls back to every persisted entry. These also include the zoom ints, whose equals
			// never matches a path string.
			if (mSp != null) {
				Map<String, ?> map = mSp.getAll();
				if ((map != null)
						&& (map.containsValue(filePath))) {
					for (String key : map.keySet()) {
						if (null != key) {
							if (map.get(key).equals(filePath)) {
								uuidString = key;
								Log.i("xmr", "SP getUUid: " + uuidString);
								Log.i(TAG, "state1 ==  " + isScale  + "|" + !isGifPicture(filePath));
								if(isScale && (!isGifPicture(filePath))) {
								    Log.i("xmr", "SP getUUid: success");
								    uuidString = setScaleImageUUid(filePath, uuidString);
								}
								return uuidString;
							}
						}
					}
				}
			}

			// A new id is made only when neither store has one and the file exists; it is then
			// stored in both places.
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				uuidString = MafFileUtil.generateUniqueFileName(PATH_TAG);
				if(uuidString != null && fileMap != null){
					fileMap.put(uuidString, filePath);
					if (mSp != null) {
						mSp.putString(uuidString, filePath);
					}
					Log.i("xmr", "Genarate getUUid: " + uuidString);
					if(isScale && (!isGifPicture(filePath))) {
                        uuidString = setScaleImageUUid(filePath, uuidString);
                    }
                    return uuidString;
				}
			} else {
				Logger.d(TAG, "file创建失败，filepath为空，null，或非法字符");
			}
			// Reached for a missing file, or when no id could be generated.
			return null;
		}
	}
	
	/**
	 * 通过UUID查找文件路径
	 * 
	 * @param uuid
	 * @return 返回文件路径
	 */
	public String getFilePathByUUid(String uuid) {
		String filePath = null;
		if (!TextUtils.isEmpty(uuid)) {
			// An id ending with the path tag is looked up in memory and then in preferences.
			// Cache-prefixed ids also end with the tag, so they resolve to the cached copy.
			if (uuid.trim().endsWith(PATH_TAG)) {
				filePath = fileMap.get(uuid);
				if (TextUtils.isEmpty(filePath) && mSp != null) {
					filePath = mSp.getString(uuid);
					if (TextUtils.isEmpty(filePath) == false) {
					}
				}
			} else {
				// Any other id is treated as a file name in the temp directory. For example,
				// "abc.png" becomes tempDir/abc.png. The result is null when no temp directory is
				// available.
				File file = MafFileUtil.getTempDir();
				if (null != file) {
					filePath = file.getPath() + File.separator + uuid;
				}
			}
		}
		return filePath;
	}
	
	/**
	 * 获取文件的缩放信息
	 * 
	 * @param uuid
	 * @return 返回采集文件时图片的指定大小或缩放比例
	 */
	public int[] getFileZoomByUUid(String uuid) {
		int[] zoom = null;
		// Only path-tag ids carry zoom data, and cache-prefixed ids have no zoom entry of their
		// own. -1 is the default read from preferences, so the pair is rebuilt only when both
		// values were stored; a stored -1 reads the same as a missing value.
		if (!TextUtils.isEmpty(uuid) && uuid.trim().endsWith(PATH_TAG)) {
			zoom = fileMapxy.get(uuid);
			if (zoom == null && mSp != null) {
				int zoomX = mSp.getInt(uuid + ".x", -1);
				int zoomY = mSp.getInt(uuid + ".y", -1);
				if (zoomX != -1 && zoomY != -1)  {
					zoom = new int[] {zoomX, zoomY};
				} 
			}
		}

		return zoom;
	}

	/**
	 * Returns the id with the cache prefix when the cached copy exists as a regular file, and maps
	 * it to that copy's path in memory and in preferences. Otherwise it returns null, which the
	 * callers pass on unchanged.
	 */
	private String setScaleImageUUid(String filePath, String uuidString) {
		String filenameString = MafFileUtil.getCachePhotoPath(filePath);
		File cacheFile = new File(filenameString);
		Log.i(TAG, "state ==  " + cacheFile.exists() + "|" + cacheFile.isFile());
		if(cacheFile.exists() && cacheFile.isFile()) {

			uuidString = Constants.CACHE_PRE + uuidString;
			Log.i(TAG, "put cache uuid ==  " + uuidString);
			fileMap.put(uuidString, filenameString);
			if (mSp != null) {
				mSp.putString(uuidString, filenameString);
			}
		} else {
		    uuidString = null;
		}
		return uuidString;
	}
	
	private boolean isGifPicture(String filename) {
        boolean isGif = false;
        // Only the text after the last dot is compared, and only the exact forms "gif" and "GIF"
        // count. A name with no dot is never treated as GIF.
        int pos = filename.lastIndexOf(".");
        if (pos != -1) {
            String type = filename.substring(pos + 1);
            Log.i("xmr", "type isGifPicture: " + type);
            if (type != null && (type.equals("gif") || type.equals("GIF"))) {
                isGif = true;
                Log.i("xmr", "1111111111111111111");
            }
        }
        return isGif;
    }
}
