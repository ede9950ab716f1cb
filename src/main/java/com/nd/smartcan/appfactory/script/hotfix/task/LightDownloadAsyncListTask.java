/*
 * Downloads one light component package, unpacks it, checks its md5 manifest and stages the
 * checked files for replacement. For each LightVersionInfo, doInBackground compares the server
 * time with the installed component and asks LightUpdateServiceHelper for the package and md5 file
 * addresses. prepareDiskEnv then clears old working folders under the data and cache paths and
 * reports whether the package is already cached. checkAndCreateNewMd5 checks the unpacked files.
 * On success the type-specific folder is moved to a .tmp folder in the component's data path, and
 * a LightUpdatingComponent carrying the new md5 json is added to the updating list held by
 * LightAppFactory.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.download.DownloadUtils;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightComponentList;
import com.nd.smartcan.appfactory.script.hotfix.Utils.VerifyFilenameFilter;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVersionInfo;
import com.nd.smartcan.appfactory.script.hotfix.service.LightUpdateServiceHelper;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.appfactory.utils.lightAppLog.LightAppLog;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务，负责组件的下载，校验
 */
public class LightDownloadAsyncListTask extends NotifyableAsyncListTask<LightVersionInfo, Boolean> {

    /**
     * Suffix for a partial download; the file gets its final name only after copyURLToFile
     * returns.
     */
    private static final String DOWNLOAD_FILE_SUFFIX = ".temporary";
    /**
     * Subfolder of the component cache folder that receives the unpacked package.
     */
    private static final String UNZIP_FOLDER_NAME = "files";
    /**
     * Folder under the app cache directory, holding one subfolder per component id.
     */
    private static final String CACHE_DOWNLOAD_FOLDER = "LightDownload";

    /**
     * Used to locate the cache directory and the component data path.
     */
    private Context mContext;

    public LightDownloadAsyncListTask(Context context, List<LightVersionInfo> datas) {
        super(datas);
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void finish(LightVersionInfo data, Boolean result) {

    }

    /**
     * 组件下载与校验
     */
    @Override
    public Boolean doInBackground(LightVersionInfo data) {
        // Returns false with no disk work when the component is not in the local list.
        LightComponentList lightComponents = LightAppFactory.getInstance().getLightComponentList();
        int componentType = LightComponent.getType(data.getType());
        LightComponent component = lightComponents.getItem(data.getComponentId(), componentType);
        if (component == null) {
            return false;
        } else if (component.getCreateTime() > data.getUpdateTime() || (component.getCreateTime() == data.getUpdateTime() && component.getLocation() != LightComponent.Location.ONLINE)) {
            // Reached when the local copy is newer, or is the same age and not ONLINE. With local
            // and server times both 100, a DATA copy is skipped while an ONLINE copy still goes on
            // to download.
            Log.i("LightUpdateService", component.getComponentId() + "的版本不需要更新,版本时间: " + component.getCreateTime());
            LightAppLog.i(component.getComponentId() + "的版本不需要更新,版本时间: " + component.getCreateTime());
            return false;
        }
        // Fills downUrl and md5FileRSA on data with network calls; without both, the update is
        // abandoned.
        boolean canDownload = LightUpdateServiceHelper.setFileUrlAndMd5(data);
        if (!canDownload) {
            return false;
        }

        String downUrl = data.getDownUrl();
        // Takes the text after the last slash, so "a/b/pkg.zip" gives "pkg.zip"; a url with no
        // slash is used whole.
        String zipFileName = downUrl.substring(downUrl.lastIndexOf("/") + 1);
        String componentCachePath = getComponentCachePath(data.getComponentId());

        File zipFile = null;
        // Rejects names such as "../x" whose canonical path leaves the component cache folder,
        // before anything is written.
        if (!isInsideDir(componentCachePath, new File(componentCachePath, zipFileName))) {
            Logger.e(getClass(), "下载文件名不合法: " + zipFileName);
            LightAppLog.e("下载文件名不合法: " + zipFileName);
            return false;
        }
        try {
            // A non-null result is a zip already present in the cache, which is reused instead of
            // being downloaded again.
            zipFile = prepareDiskEnv(data.getComponentId(), zipFileName, componentType, data.getUpdateTime());
            if (zipFile == null) {
                File tmpFile = new File(componentCachePath, zipFileName + DOWNLOAD_FILE_SUFFIX);
                // Downloads under the temporary name first. An interrupted copy leaves only the
                // .temporary file, which prepareDiskEnv deletes next time, never a file under the
                // final name that would be reused.
                FileUtils.copyURLToFile(new URL(data.getDownUrl()), tmpFile);
                zipFile = new File(componentCachePath, zipFileName);
                tmpFile.renameTo(zipFile);
            }
        } catch (IOException e) {
            Logger.e(getClass(), "初始化文件环境,下载文件的时候系统异常");
            LightAppLog.e("初始化文件环境,下载文件的时候系统异常");
            e.printStackTrace();
            return false;
        }

        // 开始解压zip包
        String unzipTargetPath = componentCachePath + File.separator + UNZIP_FOLDER_NAME;
        try {
            // prepareDiskEnv already removed the old files folder, so the unpack target holds only
            // this package.
            DownloadUtils.unZipFile(zipFile.getPath(), unzipTargetPath);
        } catch (IOException e) {
            Logger.e(getClass(), "解压下载文件的时候异常");
            LightAppLog.e("解压下载文件的时候异常");
            e.printStackTrace();
            return false;
        }

        // 校验 md5.json，通过后返回新的文件md5信息
        String checkedTmpJson;
        try {
            // 开始进行md5校验并生成新的md5json
            checkedTmpJson = checkAndCreateNewMd5(unzipTargetPath, data.getMd5FileRSA());
        } catch (JSONException e) {
            //md5解析异常
            e.printStackTrace();
            return false;
        }

        //校验md5失败
        if (TextUtils.isEmpty(checkedTmpJson)) {
            // A manifest with no entries still yields "{}", which passes this check.
            return false;
        }
        // 直接进行文件重命名操作,并且将组件下载信息冗余到内存
        String tmpPath = Path.getComponentPath(mContext, data.getComponentId(), componentType, LightComponent.Location.DATA) + File.separator + ".tmp";
        // prepareDiskEnv deleted any .tmp folder here. One found now was created since then, and
        // this item is abandoned instead of writing over it.
        File tmpFile = new File(tmpPath);
        if (tmpFile.exists()) {
            return false;
        }

        File src;
        // The package layout depends on the type: HTML uses its dist folder and REACT its android
        // folder; any other type is rejected.
        if (componentType == LightComponent.HTML) {
            src = new File(unzipTargetPath, "dist");
        } else if (componentType == LightComponent.REACT) {
            src = new File(unzipTargetPath, "android");
        } else {
            return false;
        }

        // 尝试重命名
        boolean ret = src.renameTo(tmpFile);
        // When renameTo fails, the unpacked files stay in the cache and nothing is recorded in the
        // updating list.
        if (!ret) {
            Logger.e(getClass(), "重命名失败,检查磁盘环境" + ", src :" + src.getPath() + " | dest : " + tmpFile.getPath());
            LightAppLog.e("重命名失败,检查磁盘环境");
            return false;
        } else {
            // The record stores the server update time as the new create time, along with the host
            // and the checked md5 json, for the step that replaces the component.
            LightUpdatingComponent item = new LightUpdatingComponent();
            item.setComponentId(data.getComponentId());
            item.setType(LightComponent.getType(data.getType()));
            item.setCreateTime(data.getUpdateTime());
            item.setHost(data.getHost());
            item.setFileMd5(checkedTmpJson);
            LightAppFactory.getInstance().getLightUpdatingComponentList().add(item);
            Log.d("LightUpdateService", data.getComponentId() + "组件下载成功");
            LightAppLog.i(data.getComponentId() + "组件下载成功");
            return true;
        }
    }

    /**
     * 文件操作前的准备，如目录创建之类的
     * @return 已存在的zip文件，不存在则为null
     */
    private File prepareDiskEnv(String componentId, String zipFileName, int type, long timeStamp)
            throws IOException {
        // A plain file standing where the data folder belongs is deleted, then the folder is
        // created if missing.
        String fileSavePath = Path.getComponentPath(mContext, componentId, type, LightComponent.Location.DATA);//文件最终存放位置
        File fileDir = new File(fileSavePath);
        if (fileDir.isFile()) {
            fileDir.delete();
        }
        if (!fileDir.exists()) { // 检查组件根目录文件夹是否存在
            fileDir.mkdirs();
        }
        // Removes any earlier copy named after this same update time and any leftover .tmp staging
        // folder, so the later rename into .tmp starts from nothing.
        File appDir = new File(fileSavePath, String.valueOf(timeStamp));
        if (appDir.exists()) { // 若该组件文件存在则删除
            FileUtils.forceDelete(appDir);
        }
        File tmpDir = new File(fileSavePath,
                ".tmp");
        if (tmpDir.exists()) { // 若该.tmp文件存在则删除
            FileUtils.forceDelete(tmpDir);
        }

        String cachePath = getComponentCachePath(componentId);//网络下载文件存放位置
        File cacheDir = new File(cachePath);
        // The cache folder is created if missing, or recreated if a plain file occupies its name.
        if (!cacheDir.exists()) { // 下载缓存文件夹
            cacheDir.mkdirs();
        } else if (cacheDir.isFile()) {
            cacheDir.delete();
            cacheDir.mkdirs();
        }
        // Stale partial downloads and earlier unpacked trees are removed, but a complete zip with
        // the same name is kept.
        File downloadTmpFile = new File(cacheDir, zipFileName + DOWNLOAD_FILE_SUFFIX); // 尝试删除下载缓存.temporary文件
        if (downloadTmpFile.exists()) {
            FileUtils.forceDelete(downloadTmpFile);
        }
        File unZipFolderForceDelete = new File(cachePath, UNZIP_FOLDER_NAME); // 尝试删除zip解压路径
        if (unZipFolderForceDelete.exists()) {
            FileUtils.forceDelete(unZipFolderForceDelete);
        }
        File zipFile = new File(cacheDir, zipFileName);
        // With no cached zip, the whole cache folder is scheduled for deletion at JVM exit and
        // null tells the caller to download. A cached zip is returned as is, and no exit deletion
        // is scheduled.
        if (!zipFile.exists()) {
            FileUtils.forceDeleteOnExit(cacheDir);//在jvm退出时删除文件或目录
            zipFile = null;
        }
        return zipFile;
    }

    private static boolean isInsideDir(String dirPath, File file) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Compares canonical paths with a trailing separator, so both the folder itself and a
            // sibling such as ".../abc2" next to ".../abc" are rejected. An IOException counts as
            // outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private String getComponentCachePath(String componentId) {
        // The result is cacheDir/LightDownload/<componentId>.
        File cacheFilesDir = mContext.getCacheDir();
        return cacheFilesDir.getPath() + File.separator + CACHE_DOWNLOAD_FOLDER + File.separator + componentId;
    }

    /**
     * 校验 md5.json 及其中各文件的md5，通过后生成按时间与大小计算的新md5 json，失败返回null
     */
    private String checkAndCreateNewMd5(String filePath, String md5RSA) throws JSONException {
        File newMd5File = new File(filePath, "md5.json");//md5.json 文件路径
        // md5.json is first checked against the server's md5 file; only after that are its entries
        // used as expected digests.
        if (!SecurityUtils.isMd5JsonLegal(filePath, md5RSA)) {
            Logger.e(getClass(), "md5.json is illegal");
            LightAppLog.e("md5.json is illegal");
            return null;
        } else {
            String newFileMd5JsonStr = null;
            // A missing or unreadable manifest gives a null map, and the method returns null.
            Map<String, Object> downloadMd5Map = readMd5Json(newMd5File);
            if (downloadMd5Map != null) {
                VerifyFilenameFilter theFilenameFilter = new VerifyFilenameFilter();
                JSONObject fileMd5Json = new JSONObject();
                // Each listed file must stay inside the unpack folder, and the MD5 of its bytes
                // must equal the listed value. The first failure returns null at once and discards
                // the partial json.
                for (Map.Entry<String, Object> eachMd5Item : downloadMd5Map.entrySet()) {
                    String fileName = eachMd5Item.getKey();
                    String fileToMd5 = filePath + File.separator + fileName;
                    if (!isInsideDir(filePath, new File(fileToMd5))) {
                        return newFileMd5JsonStr;
                    }
                    byte[] tempBytes = SecurityUtils.getBytes(fileToMd5);
                    String fileToTimeAndSizeMd5 =  MD5.getMD5(tempBytes);
                    if (fileToTimeAndSizeMd5 != null && fileToTimeAndSizeMd5.equals(eachMd5Item.getValue())) {
                        // 只记录需要校验的文件
                        if (theFilenameFilter.accept(null, fileToMd5)) {
                            // Only files accepted by VerifyFilenameFilter enter the new json;
                            // their value comes from SecurityUtils.getFileMd5ByTimeAndSize, not
                            // from the byte MD5 above.
                            String fileToTimeAndSizeMd5New = SecurityUtils.getFileMd5ByTimeAndSize(fileToMd5);
                            // Keeps the name after the first slash, so "dist/index.js" becomes
                            // "index.js"; a name with no slash gives indexOf -1, so substring(0)
                            // keeps it whole.
                            fileName = fileName.substring(fileName.indexOf("/") + 1);
                            fileMd5Json.put(fileName, fileToTimeAndSizeMd5New);
                        }
                    } else {
                        return newFileMd5JsonStr;
                    }
                }
                newFileMd5JsonStr = fileMd5Json.toString();
            }
            return newFileMd5JsonStr;
        }
    }

    /**
     * 加载 md5 json 文件，获取内容
     */
    private Map<String, Object> readMd5Json(File md5File) {
        // An IOException while reading is printed and leaves the map null.
        Map<String, Object> md5Map = null;
        if (md5File.exists() && md5File.isFile()) {
            String md5Str = null;
            try {
                md5Str = FileUtils.readFileToString(md5File);
                md5Map = JsonUtils.json2map(md5Str);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5Map;
    }
}
