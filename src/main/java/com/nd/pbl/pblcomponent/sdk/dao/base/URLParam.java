/*
 * Collects values that request URI templates can bind: service hosts from PblEnv, a fixed org name
 * and the current user id. getGlobalParam builds a new map on each call, so a caller can add
 * entries without affecting others.
 */
package com.nd.pbl.pblcomponent.sdk.dao.base;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.HashMap;
import java.util.Map;

public final class URLParam {
	/**
	 * These are the keys of the getGlobalParam map; the leading underscore is part of each key.
	 */
	public static final String SERVICE_URL = "_url";
	public static final String ORG_NAME = "_orgName";
	public static final String USER_ID = "_userId";
    public static final String GUARD_SERVICE_URL = "_guardUrl";
    public static final String LEVEL_SERVICE_URL = "_cultureUrl";
    public static final String PERSONAL_SERVICE_URL = "_personalUrl";

    public static Map<String, Object> getGlobalParam() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(SERVICE_URL, PblEnv.getInstance().getUserHost());
        param.put(GUARD_SERVICE_URL, PblEnv.getInstance().getGuardHost());
        param.put(LEVEL_SERVICE_URL, PblEnv.getInstance().getLevelHost());
        param.put(PERSONAL_SERVICE_URL, PblEnv.getInstance().getPersonalHost());
        param.put(ORG_NAME, "0");
        param.put(USER_ID, getUserId());
        return param;
    }

    private URLParam() {/* cannot be instantiated */}

    /**
     * Returns 0 when there is no current user or no user object, or when the account client throws
     * a RuntimeException.
     */
    public static long getUserId() {
        try {
            CurrentUser curUser = UCManager.getInstance().getCurrentUser();
            if (curUser != null) {
                User user = curUser.getUser();
                if (user != null) {
                    return user.getUid();
                }
            }
        } catch (RuntimeException e){
            //ignored
        }
        return 0l;
    }

    /**
     * 检验游客帐号
     *
     * @return true:游客身份
     */
    public static boolean isGuest() {
        // Defaults to false, so a failure in the account client treats the user as not a guest.
        boolean isGuest = false;
        try {
            isGuest = UCManager.getInstance().isGuest();
        } catch (RuntimeException e) {
            //ignored
        }
        return isGuest;
    }
}
