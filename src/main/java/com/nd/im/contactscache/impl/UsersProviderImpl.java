/*
 * Fetches several users in one org-manager call and wraps each one as a UserInfoUser. It never
 * throws: failures give an empty list, so callers see the users as simply absent.
 */
package com.nd.im.contactscache.impl;

import android.support.annotation.NonNull;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.IContactsProvider;
import com.nd.im.contactscache.exception.ContactProviderException;
import com.nd.im.contactscache.utils.StringUtils;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认获取多联系人实现
 */
public class UsersProviderImpl implements IContactsProvider<IUser> {

    @NonNull
    @Override
    public List<IUser> getContacts(String[] uids) throws ContactProviderException {
        List<Long> pids = new ArrayList<Long>();
        // Each input uid gives one id, in input order, duplicates included.
        for (String uid : uids) {
            long puid = StringUtils.getLong(uid);
            pids.add(puid);
        }
        List<IUser> list;
        try {
            list = new ArrayList<>();
            List<UserInfo> restUsers = Org.getIOrgManager().getUserInfos(pids);
            // A null or empty response gives an empty list.
            if (restUsers == null || restUsers.isEmpty()) {
                return list;
            }
            for (UserInfo restUser : restUsers) {
                list.add(new UserInfoUser(restUser));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception is printed and dropped, and the result is an empty list.
            list = new ArrayList<>();
        }
        return list;
    }
}
