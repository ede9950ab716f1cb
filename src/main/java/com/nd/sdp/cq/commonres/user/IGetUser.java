/*
 * Contract for looking up user info by uid: single and batch fetches marked for worker threads,
 * plus a memory-only lookup.
 */
package com.nd.sdp.cq.commonres.user;

import android.support.annotation.WorkerThread;

import com.nd.social3.org.UserInfo;

import java.util.List;

public interface IGetUser {
    @WorkerThread
    UserInfo getUser(long uid);

    @WorkerThread
    List<UserInfo> getUsers(List<Long> uids);

    UserInfo getUserFromMemory(long uid);
}
