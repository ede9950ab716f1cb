/*
 * Singleton that supplies a search portal for an app code and portal code by combining a local
 * cache with a network lookup. fetchPortals emits at most two portals, in order: the cached one
 * first, then the network one when it differs, which is also written to the cache. When neither
 * source has a portal, it emits a synthesized one instead. The private readers log and swallow
 * their own failures and return null. A broken cache read or failed request therefore looks like a
 * miss, not an error.
 */
package com.nd.sdp.android.common.search_widget.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.common.search_widget.sdk.http.SearchPortalDaoManager;
import com.nd.sdp.android.common.search_widget.sdk.sharepref.PortalSharePreOperator;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 搜索门户管理器，封装门户相关处理:查找和缓存
 */

public enum SearchPortalManager {
    /**
     * The INSTANCE.
     */
    INSTANCE;

    private static final String TAG = "SearchPortalManager";

    /**
     * 获取门户
     *
     * @param context   上下文
     * @param myAppCode 自身标识
     * @param myPortal  查找标识
     * @return Portal Observable
     * 如果本地缓存有Portal，先输出本地缓存
     * 如果网络请求结果与本地不同，更新本地缓存并输出网络请求结果
     * 本地和网络都未命中时，输出一个以myPortal生成的门户
     */
    public Observable<SearchPortal> fetchPortals(final Context context, final String myAppCode,
                                                 final String myPortal) {
        return Observable.create(new Observable.OnSubscribe<SearchPortal>() {
            @Override
            public void call(Subscriber<? super SearchPortal> subscriber) {
                try {
                    /*参数准备*/
                    if (context == null || TextUtils.isEmpty(myAppCode) || TextUtils.isEmpty(myPortal)) {
                        // Thrown into the catch below, so bad arguments reach the subscriber as
                        // onError instead of escaping call().
                        throw new IllegalArgumentException("context or uri is null");
                    }
                    /*先读取本地*/
                    SearchPortal portal = getLocalPortal(context, myAppCode, myPortal);
                    if (portal != null) {
                        subscriber.onNext(portal.copy());
                    }
                    /*再读取网络*/
                    List<SearchPortal> portals = getNetPortals(context, myAppCode, myPortal);
                    SearchPortal netPortal = null;
                    if (portals != null && !portals.isEmpty()) {
                        // Only the first portal of the network list is used.
                        netPortal = portals.get(0);
                        /*与本地数据不同则进行本地缓存*/
                        if (!netPortal.equals(portal)) {
                            /*更新了的数据存入本地*/
                            PortalSharePreOperator.savePortal(context, myAppCode, netPortal.getCode(), netPortal);
                            // Saved under the network portal's own code, while reads use myPortal.
                            // The cache therefore serves later calls only when the two codes
                            // match.
                            subscriber.onNext(netPortal.copy());
                        }
                    }
                    /*最终本地未命中,网络也未命中，模拟一个数据*/
                    if (portal == null && netPortal == null) {
                        // Example: with no cache entry and an empty or failed network reply for
                        // code p, this emits one portal built from p with page size 1.
                        SearchPortal searchPortal = new SearchPortal(myPortal);
                        searchPortal.setPageSize(1);
                        subscriber.onNext(searchPortal);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.w(TAG, "get portal failed.", e);
                    // Items emitted before the failure stay delivered; the stream then ends with
                    // onError instead of onCompleted.
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取本地缓存的portal
     *
     * @param context   上下文
     * @param myAppCode 自身标识
     * @param myPortal  查找标识
     * @return 搜索门户
     */
    private SearchPortal getLocalPortal(Context context, String myAppCode, String myPortal) {
        SearchPortal portal = null;
        try {
            portal = PortalSharePreOperator.getPortal(context, myAppCode, myPortal);
        } catch (Exception e) {
            Log.w(TAG, "get local portal failed.", e);
        }
        return portal;
    }

    /**
     * 获取网络端portal
     *
     * @param context   上下文
     * @param myAppCode 自身标识
     * @param pairs     comp code pairs
     * @return 搜索门户结果列表
     */
    private List<SearchPortal> getNetPortals(Context context, String myAppCode, String... pairs) {
        List<SearchPortal> portal = null;
        try {
            portal = SearchPortalDaoManager.getPortals(pairs).portals;
        } catch (Exception e) {
            Log.w(TAG, "get portal from net failed.", e);
        }
        return portal;
    }
}
