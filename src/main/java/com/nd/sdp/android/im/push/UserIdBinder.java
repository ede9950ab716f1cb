/*
 * Binds the current user to the push device token by posting the app id and token to the server
 * through BindUserIdDao. The one-argument form runs from the token callback and stores the token
 * in a static field; the no-argument form, called after login, replays that stored token. The
 * request runs through RxJava on the schedulers that RxJavaUtils supplies, and its outcome is only
 * logged.
 */
package com.nd.sdp.android.im.push;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.im.push.dao.BindResult;
import com.nd.sdp.android.im.push.dao.BindUserIdDao;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * UserIdBinder
 */
public final class UserIdBinder {

    private static final String TAG = "UserIdBinder";

    /**
     * Empty until bindUserId(String) receives a non-empty token while appid is also set; the
     * no-argument overload reads it.
     */
    private static String sDeviceToken = "";

    public UserIdBinder() {}

    /**
     * 绑定userId
     * <p>
     * 在收到PUSH token后调用
     */
    public static void bindUserId(final String deviceToken) {
        if (TextUtils.isEmpty(deviceToken)) {
            Log.w(TAG, "bindUserId failed, deviceToken empty");
            return;
        }

        final String appId = AppFactory.instance().getEnvironment("appid", "");
        if (TextUtils.isEmpty(appId)) {
            Log.w(TAG, "bindUserId failed, appId empty");
            return;
        }

        Log.d(TAG, "bindUserId...");
        // Stored before the request is made, so a later login bind reuses the token even if this
        // attempt fails.
        sDeviceToken = deviceToken;
        Observable.create(new Observable.OnSubscribe<BindResult>() {
            @Override
            public void call(
                    Subscriber<? super BindResult>
                            subscriber) {
                try {
                    BindUserIdDao dao = new BindUserIdDao(appId, deviceToken);
                    // Only DaoException is routed to onError, where the second subscribe action
                    // logs it.
                    BindResult result = dao.post(null);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        })
                .compose(RxJavaUtils.<BindResult>applyDefaultSchedulers())
                .subscribe(new Action1<BindResult>() {
                    @Override
                    public void call(BindResult result) {
                        // Success or failure only produces a log line; nothing retries the bind.
                        if (result.success) {
                            Log.d(TAG, "bind userId return true");
                        } else {
                            Log.d(TAG, "bind userId failed");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        Log.w(TAG, "bindUserId exception", t);
                    }
                });
    }

    /**
     * 绑定UID
     * <p>
     *
     * 在登陆成功后调用
     */
    public static void bindUserId() {
        bindUserId(sDeviceToken);
    }
}
