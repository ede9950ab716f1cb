/*
 * Writes users into the local detail cache on a background executor. For each user, the task fills
 * the uid into the URL template, turns that URL into a request identifier through HttpWrapper, and
 * serializes the user to JSON. It then stores that JSON under the uid with the data source's api
 * id and expiry.
 */
package com.nd.smartcan.accountclient.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.List;

public final class CacheUtil {
    private static final String TAG = "CacheUtil";

    private CacheUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Replaces every "${user_id}" placeholder with the uid in decimal, e.g. "users/${user_id}"
     * with uid 42 becomes "users/42".
     */
    private static String getUserURIBindMap(String url, long uId) {
        return url.replace("${user_id}", String.valueOf(uId));
    }

    private static String getDetailUniqueIdentifier(String url) {
        HttpWrapper httpWrapper = new HttpWrapper(url);
        return httpWrapper.uniqueIdentifier(null, null);
    }

    /**
     * The cache row key is the uid as text; a JSON serialization failure is logged and only that
     * user is skipped.
     */
    private static void updateUserDetailCache(User user, String url, Api api, long expire) {
        String request = getDetailUniqueIdentifier(getUserURIBindMap(url, user.getUid()));
        String key = String.valueOf(user.getUid());
        try {
            String data = JsonUtils.obj2json(user);
            CacheProxyDb.instance().updateDetailCache(request, api, key, data, expire, 0l);
        } catch (IOException e) {
            Logger.e(TAG,"updateDetailCache:" + e.getMessage());
        }
    }

    /**
     * A null or empty list returns at once without submitting a task; otherwise the list is read
     * later on the executor thread, so changes made to it after this call can be seen by the task.
     */
    public static void updateUserDetailCacheAsync(final List<User> users, final DataSourceDefine dataSourceDefine, final String url) {
        if(users == null || users.isEmpty()) {
            return;
        }
        ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                for(User user : users) {
                    // getExpire() is narrowed to int here and then widened to the long parameter.
                    updateUserDetailCache(user, url, dataSourceDefine.getApiId(),dataSourceDefine.getExpire().intValue());
                }
            }
        });
    }
}
