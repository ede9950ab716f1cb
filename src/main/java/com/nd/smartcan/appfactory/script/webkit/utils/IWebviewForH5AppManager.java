/*
 * Declares one lookup that turns a PageUri, with a Context, into the matching PageWrapper.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 通过PageDao获取PageWrapper的代理方法
 */

public interface IWebviewForH5AppManager {
    PageWrapper getPage(Context tempContext,PageUri targetUri);

}
