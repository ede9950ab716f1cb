/*
 * A clickable text span that holds a link string and, when tapped, extracts a user id from it and
 * opens that user's home page through the app factory's page router.
 */
package com.nd.module_collections.ui.widget.microblog_click;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.module_collections.ui.utils.UserIdUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class MicroblogAtClickableSpan extends ClickableSpan {
    private Context mContext;
    private String mUrl;
    private static final String ME_HOMEPAGE_URL = "cmp://com.nd.social.me/me_HomePage?uid=";

    public MicroblogAtClickableSpan(Context context, String url) {
        mContext = context;
        mUrl = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onClick(View widget) {
        //解析uid
        String uid = UserIdUtils.getUid(mUrl);
        // The uid is appended, unencoded, right after the fixed address's trailing uid= query
        // parameter.
        AppFactory.instance().goPage(mContext, ME_HOMEPAGE_URL + uid);
    }
}
