/*
 * Resolves the base URLs for a content service's upload, download and real-address endpoints, and
 * assembles full request URLs from file identifiers and query parameters. Base prefixes are stored
 * in GlobalHttpConfig under the five keys declared at the end of the class. dealNetChange fills
 * them from a host lookup on a background executor, or from the FIRST_* defaults when the lookup
 * fails or the network is down, and the public setters overwrite them directly. The prefix getters
 * read those keys back and normalise them to a scheme plus "/v0.1/" form, and the builders append
 * a path segment and a query string. Until a lookup or a setter has bound a key, the getters fall
 * back to built-in enum addresses. The static isSSL flag, set by whichever setter ran last,
 * decides between http and https throughout.
 */
package com.nd.smartcan.content;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.dao.GetDownHostDao;
import com.nd.smartcan.content.model.DataHosts;
import com.nd.smartcan.content.model.DownloadHost;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.content.utils.RangeDownUrlBuild;
import com.nd.smartcan.content.utils.StaticDownUrlBuild;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.tools.WorkerThread;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CsManager {

    private static final String TAG = "CsManager";

    /**
     * Host lists from the most recent successful lookup in dealNetChange. It is written from the
     * network executor thread and stays null until that lookup returns hosts, so getDownloadHost
     * and getRealPreHost must cope with null.
     */
    private static DataHosts mDataHosts = null;
    /**
     * Path segment that toPreHost, toPreSSLHost and the three prefix getters append to every base
     * URL, so every prefix ends in "/v0.1/".
     */
    private static final String CS_HOST_VERSION = "v0.1";
    private static boolean isSSL = false;

    /**
     * Non-null only while a network listener is registered. initializeByAsyn uses it to register
     * only once, and onDestroy clears it so a later initializeByAsyn registers again.
     */
    private static NetWorkMonitor.INetWorkStatusChangeListener listener=null;

    /**
     * SSL host lists from the last lookup. setSslDataHosts can replace them, but the next lookup
     * that returns SSL hosts overwrites them again.
     */
    private static DataHosts sslDataHosts;

    /**
     * Fallback download base, bound whenever the host lookup fails or the network is unavailable.
     * setContentDownBaseUrl replaces it, and each fallback pass rewrites it to its https form.
     */
    private static String FIRST_CONTENT_DOWNLOAD_URL = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString();

    /**
     * Fallback API and upload base, used like FIRST_CONTENT_DOWNLOAD_URL; setContentBaseUrl
     * replaces it, and each fallback pass rewrites it to https.
     */
    private static String FIRST_CONTENT_BASE_URL = CS_SDK_URL.FORMAL.toString();

    private CsManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static String REAL_CS_PRE_HOST = CS_SDK_URL.PRE_FORMAL.toString();

    public static void initialize() {
    }

    /**
     * The listener check makes only the first call since the last onDestroy run an immediate
     * lookup and register for network changes. The log-upload worker below is set up again on
     * every call.
     */
    public static void initializeByAsyn() {
        if (listener==null) {
            // Runs a lookup right away instead of waiting for the first network change, so that
            // the keys are bound early.
            dealNetChange(true);
            //当网络切换时，重新获得各域名地址
            listener = new NetWorkMonitor.INetWorkStatusChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNetWorkChange(boolean available) {
                    try {
                        LogHandler.w(TAG, "触发网络变化 当前网络是" + available);
                        // A change to available starts a new asynchronous lookup, while a change
                        // to unavailable rebinds the fallback defaults at once; exceptions are
                        // logged so the monitor callback never throws.
                        dealNetChange(available);
                    } catch (Exception e) {
                        Logger.w(TAG, "网络变化处理异常 " + e.getMessage());
                    }
                }
            };
            NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
        }

        //后台传输日志
        DataCollectionHandler.setEventSave(TAG, new EventSaveImpl());
        // Worker that uploads the collected trace data in the background; it needs the network and
        // the SD card, and onDestroy does not stop it.
        WorkerThread workerThread = WorkerThread.workerWithName("datacollection");
        workerThread.setJobEntry(new IActionInterface() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object doAction(Map<String, Object> param) {
                Log.d(TAG, "doAction : upload trace data");
                Utils.uploadCsLogTraceData();
                Utils.uploadPerformanceTraceData();
                return null;
            }

            @Override
            public Object doAction() {
                return null;
            }
        });
        // An empty default map is passed, so doAction(Map) is called with no parameters.
        Map<String, Object> param = new HashMap<String, Object>();
        workerThread.setDefaultParam(param);
        workerThread.setNeedNetwork(true);
        workerThread.setSdCard(true);
        workerThread.setTimeInterval(1800);//30 * 60  每半小时执行一次日志上传
        workerThread.startThread();

    }

    public static DataHosts getSslDataHosts() {
        return sslDataHosts;
    }

    public static void setSslDataHosts(DataHosts hosts) {
        sslDataHosts = hosts;
    }

    /**
     * 获取下载地址
     * @return
     */
    public static List<String> getDownloadHost(boolean _private){
        if(mDataHosts != null && mDataHosts.getDownload()!=null) {
            return _private?mDataHosts.getDownload().getPrivate():mDataHosts.getDownload().getPublic();
        }

        return null;
    }

    /**
     * 获取下载地址
     * @return
     */
    public static List<String> getDownloadSSLHost(boolean _private){
        if(sslDataHosts != null && sslDataHosts.getDownload()!=null) {
            return _private?sslDataHosts.getDownload().getPrivate():sslDataHosts.getDownload().getPublic();
        }

        return null;
    }

    /**
     * Rebinds the five GlobalHttpConfig keys. When available is true the work runs asynchronously
     * on the network executor, so the keys keep their old values until the lookup returns; when it
     * is false the fallback defaults are bound on the calling thread.
     */
    private static void dealNetChange(boolean available) {

        if (available) {
            LogHandler.i(TAG, "网络状态变化，状态可用：" + available);
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        GetDownHostDao getDownHostDao = new GetDownHostDao();
                        Host host = getDownHostDao.getHost();
                        if (host != null && host.getData() != null) {
                            if (host.getData().getHosts() != null) {
                                // Each successful lookup replaces the cached hosts, so
                                // getDownloadHost and getRealPreHost see the new lists right away,
                                // even where the binding below is skipped.
                                mDataHosts = host.getData().getHosts();

                                List<String> api = mDataHosts.getApi();
                                if (!api.isEmpty()) {
                                    // Only the first API and upload entries are bound, each
                                    // normalised by toPreHost, so the result follows the current
                                    // isSSL for scheme-less hosts.
                                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(api.get(0).toString()));
                                }
                                List<String> upload = mDataHosts.getUpload();
                                if (!upload.isEmpty()) {
                                    GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(upload.get(0).toString()));
                                }
                                DownloadHost downloadHost = mDataHosts.getDownload();
                                // The download key takes the first private host; public hosts are
                                // only reachable through getDownloadHost(false).
                                if (downloadHost.getPrivate() != null && !downloadHost.getPrivate().isEmpty()) {
                                    GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(downloadHost.getPrivate().get(0)));
                                }
                            }
                            if (host.getData().getSslHosts() != null) {
                                sslDataHosts = host.getData().getSslHosts();
                                DownloadHost downloadHost = sslDataHosts.getDownload();
                                if (downloadHost.getPrivate() != null && !downloadHost.getPrivate().isEmpty()) {
                                    // SSL keys go through toPreSSLHost, which forces https
                                    // whatever isSSL is.
                                    GlobalHttpConfig.bindArgument(CONTENT_DOWN_SSLURL_KEY, toPreSSLHost(downloadHost.getPrivate().get(0)));
                                }
                                if (sslDataHosts.getUpload() != null && sslDataHosts.getUpload().get(0) != null) {
                                    GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_SSLURL_KEY, toPreSSLHost(sslDataHosts.getUpload().get(0)));
                                }
                            }
                        } else {
                            // The lookup returned no data, so the same fallback set as the catch
                            // block and the offline branch is bound.
                            LogHandler.e(TAG, " 内容服务HOST获取异常，绑定默认地址");
                            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
                            GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
                            GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(FIRST_CONTENT_DOWNLOAD_URL));
                            // The assignment inside the argument permanently rewrites the fallback
                            // field to https. Every later fallback pass, including the plain
                            // download key bound just above on the next run, then uses the https
                            // form.
                            GlobalHttpConfig.bindArgument(CONTENT_DOWN_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_DOWNLOAD_URL = FIRST_CONTENT_DOWNLOAD_URL.replace("http://", "https://")));
                            GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_BASE_URL = FIRST_CONTENT_BASE_URL.replace("http://", "https://")));
                        }
                    } catch (Exception e) {
                        // Any exception in the lookup or in binding falls back to the defaults, so
                        // the keys are never left unbound after this runs.
                        LogHandler.e(TAG, "initialize() 注册网络监听变化 exception" + e.toString());
                        GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
                        GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
                        GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(FIRST_CONTENT_DOWNLOAD_URL));
                        GlobalHttpConfig.bindArgument(CONTENT_DOWN_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_DOWNLOAD_URL = FIRST_CONTENT_DOWNLOAD_URL.replace("http://", "https://")));
                        GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_BASE_URL = FIRST_CONTENT_BASE_URL.replace("http://", "https://")));
                    }
                }
            });
        } else {
            // Offline case: the defaults are bound synchronously; the same https rewrite of the
            // fallback fields happens here.
            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
            GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
            GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(FIRST_CONTENT_DOWNLOAD_URL));
            GlobalHttpConfig.bindArgument(CONTENT_DOWN_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_DOWNLOAD_URL = FIRST_CONTENT_DOWNLOAD_URL.replace("http://", "https://")));
            GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_BASE_URL = FIRST_CONTENT_BASE_URL.replace("http://", "https://")));
        }
    }

    /**
     * Only stops network-change updates; the cached hosts, the bound keys and the upload worker
     * are left as they are.
     */
    public static void onDestroy() {

        if (listener != null) {
            NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
            listener = null;
        }
    }

    /**
     * 获取下载地址
     *
     * @return
     */
    public static String getCsDownPreHost() {
        String hostPortUrl = null;
        final String KEY_CONTENT_DOWN_BASEURL = CONTENT_DOWN_BASEURL_KEY;

        Object objDownUrl = GlobalHttpConfig.getArgument(KEY_CONTENT_DOWN_BASEURL);
        if (objDownUrl == null || TextUtils.isEmpty(objDownUrl.toString())) {
            objDownUrl = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString() + "/" + CS_HOST_VERSION + "/";
            hostPortUrl = objDownUrl.toString();
        } else {
            hostPortUrl = objDownUrl.toString();
            // The version check uses contains, so a value from toPreHost, which already holds
            // "/v0.1/", passes through unchanged.
            if (!hostPortUrl.contains(CS_HOST_VERSION)) {
                if (hostPortUrl.endsWith("/")) {
                    hostPortUrl += CS_HOST_VERSION + "/";
                } else {
                    hostPortUrl += "/" + CS_HOST_VERSION + "/";
                }
            }
        }

        if (!hostPortUrl.startsWith("http")) {
            hostPortUrl = "http://" + hostPortUrl;
        }

        if (!hostPortUrl.endsWith("/")) {
            hostPortUrl += "/";
        }

        if (isSSL) {
            hostPortUrl = hostPortUrl.replace("http://", "https://");
        }
        return hostPortUrl;
    }

    /**
     * 获取下载地址
     *
     * @return
     */
    public static String getRealPreHost() {
        String hostPortUrl = null;
        final String KEY_CONTENT_DOWN_BASEURL = CONTENT_DOWN_BASEURL_KEY;

        Object objDownUrl = GlobalHttpConfig.getArgument(KEY_CONTENT_DOWN_BASEURL);
        if(mDataHosts!= null){
            List<String> api = mDataHosts.getApi();
            if (!api.isEmpty()) {
                // The loop keeps overwriting, so the last API entry wins, whereas dealNetChange
                // binds the first one.
                for (String apiStr : api) {
                    objDownUrl = apiStr;
                }
            }
        }

        if (objDownUrl == null || TextUtils.isEmpty(objDownUrl.toString())) {
            objDownUrl = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString() + "/" + CS_HOST_VERSION + "/";
            hostPortUrl = objDownUrl.toString();
        } else {
            hostPortUrl = objDownUrl.toString();
            if (!hostPortUrl.contains(CS_HOST_VERSION)) {
                if (hostPortUrl.endsWith("/")) {
                    hostPortUrl += CS_HOST_VERSION + "/";
                } else {
                    hostPortUrl += "/" + CS_HOST_VERSION + "/";
                }
            }
        }

        if (!hostPortUrl.startsWith("http")) {
            hostPortUrl = "http://" + hostPortUrl;
        }

        if (!hostPortUrl.endsWith("/")) {
            hostPortUrl += "/";
        }

        if (isSSL) {
            hostPortUrl = hostPortUrl.replace("http://", "https://");
        }
        return hostPortUrl;
    }

    /**
     * 获取上传地址
     *
     * @return
     */
    public static String getCsUpPreHost() {
        String hostPortUrl = null;
        final String KEY_CONTENT_UP_BASEURL = CONTENT_BASEURL_KEY;

        Object objDownUrl = GlobalHttpConfig.getArgument(KEY_CONTENT_UP_BASEURL);

        if (objDownUrl == null || TextUtils.isEmpty(objDownUrl.toString())) {
            objDownUrl = CS_SDK_URL.FORMAL.toString() + "/" + CS_HOST_VERSION + "/";
            hostPortUrl = objDownUrl.toString();
        } else {
            hostPortUrl = objDownUrl.toString();
            if (!hostPortUrl.contains(CS_HOST_VERSION)) {
                if (hostPortUrl.endsWith("/")) {
                    hostPortUrl += CS_HOST_VERSION + "/";
                } else {
                    hostPortUrl += "/" + CS_HOST_VERSION + "/";
                }
            }
        }

        if (!hostPortUrl.startsWith("http")) {
            hostPortUrl = "http://" + hostPortUrl;
        }

        if (!hostPortUrl.endsWith("/")) {
            hostPortUrl += "/";
        }

        if (isSSL) {
            hostPortUrl = hostPortUrl.replace("http://", "https://");
        }

        return hostPortUrl;
    }

    /**
     * 得到完整的url
     *
     * @param downSuURLBuild 非null
     * @return
     */
    public static String getDownCsUrlByRange(RangeDownUrlBuild downSuURLBuild) {
        // Delegates to the builder and returns null for a null builder.
        return downSuURLBuild != null ? downSuURLBuild.toDownUrl() : null;
    }

    /**
     * Builds the "download" endpoint URL. getCsDownPreHost always ends with "/", so the result is
     * "{prefix}download" followed by the query from getUrlParam. getUrlParam returns null when
     * both dentryId and path are empty.
     */
    public static String getDownCsUrlByRange(String dentryId, String path, String session, String size, String attachment, String name, String ext) {
        String host = getCsDownPreHost() + "download";
        if(!TextUtils.isEmpty(getCsDownPreHost()) && !getCsDownPreHost().endsWith("/")){
            host = getCsDownPreHost() + "/download";
        }
        return getUrlParam(host, dentryId, path, session, size, attachment, name, ext);
    }

    /**
     * 下载模块Range 下载非图片使用
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, String session) {
        // The getDownCsUrlByRangePath and getDownCsUrlByRangeDen overloads below only pick which
        // of dentryId or path is set. Each turns a null size or type into an omitted parameter,
        // and they pass the file type as the ext parameter.
        return getDownCsUrlByRange(null, path, session, null, null, null, null);
    }

    public static String getDownCsUrlByRangePath(String path) {
        return getDownCsUrlByRange(null, path, null, null, null, null, null);
    }
    /**
     * 下载模块Range 下载非图片使用
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, String session, CS_FILE_SIZE size) {
        return getDownCsUrlByRangePath(path, session, size, null);
    }

    /**
     * 下载模块Range 下载非图片使用
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, String session, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        return getDownCsUrlByRange(null, path, session, size == null ? null : size.toString(), null, null, type == null ? null : type.toString());
    }

    /**
     * 下载模块Range 下载非图片使用
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, CS_FILE_SIZE size) {
        return getDownCsUrlByRangePath(path, size, null);
    }

    /**
     * 下载模块Range 下载非图片使用
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        return getDownCsUrlByRange(null, path, null, size == null ? null : size.toString(), null, null, type == null ? null : type.toString());
    }

    /**
     * 下载模块Range 下载非图片使用
     *
     * @param dentryId
     * @return
     */
    public static String getDownCsUrlByRangeDen(String dentryId, String session) {
        return getDownCsUrlByRange(dentryId, null, session, null, null, null, null);
    }

    public static String getDownCsUrlByRangeDen(String dentryId) {
        return getDownCsUrlByRange(dentryId, null, null, null, null, null, null);
    }

    /**
     * Passing size SIZE_240 and type PNG yields the query "?dentryId={id}&size=240&ext=png",
     * because getUrlParam puts size before session and ext last.
     */
    public static String getDownCsUrlByRangeDen(String dentryId, String session, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        return getDownCsUrlByRange(dentryId, null, session, size == null ? null : size.toString(), null, null, type == null ? null : type.toString());
    }

    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        return getDownCsUrlByRange(dentryId, null, null, size == null ? null : size.toString(), null, null, type == null ? null : type.toString());
    }

    /**
     * 下载模块Range 下载非图片使用
     *
     * @param dentryId
     * @param size
     * @return
     */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return getDownCsUrlByRangeDen(dentryId, size, null);
    }

    //获取真实地址
    public static String getRealUrl(String dentryId, String path, String session, String size, String attchment, String name, String ext) {
        String host = getRealPreHost() + "realUrl";
        if(!TextUtils.isEmpty(getRealPreHost()) && !getRealPreHost().endsWith("/")){
            host = getRealPreHost() + "/realUrl";
        }
        return getUrlParam(host, dentryId, path, session, size, attchment, name, ext);
    }
    //获取真实地址
    public static String getRealUrl(String hostPrefix, String dentryId, String path, String session, String size, String attchment, String name, String ext) {
        String host = hostPrefix + "realUrl";
        if(!TextUtils.isEmpty(hostPrefix) && !hostPrefix.endsWith("/")){
            host = hostPrefix + "/realUrl";
        }
        return getUrlParam(host, dentryId, path, session, size, attchment, name, ext);
    }
    //获取用户头像真实地址
    public static String getRealAvatar(long uid, String realm, int size) {
        // The DAO supplies the avatar's file path, which is sent as the path parameter, with the
        // requested pixel size as the size parameter.
        String baseFilePath = new UserAvatarDao().getRealAvatar(uid, realm);
        return getRealUrl(null, baseFilePath, null, String.valueOf(size), null, null, null);
    }

    /**
     * 获取用户头像真实地址
     * @param hostPrefix
     * @param uid
     * @param realm
     * @return
     */
    public static String getRealAvatar(String hostPrefix, long uid, String realm, int size) {
        String baseFilePath = new UserAvatarDao().getRealAvatar(uid, realm);
        return getRealUrl(hostPrefix, null, baseFilePath, null, String.valueOf(size), null, null, null);
    }

    /**
     * Appends the non-empty values in a fixed order: dentryId, path, size, session, attachment,
     * name, ext. The first one gets "?" and the rest get "&". For example, path "a", size "80" and
     * session "s" give "{host}?path=a&size=80&session=s". Values are appended as given, with no
     * encoding, and null is returned when neither dentryId nor path is set.
     */
    private static String getUrlParam(String host, String dentryId, String path, String session, String size, String attchment, String name, String ext) {
        if (TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)) {
            Logger.w(TAG, "getUrlParam 发现dentryId和path都是空，两个一定要有一个有值");
            return null;
        } else {
            StringBuilder builder = new StringBuilder(host);
            // True once "?" has been written, so that later parameters are joined with "&".
            boolean first = false;//标记行
            if (!TextUtils.isEmpty(dentryId)) {
                builder.append(("?dentryId=" + dentryId));
                first = true;
            }
            if (!TextUtils.isEmpty(path)) {
                if (first) {
                    builder.append(("&path=" + path));
                } else {
                    builder.append(("?path=" + path));
                    first = true;
                }
            }
            if (!TextUtils.isEmpty(size)) {
                if (first) {
                    builder.append(("&size=" + size));
                } else {
                    builder.append(("?size=" + size));
                    first = true;
                }
            }
            if (!TextUtils.isEmpty(session)) {
                if (first) {
                    builder.append(("&session=" + session));
                } else {
                    builder.append(("?session=" + session));
                    first = true;
                }
            }
            if (!TextUtils.isEmpty(attchment)) {
                if (first) {
                    builder.append(("&attachment=" + attchment));
                } else {
                    builder.append(("?attachment=" + attchment));
                    first = true;
                }
            }

            if (!TextUtils.isEmpty(name)) {
                if (first) {
                    builder.append(("&name=" + name));
                } else {
                    builder.append(("?name=" + name));
                    first = true;
                }
            }

            if (!TextUtils.isEmpty(ext)) {
                if (first) {
                    builder.append(("&ext=" + ext));
                } else {
                    builder.append(("?ext=" + ext));
                }
            }

            return builder.toString();
        }

    }
    /**
     * 得到完整的url
     *
     * @param staticDownUrlBuild 非null
     * @return
     */
    public static String getDownCsUrlByStatic(StaticDownUrlBuild staticDownUrlBuild) {
        return staticDownUrlBuild != null ? staticDownUrlBuild.toDownUrl() : null;
    }
    /**
     * static模块非图片不需要加其它参数
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByStatic(String path) {
        return getDownCsUrlByStatic(path, null, null, null, null, null);
    }
    /**
     * static模块非图片不需要加其它参数
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByStatic(String path,String session) {
        return getDownCsUrlByStatic(path, session, null, null, null, null);
    }
    /**
     * static模块图片使用
     *
     * @param path
     * @param size
     * @param ext
     * @return
     */
    public static String getDownCsUrlByStatic(String path, String session, CS_FILE_SIZE size, CS_FILE_TYPE ext) {
        // size and ext are dereferenced directly here, so both must be non-null, unlike the range
        // overloads, which map null to an omitted parameter.
        return getDownCsUrlByStatic(path, session, size.toString(), null, null, ext.toString());
    }
    /**
     * static模块图片使用，不带session
     * @param path
     * @param size
     * @param ext
     * @return
     */
    public static String getDownCsUrlByStatic(String path, CS_FILE_SIZE size, CS_FILE_TYPE ext) {
        return getDownCsUrlByStatic(path, null, size.toString(), null, null, ext.toString());
    }
    /**
     * Static-module URL: session goes into the path rather than the query. For example, session
     * "s", path "p", size "120" and ext "png" give "{prefix}s/static/p?size=120&ext=png".
     */
    public static String getDownCsUrlByStatic(String path, String session, String size, String attchment, String name,
                                              String ext) {
        if (TextUtils.isEmpty(path)) {
            Logger.i(TAG, "getDownCsUrlByStatic 发现path是空，这个一定要有值");
            return null;
        } else {
            // 生成形如 {host}/v0.1/{session}/static/{path}?size=... 的地址
            String host = getCsDownPreHost();
            StringBuilder builder = new StringBuilder(host);
            if (!TextUtils.isEmpty(session)) {
                builder.append((session + "/"));
            }
            builder.append("static");
            // A leading "/" on path is kept as is, and one is added otherwise, so there is exactly
            // one slash after "static" for both "p" and "/p".
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("/")) {
                    builder.append(path);
                } else {
                    builder.append("/" + path);
                }
            }

            boolean first = false;
            // Size is the first query parameter that can appear, so it always starts the query
            // with "?".
            if (!TextUtils.isEmpty(size)) {
                builder.append(("?size=" + size));
                first = true;
            }
            if (!TextUtils.isEmpty(attchment)) {
                if (first) {
                    builder.append(("&attachment=" + attchment));
                } else {
                    builder.append(("?attachment=" + attchment));
                    first = true;
                }
            }
            if (!TextUtils.isEmpty(name)) {
                if (first) {
                    builder.append(("&name=" + name));
                } else {
                    builder.append(("?name=" + name));
                    first = true;
                }
            }
            if (!TextUtils.isEmpty(ext)) {
                if (first) {
                    builder.append(("&ext=" + ext));
                } else {
                    builder.append(("?ext=" + ext));
                }
            }
            return builder.toString();
        }
    }

    /**
     * 得到上传地址
     *
     * @param session
     * @return
     */
    public static String getUploadCsUrl(String session) {
        String host = getCsUpPreHost();
        StringBuilder builder = new StringBuilder(host);
        builder.append("upload");
        if (!TextUtils.isEmpty(session)) {
            builder.append("?session=").append(session);
        }
        return builder.toString();
    }

    /**
     * 下载和上传都统一设置为ＣＳ_SDK_URL.FORMAL　如果非要用方法setContentBaseUrl和setContentDownBaseUrl去设置，那注意！
     */
    public static void setAllCsSDKForFORMAL() {
        setContentBaseUrl(CS_SDK_URL.FORMAL);
        setContentDownBaseUrl(CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN);
    }

    /**
     * 下载和上传都统一设置为ＣＳ_SDK_URL.PRE_FORMAL　如果非要用方法setContentBaseUrl和setContentDownBaseUrl去设置，那注意！
     */
    public static void setAllCsSDKForPreFORMAL() {
        setContentBaseUrl(CS_SDK_URL.PRE_FORMAL);
        setContentDownBaseUrl(CS_SDK_URL.PRE_FORMAL);
    }

    /**
     * 下载和上传都统一设置为ＣＳ_SDK_URL.AWS　如果非要用方法setContentBaseUrl和setContentDownBaseUrl去设置，那注意！
     */
    public static void setAllCsSDKForAWS() {
        setContentBaseUrl(CS_SDK_URL.AWS);
        setContentDownBaseUrl(CS_SDK_URL.AWS);
    }

    /**
     * 下载和上传都统一设置为ＣＳ_SDK_URL.PARTY_HOME　如果非要用方法setContentBaseUrl和setContentDownBaseUrl去设置，那注意！
     */
    public static void setAllCsSDKForPartyHome() {
        setContentBaseUrl(CS_SDK_URL.PARTY_HOME);
        setContentDownBaseUrl(CS_SDK_URL.PARTY_HOME);
    }

    /**
     * 下载和上传都统一设置为ＣＳ_SDK_URL.CS_DEV　如果非要用方法setContentBaseUrl和setContentDownBaseUrl去设置，那注意！
     */
    public static void setAllCsSDKForCsDev() {
        setContentBaseUrl(CS_SDK_URL.CS_DEV);
        setContentDownBaseUrl(CS_SDK_URL.CS_DEV);
    }

    /**
     * 下载和上传都统一设置为ＣＳ_SDK_URL.CS_DEBUG　如果非要用方法setContentBaseUrl和setContentDownBaseUrl去设置，那注意！
     */
    public static void setAllCsSDKForCsDebug() {
        setContentBaseUrl(CS_SDK_URL.CS_DEBUG);
        setContentDownBaseUrl(CS_SDK_URL.CS_DEBUG);
    }

    /**
     * 设置默认的上传CS地址
     *
     * @param enumUrl 上传前居HOST
     * @return 结果
     */
    public static boolean setContentBaseUrl(CS_SDK_URL enumUrl) {
        // FORMAL, AWS and PARTY_HOME are recorded as themselves, and anything else, including
        // null, is recorded as PRE_FORMAL. Only the delegate call decides the return value, which
        // is false for null.
        if (enumUrl != null && TextUtils.equals(enumUrl.toString(), CS_SDK_URL.FORMAL.toString())) {
            REAL_CS_PRE_HOST = CS_SDK_URL.FORMAL.toString();
            Logger.i("换环境", "正式环境：" + REAL_CS_PRE_HOST);
        } else if (enumUrl != null && TextUtils.equals(enumUrl.toString(), CS_SDK_URL.AWS.toString())) {
            REAL_CS_PRE_HOST = CS_SDK_URL.AWS.toString();
            Logger.i("换环境", "AWS：" + REAL_CS_PRE_HOST);
        } else if (enumUrl != null && TextUtils.equals(enumUrl.toString(), CS_SDK_URL.PARTY_HOME.toString())) {
            REAL_CS_PRE_HOST = CS_SDK_URL.PARTY_HOME.toString();
            Logger.i("换环境", "示例合作方：" + REAL_CS_PRE_HOST);
        } else {
            REAL_CS_PRE_HOST = CS_SDK_URL.PRE_FORMAL.toString();
            Logger.i("换环境", "其他都是预生产：" + REAL_CS_PRE_HOST);
        }

        return (enumUrl != null && enumUrl.toString() != null) && setContentBaseUrl(enumUrl.toString());
    }

    /**
     * 设置默认的上传CS地址
     *
     * @param baseUrl 上传前居HOST
     * @return 结果
     */
    public static boolean setContentBaseUrl(String baseUrl) {
        // Trims the input, sets isSSL from it, then binds the normalised prefix to both the API
        // and upload keys and keeps it as the fallback base for dealNetChange. It returns false
        // for null, blank or failed binding.
        boolean result = false;

        if (baseUrl != null) {
            baseUrl = baseUrl.trim();

            if (!TextUtils.isEmpty(baseUrl)) {
                if (baseUrl.contains("https://")) {
                    isSSL = true;
                } else {
                    isSSL = false;
                }
                try {
                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(baseUrl));
                    GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(baseUrl));
                    FIRST_CONTENT_BASE_URL = toPreHost(baseUrl);
                    Logger.i(TAG, "修改内容服务SDK基本地址 " + toPreHost(baseUrl));
                    result = true;
                } catch (Exception e) {
                    Logger.e(TAG, "setContentBaseUrl error " + e.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * 设置默认的下载地址
     *
     * @param enumUrl 前缀地址
     * @return 是否设置成功
     */
    public static boolean setContentDownBaseUrl(CS_SDK_URL enumUrl) {
        // enumUrl is dereferenced directly, so it must be non-null, unlike the String overload,
        // which returns false for null.
        return setContentDownBaseUrl(enumUrl.toString());
    }

    /**
     * 设置默认的下载地址
     *
     * @param downUrl 前缀地址
     * @return 是否设置成功
     */
    public static boolean setContentDownBaseUrl(String downUrl) {
        boolean result = false;

        if (downUrl != null) {
            downUrl = downUrl.trim();

            if (!TextUtils.isEmpty(downUrl)) {
                if (downUrl.contains("https://")) {
                    isSSL = true;
                } else {
                    isSSL = false;
                }

                GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(downUrl));
                FIRST_CONTENT_DOWNLOAD_URL = toPreHost(downUrl);
                Logger.i(TAG, "修改内容服务SDK基本地址下载 " + downUrl);
                result = true;

            }
        }
        return result;
    }

    /**
     * 转换为CS 标准的地址前缀
     *
     * @param baseUrl 基本地址
     * @return 结果
     */
    public static String toPreHost(String baseUrl) {
        String oldBaseUrl = baseUrl;
        if (!TextUtils.isEmpty(oldBaseUrl)) {

            if (!oldBaseUrl.startsWith("http")) {
                if (isSSL) {
                    oldBaseUrl = "https://" + oldBaseUrl;
                } else {
                    oldBaseUrl = "http://" + oldBaseUrl;
                }
            }

            if (!oldBaseUrl.endsWith("/" + CS_HOST_VERSION + "/")) {
                oldBaseUrl = oldBaseUrl + "/" + CS_HOST_VERSION + "/";
            }
        }

        return oldBaseUrl;
    }

    public static String toPreSSLHost(String baseUrl) {
        String oldBaseUrl = baseUrl;
        if (!TextUtils.isEmpty(oldBaseUrl)) {

            if (!oldBaseUrl.startsWith("https")) {
                oldBaseUrl = "https://" + oldBaseUrl;
            }

            if (!oldBaseUrl.endsWith("/" + CS_HOST_VERSION + "/")) {
                oldBaseUrl = oldBaseUrl + "/" + CS_HOST_VERSION + "/";
            }
        }
        return oldBaseUrl;
    }


    /**
     * CS服务环境地址
     */
    public enum CS_SDK_URL {

        @Deprecated
        DEV("http://cs-legacy-dev.example"),
        @Deprecated
        TEST("http://cs-legacy-test.example"),
        @Deprecated
        INTEGRATION("http://cs-legacy-integration.example"),
        @Deprecated
        PRESSUER_TEST("http://cs-legacy-stress.example"),
        PRE_FORMAL("http://cs-beta.example"),
        FORMAL("http://cs.example"),
        FORMAL_HAVE_CDN_FOR_DOWN("http://cdn-cs.example"),
        AWS("http://aws-cs.example"),
        PARTY_HOME("http://partner-cs.example"),
        CS_DEV("http://cs-dev-qa.example"),
        CS_DEBUG("http://cs-debug-qa.example");
        private String mUrl;

        CS_SDK_URL(String url) {
            mUrl = url;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns the base address, which the setters compare as a string and normalise with
         * toPreHost.
         */
        public String toString() {
            return mUrl;
        }
    }

    /**
     * 图片大小
     */
    public enum CS_FILE_SIZE {

        SIZE_80(80),
        SIZE_120(120),
        SIZE_160(160),
        SIZE_240(240),
        SIZE_320(320),
        SIZE_480(480),
        SIZE_640(640),
        SIZE_960(960);

        private int mSize;

        CS_FILE_SIZE(int size) {
            mSize = size;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getSize() {
            return mSize;
        }

        /**
         * The decimal pixel value, sent as the size query parameter; SIZE_160 gives "160".
         */
        public String toString() {
            return "" + mSize;
        }
    }

    /**
     * 图片类型
     */
    public enum CS_FILE_TYPE {

        JPG("jpg"),
        PNG("png"),
        BMP("bmp"),
        JPEG("jpeg"),
        GIF("gif");

        private String mtype;

        CS_FILE_TYPE(String type) {
            mtype = type;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The lower-case extension, sent as the ext query parameter; JPEG gives "jpeg".
         */
        public String toString() {
            return mtype;
        }
    }

    /**
     * Argument names in GlobalHttpConfig. The two SSL keys are written only by dealNetChange,
     * while the other three are also written by the public setters and read by the prefix getters.
     */
    public static final String CONTENT_DOWN_SSLURL_KEY = "ContentDownSSLUrl";
    public static final String CONTENT_UPLOAD_SSLURL_KEY = "ContentUploadSSLUrl";
    public static final String CONTENT_BASEURL_KEY = "ContentBaseUrl";
    public static final String CONTENT_DOWN_BASEURL_KEY = "ContentDownBaseUrl";
    public static final String CONTENT_UPLOAD_BASEURL_KEY = "ContentUploadBaseUrl";
}
