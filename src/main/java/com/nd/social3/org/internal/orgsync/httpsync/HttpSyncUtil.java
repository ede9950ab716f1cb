/*
 * Builds sync parameters for the current user and stores a per-user, per-node synced flag in
 * SharedPreferences. initParam gets the organization id from the current user's UserInfo and uses
 * it as the node id. The flag is kept in a preferences file named after the package with
 * "-httpsync" added.
 */
package com.nd.social3.org.internal.orgsync.httpsync;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.di.OrgDagger;

public class HttpSyncUtil {
    private final static String SP_DATA_SYNC_TIME = "sp_data_sync_time_uid%d_node%d";
    private final static String SP_NODE_ROOT_UPDATE = "sp_node_root_update";

    public HttpSyncUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static HttpSyncParam initParam(Context context) {
        long orgId = getOrgId();
        long uid = getCurrentUid();

        // Returns null when either id is 0, which covers a missing user, a failed lookup and a
        // user without an organization. Callers treat null as "cannot sync".
        if (orgId == 0 || uid == 0) {
            return null;
        }else{
            // The organization id fills the nodeId parameter.
            return new HttpSyncParam(context, uid, orgId);
        }

    }

    private static long getOrgId() {
        long currentUid = getCurrentUid();
        // The id stays 0 when the lookup throws or returns null, and the exception is only
        // printed.
        long orgId = 0;
        try {
            UserInfo userInfo = Org.getIOrgManager().getUserInfo(currentUid);
            if (userInfo != null) {
                orgId = userInfo.getOrgId();
            }
        } catch (OrgException | DaoException e) {
            e.printStackTrace();
        }
        return orgId;
    }

    private static long getCurrentUid() {
        return OrgDagger.instance.getOrgCmp().getCurrentUid();
    }

    static boolean isSynced(Context context, long uid, long nodeId) {
        String spName = context.getPackageName() + "-httpsync";
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // For example, uid 1001 and node 5 give the key "sp_data_sync_time_uid1001_node5". A key
        // that has never been written reads as false.
        String key = String.format(SP_DATA_SYNC_TIME, uid, nodeId);
        return sp.getBoolean(key, false);
    }

    static void setSynced(Context context, long uid, long nodeId, boolean isSynced) {
        String spName = context.getPackageName() + "-httpsync";
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = String.format(SP_DATA_SYNC_TIME, uid, nodeId);
        editor.putBoolean(key, isSynced);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight after sees the new value.
        editor.apply();
    }


}
