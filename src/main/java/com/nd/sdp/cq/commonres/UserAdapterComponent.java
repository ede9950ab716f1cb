/*
 * Component registered under ComponentID whose lifecycle and navigation callbacks all do nothing,
 * and getPage always returns null, so a page request through it yields no page.
 */
package com.nd.sdp.cq.commonres;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class UserAdapterComponent extends ComponentBase {
    public static final String ComponentID = "com.nd.sdp.android.org.server.adapter.orgserveradapter";

    public UserAdapterComponent(){
        // Never runs, since Boolean.FALSE unboxes to false; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUrl) {
    }

    @Override
    public void goPageForResult(PageUri pageUrl, ICallBackListener callBackListener) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUrl) {
        return null;
    }

}
