/*
 * Builds a portal locally, with no cache or network lookup. It starts from the base class's
 * default portal, sets the provider codes passed in the bundle, and runs the result through the
 * base class's invalid-code filter before the subscriber receives it.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import rx.Observable;
import rx.Subscriber;

/**
 * 内部搜索门户获取器
 */

public class InnerSearchPortalGetter extends SearchPortalGetterBase {

    @Override
    public Observable<SearchPortal> getSearchPortal(final Bundle params) {
        return Observable.create(new Observable.OnSubscribe<SearchPortal>() {
            @Override
            public void call(Subscriber<? super SearchPortal> subscriber) {
                SearchPortal portal = getDefaultSearchPortal();
                portal.setProviderCodes(params.getStringArrayList(PARAM_PASSED_PROVIDER_CODES));
                subscriber.onNext(portal);
                subscriber.onCompleted();
            }
        }).map(checkProviders());
    }
}
