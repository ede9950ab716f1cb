/*
 * Static entry point that binds the content service's base URLs into GlobalHttpConfig.
 * setContentBaseUrl and setDownloadBaseUrl bind normalized bases and keep them as originals.
 * initialize then fetches a host list in the background and rebinds the keys to the first hosts it
 * lists, returning to the originals when the fetch fails or the network is reported down. The
 * getters read the fetched lists, some fetching on demand. setContentBaseUrl should run first,
 * because it fixes the scheme that toPreHost adds. Both setters should run before initialize,
 * since every fallback binds the saved originals.
 */
package com.nd.smartcan.content.base;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.bean.DataHosts;
import com.nd.smartcan.content.base.bean.DownloadHost;
import com.nd.smartcan.content.base.bean.Host;
import com.nd.smartcan.content.base.dao.GetDownHostDao;
import com.nd.smartcan.content.base.event.IUploadCsLog;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.List;

/**
 * SDK入口
 * 1、设置基本连接信息 setContentBaseUrl
 * 2、设置下载原始地址 setDownloadBaseUrl
 * 2、监听网络变化并请求下载地址  initialize(IUploadCsLog iUploadCsLog)
 */
public final class CsBaseManager {

    private static final String TAG = CsBaseManager.class.getSimpleName();

    private CsBaseManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final String CONTENT_BASEURL_REPLACE = "${ContentBaseUrl}";
    public static final String DOWNLOAD_BASEURL_REPLACE = "${ContentDownBaseUrl}";
    public static final String UPLOAD_BASEURL_REPLACE = "${ContentUploadBaseUrl}";

    /**
     * Keys passed to bindArgument; each is the name inside the matching REPLACE placeholder above.
     */
    public static final String CONTENT_BASEURL_KEY = "ContentBaseUrl";
    public static final String DOWNLOAD_BASEURL_KEY = "ContentDownBaseUrl";
    public static final String UPLOAD_BASEURL_KEY = "ContentUploadBaseUrl";

    /**
     * Path segment toPreHost appends to every base.
     */
    public static final String CS_HOST_VERSION = "v0.1";

    /**
     * Normalized base saved by setContentBaseUrl and rebound on every fallback. It keeps its
     * initial value until that setter runs, and the next field works the same way for
     * setDownloadBaseUrl.
     */
    private static String FIRST_CONTENT_HOST = "";
    private static String FIRST_DOWNLOAD_HOST = "";

    /**
     * Non-null while registered with NetWorkMonitor, which makes repeated initialize calls no-ops
     * until onDestroy clears it.
     */
    private static NetWorkMonitor.INetWorkStatusChangeListener listener;
    // 全服务Host列表
    private static DataHosts mDataHosts;
    // 是否为Https
    private static boolean isSSL = false;

    /**
     * Starts one host fetch right away, then registers a listener so every later network change
     * runs dealNetChange again.
     */
    public static void initialize(final IUploadCsLog iUploadCsLog) {
        if (listener == null) {
            dealNetChange(true);
            listener = new NetWorkMonitor.INetWorkStatusChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNetWorkChange(boolean netWorkOk) {
                    // Keeps a failure in dealNetChange from propagating into NetWorkMonitor's
                    // callback.
                    try {
                        LogHandler.w(TAG, "触发网络变化 当前网络是" + netWorkOk);
                        dealNetChange(netWorkOk);
                    } catch (Exception e) {
                        Logger.w(TAG, "网络变化处理异常 " + e.getMessage());
                    }
                }
            };
            NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
        }
    }

    /**
     * When the network is up, queues the fetch on the network executor and returns at once. When
     * it is down, rebinds the originals on the calling thread.
     */
    private static void dealNetChange(boolean netWorkOk) {
        if (netWorkOk) {
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    GetDownHostDao getUploadHostDao = null;
                    try {
                        getUploadHostDao = new GetDownHostDao();
                        // 获取可用下载地址
                        Host host = getUploadHostDao.getHost();
                        // A null host or null data takes the fallback branch. If data is present
                        // but its hosts are null, nothing is rebound and the keys keep their
                        // previous values.
                        if (host != null && host.getData() != null) {
                            if (host.getData().getHosts() != null) {
                                mDataHosts = host.getData().getHosts();

                                // Only the first entry of each list is bound, normalized by
                                // toPreHost with the current isSSL.
                                List<String> apis = mDataHosts.getApi();
                                if (!apis.isEmpty()) {
                                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(apis.get(0).toString()));
                                }
                                List<String> uploads = mDataHosts.getUpload();
                                if (!uploads.isEmpty()) {
                                    GlobalHttpConfig.bindArgument(UPLOAD_BASEURL_KEY, toPreHost(uploads.get(0).toString()));
                                }

                                // Only the first private download host is bound. The public list
                                // stays in mDataHosts for the getters.
                                DownloadHost downloadHost = mDataHosts.getDownload();
                                if (downloadHost.getPrivate() != null && !downloadHost.getPrivate().isEmpty()) {
                                    GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, toPreHost(downloadHost.getPrivate().get(0)));
                                }
                            }
                        } else {
                            LogHandler.e(TAG, "HOST获取异常，绑定原始下载地址：" + FIRST_DOWNLOAD_HOST);
                            GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, FIRST_DOWNLOAD_HOST);
                            LogHandler.e(TAG, "HOST获取异常，绑定原始上传地址：" + FIRST_CONTENT_HOST);
                            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CONTENT_HOST);
                        }
                    } catch (Exception e) {
                        LogHandler.e(TAG, "initialize() 注册网络监听变化 exception" + e.toString());
                        LogHandler.e(TAG, "initialize() 注册网络监听变化异常，绑定原始下载地址：" + FIRST_DOWNLOAD_HOST);
                        GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, FIRST_DOWNLOAD_HOST);
                        LogHandler.e(TAG, "initialize() 注册网络监听变化异常，绑定原始上传地址：" + FIRST_CONTENT_HOST);
                        GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CONTENT_HOST);
                    }
                }
            });
        } else {
            LogHandler.e(TAG, "网络监听返回网络不可用，绑定原始下载地址：" + FIRST_DOWNLOAD_HOST);
            GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, FIRST_DOWNLOAD_HOST);
            LogHandler.e(TAG, "网络监听返回网络不可用，绑定原始上传地址：" + FIRST_CONTENT_HOST);
            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CONTENT_HOST);
        }
    }

    /**
     * @param isPrivate 是否取私有下载地址
     * @return 返回可用下载 基本地址列表
     */
    public static List<String> getDownloadHost(boolean isPrivate) {
        // Reads the cache only and never fetches. true selects the private list, the opposite flag
        // sense to getDownloadHostsByServiceName.
        if (mDataHosts == null || mDataHosts.getDownload() == null) {
            return null;
        }
        if (isPrivate) {
            return mDataHosts.getDownload().getPrivate();
        } else {
            return mDataHosts.getDownload().getPublic();
        }
    }

    /**
     * The hosts of the host configuration, asking the content service for it when it has not
     * been read yet. The service name selects no other list: every service shares the
     * configuration's lists.
     */
    private static DataHosts hosts(boolean fromCache) {
        // Fetches on the caller's thread only while nothing is cached. Once set, the list is
        // replaced only by dealNetChange. A failed fetch leaves it null, so the next non-cache
        // call tries again.
        if (mDataHosts == null && !fromCache) {
            try {
                Host host = new GetDownHostDao().getHost();
                if (host != null && host.getData() != null && host.getData().getHosts() != null) {
                    mDataHosts = host.getData().getHosts();
                }
            } catch (Exception e) {
                Logger.w(TAG, "hosts: " + e.getMessage());
            }
        }
        return mDataHosts;
    }

    public static List<String> getApiHostsByServiceName(String serviceName) {
        // May block on the first call while hosts fetches the list.
        DataHosts h = hosts(false);
        return h == null ? null : h.getApi();
    }

    public static List<String> getApiHostsByServiceNameFromCache(String serviceName) {
        // Never fetches, so it returns null until a fetch has succeeded.
        DataHosts h = hosts(true);
        return h == null ? null : h.getApi();
    }

    public static List<String> getUploadHostsByServiceName(String serviceName) {
        DataHosts h = hosts(false);
        return h == null ? null : h.getUpload();
    }

    /** isPubReadInCan: the service's files are public, so the public download hosts serve them. */
    public static List<String> getDownloadHostsByServiceName(String serviceName, boolean isPubReadInCan) {
        // true selects the public list, whereas getDownloadHost(true) selects the private one.
        return downloadHosts(hosts(false), isPubReadInCan);
    }

    public static List<String> getDownloadHostsByServiceNameFromCache(String serviceName, boolean isPubReadInCan) {
        return downloadHosts(hosts(true), isPubReadInCan);
    }

    private static List<String> downloadHosts(DataHosts h, boolean isPublic) {
        if (h == null || h.getDownload() == null) {
            return null;
        }
        return isPublic ? h.getDownload().getPublic() : h.getDownload().getPrivate();
    }

    /**
     * 设置SDK连接基本地址
     *
     * @param url 域名
     * @return true 设置成功
     */
    public static boolean setContentBaseUrl(String url) {
        boolean reResult = false;
        try {
            // A null or blank url returns false and changes nothing, including isSSL.
            if (url != null) {
                url = url.trim();

                if (!TextUtils.isEmpty(url)) {

                    if (url.contains("https://")) {
                        isSSL = true;
                    } else {
                        isSSL = false;
                    }

                    // Content and upload start from the same base until a host fetch rebinds
                    // upload.
                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(url));
                    GlobalHttpConfig.bindArgument(UPLOAD_BASEURL_KEY, toPreHost(url));
                    // 保存用于返回原始上传地址
                    FIRST_CONTENT_HOST = toPreHost(url);
                    Logger.i(TAG, "绑定内容服务SDK基本地址 " + toPreHost(url));
                    reResult = true;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "setContentBaseUrl error " + e.getMessage());
        }
        return reResult;
    }

    /**
     * 设置下载原始地址
     * @param url  域名
     * @return true 设置成功
     */
    public static boolean setDownloadBaseUrl(String url) {
        boolean reResult = false;
        try {
            if (url != null) {
                url = url.trim();

                if (!TextUtils.isEmpty(url)) {
                    // The scheme added here comes from the last setContentBaseUrl, so call order
                    // changes the result.
                    GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, toPreHost(url));
                    FIRST_DOWNLOAD_HOST = toPreHost(url);
                    Logger.i(TAG, "绑定原始下载地址：" + toPreHost(url));
                    reResult = true;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "setDownloadBaseUrl error：" + e.getMessage());
        }
        return reResult;
    }

    /**
     * 拼接为完整请求基本地址
     *
     * @param host 域名
     * @return 拼接后
     */
    public static String toPreHost(String host) {
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(host)) {
            // 判断前缀
            if (!host.startsWith("http")) {
                if (isSSL) {
                    host = "https://" + host;
                } else {
                    host = "http://" + host;
                }
            }
            if (!host.endsWith("/" + CS_HOST_VERSION + "/")) {
                host = host + "/" + CS_HOST_VERSION + "/";
            }
        }

        return host;
    }

    /**
     * Unregisters the listener and clears it so initialize can register again. mDataHosts and the
     * current bindings are kept.
     */
    public static void onDestroy() {
        if (null != listener) {
            NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
            listener = null;
        }
    }
}
