/*
 * Loads one user by uid from the org manager and throws ContactProviderException on every failure,
 * so it never returns null. It also remembers uids that the server reported as missing, so those
 * are not requested again for a day.
 */
package com.nd.im.contactscache.impl;

import android.support.annotation.NonNull;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.IContactProvider;
import com.nd.im.contactscache.exception.ContactProviderException;
import com.nd.im.contactscache.utils.ExpiringLruCache;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

/**
 * 默认获取单联系人实现
 */
public class UserProviderImpl implements IContactProvider<IUser> {
    /**
     * Maps each missing uid to itself; holds up to 3000 entries, each kept for one day.
     */
    protected final ExpiringLruCache<String, String> mUnExistUserCache = new ExpiringLruCache<>(3000, 24 * 60 * 60 * 1000);

    @NonNull
    @Override
    public IUser getContact(String uid) throws ContactProviderException {
        IUser contact;
        // A uid already known to be missing fails at once, without a request.
        if (mUnExistUserCache.get(uid) != null) {
            throw new ContactProviderException("get user is null");
        }
        try {
            // A non-numeric uid makes parseLong throw, which is wrapped below and does not mark
            // the uid as missing.
            UserInfo userInfo = Org.getIOrgManager().getUserInfo(0, Long.parseLong(uid));
            contact = userInfo == null ? null : new UserInfoUser(userInfo);
            if (contact == null) {
                throw new ContactProviderException("get user is null");
            }
        } catch (Exception e) {
            //用户不存在，加入缓存
            if (e instanceof DaoException && ((DaoException) e).getStatus().getCode() == 400) {
                mUnExistUserCache.put(uid, uid);
            }
            throw new ContactProviderException(e);
        }
        return contact;
    }
}
