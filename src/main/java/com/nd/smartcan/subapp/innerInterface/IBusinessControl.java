package com.nd.smartcan.subapp.innerInterface;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The light apps' page control: opens a page of a light app, or the loading page while the app
 * is fetched, and gives that page its status and, once the app is in, the app's fragment.
 */
public interface IBusinessControl {

    void goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener callBackListener);

    /** The fragment of the page that the loading page with this id waits for. */
    Fragment getFragment(Context context, String uniqueStr);

    /** The last status of the fetch that the loading page with this id shows. */
    String getCurrentMessage(String uniqueStr);

    /** The loading page with this id is gone. */
    void onActivityDestroy(String uniqueStr);
}
