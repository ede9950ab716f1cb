package com.nd.smartcan.appfactory.script.webkit.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.script.webkit.H5WebViewUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.IWebviewForH5AppManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The page of a web address: the web container activity with the address in its intent.
 */
public class WebviewForH5AppManagerImp implements IWebviewForH5AppManager {

    @Override
    public PageWrapper getPage(Context context, PageUri targetUri) {
        return H5WebViewUtils.getPage(context, targetUri);
    }
}
