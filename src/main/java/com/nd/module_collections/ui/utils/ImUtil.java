/*
 * Reads the signed-in user and looks up display names for user IDs through the account client.
 * getCurrentUid and getCurrentUidStr both go through getCurrentUser and turn any failure into a
 * default, 0 or an empty string, instead of throwing. getDisplayUserNameByIdRx wraps getUserById
 * and getDisplayUserName in an Observable. The environment flag read by isMigrated decides whether
 * names come from the org service or from the user record itself.
 */
package com.nd.module_collections.ui.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * IM辅助类
 *
 */
public final class ImUtil {

	private static final String LOG_TAG = "ImUtil";

	private ImUtil() {
	}

    /**
     * 是否已经迁移（环境配置 sdp-migrated）
     * @return
     */
    public static final boolean isMigrated() {
        // parseBoolean yields true only for the text "true", in any case, and a missing setting
        // defaults to "false".
        return Boolean.parseBoolean(AppFactory.instance().getEnvironment("sdp-migrated", "false"));
    }

    /**
     * 获取当前用户
     * 
     * @return
     */
    private static final CurrentUser getCurrentUser() {
		CurrentUser currentUser = null;
		try {
			// Exceptions are logged and swallowed, so callers get null rather than an error.
			currentUser = UCManager.getInstance().getCurrentUser();
		} catch (Exception e) {
			Log.w(LOG_TAG, "getCurrentUser Exception", e);
		}
		return currentUser;
	}

    /**
     * 获取当前用户id
     * 
     * @return
     */
    public static long getCurrentUid() {
		try {
			CurrentUser currentUser = getCurrentUser();
			if (currentUser != null && currentUser.getUser() != null) {
				return currentUser.getUser().getUid();
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, "getCurrentUid Exception", e);
		}
		// 0 means there is no current user or the lookup failed.
		return 0;
	}

    /**
     * 获取当前用户id
     * 
     * @return
     */
    public static String getCurrentUidStr() {
		try {
			CurrentUser currentUser = getCurrentUser();
			if (currentUser != null && currentUser.getUser() != null) {
				return String.valueOf(currentUser.getUser().getUid());
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, e.toString());
		}
		return "";
	}

    /**
     * 获取用户名称显示
     * @param user 用户
     * @return 昵称, 如果没有昵称, 返回真实姓名, 如果真实姓名为空, 返回用户ID
     */
    private static String getDisplayUserName(User user) {
        // Names are tried in this order. With migration on, the org nickname comes first, then the
        // org real name. Otherwise the user nickname comes first, then the org extra info:
        // "real_name" when the system language starts with "zh", "real_name_full" when it does
        // not. If every one is empty, the UID as text is used, so a non-null user never yields an
        // empty name.
        if (user != null) {
            String userName = "";
            if(isMigrated()) {
                try {
                    final UserInfo userInfo = Org.getIOrgManager().getUserInfo(user.getUid());
                    if(userInfo != null) {
                        userName = userInfo.getNickName();
                        if(TextUtils.isEmpty(userName)) {
                            userName = userInfo.getRealName();
                        }
                    }
                } catch(Exception e) {
                    // A failing org lookup leaves the name empty, so the UID fallback below
                    // applies.
                    e.printStackTrace();
                }
            } else {
                userName = user.getNickName();
                if (TextUtils.isEmpty(userName)) {
                    Map<String, Object> orgExInfo = user.getOrgExInfo();
                    if (orgExInfo != null) {
                        String sysLanguage = CommonUtils.getCurrSysLanguage();
                        if (sysLanguage.startsWith("zh")) {
                            if (orgExInfo.containsKey("real_name")) {
                                userName = String.valueOf(orgExInfo.get("real_name"));
                            }
                        } else {
                            if (orgExInfo.containsKey("real_name_full")) {
                                userName = String.valueOf(orgExInfo.get("real_name_full"));
                            }
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(userName)) {
                userName = String.valueOf(user.getUid());
            }
            return userName;
        }
        return null;
    }

    /**
     * 通过UID获取用户昵称
     * @param uid
     * @return 昵称
     */
    public static Observable<String> getDisplayUserNameByIdRx(final String uid) {
        return Observable
                .create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // An empty UID fails the stream at once, without calling the account
                        // client.
                        if(TextUtils.isEmpty(uid)) {
                            subscriber.onError(new Exception("Empty uid"));
                            subscriber.onCompleted();
                        } else {
                            User user = getUserById(uid);
                            if(user != null) {
                                String userName = getDisplayUserName(user);
                                subscriber.onNext(userName);
                            } else {
                                // getUserById returns null both for an unknown user and for a
                                // non-numeric UID, so both reach this error.
                                subscriber.onError(new Exception("User not found"));
                            }
                            subscriber.onCompleted();
                        }
                    }
                })
                .compose(RxUtil.<String>applySchedulers());

    }

    /**
     * 根据ID查找用户信息
     *
     * @param uid
     * @return
     */
    private static User getUserById(String uid) {
        User user = null;
        if (!TextUtils.isEmpty(uid)) {
            try {
                // The UID must parse as a long; a NumberFormatException or DaoException is logged
                // and null is returned.
                user = UCManager.getInstance().getUserById(Long.parseLong(uid), null);
            } catch (DaoException | NumberFormatException e) {
                Log.w(LOG_TAG, "getUserById Exception", e);
            }
        }
        return user;
    }

}
