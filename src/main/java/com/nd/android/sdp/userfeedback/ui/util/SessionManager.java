/*
 * Keeps one process-wide user id, session string and path behind getInstance. The setters return
 * the instance so calls can be chained, and initData resets all three.
 */
package com.nd.android.sdp.userfeedback.ui.util;

/**
 * Singleton pattern class.used to save the user's session temporarily.
 * 即Session单例类。Session临时保存抽离为单例类。
 */
public class SessionManager {

    private static SessionManager sInstance;
    private long mUserId;
    private String mSession;
    private String mPath;

    public SessionManager() {
    }

    public static SessionManager getInstance() {
        if (null == sInstance) {
            synchronized (SessionManager.class) {
                if (null == sInstance) {
                    sInstance = new SessionManager();
                }
            }
        }
        return sInstance;
    }

    public SessionManager setUserId(long pUserId) {
        mUserId = pUserId;
        return this;
    }

    public SessionManager setSession(String pSession) {
        mSession = pSession;
        return this;
    }

    public SessionManager setPath(String pPath) {
        mPath = pPath;
        return this;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getPath() {
        return mPath;
    }

    public String getSession() {
        return mSession;
    }

    /**
     * Gives the session only when pUserId equals the stored id and neither is 0: with 5 stored,
     * asking for 5 returns it, while asking for 7 or 0 returns an empty string.
     */
    public String getSession(long pUserId) {
        return sameUser(pUserId) ? mSession : "";
    }

    private boolean sameUser(long pUserId) {
        return 0 != mUserId && 0 != pUserId && pUserId == mUserId;
    }

    /**
     * After this, getSession(long) returns empty for any id, since the stored id is 0.
     */
    public void initData() {
        mUserId = 0;
        mSession = "";
        mPath = "";
    }
}
