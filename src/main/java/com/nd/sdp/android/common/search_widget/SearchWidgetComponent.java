package com.nd.sdp.android.common.search_widget;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.component.ICallBackListener;

/**
 * The search widget as a library component: it has no pages of its own; other components
 * register their providers and portals with SearchManager and open the search page through it.
 */
public class SearchWidgetComponent extends ComponentBase {

    @Override
    public void onInit() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    @Override
    public void onDestroy() {
    }
}
