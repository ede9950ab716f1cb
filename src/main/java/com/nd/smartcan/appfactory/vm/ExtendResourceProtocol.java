package com.nd.smartcan.appfactory.vm;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.component.IApfActivity;
import com.nd.smartcan.appfactory.utils.ApfConstant;

import java.util.HashMap;
import java.util.Map;

public abstract class ExtendResourceProtocol implements IResourceProtocol {
    public ExtendResourceProtocol() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Default for protocols that cannot open a page for a result: returns an empty result map plus
     * a "not implemented" message instead of throwing.
     */
    public Map<String, String> goPageForResult(PageUri pageUri, IApfActivity apfActivity) {
        Map<String, String> result = new HashMap<>();
        String msg = "This method is not implemented";
        return ApfConstant.getGoPageResult(result, msg);
    }

    /**
     * Opens the page; null when it was started, else a result map with the error.
     */
    public abstract Map<String, String> goPageWithReturn(Context context, PageUri pageUri);

    /**
     * Opens the page for a result; null when it was started, else a result map with the error.
     */
    public abstract Map<String, String> goPageForResultWithReturn(PageUri pageUri, ICallBackListener callBackListener);

    /**
     * Whether this protocol can resolve the page's address.
     */
    public abstract boolean isUrlResolvable(PageUri pageUri);

    /**
     * No fragment unless overridden; callers must expect null.
     */
    public Fragment getFragment(Context context, PageUri pageUri) {
        return null;
    }
}
