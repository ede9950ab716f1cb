/*
 * Looks up the portal named by PARAM_SEARCH_PORTAL_CODE through the portal manager, and uses the
 * base default portal when nothing comes back. If the chosen portal has no provider codes, the
 * caller's PARAM_DEFAULT_PROVIDER_CODES list is used instead. The result then passes through the
 * base class's invalid-code filter.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.android.common.search_widget.utils.AppIdentity;
import com.nd.sdp.android.common.search_widget.sdk.SearchPortalManager;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 服务端搜索门户获取器
 */

public class ServerSearchPortalGetter extends SearchPortalGetterBase {

    @Override
    public Observable<SearchPortal> getSearchPortal(final Bundle params) {
        return Observable.create(new Observable.OnSubscribe<SearchPortal>() {
            @Override
            public void call(Subscriber<? super SearchPortal> subscriber) {
                SearchPortal portal = findPortalByCode(params.getString(PARAM_SEARCH_PORTAL_CODE));
                if (portal == null) {
                    portal = getDefaultSearchPortal();
                }
                /*取不到数据用传入的默认数据*/
                List<String> codes = portal.getProviderCodes();
                // Treats null and empty alike. If the bundle's default list is also missing or
                // empty, the portal keeps its own codes.
                if (codes == null || codes.isEmpty()) {
                    ArrayList<String> datas = params.getStringArrayList(PARAM_DEFAULT_PROVIDER_CODES);
                    if (!ParamUtils.isListEmpty(datas)) {
                        portal.setProviderCodes(datas);
                    }
                }
                subscriber.onNext(portal);
                subscriber.onCompleted();
            }
        }).map(checkProviders());
    }


    private SearchPortal findPortalByCode(String myPortal) {
        Context context = AppFactory.instance().getApplicationContext();
        /*上下文或门户code为空时返回null*/
        if (context == null || TextUtils.isEmpty(myPortal)) {
            return null;
        }
        // Blocks the subscribing thread on the manager's stream and keeps only its first emission.
        // That is the cached portal when one exists, otherwise the network or synthesized one; the
        // result is null if the stream completes empty.
        return SearchPortalManager.INSTANCE.fetchPortals(context,
                AppIdentity.getAppCode(), myPortal).toBlocking().firstOrDefault(null);
    }

}
