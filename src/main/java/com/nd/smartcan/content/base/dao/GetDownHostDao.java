/*
 * Fetches a host record from the content service's hosts endpoint and caches it per network in the
 * CS_HOSTS preferences: one entry per Wi-Fi access point, keyed by BSSID, and one shared entry for
 * any other network state. getHost returns the cached record until its expire_at passes. After
 * that, or when nothing is cached, it fetches through getHostByHttp, stamps the key, expiry and
 * update time, and stores the record. It also keeps a comma-separated index of cache keys and
 * prunes the 20 least recently updated entries once the index holds more than 100. isHttpOk
 * separately probes a URL with the same GET helper.
 */
package com.nd.smartcan.content.base.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.bean.Host;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.HttpResponse;

/**
 * WIFI下，当前存入缓存的host的过期时间优先于配置的过期时间
 */

public class GetDownHostDao {

    private static final String TAG = GetDownHostDao.class.getSimpleName();
    /**
     * One client per DAO instance, shared by every request made through get.
     */
    private NetworkClient networkClient = new NetworkClientOkImpl();

    public GetDownHostDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected String getResourceUri() {
        // The word hosts is appended with no separator, so the configured base needs its own
        // trailing slash.
        return GlobalHttpConfig.getArgument("ContentBaseUrl") + "hosts";
    }

    public boolean isHttpOk(String url) {
        return isHttpOk(url, true);
    }

    public boolean isHttpOk(String url, boolean isAutoAddHttpPre) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            if (isAutoAddHttpPre) {
                if (!url.toLowerCase().startsWith("http://")) {
                    url = "http://" + url;
                }
                if (!url.endsWith("/")) {
                    url = url + "/";
                }
            }
            Logger.i(GetDownHostDao.class.getSimpleName(), "验证当前域名是否可用---------------" + url);
            try {
                // The result is true whenever get returns without throwing; the body is only
                // logged, never checked.
                String value = get(url);
                Logger.i(GetDownHostDao.class.getSimpleName(), "验证结果---------------" + value);
                result = true;
            } catch (Exception e) {
                Logger.w(GetDownHostDao.class.getSimpleName(), "验证失败" + e.getMessage());
            }
        }
        return result;
    }

    public final Host getHost() {
        Logger.i(TAG, "get host ============");
        // One editor is reused for every write below, and each write uses apply, which updates
        // memory at once and persists in the background.
        SharedPreferences sp = AppContextUtils.getContext().getSharedPreferences("CS_HOSTS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long currentTimeMillis = System.currentTimeMillis();
        String mHostStr = "";
        Host host = null;
        String hostKey = "";
        if (isWifi(AppContextUtils.getContext())) {
            String mBSSID = getBSSID(AppContextUtils.getContext());
            // With no BSSID there is no cache key, so the record is fetched directly and neither
            // read from nor written to the cache.
            if (mBSSID == null) {
                host = getHostByHttp();
                return host;
            }
            hostKey = "WIFI_HOST_CACHE_" + mBSSID;
            mHostStr = sp.getString(hostKey, "");
        } else {
            hostKey = "4G_HOST_CACHE";
            mHostStr = sp.getString(hostKey, "");
        }

        if (mHostStr != null && !mHostStr.equals("")) {
            try {
                host = ClientResourceUtils.stringToObj(mHostStr, Host.class);
            } catch (ResourceException e1) {
                Logger.e(TAG, "解析成host对象异常:" + Log.getStackTraceString(e1));
            }
            if (host != null) {
                // Expiry is strict: a record whose expire_at equals the current time is still
                // used.
                if (host.getExpire_at() < currentTimeMillis) {
                    host = null;
                }
            }
        }

        if (host == null) {
            host = getHostByHttp();
            // Only stored when data is present, because the expiry is derived from data's expires
            // value.
            if (host != null && host.getData() != null) {
                try {
                    // bean 转 json字符串,存入缓存
                    String hostKeysCache = "HOST_KEYS_CACHE_1";
                    host.setHost_key(hostKey);
                    // expires is scaled by 1000 into milliseconds: 3600 gives now plus 3,600,000
                    // ms, one hour.
                    host.setExpire_at(host.getData().getExpires() * 1000L + currentTimeMillis);
                    host.setUpdate_at(currentTimeMillis);
                    editor.putString(hostKey, ClientResourceUtils.turnObjectToJsonParams(host)).apply();
                    String mKeySetStr = sp.getString(hostKeysCache, "");
                    // The first key is stored alone and later keys are appended: "4G_HOST_CACHE"
                    // becomes "4G_HOST_CACHE,WIFI_HOST_CACHE_" plus the BSSID.
                    if (mKeySetStr.equals("")) {
                        mKeySetStr = hostKey;
                    } else if (!mKeySetStr.contains(hostKey)) {
                        mKeySetStr += "," + hostKey;
                    }
                    editor.putString(hostKeysCache, mKeySetStr).apply();
                    String[] mKeySetArray = mKeySetStr.split(",");
                    // The set drops duplicate keys and keeps insertion order, which the rebuilt
                    // index string reuses.
                    Set<String> mKeySet = new CopyOnWriteArraySet<>(Arrays.asList(mKeySetArray));
                    // 缓存超过100个时，删除最早更新的20个
                    if (mKeySet.size() > 100) {
                        List<Host> tmpHostList = new ArrayList<>();
                        List<String> delKeyList = new ArrayList<>();
                        String indexKey;
                        String tempHostStr;
                        Iterator<String> it = mKeySet.iterator();
                        // Keys whose stored value is empty are dropped from the index. A parse
                        // failure here throws to the outer catch, which ends pruning after the new
                        // record is already saved.
                        while (it.hasNext()) {
                            indexKey = it.next().toString();
                            tempHostStr = sp.getString(indexKey, "");
                            if (!TextUtils.isEmpty(tempHostStr)) {
                                Host cachedHost = ClientResourceUtils.stringToObj(tempHostStr, Host.class);
                                tmpHostList.add(cachedHost);
                            } else {
                                delKeyList.add(indexKey);
                            }
                        }
                        int i;
                        for (i = 0; i < delKeyList.size(); i++) {
                            mKeySet.remove(delKeyList.get(i).toString());
                        }
                        if (!tmpHostList.isEmpty()) {
                            // Ascending update_at puts the oldest records first.
                            Collections.sort(tmpHostList, new Comparator<Host>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public int compare(Host lhs, Host rhs) {
                                    return Long.valueOf(lhs.getUpdate_at()).compareTo(
                                            Long.valueOf(rhs.getUpdate_at()));
                                }

                            });
                        }
                        // Removes the first 20 from both preferences and index: with 101 live
                        // keys, 81 remain.
                        for (i = 0; i < tmpHostList.size(); i++) {
                            if (i < 20) {
                                editor.remove(tmpHostList.get(i).getHost_key()).apply();
                                mKeySet.remove(tmpHostList.get(i).getHost_key());
                            }
                        }
                        StringBuilder mKeySetSB = new StringBuilder();
                        it = mKeySet.iterator();
                        while (it.hasNext()) {
                            mKeySetSB.append(it.next().toString()).append(",");
                        }
                        // Drops the trailing comma left by the append loop.
                        mKeySetSB = mKeySetSB.deleteCharAt(mKeySetSB.length() - 1);
                        editor.putString(hostKeysCache, mKeySetSB.toString()).apply();
                    }
                } catch (Exception e) {
                    // Any caching error is only logged; the fetched host is still returned.
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }
        }

        return host;
    }

    private final Host getHostByHttp() {
        Host host = null;
        String body = null;
        try {
            body = get(getResourceUri());
            Logger.i(TAG, "get host, str=" + body);
        } catch (PerformException e) {
            Logger.e(TAG, "getHost出现异常,url:" + getResourceUri() + ",message:" + e.getMessage());
        }
        if (!TextUtils.isEmpty(body)) {
            try {
                // Parse failures are logged and also yield null.
                host = Json2Std.getObectMapper().readValue(body, Host.class);
            } catch (IOException e) {
                if (e != null) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return host;
    }

    private boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only TYPE_WIFI counts. With no active network this returns false, so getHost uses the
        // 4G_HOST_CACHE key.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    private String get(String url) throws PerformException {
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.resetUrl(url);
        networkRequest.method(0);
        HttpResponse response = networkClient.performRequest(networkRequest);

        // Reads the whole response body into a string.
        return ClientResourceUtils.readFromInputStream(response);
    }

    private String getBSSID(Context mContext) {
        String mBSSID = null;
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Every Throwable, including Error, is swallowed, so any failure returns null and
            // getHost skips the cache.
            mBSSID = wifiInfo.getBSSID();

        } catch (Exception defaultOverride) {
        } catch (Throwable defaultOverride) {
        }
        return mBSSID;
    }
}
