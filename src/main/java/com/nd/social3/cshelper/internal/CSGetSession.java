/*
 * Supplies the storage client with a session UUID for one component, read from CSHelperManager's
 * memory and database cache or, on a miss, parsed from the JSON string the auth-info callback
 * returns. A newly parsed session is stored under the component id, so later calls skip the
 * callback. Returns null when either callback is missing, or when the JSON is empty or
 * unparseable, or when the session text is empty.
 */
package com.nd.social3.cshelper.internal;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.social3.cshelper.IHelperGetAuthInfo;
import com.nd.social3.cshelper.IHelperGetProperty;

import java.io.IOException;
import java.util.UUID;

public class CSGetSession implements IGetSession{

    private static final String TAG = "CSGetSession";

    private IHelperGetAuthInfo mIHelperGetAuthInfo;
    private IHelperGetProperty mIHelperGetProperty;

    public CSGetSession(IHelperGetAuthInfo IHelperGetAuthInfo, IHelperGetProperty helperGetProperty){
        mIHelperGetAuthInfo = IHelperGetAuthInfo;
        mIHelperGetProperty = helperGetProperty;
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setIHelperGetAuthInfo(IHelperGetAuthInfo helperGetAuthInfo){
        mIHelperGetAuthInfo = helperGetAuthInfo;
        return;
    }

    @Override
    public UUID getSession() {

        if(mIHelperGetProperty == null){
            return null;
        }

        String cmpId = mIHelperGetProperty.getCmpId();
        // Null here means that neither memory nor the database holds an unexpired session for this
        // component.
        SessionInfo sessionInfo = CSHelperManager.instance().getSession(cmpId, mIHelperGetProperty.getExpireAt());
        if(sessionInfo == null) {

            if(mIHelperGetAuthInfo == null){
                return null;
            }

            String sessionStr = mIHelperGetAuthInfo.getSession();
            if(TextUtils.isEmpty(sessionStr)){
                return null;
            }

            try {
                // An IOException leaves sessionInfo null, so the method falls through and returns
                // null.
                sessionInfo = CSHelperUtil.json2pojo(sessionStr, SessionInfo.class);

                if(sessionInfo != null) {
                    CSHelperManager.instance().setSession(cmpId, sessionInfo);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        if (sessionInfo != null && !TextUtils.isEmpty(sessionInfo.getSession())) {
            // UUID.fromString throws IllegalArgumentException when the session text is not in UUID
            // form, and nothing in this method catches it.
            return UUID.fromString(sessionInfo.getSession());
        }else {
            return null;
        }

    }
}
