/*
 * Immutable holder that bundles an info key, the views asking for it and a creation id. The
 * constructor is package-private, so only code in this package can build one. getViews returns the
 * stored list itself rather than building a new one.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.single.UserInfoView;

import java.util.List;

public class RequestK {
    private final InfoKey mInfoKey;
    private final List<UserInfoView> mViews;
    private final long mCreateId;

    RequestK(InfoKey infoKey, List<UserInfoView> views, long createId) {
        mInfoKey = infoKey;
        mViews = views;
        mCreateId = createId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public InfoKey getInfoKey() {
        return mInfoKey;
    }

    public List<UserInfoView> getViews() {
        return mViews;
    }

    public long getCreateId() {
        return mCreateId;
    }
}
