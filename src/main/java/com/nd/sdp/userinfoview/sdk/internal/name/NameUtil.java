/*
 * Resolves a display name for a uid. Guest sessions ask the anonymous-name service and other
 * sessions ask the organization service. getName starts from the uid as text and replaces it only
 * with a non-empty lookup result. A DaoException from either path is caught and printed.
 */
package com.nd.sdp.userinfoview.sdk.internal.name;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.nd.ent.EntStringUtil;
import com.nd.ent.anonymous_name.AnonymousNameManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

public class NameUtil {

    private static final String TAG = "UIVNameUtil";

    private NameUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @WorkerThread
    public static String getName(long uid) {
        String name = String.valueOf(uid);

        try {
            String note;
            if (UCManager.getInstance().isGuest()) {
                note = getNameViaAnonymous(uid);
            } else {
                note = getNameViaUC(uid);
            }
            if (!EntStringUtil.isEmpty(note)) {
                name = note;
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }

        return name;
    }

    private static String getNameViaUC(long uid) throws DaoException {
        IOrgManager iOrgManager = Org.getIOrgManager();
        UserInfo userInfo = null;
        try {
            // A lookup error is logged and leaves userInfo null, which ends in the uid fallback
            // below.
            userInfo = iOrgManager.getUserInfo(0L, uid);
        } catch (OrgException e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        } catch (DaoException e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        String nickName = "";
        // Falls back from nickname to real name to the uid; for uid 42 with an empty nickname and
        // an empty real name, the result is "42".
        if (userInfo != null) {
            nickName = userInfo.getNickName();
            if (EntStringUtil.isEmpty(nickName)) {
                nickName = userInfo.getRealName();
                if (EntStringUtil.isEmpty(nickName)) {
                    nickName = String.valueOf(uid);
                }
            }
        }
        if (EntStringUtil.isEmpty(nickName)) {
            nickName = String.valueOf(uid);
        }
        return nickName;
    }

    private static String getNameViaAnonymous(long uid) throws DaoException {
        // Whatever this returns is used only if non-empty; otherwise getName keeps the uid text.
        return AnonymousNameManager.getInstance().getAnonymousName(uid);
    }
}
