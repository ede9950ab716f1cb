/*
 * Downloads, checks and installs light-app component packages, and later detects on-disk changes
 * to installed files. getUpdateServerUrl builds the listing endpoint, getLightVersionInfo resolves
 * one component's remote entry, and shouldDownloadLightApp compares its update time with the local
 * copy. downloadSubApp then prepares the cache, downloads and unzips the zip, checks every file
 * against an RSA-signed md5.json, moves the payload to a "<updateTime>.tmp" folder and returns a
 * LightUpdatingComponent holding per-file fingerprints. renameSubApp must run afterwards with that
 * object: it renames the .tmp folder to its final name and stores the component and fingerprints,
 * which verify compares against the files later.
 */
package com.nd.smartcan.subapp.subapp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.JsonReader;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent.Location;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.Base64;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.commons.utilsimp.language.IJsonUtils;
import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;
import com.nd.smartcan.subapp.outInterface.IExternalAccess;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻应用组件帮助类
 * 
 */
public final class SubAppUtils {
	private static final String TAG = SubAppUtils.class.getSimpleName();

	/**
	 * The block below never runs, because Boolean.FALSE unboxes to false; it only leaves a
	 * compile-time reference to the Hack class.
	 */
	public SubAppUtils() {
		// 引用热修复的 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取本地是否含有此子应用
	 * 
	 * @param subAppDatas
	 *            本地所有子应用
	 * @param componentId
	 *            子应用id
	 * @return 是否含有
	 */
	public static boolean localAlreadyExistSubApp(List<LightComponent> subAppDatas, String componentId) {
		boolean exist = false;
		// An empty id or an empty or null list gives false. Both ids are trimmed before
		// comparison, so " a.b " matches "a.b".
		if (!TextUtils.isEmpty(componentId) && subAppDatas != null && subAppDatas.size() > 0) {
			for (LightComponent subAppData : subAppDatas) {
				if(subAppData.getComponentId() == null || componentId == null){
					break;
				}
				if (TextUtils.equals(subAppData.getComponentId().trim(), componentId.trim())) {
					exist = true;
					break;
				}
			}
		}
		return exist;
	}

	/**
	 * 获取远程更新的组件信息
	 * 
	 * @param external
	 *            LightComponentExternal
	 * @param requestHost
	 *            请求Host
	 * @param componentId
	 *            组件Id
	 * @return 轻应用远程更新的组件信息
	 * @throws Exception
	 */
	public static LightVersionInfo getLightVersionInfo(IExternalAccess external, String requestHost, String componentId)
			throws Exception {
		// Missing arguments give null without any request being made.
		if (external == null || TextUtils.isEmpty(requestHost) || TextUtils.isEmpty(componentId)) {
			return null;
		}
		// Two requests are made: the first returns a JSON object whose "cs_url" names the URL of
		// the component listing. getString throws JSONException when the key is absent, and the
		// exception reaches the caller.
		final String response = external.doHttpRequest(requestHost, false, null, "get");
		final String strQuestFileUrl = new JSONObject(response).getString("cs_url");
		final String strJson = loadJson(strQuestFileUrl, external);

		// The listing must be a JSON array; getLightVersionInfoList leaves at most one entry per
		// component id, so only one entry can match below.
		final JSONArray json = new JSONArray(strJson);
		final List<LightVersionInfo> infos = getLightVersionInfoList(json);

		if (infos == null || infos.isEmpty()) {
			return null;
		}
		for (LightVersionInfo info : infos) {
			if (TextUtils.equals(componentId, info.getComponentId())) {
				// If the listing entry already carries both a zip URL and a signed digest, it is
				// used as is. Otherwise its versionUrl is fetched and both fields are filled from
				// that JSON; optString sets "" for missing keys.
				if (!TextUtils.isEmpty(info.getDownUrl()) && !TextUtils.isEmpty(info.getMd5FileRSA())) {
					return info;
				}
				final String versionUrl = info.getVersionUrl();
				final String strVersionJson = loadJson(versionUrl, external);
				final JSONObject verJson = new JSONObject(strVersionJson);
				info.setDownUrl(verJson.optString("zip"));
				info.setMd5FileRSA(verJson.optString("md5FileRSA"));
				return info;
			}
		}
		return null;
	}

	/**
	 * 获取更新服务器地址.
	 * 
	 * @param context
	 *            context
	 * @param host
	 *            获取的地址
	 * @param uid
	 *            uid
	 * @return 更新服务地址
	 */
	public static String getUpdateServerUrl(Context context, String host, long uid) {
		// A null context or empty host gives null.
		if (context == null || TextUtils.isEmpty(host)) {
			return null;
		}
		try {
			// A slash is appended only when missing, so host "H" and "H/" both give
			// "H/v0.1/app/<package>/android/<versionCode>/coms?userId=<uid>".
			if (!host.endsWith("/")) {
				host += "/";
			}
			final String packageName = context.getPackageName();
			final int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			final StringBuilder sb = new StringBuilder();
			sb.append(host);
			sb.append("v0.1/app/");
			sb.append(packageName);
			sb.append("/android/");
			sb.append(versionCode);
			sb.append("/coms?userId=");
			sb.append(uid);

			final String url = sb.toString();
			Logger.d(TAG, "url=" + url);
			return url;
		} catch (Exception e) {
			Logger.w(TAG, "getUpdateServerUrl " + e.getMessage());
		}
		return null;
	}

	/**
	 * 加载Json
	 * 
	 * @param url
	 *            加载url
	 * @param external
	 *            LightComponentExternal
	 * @return Json
	 * @throws Exception
	 */
	public static String loadJson(String url, IExternalAccess external) throws Exception {
		// Without an IExternalAccess there is no way to make a request, so null is returned.
		if (external != null) {
			return external.doHttpRequest(url, false, null, "get");
		}
		return null;
	}

	/**
	 * 获取远程更新的组件列表信息
	 * 
	 * @param json
	 *            json
	 * @return 轻应用远程更新的组件信息列表
	 */
	public static List<LightVersionInfo> getLightVersionInfoList(JSONArray json) {
		final List<LightVersionInfo> result = new ArrayList<LightVersionInfo>();
		// The array is walked from the last index down to index 0, so result holds the entries in
		// reverse order. removeDuplicates depends on this order to settle ties.
		for (int i = json.length(); i > 0; i--) {
			final LightVersionInfo versionInfo = new LightVersionInfo();
			final JSONObject versionJson = json.optJSONObject(i - 1);
			final String namespace = versionJson.optString("namespace").trim();
			final String bizName = versionJson.optString("bizName").trim();
			// The id joins the trimmed fields with a dot: namespace "com.a" and bizName "b" give
			// "com.a.b". An entry missing both fields gives ".".
			final String componentId = namespace + "." + bizName;
			versionInfo.setComponentId(componentId);
			versionInfo.setVersionType(versionJson.optString("version"));
			versionInfo.setType(versionJson.optString("componentType"));
			versionInfo.setHost(versionJson.optString("host"));
			// optLong gives 0 when "updateTime" is missing, so such an entry loses any tie-break
			// against a dated one.
			versionInfo.setUpdateTime(versionJson.optLong("updateTime"));
			versionInfo.setMd5FileRSA(versionJson.optString("md5FileRSA"));
			versionInfo.setDownUrl(versionJson.optString("zip"));
			versionInfo.setVersionUrl(versionJson.optString("versionUrl"));
			result.add(versionInfo);
		}
		return removeDuplicates(result);
	}
	/**
	 * 去重
	 * @param list source
	 * @return result
	 */
    private static List<LightVersionInfo> removeDuplicates(List<LightVersionInfo> list) {
		// Lists with zero or one entry are returned unchanged. Longer lists come back in HashMap
		// order, not in input order.
		if(list != null && list.size() > 1){
			Map<String, LightVersionInfo> map = new HashMap<>();
			for(LightVersionInfo item : list){
				if(item != null){
					String componentId = item.getComponentId();
					LightVersionInfo temp = map.get(componentId);
					if(temp == null){
						map.put(componentId, item);
					} else {
						// The newest updateTime wins, and ">=" lets the later item win a tie.
						// Because the input is reversed, a tie keeps the entry that came earlier
						// in the JSON array. For example, JSON order A(5), B(5) gives the list [B,
						// A], and A replaces B.
						if(item.getUpdateTime() >= temp.getUpdateTime()){
							map.put(componentId, item);
						}
					}
				}
			}
			list = new ArrayList<>(map.values());
		}
		return list;
	}

	/**
	 * 是否需要下载子应用
	 * 
	 * @param subAppData
	 *            本地组件信息
	 * @param info
	 *            远程组件信息
	 * @return 是否需要下载
	 */
	public static boolean shouldDownloadLightApp(LightComponent subAppData, LightVersionInfo info) {
		// A null remote info never triggers a download, while a missing local copy always does.
		// Entries with different ids give false.
		if (info != null) {
			if (subAppData == null) {
				return true;
			}
			if (info.getComponentId() != null && subAppData.getComponentId() != null
					&& info.getComponentId().trim().equals(subAppData.getComponentId().trim())) {
				// Skips only when the local copy is newer, or equally new and not ONLINE. For a
				// remote time of 100: local 100 in DATA skips, local 100 ONLINE downloads, and
				// local 90 downloads.
				if (subAppData.getCreateTime() > info.getUpdateTime()
						|| (subAppData.getCreateTime() == info.getUpdateTime() && subAppData.getLocation() != LightComponent.Location.ONLINE)) {
					Logger.i(TAG,
							subAppData.getComponentId() + "的版本不需要更新,版本时间: "
									+ subAppData.getCreateTime());
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 下载轻应用文件 1.check 文件是否存在 2.不存在则下载
	 * 
	 * @param context
	 *            context
	 * @param info
	 *            远程组件信息
	 * @param externalAccess
	 *            LightComponentExternal
	 * @return 更新的组件信息
	 */
	public static LightUpdatingComponent downloadSubApp(Context context, LightVersionInfo info, IExternalAccess externalAccess) {
		if (context == null) {
			Logger.e(TAG, "context is null...");
			return null;
		}
		if (info == null) {
			Logger.e(TAG, "info is null...");
			return null;
		}
		if (externalAccess == null) {
			Logger.e(TAG, "externalAccess is null...");
			return null;
		}
		//获取本地的组件信息
		final LightComponent subAppData = externalAccess.getLightComponent( info.getComponentId());
		//远程的更新文件下载时间早于或者等于本地文件的安装时间,则不需要下载
		final boolean isNeedDownloadSubApp = SubAppUtils.shouldDownloadLightApp(subAppData, info);
		if (!isNeedDownloadSubApp) {
			Logger.i(TAG, info.getComponentId() + "的版本不需要更新,版本时间: " + info.getUpdateTime());
			return null;
		}
		//轻应用下载路径
		final String url = info.getDownUrl();
		//轻应用的zip名称
		final String zipName = url.substring(url.lastIndexOf("/") + 1);
		//组件id
		final String componentId = info.getComponentId();
		// An unrecognised type gives -1 and a null componentFilePath. moveTmpFile later returns
		// false for it.
		final int type = getType(info.getType());
		final long updateTime = info.getUpdateTime();
		final String componentFilePath = getComponentPath(context, componentId, type, Location.DATA);
		final String componentCachePath = getComponentCachePath(context, componentId);
		File file;
		try {
			//检测磁盘环境,如果存在相关文件,清空相关文件,如果存在zip文件,并且文件已经下载完成,则返回文件的路径
			file = prepareDiskEnv(zipName, componentFilePath, componentCachePath, updateTime);
		} catch (IOException e) {
			Logger.e(TAG, "准备下载文件环境时发生异常：" + e.getMessage());
			return null;
		}
		//文件不存在,去下载
		if (file == null) {
			file = downloadZipFile(componentCachePath, zipName, url);
			if (file == null) {
				Logger.e(TAG, "下载文件失败");
				return null;
			}
		}
		//解压路径
		final String unZipDir = componentCachePath + File.separator + "files";
		try {
			//解压zip
			unZipFile(file.getPath(), unZipDir);
		} catch (IOException e) {
			Logger.e(TAG, "解压下载文件时发生异常：" + e.getMessage());
			return null;
		}
		//解压后,校验相关的md5
		final String newMd5JsonString = checkAndCreateNewMd5(unZipDir, info.getMd5FileRSA());
		if (TextUtils.isEmpty(newMd5JsonString)) {
			Logger.e(TAG, "校验下载文件md5失败");
			return null;
		}
		// Moves the "dist" or "android" folder of the unpacked zip to
		// "<componentFilePath>/<updateTime>.tmp". The final folder name is only set by
		// renameSubApp.
		final boolean moveTmpFile = moveTmpFile(componentFilePath, type, updateTime, unZipDir);
        if (!moveTmpFile){
        	Logger.e(TAG, "移动下载临时文件失败");
        	return null;
        }
        Logger.i(TAG, componentId + "组件下载成功");
        // Nothing is persisted at this point; the returned object must be passed to renameSubApp
        // to install the component.
        return genUpdatingComponent(info, newMd5JsonString, externalAccess);
	}
	/**
	 * 下载文件
	 * @param componentCachePath 缓存路径
	 * @param zipName 压缩文件名称
	 * @param url 文件地址
	 * @return 文件
	 */
	public static File downloadZipFile(String componentCachePath, String zipName, String url) {
		if (TextUtils.isEmpty(componentCachePath)) {
			return null;
		}
		if (TextUtils.isEmpty(zipName)) {
			return null;
		}
		if (TextUtils.isEmpty(url)) {
			return null;
		}
        // The download goes to "<zipName>.temporary" and is renamed only after copyURLToFile
        // returns. Because of this, a file under the plain zip name is always complete, which
        // prepareDiskEnv relies on to reuse it. A failed rename returns null.
        try {
        	final File componentCacheFile = new File(componentCachePath, zipName + ".temporary");
        	FileUtils.copyURLToFile(new URL(url), componentCacheFile);
        	final File file = new File(componentCachePath, zipName);
        	if (componentCacheFile.renameTo(file)) {
        		return file;
        	}
		} catch (IOException e) {
			Logger.e(TAG, "下载文件的时候发生异常 : "+e.getMessage());
		}
        return null;
	}
	/**
	 * 检测路径是否正确,如果路径是文件则删除.如果没有,则创建
	 * @param componentFilePath 组件的路径
	 * @return 路径是否准备成功
	 */
	public static boolean cleanFileMkdirs(String componentFilePath) {
		// Null or blank paths give false. An existing directory passes unchanged, and a missing
		// one is created with its parents.
		if (componentFilePath!= null && !TextUtils.isEmpty(componentFilePath.trim())) {
		    final File componentFileDir = new File(componentFilePath);
		    if (componentFileDir.isFile()) {
		    	if (!componentFileDir.delete()) {
		    		Logger.w(TAG, "delete " + componentFileDir + " failed...");
		    		return false;
		    	}
		    	if (!componentFileDir.getParentFile().exists() && componentFileDir.getParentFile().mkdirs()) {
		    		Logger.w(TAG, "mkdirs componentCacheDir failed...");
		    		return false;
		    	}
		    } else {
		    	if (!componentFileDir.exists() && !componentFileDir.mkdirs()) {
		    		Logger.w(TAG, "mkdirs " + componentFileDir + " failed...");
		    		return false;
		    	}
		    }
		} else {
			Logger.w(TAG, componentFilePath + " is null");
			return false;
		}
		return true;
	}
	/**
	 * 如果文件存在,强制删除
	 * @param file 将要删除的文件
	 * @throws IOException IO
	 */
	public static void forceDelete(File file) throws IOException {
		// Null or missing files are ignored. FileUtils.forceDelete removes directories recursively
		// and throws IOException when deletion fails.
		if (file != null  && file.exists()) {
			FileUtils.forceDelete(file);
		}
	}
	/**
	 * 检测磁盘路径(相关zip的路径和component的路径)是否正确,如果路径是文件则删除.如果没有,则创建
	 * @param zipFileName zip的名称
	 * @param componentFilePath 组件的路径
	 * @param componentCachePath 组件收到的缓存路径
	 * @param updateTime 更新的时间
	 * @return 已存在的zip文件,不存在或路径准备失败时返回null
	 * @throws IOException IO
	 */
	public static File prepareDiskEnv(String zipFileName, String componentFilePath, String componentCachePath, long updateTime) throws IOException {
		// An empty zip name returns null before any directory is touched.
		if (TextUtils.isEmpty(zipFileName)) {
			Logger.w(TAG, "zipFileName is null");
			return null;
		}
		if (!cleanFileMkdirs(componentFilePath)) {
			return null;
		}
		if (!cleanFileMkdirs(componentCachePath)) {
			return null;
		}
		// 删除目标文件，防止有旧文件影响到后续操作。
		final File dest = new File(componentFilePath, String.valueOf(updateTime));
		//如果应用需要更新的文件已经存在,则删除.
		forceDelete(dest);
		// 删除中间文件，防止有旧文件影响到后续操作。
		final File temp = new File(componentFilePath, String.valueOf(updateTime) + ".tmp");
		forceDelete(temp);
		// 删除无用文件
		final File componentCacheFile = new File(componentCachePath);
		final File temporaryFile = new File(componentCacheFile, zipFileName + ".temporary");
		forceDelete(temporaryFile);
		// 删除中间的目录
		final File filesFolder = new File(componentCachePath, "files");
		forceDelete(filesFolder);
		// 检测zip是否存在，如果存在则不需要下载。
		File file = new File(componentCacheFile, zipFileName);
		// Only a finished zip is reused. Without one, the cache directory is scheduled for
		// deletion at JVM exit and null tells the caller to download.
		if (!file.exists()) {
			FileUtils.forceDeleteOnExit(componentCacheFile);
			file = null;
		}
		return file;
	}
	/**
	 * 获取组件下载的缓存路径
	 * @param context context
	 * @param componentId 组件id
	 * @return 路径
	 */
	private static String getComponentCachePath(Context context, String componentId) {
		if (context == null) {
			Logger.w(TAG, "context is null...");
			return null;
		}
		
		final File cacheFilesDir = context.getCacheDir();
		// Gives "<cacheDir>/LightDownload/<componentId>"; the zip and its "files" unpack folder
		// live here.
		return cacheFilesDir.getPath() + File.separator + "LightDownload" + File.separator + componentId;
	}
	/**
	 * 获取组件对应不同的地址(原生,h5)
	 * @param context context
	 * @param componentId 组件id
	 * @param type 组件类型
	 * @param location 组件位置
	 * @return 组件路径
	 */
	private static String getComponentPath(Context context, String componentId, int type,  Location location) {
		if (context == null) {
			Logger.w(TAG, "context is null...");
			return null;
		}
		//隶属于data的路径前缀
		final String prefix = context.getFilesDir().getPath();
		// Type 0 (h5) in DATA maps to "<filesDir>/app_factory/h5_app/<id>". Type 1 (react) in
		// ASSET maps to a relative asset path, and type 1 in DATA to
		// "<filesDir>/app_factory/react_app/<id>". Any other pairing, such as type 0 in ASSET or
		// an ONLINE location, gives null.
		if (type == 0 && location == Location.DATA) {
			//隶属于data的路径前缀+h5组件的路径前缀+组件名
			return prefix + File.separator + "app_factory/h5_app" + File.separator + componentId;
		} else if (type == 1 && location == Location.ASSET) {
			return "app_factory/react_app" + File.separator + componentId;
		} else if (type == 1  && location == Location.DATA){
			return prefix + File.separator + "app_factory/react_app" + File.separator + componentId;
		}
		return null;
	}
	/**
	 * 获取类型的名称
	 * @param strType 类型名称
	 * @return 类型数字
	 */
	private static int getType(String strType) {
		// Three type strings map to 0 and "react-android" maps to 1. Anything else, including
		// null, gives -1.
		if ("online-h5".equals(strType) || "local-h5".equals(strType) || "widget".equals(strType)) {
			return 0;
		} else if ("react-android".equals(strType)) {
			return 1;
		}
		return -1;
	}
	/**
	 * 校验下载的文件的md5
	 * @param unZipDir 解压路径
	 * @param md5FileRSA md5
	 * @return 重新生成的md5 json字符串,校验失败返回null
	 */
	 public static String checkAndCreateNewMd5(String unZipDir, String md5FileRSA) {
	        // 在对所有文件的md5校验后，返回重新生成的md5 json字符串。
	        String newMd5JsonString = null;
	        JSONObject newJson;
	        try {
	            String md5JsonPath = "md5.json";
	            File file = new File(unZipDir,md5JsonPath);
	            // md5.json is trusted only after its own digest matches the signed value. Only
	            // then are its entries used to check the other files.
	            if (isMd5JsonLegal(unZipDir, md5FileRSA)) {// md5.json 是否合法
	                Map<String, Object> md5map = readMd5Json(file);// 读取md5json
	                if (md5map != null) {
	                    VerifyFilenameFilter verifyFilenameFilter = new VerifyFilenameFilter();
	                    newJson = new JSONObject();
	                    String key;
	                    String value;
	                    for (Map.Entry<String, Object> entry : md5map.entrySet()) {
	                        key = entry.getKey();
	                        String filepath = unZipDir + File.separator + key;
	                        byte[] bt = getBytes(filepath);
	                        String fileMd5 = MD5.getMD5(bt);
	                        Object jsonValue = entry.getValue();
	                        // Content MD5 must equal the listed value exactly, and a single
	                        // mismatch rejects the whole package with null. An empty md5.json
	                        // yields "{}", which callers treat as a pass.
	                        if (fileMd5 != null && fileMd5.equals(jsonValue)) {
	                            // 通过校验后,在重新生成md5.json文件.
	                            if(verifyFilenameFilter.accept(null, filepath)){
	                                value = getFileMd5ByTimeAndSize(filepath);
	                                // Drops the first path segment so keys become relative to the
	                                // folder moveTmpFile promotes: "dist/js/a.js" becomes
	                                // "js/a.js". A key without "/" gives indexOf -1, so
	                                // substring(0) keeps it whole.
	                                String newKey = key.substring(key.indexOf("/")+1);
	                                newJson.put(newKey, value);
	                            }
	                        } else {
	                            return null;
	                        }
	                    }
	                    newMd5JsonString = newJson.toString();
	                }
	            } else {
	                Logger.e(TAG, "md5.json is illegal");
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return newMd5JsonString;
	    }
    /**
     * 检验MD5json是否合法
     *
     * @param unZipDir 文件所在目录
     * @param md5FileRSA MD5json文件md5
     * @return 是否合法
     */
    private static boolean isMd5JsonLegal(String unZipDir, String md5FileRSA) {
        String md5JsonPath = unZipDir + File.separator + "md5.json";
        byte[] bt = getBytes(md5JsonPath);
        String fileMd5 = MD5.getMD5(bt); // 本地计算md5
        boolean isLegal = false;
        if (md5FileRSA != null) {
            byte[] decrypt = Base64.decode(md5FileRSA);
            // Starts as an empty array so that a SecurityException below leaves it non-null. It
            // then converts to "", which never equals a computed digest, and the check fails.
            byte[] rsaDecrypt = new byte[0];
            try {
                RSAPublicKey publicKey =
                        loadPublicKey(
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo+aPAcc//R+guu5gcwBQakASO\r"
                                        + "+jwSIywpBoBpCTKLOF3gX/4ZNpIYTwiFDcNOpfl+NbmChLGqPu2solVJy3ZgQdUn\r"
                                        + "chTK5uQ4b3Il/KfcFyoKtCUZgPHJZoFY4E46JlRgsuB1zZ/Iiu9giFxEh55V2XBj\r"
                                        + "dXKwzkAkOjL7yrr77QIDAQAB\r");
                // 本地解密.解密md5.json传过来的md5.
                rsaDecrypt = decrypt(publicKey, decrypt);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (rsaDecrypt != null) {
                // The decrypted bytes are decoded and passed through reverseConvert before
                // comparison with the locally computed MD5 of md5.json.
                String convertStr = new String(rsaDecrypt);
                convertStr = reverseConvert(convertStr);// 转化md5的值.
                if (fileMd5 != null) {
                    if (fileMd5.equals(convertStr)) {
                        isLegal = true;
                    } else {
                        Logger.e(TAG, "md5.json 的 文件不合法,本地计算md5和远程的不一样！");
                    }
                }
            }
        } else {
            // A missing signed value always makes md5.json illegal.
            Logger.e(TAG, "version.json 文件中的md5FileRSA 为空！");
        }
        return isLegal;
    }

    /**
     * Reads the whole file in 1000-byte chunks. It returns null when the file is missing or a read
     * fails.
     */
    private static byte[] getBytes(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
                byte[] b = new byte[1000];
                int n;
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                fis.close();
                bos.close();
                buffer = bos.toByteArray();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Expects Base64 of an X.509 encoded RSA public key, and rethrows every failure as
     * SecurityException so callers catch a single type.
     */
    private static RSAPublicKey loadPublicKey(String publicKeyStr) throws SecurityException {
        try {
            byte[] buffer = Base64.decode(publicKeyStr);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        }
        catch (NoSuchAlgorithmException e) {
            throw new SecurityException("无此算法");
        }
        catch (InvalidKeySpecException e) {
            throw new SecurityException("公钥非法");
        }
        catch (NullPointerException e) {
            throw new SecurityException("公钥数据为空");
        }
    }

    /**
     * Uses the provider's default "RSA" transformation in decrypt mode with the public key. Most
     * failures become SecurityException, but a NoSuchPaddingException ends in a null return.
     */
    private static byte[] decrypt(RSAPublicKey publicKey, byte[] srcBytes)
            throws SecurityException {
        if (publicKey != null) {
            // Cipher负责完成加密或解密工作
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance("RSA");
                // 根据公钥，对Cipher对象进行初始化
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] resultBytes = cipher.doFinal(srcBytes);
                return resultBytes;
            }
            catch (NoSuchAlgorithmException e) {
                throw new SecurityException("无此解密算法");
            }
            catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }
            catch (InvalidKeyException e) {
                throw new SecurityException("解密公钥非法,请检查");
            }
            catch (IllegalBlockSizeException e) {
                throw new SecurityException("密文长度非法");
            }
            catch (BadPaddingException e) {
                throw new SecurityException("密文数据已损坏");
            }
        }
        else {
            throw new SecurityException("解密公钥为空, 请设置");
        }
        return null;
    }

    /**
     * Empty or null input is returned unchanged. Otherwise the string is read two characters at a
     * time and each pair is replaced by its table value, so the output is half as long.
     */
    private static String reverseConvert(String source) {   // 解析md5串.
        if (!TextUtils.isEmpty(source)) {
            Map<String, String> decodeMap = new HashMap<String, String>();
            decodeMap.put("11", "a");
            decodeMap.put("13", "b");
            decodeMap.put("17", "c");
            decodeMap.put("19", "d");
            decodeMap.put("23", "e");
            decodeMap.put("29", "f");
            decodeMap.put("31", "0");
            decodeMap.put("37", "1");
            decodeMap.put("41", "2");
            decodeMap.put("43", "3");
            decodeMap.put("47", "4");
            decodeMap.put("53", "5");
            decodeMap.put("59", "6");
            decodeMap.put("61", "7");
            decodeMap.put("67", "8");
            decodeMap.put("71", "9");
            StringBuilder sb = new StringBuilder();
            // Only even indexes start a pair; odd indexes are skipped because they were consumed
            // with the previous character.
            for (int i = 0; i < source.length(); i++) {
                if (i % 2 == 0) {
                    String key = "" + source.substring(i, i + 2);
                    // A pair missing from the table gives null, which StringBuilder appends as the
                    // text "null", so the comparison then fails.
                    String value = decodeMap.get(key);
                    sb.append(value);
                }
            }
            source = sb.toString();
        }

        return source;
    }
    /**
     * 读取md5.json.
     *
     * @param file
     *            md5.json文件 本地解析 .
     * @return 键对值 .
     */
    private static Map<String, Object> readMd5Json(File file) {
        // Returns null when the file is missing, is not a regular file, or cannot be read;
        // checkAndCreateNewMd5 then reports nothing.
        Map<String, Object> hashMap = null;
        if (file.exists() && file.isFile()) {
            try {
                final String strJson = FileUtils.readFileToString(file);
                final IJsonUtils jsonUtils = new JsonUtilsImp();
                hashMap = jsonUtils.json2map(strJson);
            } catch (IOException e) {
                Logger.e(TAG, "readMd5Json" + e.getMessage());
            }

        }
        return hashMap;
    }
    /**
     * 根据文件的修改时间和大小获取md5
     * @param filePath 文件物理路径
     * @return md5,文件不存在时返回null
     */
    private static  String getFileMd5ByTimeAndSize(String filePath){
        String md5 = null;
        //创建文件对象
        File newFile = new File(filePath);
        //判断存在性
        if(newFile.exists() && newFile.isFile()){
            long lastModifiedTime = newFile.lastModified();
            long fileSize = newFile.length();
            // The fingerprint hashes modification time and size, not content. A file with
            // lastModified 1000 and length 20 hashes "1000^820", so any change to either value
            // changes the result.
            String fileInfo = lastModifiedTime + "^8" + fileSize;
            md5 = MD5.getMD5(fileInfo.getBytes());
        }
        return md5;
    }
	/**
	 * 解压ZIP 将zip中的文件解压到zipDir下的文件中
	 * 
	 * @param zipFileName
	 *            压缩包的文件
	 * @param zipDir
	 *            解压的目标目录
	 * @throws IOException
	 */
	public static void unZipFile(@NonNull String zipFileName, @NonNull String zipDir) throws IOException {
		// Each entry path goes through resolveZipEntry before anything is written. An entry
		// outside zipDir aborts the whole unzip with IOException.
		final ZipFile zip = new ZipFile(zipFileName);
		final Enumeration<? extends ZipEntry> en = zip.entries();
		ZipEntry entry;
		final byte[] buf = new byte[1024];
		int length;
		while (en.hasMoreElements()) {
			entry = en.nextElement();
			if (entry.isDirectory()) {
				final File file = resolveZipEntry(zipDir, entry.getName());
				if (!file.exists()) {
					final boolean result = file.mkdirs();
					if (!result) {
						throw new IOException("创建文件夹失败 " + file.getPath());
					}
				}
			} else {
				final File file = resolveZipEntry(zipDir, entry.getName());
				final InputStream is = zip.getInputStream(entry);
				// Parent folders are created on demand because file entries may appear without
				// separate directory entries.
				if (!file.getParentFile().exists()) {
					final boolean result = file.getParentFile().mkdirs();
					if (!result) {
						throw new IOException("创建\"父\"文件夹失败 " + file.getPath());
					}
				}

				final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				while (true) {
					length = is.read(buf);
					if (length == -1) {
						break;
					}
					bos.write(buf, 0, length);
				}
				bos.close();
				is.close();
			}
		}
		zip.close();
	}
	/**
	 * 获取压缩条目在解压目录下对应的文件,条目路径必须位于解压目录之内
	 * @param zipDir 解压的目标目录
	 * @param entryName 压缩条目名称
	 * @return 条目对应的文件
	 * @throws IOException 条目路径位于解压目录之外
	 */
	private static File resolveZipEntry(String zipDir, String entryName) throws IOException {
		// Canonical paths resolve ".." and links before comparing. With base "/c/files", entry
		// "a/b.js" is accepted and "../x" (giving "/c/x") is rejected. Appending the separator
		// stops "/c/files2" from passing as inside "/c/files".
		final String basePath = new File(zipDir).getCanonicalPath();
		final File file = new File(zipDir, entryName);
		final String filePath = file.getCanonicalPath();
		if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
			throw new IOException("压缩条目路径超出解压目录 " + entryName);
		}
		return file;
	}
	/**
	 * 移动临时文件.
	 * @param componentFilePath 文件夹.
	 * @param type 组件类型.
	 * @param updateTime 更新时间.
	 * @param unZipDir 解压路径.
	 * @return 是否移动成功.
	 */
	public static boolean moveTmpFile(String componentFilePath, int type,
			long updateTime, String unZipDir) {
		boolean result = false;
		final String tmp = componentFilePath + File.separator + String.valueOf(updateTime) + ".tmp";
		File newDir = new File(tmp);
		// An existing .tmp folder makes the method return false without moving anything.
		// prepareDiskEnv deletes that folder before each download.
		if(!newDir.exists()){
			File unZipFile = null;
			// Only the "dist" subfolder (h5) or the "android" subfolder (react) is installed;
			// other unpacked files stay in the cache.
			if (type == 0) {
				unZipFile = new File(unZipDir, "dist");
			}else if(type == 1){
				unZipFile = new File(unZipDir, "android");
			}else{
				return result;
			}
			if(unZipFile!=null){
				result = unZipFile.renameTo(newDir);
				if(!result){
					Logger.e(TAG, "重命名失败,检查磁盘环境, src :" + unZipFile.getPath() + " | dest : " + newDir.getPath());
				}
			}
		}
		return result;
	}
	/**
	 * 更新组件信息
	 * @param info 远程组件信息
	 * @param newMd5JsonString 文件的md5
	 * @param external LightComponentExternal
	 * @return 更新的组件信息
	 */
	private static LightUpdatingComponent genUpdatingComponent(LightVersionInfo info, String newMd5JsonString, IExternalAccess external) {
		if (info == null) {
			Logger.w(TAG, "info is null...");
			return null;
		}
		
		if (external == null) {
			Logger.w(TAG, "externalAccess is null...");
			return null;
		}
		
		final LightUpdatingComponent updatingComponent = new LightUpdatingComponent();

		updatingComponent.setComponentId(info.getComponentId());
		updatingComponent.setType(getType(info.getType()));
		// The remote updateTime becomes the component's createTime. This is the value
		// shouldDownloadLightApp compares against, and the name of the installed folder.
		updatingComponent.setCreateTime(info.getUpdateTime());
		updatingComponent.setHost(info.getHost());
		updatingComponent.setFileMd5(newMd5JsonString);
		return updatingComponent;
	}
	/**
	 * 重命名文件夹名称
	 * @param context context
	 * @param updatingComponent 组件信息
	 * @return 组件文件夹路径
	 * @throws IOException IO
	 */
	private static String rename(Context context, LightUpdatingComponent updatingComponent) throws IOException {
		// Uses the same path rules and createTime as moveTmpFile, so this finds the folder it
		// produced: "<componentPath>/<createTime>.tmp" becomes "<componentPath>/<createTime>".
		String componentPath = getComponentPath(context, updatingComponent.getComponentId(), updatingComponent.getType(), Location.DATA);
		final String strTmpFile = componentPath + File.separator + String.valueOf(updatingComponent.getCreateTime()) + ".tmp";
		final File tmpFile = new File(strTmpFile);
		if (!tmpFile.exists()) {
			Logger.w(TAG, strTmpFile + " is not exists");
			return null;
		}
		final File destFile = new File(componentPath, String.valueOf(updatingComponent.getCreateTime()));
		// An existing final folder is removed first because File.renameTo does not replace a
		// directory.
		if(destFile.exists()){
			FileUtils.forceDelete(destFile);
		}
		if (tmpFile.renameTo(destFile)) {
			return destFile.getPath();
		}
		return null;
	}
 
	/**
	 * 存储更新组件的校验文件列表
	 * @param updatingComponent 组件所有的数据信息
	 * @param rootPath 根地址路径
	 * @throws IOException IO
	 */
	private static void updateVerifyInfo(LightUpdatingComponent updatingComponent, String rootPath) throws IOException {
		// The fingerprint JSON must be a flat object with string values, as built by
		// checkAndCreateNewMd5. Any other shape makes JsonReader throw.
		final JsonReader reader = new JsonReader(new StringReader(updatingComponent.getFileMd5()));
	    reader.beginObject();
	    while (reader.hasNext()) {
	    	final String relateFilePath = reader.nextName();
	    	final String md5 = reader.nextString();
	    	final LightVerificationInfo verificationInfo = new LightVerificationInfo();
	    	verificationInfo.setComponentId(updatingComponent.getComponentId());
	    	verificationInfo.setType(updatingComponent.getType());
	    	// Stored names are "<rootPath>/<relative path>", matching the paths searchVerifyFile
	    	// builds, so verify can compare names directly.
	    	verificationInfo.setFileName(rootPath + File.separator + relateFilePath);
	    	verificationInfo.setMd5(md5);
	    	// The full file name is the lookup key: an existing row is updated, otherwise a new
	    	// row is inserted.
	    	final LightVerificationInfo oldData =  LightComponentVerificationDao.getInstance().queryForId(verificationInfo.getFileName());
	    	if (oldData != null) {
	    		LightComponentVerificationDao.getInstance().update(verificationInfo);
	    	} else {
	    		LightComponentVerificationDao.getInstance().insert(verificationInfo);
	    	}
	    }
	}
	/**
	 * 获取组件的根地址路径 
	 * @param context context
	 * @param componentId 组件id
	 * @param type 组件类型
	 * @param location 组件位置
	 * @param updateTime 组件更新时间
	 * @return 组件的根地址路径 
	 */
	public static String getPath(Context context, String componentId, int type, Location location, long updateTime) {
		String componentPath = getComponentPath(context, componentId, type, location);
		// Only DATA paths get the version folder. For type 1 in DATA with time 1500 the result is
		// "<filesDir>/app_factory/react_app/<id>/1500", while ASSET paths stay relative.
		if (componentPath != null && location == Location.DATA) {
			componentPath += File.separator + String.valueOf(updateTime);
		}
		return componentPath;
	}
	/**
	 * 返回文件列表中所有需要校验的文件
	 * @param directory 组件目录
	 * @return 组件文件列表
	 */
	private static List<String> searchVerifyFile(String directory) {
		List<String> files = new ArrayList<String>();
		// A null or empty path gives an empty list; an existing non-directory path throws
		// IllegalArgumentException.
		if (!TextUtils.isEmpty(directory)) {
			File rootFile = new File(directory);
			if (!rootFile.isDirectory()) {
				throw new IllegalArgumentException("Not a directory: " + directory);
			}
			// The filter applies at every level, directories included, so a directory it rejects
			// is not searched.
			final String[] children = rootFile.list(new VerifyFilenameFilter());

			for (String child : children) {
				final String childPath = directory + File.separator + child;
				if (new File(childPath).isFile()) {
					files.add(childPath);
				} else {
					final List<String> results = searchVerifyFile(childPath);
					files.addAll(results);
				}
			}
		}
		return files;
	}
	/**
	 * 数据发生变化时，更新/插入到数据库
	 * @param subAppData LightComponent
	 * @param isMemoryUpdate 需要更新到内存
	 * @param external LightComponentExternal
	 */
	private static void addOrUpdateComponent(LightComponent subAppData, boolean isMemoryUpdate, IExternalAccess external) {
		if (subAppData == null || external == null) {
			return;
		}
		// Chooses update or insert depending on whether a component with this id is already known
		// to IExternalAccess.
		final LightComponent oldData = external.getLightComponent(subAppData.getComponentId());
		if (oldData != null) {
			external.updateLightComponentWithItem(subAppData, isMemoryUpdate);
		} else {
			external.addLightComponent(subAppData, isMemoryUpdate);
		}
	}
	/**
	 * 将下载好的临时目录重命名为正式目录,并保存组件信息和校验信息
	 * @param context context
	 * @param updatingComponent 更新的组件信息
	 * @param externalAccess LightComponentExternal
	 * @return 新的组件信息,失败返回null
	 */
	public static LightComponent renameSubApp(Context context, LightUpdatingComponent updatingComponent, IExternalAccess externalAccess) {
		if (context == null) {
			Logger.e(TAG, "context is null...");
			return null;
		}
		
		if (updatingComponent == null) {
			Logger.e(TAG, "updatingComponent is null...");
			return null;
		}
		
		if (externalAccess == null) {
			Logger.e(TAG, "externalAccess is null...");
			return null;
		}
		try {
			
			// rename must succeed first; the component and its fingerprints are stored only after
			// the folder has its final name.
			final String rootPath = rename(context, updatingComponent);
			if (rootPath != null) {
				final LightComponent newComponent = new LightComponent(updatingComponent.getComponentId(), updatingComponent.getType(), updatingComponent.getCreateTime(), Location.DATA, updatingComponent.getHost());
				addOrUpdateComponent(newComponent, false, externalAccess);
				// Fingerprints are saved after the component record, and an IOException here
				// leaves that record saved while the method returns null.
				updateVerifyInfo(updatingComponent, rootPath);
				return newComponent;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	/**
	 * 校验组件文件是否被篡改,被篡改时标记为dirty.
	 * @param context 上下文 
	 * @param subAppData 子应用
	 * @param externalAccess 内部类
	 * @return 是否成功.
	 */
	public static boolean verify(Context context, LightComponent subAppData, IExternalAccess externalAccess) {
		if (context == null) {
			Logger.e(TAG, "context is null...");
			return false;
		}
		
		if (subAppData == null) {
			Logger.e(TAG, "updatingComponent is null...");
			return false;
		}
		
		if (externalAccess == null) {
			Logger.e(TAG, "externalAccess is null...");
			return false;
		}
		//如果来自asset下和在线没必要去校验.
		if (subAppData.getLocation() == LightComponent.Location.ASSET || subAppData.getLocation() == LightComponent.Location.ONLINE) {
			return true;
		}
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("componentId", subAppData.getComponentId());
		params.put("type", subAppData.getType());
		// Stored rows are selected by component id and type. A current file without a matching row
		// is ignored.
		final List<LightVerificationInfo> infos = LightComponentVerificationDao.getInstance().query(params);
		final String filePath = getPath(context, subAppData.getComponentId(), subAppData.getType(), subAppData.getLocation(), subAppData.getCreateTime());
		final List<String> files = searchVerifyFile(filePath);
		boolean dirty = false;
		for (String file: files) {
			for (LightVerificationInfo info : infos) {
				if (info.getFileName().equals(file)) {
					final String md5 = getFileMd5ByTimeAndSize(file);
					// The first fingerprint mismatch ends the inner loop. The outer loop then
					// marks the component dirty, saves it and stops.
					if (!TextUtils.equals(md5, info.getMd5())) {
						dirty = true;
						break;
					}
				}
			}
			if (dirty) {
				subAppData.setDirty(true);
				Logger.w(TAG, subAppData.getComponentId() + "组件被篡改,更新时间:" + subAppData.getCreateTime());
				addOrUpdateComponent(subAppData, false, externalAccess);
				return true;
			}
		}
		// The result is true whether or not a change was found; callers must read the dirty flag
		// instead.
		return true;
	}
	
}
