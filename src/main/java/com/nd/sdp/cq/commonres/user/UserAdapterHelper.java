/*
 * Static entry points for reading user info and showing user names. Every lookup goes through
 * GetUserFactory, so the guest or login implementation is picked again on each call from the
 * current account. displayUser fills a TextView at once from memory or with a default text. On a
 * miss it fetches the user on an io thread through getUserObservable and sets the name on the main
 * thread. Name formatting and birthday checks are passed straight to UserInfoUtil.
 */
package com.nd.sdp.cq.commonres.user;

import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.widget.TextView;

import com.nd.android.im.userinfo_extend.UserInfoUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Keep
public class UserAdapterHelper {
    @Nullable
    @WorkerThread
    public static UserInfo getUser(long uid) {
        return GetUserFactory.getIGetUser().getUser(uid);
    }

    /**
     * Cold Observable: nothing is fetched until subscription. getUser then runs on the subscribing
     * thread and emits one value, which may be null, followed by completion; an exception goes to
     * onError instead.
     */
    public static Observable<UserInfo> getUserObservable(final long uid) {
        return Observable.create(new Observable.OnSubscribe<UserInfo>() {
            @Override
            public void call(Subscriber<? super UserInfo> subscriber) {
                try {
                    subscriber.onNext(getUser(uid));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Nullable
    @WorkerThread
    public static List<UserInfo> getUsers(List<Long> uids) {
        return GetUserFactory.getIGetUser().getUsers(uids);
    }


    @MainThread
    public static String getDisplayName(UserInfo user) {
        return UserInfoUtil.getDisplayName(user);
    }

    @MainThread
    public static boolean isBirthdayToday(UserInfo user) {
        return UserInfoUtil.isBirthdayToday(user);
    }

    @MainThread
    public static boolean isBirthdayToday(String birthday, boolean isLunarCalendar) {
        return UserInfoUtil.isBirthdayToday(birthday, isLunarCalendar);
    }


    @MainThread
    public static long getCurrentUserUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    @MainThread
    public static boolean isGuestMode() {

        return UCManager.getInstance().isGuest();
    }

    @MainThread
    public static void displayUser(final long uid, final TextView textView) {
        // Uses the uid as the default text, e.g. uid 42 shows "42" when the user is not in memory,
        // until the fetch returns a name.
        displayUser(uid, textView, Long.toString(uid), null);
    }

    @MainThread
    public static void displayUser(final long uid, final TextView textView, String defaultDisplay) {
        displayUser(uid, textView, defaultDisplay, null);
    }

    @MainThread
    public static void displayUser(final long uid, final TextView textView, DisplayNameListener displayNameListener) {
        displayUser(uid, textView, Long.toString(uid), displayNameListener);
    }


    /**
     * When a listener is given, every text set here passes through its filter first, including the
     * default text, in which case the user argument is null.
     */
    @MainThread
    public static void displayUser(final long uid, final TextView textView, String defaultDisplay, final DisplayNameListener displayNameListener) {

        // Reads only from memory; a hit is shown directly and no fetch is started.
        UserInfo user = GetUserFactory.getIGetUser().getUserFromMemory(uid);

        if (user != null) {
            if (displayNameListener != null) {
                textView.setText(displayNameListener.filter(UserAdapterHelper.getDisplayName(user), user));
            } else {
                textView.setText(UserAdapterHelper.getDisplayName(user));
            }
        } else {
            if (displayNameListener != null) {
                textView.setText(displayNameListener.filter(defaultDisplay, user));
            } else {
                textView.setText(defaultDisplay);
            }

            // The weak reference keeps the pending fetch from holding the view alive; if the view
            // has been collected, the result is dropped.
            final WeakReference<TextView> wrTextView = new WeakReference<>(textView);

            // Fetch runs on an io thread and the result is delivered on the main thread, where
            // setText is allowed.
            getUserObservable(uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Errors are ignored, so the default text stays.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo user) {
                            TextView tvInWr = wrTextView.get();

                            // The uid check skips a result for a different user; a null result
                            // leaves the default text in place.
                            if (tvInWr != null && user != null && user.getUid() == uid) {
                                if (displayNameListener != null) {
                                    textView.setText(displayNameListener.filter(UserAdapterHelper.getDisplayName(user), user));
                                } else {
                                    textView.setText(UserAdapterHelper.getDisplayName(user));
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Same memory-only lookup as the first step of displayUser; returns null on a miss and never
     * fetches.
     */
    public  static UserInfo getUserInfoFromCache(long uid){
        UserInfo userInfo = GetUserFactory.getIGetUser().getUserFromMemory(uid);
        return userInfo;
    }

    /**
     * Returns a CharSequence, so the shown text may carry spans rather than just the plain name.
     */
    public interface DisplayNameListener {
        CharSequence filter(String displayName, UserInfo user);
    }

}
