/*
 * Holds one business's cached white and black user lists and keeps them disjoint: adding users to
 * either list also removes the same user IDs from the other. Both lists stay null until the first
 * add or set, so getters and removal results can be null. Setters replace a list with a copy of
 * the argument and leave the other list alone. Lookups and removals scan the list by user ID.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BizUserList {
    private String mBiz = "";
    /**
     * Null until an add or set runs. The getters hand out this live list, so changes made by
     * callers reach the cache.
     */
    private List<RemindReqUser> mWhites = null;
    private List<RemindReqUser> mBlacks = null;

    public BizUserList(String pBiz) {
        this.mBiz = pBiz;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<RemindReqUser> getWhiteUsers() {
        return this.mWhites;
    }

    public List<RemindReqUser> getBlackUsers() {
        return this.mBlacks;
    }

    /**
     * A null argument is ignored and the current list is kept. Otherwise the list is copied, so
     * later changes to pUsers do not reach the cache.
     */
    public void setWhiteUsers(List<RemindReqUser> pUsers) {
        if (pUsers != null) {
            this.mWhites = new ArrayList(pUsers);
        }
    }

    public void setBlackUsers(List<RemindReqUser> pUsers) {
        if (pUsers != null) {
            this.mBlacks = new ArrayList(pUsers);
        }
    }

    /**
     * An incoming user is appended only if no black entry has its ID, so the first object for an
     * ID wins. Every incoming ID, including ones already black, is then removed from the white
     * list. Example: whites [5], blacks [], adding [5, 6] gives blacks [5, 6] and whites [].
     */
    public void addBlackUsers(List<RemindReqUser> pUsers) {
        if (pUsers != null && pUsers.size() > 0) {
            if (this.mBlacks == null) {
                this.mBlacks = new ArrayList();
            }

            List<Long> uids = new ArrayList();
            Iterator<RemindReqUser> iterator = pUsers.iterator();

            while(iterator.hasNext()) {
                RemindReqUser user = iterator.next();
                uids.add(user.getUserID());
                if (this.get(this.mBlacks, user.getUserID()) == null) {
                    this.mBlacks.add(user);
                }
            }

            this.delWhiteUsers(uids);
        }

    }

    /**
     * Returns null for null or empty input, or when no black list exists yet. Otherwise it returns
     * a list, possibly empty, of the users actually removed. Example: with blacks [1, 2], deleting
     * [2, 3] returns [user 2] and leaves blacks [1].
     */
    public List<RemindReqUser> delBlackUsers(List<Long> pUsers) {
        List<RemindReqUser> list = null;
        if (pUsers != null && pUsers.size() > 0 && this.mBlacks != null) {
            list = new ArrayList();
            Iterator<Long> iterator = pUsers.iterator();

            while(iterator.hasNext()) {
                Long uid = iterator.next();
                RemindReqUser user = this.removeBlackUser(uid);
                if (user != null) {
                    list.add(user);
                }
            }
        }

        return list;
    }

    /**
     * Mirror of addBlackUsers: it skips IDs that are already white, then removes every incoming ID
     * from the black list.
     */
    public void addWhiteUsers(List<RemindReqUser> pUsers) {
        if (pUsers != null && pUsers.size() > 0) {
            if (this.mWhites == null) {
                this.mWhites = new ArrayList();
            }

            List<Long> uids = new ArrayList();
            Iterator<RemindReqUser> iterator = pUsers.iterator();

            while(iterator.hasNext()) {
                RemindReqUser user = iterator.next();
                uids.add(user.getUserID());
                if (this.get(this.mWhites, user.getUserID()) == null) {
                    this.mWhites.add(user);
                }
            }

            this.delBlackUsers(uids);
        }

    }

    /**
     * Same contract as delBlackUsers, applied to the white list.
     */
    public List<RemindReqUser> delWhiteUsers(List<Long> pUsers) {
        List<RemindReqUser> list = null;
        if (pUsers != null && pUsers.size() > 0 && this.mWhites != null) {
            list = new ArrayList();
            Iterator<Long> iterator = pUsers.iterator();

            while(iterator.hasNext()) {
                Long uid = iterator.next();
                RemindReqUser user = this.delWhiteUser(uid);
                if (user != null) {
                    list.add(user);
                }
            }
        }

        return list;
    }

    public RemindReqUser getWhiteUser(long pUserID) {
        return this.get(this.mWhites, pUserID);
    }

    public RemindReqUser getBlackUser(long pUserID) {
        return this.get(this.mBlacks, pUserID);
    }

    /**
     * Returns the first user whose ID matches. Returns null for a null or empty list, or when
     * nothing matches.
     */
    private RemindReqUser get(List<RemindReqUser> pUsers, long pUserID) {
        if (pUsers != null && pUsers.size() > 0) {
            Iterator<RemindReqUser> iterator = pUsers.iterator();

            RemindReqUser user;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                user = iterator.next();
            } while(user.getUserID() != pUserID);

            return user;
        } else {
            return null;
        }
    }

    /**
     * Checks presence first, then walks the list again and deletes through the iterator, which
     * avoids a ConcurrentModificationException. Only the first entry with that ID is removed.
     */
    private RemindReqUser removeBlackUser(Long pUid) {
        if (this.mBlacks != null && this.get(this.mBlacks, pUid) != null) {
            Iterator<RemindReqUser> it = this.mBlacks.iterator();

            RemindReqUser user;
            do {
                if (!it.hasNext()) {
                    return null;
                }

                user = it.next();
            } while(user.getUserID() != pUid);

            it.remove();
            return user;
        } else {
            return null;
        }
    }

    /**
     * Same steps as removeBlackUser, applied to the white list.
     */
    private RemindReqUser delWhiteUser(Long pUid) {
        if (this.mWhites != null && this.get(this.mWhites, pUid) != null) {
            Iterator<RemindReqUser> it = this.mWhites.iterator();

            RemindReqUser user;
            do {
                if (!it.hasNext()) {
                    return null;
                }

                user = it.next();
            } while(user.getUserID() != pUid);

            it.remove();
            return user;
        } else {
            return null;
        }
    }
}
