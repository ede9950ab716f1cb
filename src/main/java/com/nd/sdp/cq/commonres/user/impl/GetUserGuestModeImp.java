/*
 * Guest-mode user lookup. A single shared instance keeps up to 100 users in an LRU cache and fills
 * it from GuestUserDao. getUser and getUsers check the cache first, query the server only for
 * misses and cache every user returned; getUserFromMemory reads the cache alone. Failures are
 * logged and show up as missing users, not as exceptions.
 */
package com.nd.sdp.cq.commonres.user.impl;

import android.support.annotation.WorkerThread;
import android.support.v4.util.LruCache;

import com.nd.sdp.cq.commonres.user.IGetUser;
import com.nd.sdp.cq.commonres.user.bean.UserInfoGuestMode;
import com.nd.sdp.cq.commonres.user.dao.GuestUserDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetUserGuestModeImp implements IGetUser {
    private static IGetUser mInstance = new GetUserGuestModeImp();

    /**
     * With no sizeOf override, capacity counts entries, so at most 100 users are kept and the
     * least recently used is evicted.
     */
    private final LruCache<Long, UserInfo> mUserLruCache = new LruCache(100);
    private final GuestUserDao mGuestUserDao = new GuestUserDao();

    private GetUserGuestModeImp(){}

    public static IGetUser getInstance() {

        return mInstance;
    }

    @Override
    @WorkerThread
    public UserInfo getUser(long uid) {
        UserInfo userInfo = getUserFromMemory(uid);
        if(userInfo == null) {
            try {
                userInfo = mGuestUserDao.getUserInfo(uid);

                if (userInfo != null) {
                    // Only non-null results are cached, so an unknown uid is queried again on the
                    // next call.
                    mUserLruCache.put(uid, userInfo);
                }
            } catch (DaoException e) {
                Logger.e("GetUserGuestModeImp","get user erro:"+e.getMessage());
            }
        }
        return userInfo;
    }

    @Override
    public List<UserInfo> getUsers(List<Long> uids) {
        // Null or empty input returns null, not an empty list.
        List<UserInfo> returnlist = null;
        if (uids != null && !uids.isEmpty()) {
            returnlist = new ArrayList<>(uids.size());
            List<Long> notfoundlist = new ArrayList<>(uids.size());

            UserInfo userInfo;
            // Cache hits are added in input order and fetched users are appended after them in the
            // map's iteration order. The output order need not match uids, and uids the server did
            // not return are simply absent.
            for (Long uid : uids) {
                userInfo = getUserFromMemory(uid);
                if (userInfo != null) {
                    returnlist.add(userInfo);
                } else {
                    notfoundlist.add(uid);
                }
            }

            if(!notfoundlist.isEmpty()){  //在内存中没有找到的，批量获取
                try {
                    // One batch request covers all misses instead of one request per uid.
                    Map<Long,UserInfoGuestMode> map = mGuestUserDao.getUserInfos(notfoundlist);
                    if(null != map){
                        for(UserInfoGuestMode user : map.values()){
                            returnlist.add(user);
                            mUserLruCache.put(user.getUid(),user);
                        }

                    }

                } catch (DaoException e) {
                    // On failure the list holds only the cache hits.
                    e.printStackTrace();
                }
            }

        }
        return returnlist;
    }

    @Override
    public UserInfo getUserFromMemory(long uid) {
        return mUserLruCache.get(uid);
    }
}
