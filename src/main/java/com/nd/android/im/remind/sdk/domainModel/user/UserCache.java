/*
 * Process-wide singleton that maps each business code to a BizUserList, creating an empty entry on
 * first access, so all callers share the same cached lists. Its methods delegate to that entry. On
 * add or set they also strip the same user IDs from the opposite list, so a user is not cached as
 * both black and white for one business. clear drops every business, and later calls start again
 * from empty entries.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserCache {
    /**
     * Created when the class loads, and getInstance returns this same object.
     */
    private static UserCache ourInstance = new UserCache();
    private Map<String, BizUserList> mBizUsers = new HashMap();

    public static UserCache getInstance() {
        return ourInstance;
    }

    private UserCache() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Drops every business entry. The next access to a business re-creates it with null white and
     * black lists.
     */
    public void clear() {
        this.mBizUsers.clear();
    }

    /**
     * A null user is ignored. Otherwise this behaves like addBlackUsers with one element.
     */
    public void addBlackUser(String pBiz, RemindReqUser pUser) {
        if (pUser != null) {
            List<RemindReqUser> list = new ArrayList();
            list.add(pUser);
            this.addBlackUsers(pBiz, list);
        }

    }

    /**
     * pUsers must not be null, because its iterator is read after the call to BizUserList.
     */
    public void addBlackUsers(String pBiz, List<RemindReqUser> pUsers) {
        this.getBizUserList(pBiz).addBlackUsers(pUsers);
        List<Long> uids = new ArrayList();
        Iterator<RemindReqUser> iterator = pUsers.iterator();

        while(iterator.hasNext()) {
            RemindReqUser user = iterator.next();
            uids.add(user.getUserID());
        }

        this.removeWhiteUsers(pBiz, uids);
    }

    /**
     * Returns the removed user, or null when the ID was not black or no black list existed yet.
     */
    public RemindReqUser removeBlackUser(String pBiz, long pUid) {
        List<Long> list = new ArrayList();
        list.add(pUid);
        List<RemindReqUser> result = this.getBizUserList(pBiz).delBlackUsers(list);
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    public List<RemindReqUser> removeBlackUsers(String pBiz, List<Long> pUids) {
        return this.getBizUserList(pBiz).delBlackUsers(pUids);
    }

    /**
     * The black-list removal for this ID happens inside BizUserList.addWhiteUsers.
     */
    public void addWhiteUser(String pBiz, RemindReqUser pUser) {
        List<RemindReqUser> users = new ArrayList();
        users.add(pUser);
        this.getBizUserList(pBiz).addWhiteUsers(users);
    }

    public void addWhiteUsers(String pBiz, List<RemindReqUser> pUsers) {
        this.getBizUserList(pBiz).addWhiteUsers(pUsers);
        List<Long> uids = new ArrayList();
        Iterator<RemindReqUser> iterator = pUsers.iterator();

        while(iterator.hasNext()) {
            RemindReqUser user = iterator.next();
            uids.add(user.getUserID());
        }

        this.removeBlackUsers(pBiz, uids);
    }

    public RemindReqUser removeWhiteUser(String pBiz, Long pUid) {
        List<Long> users = new ArrayList();
        users.add(pUid);
        List<RemindReqUser> result = this.getBizUserList(pBiz).delWhiteUsers(users);
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    public List<RemindReqUser> removeWhiteUsers(String pBiz, List<Long> pUsers) {
        return this.getBizUserList(pBiz).delWhiteUsers(pUsers);
    }

    /**
     * Returns the cached list itself, not a copy, or null before any white user has been set or
     * added.
     */
    public List<RemindReqUser> getWhiteUsers(String pBiz) {
        return this.getBizUserList(pBiz).getWhiteUsers();
    }

    public RemindReqUser getWhiteUser(String pBiz, long pUserID) {
        return this.getBizUserList(pBiz).getWhiteUser(pUserID);
    }

    public List<RemindReqUser> getBlackUsers(String pBiz) {
        return this.getBizUserList(pBiz).getBlackUsers();
    }

    public RemindReqUser getBlackUser(String pBiz, long pUserID) {
        return this.getBizUserList(pBiz).getBlackUser(pUserID);
    }

    /**
     * Replaces the white list with a copy. A null list keeps the old one and removes nothing,
     * while an empty list clears it. The new IDs are dropped from the black list here, not in
     * BizUserList.setWhiteUsers. Example: with blacks [3, 4], setting whites to [4] leaves blacks
     * [3].
     */
    public void setWhiteUsers(String pBiz, List<RemindReqUser> list) {
        this.getBizUserList(pBiz).setWhiteUsers(list);
        if (list != null && list.size() > 0) {
            List<Long> uids = new ArrayList();
            Iterator<RemindReqUser> iterator = list.iterator();

            while(iterator.hasNext()) {
                RemindReqUser user = iterator.next();
                uids.add(user.getUserID());
            }

            this.removeBlackUsers(pBiz, uids);
        }

    }

    /**
     * Mirror of setWhiteUsers: the new black IDs are removed from the white list.
     */
    public void setBlackUsers(String pBiz, List<RemindReqUser> list) {
        this.getBizUserList(pBiz).setBlackUsers(list);
        if (list != null && list.size() > 0) {
            List<Long> uids = new ArrayList();
            Iterator<RemindReqUser> iterator = list.iterator();

            while(iterator.hasNext()) {
                RemindReqUser user = iterator.next();
                uids.add(user.getUserID());
            }

            this.removeWhiteUsers(pBiz, uids);
        }

    }

    /**
     * Creates and stores an empty entry for an unknown code, so this never returns null. A null
     * code is accepted as a HashMap key.
     */
    private BizUserList getBizUserList(String pBiz) {
        if (!this.mBizUsers.containsKey(pBiz)) {
            this.mBizUsers.put(pBiz, new BizUserList(pBiz));
        }

        return this.mBizUsers.get(pBiz);
    }
}
