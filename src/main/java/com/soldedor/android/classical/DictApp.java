/*
 * Manages the dictionary's offline data: it checks storage for word-index and audio files, imports
 * the word index into the local store when that store is empty, and asks the server for newer
 * offline packages. A server reply passes through updateDatap and doDownloadByType. These compare
 * the locally recorded version with the server's, then start a download, broadcast that an update
 * exists, or mark the module complete. Each module's progress is a string status in the
 * FORCE_UPDATE_SHARE preferences, and local versions come from the DownloadService preferences.
 * clearOfflinePackage and delOldSdData together move old package data aside and then delete it in
 * the background.
 */
package com.soldedor.android.classical;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.exterstroge.IDictStorage;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageUrlEntity;
import com.soldedor.android.classical.datastore.IStoreLoadBack;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.setting.service.downloadservice.DictDownloadService;
import com.soldedor.android.classical.utils.DownloadUtil;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Normally reached through getInstance; persistent state lives in shared preferences and on
 * storage, while the fields below only cache the latest lookups.
 */
public class DictApp {
    /**
     * 强制升级 SharedPreferences中name的键值
     */
    public static final String FORCE_UPDATE_SHARE = "FORCE_UPDATE_SHARE";
    /**
     * 强制升级 基础包的状态键
     */
    public static final String FORCE_UPDATE_BASETYPE = "FORCE_UPDATE_BASETYPE";
    /**
     * 强制升级 资源包的状态键
     */
    public static final String FORCE_UPDATE_RESOURCETYPE = "FORCE_UPDATE_RESOURCETYPE";
    /**
     * 强制升级 词库页信息的状态键
     */
    public static final String FORCE_UPDATE_DICT_PAGEINFO = "FORCE_UPDATE_DICT_PAGEINFO";

    /**
     * 强制升级 初始状态
     */
    public static final String FORCE_UPDATE_PRESTART = "FORCE_UPDATE_PRESTART";
    /**
     * 强制升级 版本更新状态
     */
    public static final String FORCE_UPDATE_VERSION_END = "FORCE_UPDATE_VERSION_END";
    /**
     * 强制升级 非WIFI网络时的状态
     */
    public static final String FORCE_UPDATE_WIFI_END = "FORCE_UPDATE_WIFI_END";
    /**
     * 强制升级 开始更新状态
     */
    public static final String FORCE_UPDATE_START = "FORCE_UPDATE_START";
    /**
     * 强制升级 完成状态
     */
    public static final String FORCE_UPDATE_COMPLETE_END = "FORCE_UPDATE_COMPLETE_END";


    private static final String TAG = DictApp.class.getSimpleName();
    /**
     * Created by getInstance on the first call and returned unchanged afterward.
     */
    private static DictApp mDictApp = null;
    /**
     * Holds whichever preferences file getSharedPreferences opened last; every call overwrites it.
     */
    private transient SharedPreferences mSharedPreferences;
    /**
     * Active network last read by isWifi; the separate info field holds the one read by
     * isNetworkAvailable.
     */
    private transient NetworkInfo networkINfo;
    /**
     * Last value returned by getOfflineVersion.
     */
    private transient int version;
    private transient NetworkInfo info;
    /**
     * Refreshed by every call to isWifi and isNetworkAvailable.
     */
    private transient ConnectivityManager cm;
    /**
     * Local version of the package type currently handled in updateDatap's loop, overwritten for
     * each item.
     */
    private transient int iVersion;
    public static final String FORCE_UPDATE_VERSION_COMPLETE_END = "FORCE_UPDATE_VERSION_COMPLETE_END";
    /**
     * 是否有新的离线包
     */
    public static final String FORCE_UPDATE_OFFLINE_PACKAGE = "FORCE_UPDATE_OFFLINE_PACKAGE";


    public DictApp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 返回单实例对象.
     *
     * @return
     */
    public static DictApp getInstance() {
        // The first call creates the instance; later calls return the same object.
        if (mDictApp == null) {
            mDictApp = new DictApp();

        }
        return mDictApp;
    }

    /**
     * 返回系统共通sharepreference设置为了能使程序的各个窗口进行通讯.
     *
     * @param name
     * @return
     */

    public SharedPreferences getSharedPreferences(String name) {
        // Opened in private mode from the application context, so every screen asking for the same
        // name gets the same stored values.
        mSharedPreferences = AppContextUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);

        return mSharedPreferences;
    }

    /**
     * 判断是否离线状态.
     *
     * @return
     */
    public boolean canOffline() {

        // Offline support is judged by whether an index file exists under the storage root; the
        // dictionary whose id matches CROSS_MEDIA_WORDS_REASSURE checks catalog.json instead of
        // the pinyin index.
        String cacheFilePath = PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_pinyin.json";
        if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
            cacheFilePath = PackageUtils.getSdcardStorage()
                    + "/bases/words/index/catalog.json";
        }
        File file = new File(cacheFilePath);
        boolean offline = file.exists();
        if (offline) {
            // When the file exists, the word index is also imported into the local store if that
            // store is empty; no callback is passed, so completion is not reported here.
            checkOfflineWordIndex(null);
        }
        Log.i("info", AppContextUtils.getContext().getString(R.string.dictapp_offline) + offline);
        return offline;

    }

    /**
     * 检查离线并且插入数据库.
     *
     * @param back
     */

    public void checkOffDataInsert(IStoreLoadBack back) {
        // Unlike canOffline, this always checks the pinyin index file, whatever the dictionary id.
        String cacheFilePath = PackageUtils.getSdcardStorage() + "/bases/words/index/levelOne_pinyin.json";
        File file = new File(cacheFilePath);
        boolean offline = file.exists();
        if (offline) {
            checkOfflineWordIndex(back);
        } else {
            // With no index file there is nothing to import, so the caller is told at once that
            // loading succeeded.
            if (back != null) {
                back.onLoadSuccess();
            }


        }

    }

    /**
     * 判断音频文件是否存在.
     *
     * @return
     */
    public boolean canResourceOffline() {

        String cacheFilePath = IDictStorage.OFFLINE_CHECK_RESOURCES_FILE;
        File file = new File(cacheFilePath);
        boolean offline = file.exists();
        Log.i("info", "音频文件是否支持离线：" + offline);
        return offline;

    }

    private void checkOfflineWordIndex(IStoreLoadBack iStoreLoadBack) {


        String strTag = AppContextUtils.getContext().getString(R.string.dictapp_wordindex);

        // Import runs only when the store is empty, and the callback is then handed to
        // importWordIndexData; otherwise it fires immediately. A null callback is allowed on both
        // paths.
        boolean hasOffWordIndex = StoreManager.getInstance().getWordIndexOfflineDao().hasData();
        if (!hasOffWordIndex) {
            Log.d(TAG, "checkOfflineWordIndex: " + strTag);
            StoreManager.getInstance().importWordIndexData(iStoreLoadBack);
        } else {
            if (iStoreLoadBack != null) {
                iStoreLoadBack.onLoadSuccess();
            }

        }

    }

    /**
     * 检查文件是否存在，是否支持离线.
     *
     * @return
     */
    public boolean isExistOffline() {
        String cacheFilePath = IDictStorage.OFFLINE_CHECK_WORD_INDEX_FILE;
        File file = new File(cacheFilePath);
        boolean offline = file.exists();

        String cacheFilePaths = IDictStorage.OFFLINE_CHECK_RESOURCES_FILE;
        File files = new File(cacheFilePaths);
        boolean offlines = files.exists();

        // True only when both the word-index check file and the audio check file exist.
        return (offline && offlines);
    }


    /**
     * 从地址中取出serviceName并拼成zip路径.
     *
     * @param strUrl
     * @return
     */
    private String getDentryPath(String strUrl) {
        String dentryPath = "";
        if (!TextUtils.isEmpty(strUrl)) {
            /**
             * 接口地址中的serviceName参数
             */
            String FORCE_SERVICE = "serviceName=";
            /**
             * 路径后缀
             */
            String FORCE_ZIP = "/zip";
            // Takes everything after serviceName= up to the end of the URL. Example:
            // ?dentryId=abc&serviceName=svc gives /svc/zip; an empty remainder leaves the result
            // empty.
            int startIndex = strUrl.indexOf(FORCE_SERVICE);
            int endIndex = strUrl.length();
            startIndex += FORCE_SERVICE.length();
            dentryPath = strUrl.substring(startIndex, endIndex);
            if (!TextUtils.isEmpty(dentryPath)) {
                dentryPath = "" + "/" + dentryPath + FORCE_ZIP;
            }
        }
        return dentryPath;
    }

    private String getDentryId(String strUrl) {

        String dentryID = "";
        /**
         * 接口地址中的dentryId参数
         */
        String FORCE_DENTRY_ID = "dentryId=";
        /**
         * dentryId参数的结束符
         */
        String FORCE_DENTRY_IDEND = "&";

        if (!TextUtils.isEmpty(strUrl)) {
            // The id runs from just after dentryId= to the first ampersand in the URL. Example:
            // ?dentryId=abc&serviceName=svc yields abc.
            int startIndex = strUrl.indexOf(FORCE_DENTRY_ID);
            int endIndex = strUrl.indexOf(FORCE_DENTRY_IDEND);
            startIndex += FORCE_DENTRY_ID.length();
            dentryID = strUrl.substring(startIndex, endIndex);
        }

        return dentryID;
    }


    /**
     * 发广播更新基础包状态
     *
     * @param bVisble
     */
    private void sendUpdateStatusBroadCast(boolean bVisble) {

     // Receivers read NEW_STATUS as a boolean; doDownloadByType sends true when a newer version
     // exists but is not downloaded automatically.
     Intent intents = new Intent("com.soldedor.android.classical.activity.FORCE_UPDATE_UNZIPOK");
        intents.putExtra("NEW_STATUS", bVisble);
        AppContextUtils.getContext().sendBroadcast(intents);
    }

    /**
     * 检测离线包是否是最新的.
     *
     * @param ctf ctf
     */

    public void getOfflinePackage(final CommandTransfer ctf) {
        Log.d("DictApp", "getOfflinePackage");
        // 强制升级在线使用
        if (isExistOffline()) {
            Log.d("DictApp", "isExistOffline");
            // A request is made only if the offline files exist and both the base and resource
            // statuses are still PRESTART; any other status, including the empty default, makes
            // this call do nothing.
            if (FORCE_UPDATE_PRESTART.equals(getForceUpdateStatus(FORCE_UPDATE_BASETYPE))
                    && FORCE_UPDATE_PRESTART.equals(getForceUpdateStatus(FORCE_UPDATE_RESOURCETYPE))) {
                Log.d("DictApp", "FORCE_UPDATE_PRESTART");
                // 非WIFI网络时只记录状态，不请求更新
                if (!isWifi()) {
                    // Off WiFi both modules move to WIFI_END without any request, so later calls
                    // skip the check unless the statuses are set back to PRESTART.
                    setForceUpdateStatus(FORCE_UPDATE_BASETYPE, FORCE_UPDATE_WIFI_END);
                    setForceUpdateStatus(FORCE_UPDATE_RESOURCETYPE, FORCE_UPDATE_WIFI_END);
                } else {
                    Log.d("DictApp", "isWifi");
                    getOfflinePackageInfo(ctf);
                }
            }
        }

    }

    /**
     * 查询是否有新离线包和强制下载 ；作用：强制下载
     *
     * @param ctf ctf
     */
    public void checkHasNewOfflinePackage(CommandTransfer ctf) {
        if (isNetworkAvailable()) {
            Log.e("DictApp", "checkHasNewOfflinePackage 111");
            List<OfflinePackageEntity.ParamItems> paramItems = new ArrayList<>();
            // An empty parameter list is sent; on success only the new-package flag is updated,
            // and failures are ignored.
            DictServiceFactory.getFactory().getHttpApi(ctf).postOfflinepkgUpdateInfo(paramItems,
                    new CommandCallback<List<OfflinePackageEntity.OfflinepkgInfo>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess(List<OfflinePackageEntity.OfflinepkgInfo> result) {
                            setForceUpdateOfflinePackage(result);
                        }

                        @Override
                        public void onFail(Throwable e) {

                        }
                    });
        }
    }

    /**
     * 是否有新强制升级离线包.
     *
     * @param result 看是否有新的离线包
     */
    private void setForceUpdateOfflinePackage(List<OfflinePackageEntity.OfflinepkgInfo> result) {
        if (result != null && !result.isEmpty()) {
            Log.e("DictApp", "setForceUpdateOfflinePackage 111");
            for (OfflinePackageEntity.OfflinepkgInfo item : result) {
                // The server version is the highest version among the item's packages, or 0 when
                // it lists none.
                int iServerVersion = 0;
                List<OfflinePackageUrlEntity.PackUrlInfo> packUrlInfos = item.getPkgs();
                if (packUrlInfos != null && !packUrlInfos.isEmpty()) {
                    for (OfflinePackageUrlEntity.PackUrlInfo pInfo : packUrlInfos) {
                        iServerVersion = Math.max(pInfo.getVersion(), iServerVersion);
                    }
                }

                SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
                // 模块状态更新
                int iClientVersion = DictApp.getInstance().getOfflineVersion(item.getType());
                // The first item with nothing installed locally sets the flag false, and the first
                // with an older local version sets it true; both return and end the loop. If no
                // item hits either case, the flag keeps its previous value. Example: local 3 and
                // package versions 2 and 5 give server 5, so the flag becomes true.
                if (iClientVersion == 0) {
                    mSharedPreferencesUtil.putBoolean(FORCE_UPDATE_OFFLINE_PACKAGE, false);
                    return;
                }
                if (iClientVersion < iServerVersion) {
                    mSharedPreferencesUtil.putBoolean(FORCE_UPDATE_OFFLINE_PACKAGE, true);
                    return;
                }
            }
        }
    }
    /**
     * 获取离线包.
     *
     * @param ctf ctf
     */
    private void getOfflinePackageInfo(final CommandTransfer ctf) {

        List<OfflinePackageEntity.ParamItems> paramItems = new ArrayList<>();
        DictServiceFactory.getFactory().getHttpApi(ctf).postOfflinepkgUpdateInfo(paramItems,
                new CommandCallback<List<OfflinePackageEntity.OfflinepkgInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(List<OfflinePackageEntity.OfflinepkgInfo> result) {
                        // Statuses are updated and downloads started before the new-package flag
                        // is recomputed from the same result.
                        updateDatap(result);
                        setForceUpdateOfflinePackage(result);
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
    }
    public File clearOfflinePackage() {
        //清除数据库
        Log.d("DictApp", "del index database");
        // Word-index data is deleted first; then the download folder, if present, is moved into a
        // new dict_<time> folder under temp storage.
        OfflineDataDao offlineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
        offlineDataDao.realmDelete();
        //移动旧目录
        File oldFile = null;
        File oldPkgFile = new File(DownloadUtil.getPkgDownloadParentPath());
        if (oldPkgFile.exists()) {
            oldFile = new File(PackageUtils.getTempSdcardStorage());
            if (!oldFile.exists()) {
                oldFile.mkdir();
            }

            File renameToPath = new File(PackageUtils.getTempSdcardStorage() + "/dict_" + System.currentTimeMillis());
            renameToPath.mkdir();
            oldPkgFile.renameTo(renameToPath);
        }

        // Returns the temp root when a move happened, and null otherwise; delOldSdData treats null
        // as a request to remove the whole temp path.
        return oldFile;
    }

    public void delTempPath() {
        //删除下载包
        File tempFile = new File(PackageUtils.getTempSdcardStorage());
        if (tempFile.exists()) {
            deleteDir(tempFile);
        }
    }

    /**
     * 更新数据保存，发送广播通知资源包服务失效.
     *
     * @param result 更新包信息
     */
    private void updateDatap(List<OfflinePackageEntity.OfflinepkgInfo> result) {
        if (result != null && !result.isEmpty()) {
            SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());

            for (OfflinePackageEntity.OfflinepkgInfo item : result) {
                // Only the first package of each item is read, so each item is expected to list at
                // least one package.
                OfflinePackageUrlEntity.PackUrlInfo pInfo = item.getPkgs().get(0);
                iVersion = getOfflineVersion(item.getType());
                Log.d("DictApp", "getForceUpdate = " + pInfo.getForceUpdate());
                Log.d("DictApp", "item.type = " + item.getType());
                // Only the base and resource types drive downloads and statuses; other types just
                // have their version recorded below.
                if (item.getType().equals("base")) {
                    doDownloadByType(iVersion, pInfo.getForceUpdate(), FORCE_UPDATE_BASETYPE, item);
                } else if (item.getType().equals("resource")) {
                    doDownloadByType(iVersion, pInfo.getForceUpdate(), FORCE_UPDATE_RESOURCETYPE, item);
                }
                // 模块状态更新
                if (!TextUtils.isEmpty(item.getType())) {
                    // Stores the local version read above under the type name, not the server's
                    // version.
                    mSharedPreferencesUtil.putInt(item.getType(), iVersion);
                }
            }
        }
    }

    /**
     * 做下载处理
     *
     * @param iVersion    当前版本
     * @param forceFlag   版本更新标志
     * @param strType     当前模块
     * @param offlinepkgInfo     离线包信息
     */
    private void doDownloadByType(int iVersion, int forceFlag, String strType, OfflinePackageEntity.OfflinepkgInfo offlinepkgInfo) {
        // Example: local 3 and server 4 with flag 2 sets START and begins a download, while any
        // other flag broadcasts true and sets VERSION_END. A local version of 0 (nothing
        // installed), or a local version equal to or newer than the server's, ends as
        // COMPLETE_END.
        if (iVersion < offlinepkgInfo.getPkgs().get(0).getVersion()) {
            if (iVersion != 0) {
                if (forceFlag == 2) { //更新提示框判断
                    Log.d("DictApp", "FORCE_UPDATE_RESOURCETYPE doDownloadp");
                    setForceUpdateStatus(strType, FORCE_UPDATE_START);
                    doDownloadp(offlinepkgInfo);
                } else {
                    sendUpdateStatusBroadCast(true);
                    setForceUpdateStatus(strType, FORCE_UPDATE_VERSION_END);
                }
            } else {
                // 强制：直接进入主页
                setForceUpdateStatus(strType, FORCE_UPDATE_COMPLETE_END);
            }
        } else {
            // 模块状态更新
            setForceUpdateStatus(strType, FORCE_UPDATE_COMPLETE_END);
        }
    }

    private void doDownloadp(OfflinePackageEntity.OfflinepkgInfo pInfo) {
        if (pInfo != null) {
            // Sends command 1 to the download service together with the package info; a null
            // package sends nothing.
            DictDownloadService.sendCommandToService(AppContextUtils.getContext(),
                    1, pInfo);
        }
    }

    /**
     * 判断网络是否为WIFI网络.
     *
     * @return boolean 网络是否为WIFI网络
     */
    public boolean isWifi() {
        cm = (ConnectivityManager) AppContextUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkINfo = cm.getActiveNetworkInfo();
        // False when there is no active network or it is not WiFi.
        if (networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 网络是否可用.
     *
     * @return
     */
    public boolean isNetworkAvailable() {

        cm = (ConnectivityManager) AppContextUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            info = cm.getActiveNetworkInfo();

            if (info != null) {
                // False when the service or the active network is missing; otherwise the network's
                // own availability.
                return info.isAvailable();
            }
        }

        return false;
    }


    /**
     * 获取版本.
     *
     * @param pType 版本类型
     * @return 版本号
     */
    public int getOfflineVersion(String pType) {

        // The type is mapped through Keys.resType to a folder name, and the stored version counts
        // only if the matching offline data exists, else 0. For bases, canOffline may also start a
        // word-index import. Types with no check, such as stroke or unknown names, go straight to
        // the stored version. Example: base maps to bases, and without the index file the result
        // is 0.
        if (Keys.BASES.equals(Keys.resType.get(pType))) { // 判断是否离线
            boolean cached = DictApp.getInstance().canOffline();
            if (!cached) {
                return 0;
            }
        } else if (Keys.RESOURCES.equals(Keys.resType.get(pType))) {//判断音频文件是否存在
            String cacheFilePath = IDictStorage.OFFLINE_CHECK_RESOURCES_FILE;
            File file = new File(cacheFilePath);
            boolean cached = file.exists();
            if (!cached) {
                return 0;
            }
        } else if (Keys.DICTPAGEINFO.equals(Keys.resType.get(pType))) {//判断词库是否存在
            boolean hasPageInfoOffData = StoreManager.getInstance().getWordIndexOfflineDao().hasPageInfoOfflineData();
            if (!hasPageInfoOffData) {
                return 0;
            }
        }


        SharedPreferences mShare;

        mShare = DictApp.getInstance().getSharedPreferences("DownloadService");

        // Versions live in the DownloadService preferences under OFFLINE_VERSION_ plus the type
        // name, with 0 when unset.
        version = mShare.getInt("OFFLINE_VERSION_" + pType, 0);

        return version;
    }

    /**
     * 检查模块是离线文件是否存在.
     *
     * @param pType 所在模块
     * @return 是否存在
     */
    public boolean getOfflineIsExist(String pType) {


        // Each known type checks its folder under the storage root; types missing from resType
        // skip every branch and return true.
        if (Keys.BASES.equals(Keys.resType.get(pType))) { // 判断是否离线
            String cacheFilePath = PackageUtils.getSdcardStorage() + "/bases";
            File file = new File(cacheFilePath);
            if (!file.exists()) {
                return false;
            }
        } else if (Keys.RESOURCES.equals(Keys.resType.get(pType))) {//判断音频文件是否存在
            String cacheFilePath = PackageUtils.getSdcardStorage() + "/resources";
            File file = new File(cacheFilePath);
            if (!file.exists()) {
                return false;
            }
        } else if (Keys.DICTPAGEINFO.equals(Keys.resType.get(pType))) {
            String cacheFilePath = PackageUtils.getSdcardStorage() + "/dictPageInfo";
            File file = new File(cacheFilePath);
            if (!file.exists()) {
                return false;
            }
        } else if (Keys.STROKE.equals(Keys.resType.get(pType))) {
            String cacheFilePath = PackageUtils.getSdcardStorage() + "/stroke";
            File file = new File(cacheFilePath);
            if (!file.exists()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取更新状态.
     *
     * @param pType 获取更新状态
     * @return 更新状态
     */
    public String getForceUpdateStatus(String pType) {

        SharedPreferences mShare;
        mShare = DictApp.getInstance().getSharedPreferences(FORCE_UPDATE_SHARE);
        // An unset key yields the empty string, which matches none of the status constants.
        String status = mShare.getString(pType, "");
        return status;
    }

    /**
     * 设置更新状态.
     *
     * @param pType    更新状态的类型
     * @param pContent 更新状态
     */
    public void setForceUpdateStatus(String pType, String pContent) {

        SharedPreferences mShare;
        mShare = DictApp.getInstance().getSharedPreferences(FORCE_UPDATE_SHARE);
        SharedPreferences.Editor editor = mShare.edit();
        editor.putString(pType, pContent);
        // commit writes synchronously, so a following getForceUpdateStatus sees the new value.
        editor.commit();
    }


    /**
     * 删除文件夹.
     *
     * @param dir 文件目录
     * @return 是否删除成功
     */
    public boolean deleteDir(File dir) {
        // Children are deleted depth-first, and the walk stops at the first failure, leaving the
        // rest in place; a plain file is deleted directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * 查找现在文件是否存在.
     */
    public boolean getOfflineIsExist(String currentModle, int version) {

        // Checks for the downloaded package file of the given module and version, not for the
        // unpacked data.
        String localFilePath = DownloadUtil.getPkgDownloadPath(currentModle, version);

        Log.e("35hwm", "download localFilePath=" + localFilePath + "   is exists=" + new File(localFilePath).exists());

        return new File(localFilePath).exists();
    }

    public void delOldSdData(final File file) {
        // Both branches run on a background AsyncTask: null clears the whole temp path, otherwise
        // only the given folder is deleted.
        if (file == null) {
            new AsyncTask<Void, Void, Void>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                protected Void doInBackground(Void... params) {
                    //后台删除旧词典数据
                    DictApp.getInstance().delTempPath();

                    return null;
                }
            }.execute();
        } else {
            new AsyncTask<Void, Void, Void>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                protected Void doInBackground(Void... params) {
                    if (file != null) {
                        //后台删除旧词典数据
                        DictApp.getInstance().deleteDir(file);
                    }
                    return null;
                }
            }.execute();
        }

    }
}
