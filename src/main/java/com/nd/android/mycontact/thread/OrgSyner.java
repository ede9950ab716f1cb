/*
 * Coordinates organization synchronization across the app so that several screens waiting on it
 * share one run instead of each starting their own. A lazily created singleton holds at most one
 * running sync subscription plus a list of registered observers. synOrg resolves the current
 * user's organization and triggers its synchronization on the io scheduler; the outcome reaches
 * every registered observer on the main thread, as onSynEnd(true) on success or as onSynErr
 * followed by onSynEnd(false) on failure.
 */
package com.nd.android.mycontact.thread;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Vector;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 组织结构同步协调者，主要是为了在多页面等待的时候，同一时间只有一个页面去申请同步，避免重复。
 */
public class OrgSyner {

    static private OrgSyner mInstance;

    public static OrgSyner getInstance() {
        if (mInstance == null) {
            synchronized (OrgSyner.class) {
                if (mInstance == null) {
                    mInstance = new OrgSyner();
                }
            }
        }

        return mInstance;
    }

    /* 同步进度订阅 */

    private Subscription mSynOrgSubscription;

    /* 同步进度监听 */

    private Vector<OnOrgSynObserver> mOnOrgSynObservers = new Vector<>();

    /**
     * 注册进度监听
     *
     * @param onOrgSyn
     */
    public void registerOnOrgSynObserver(OnOrgSynObserver onOrgSyn) {
        // The contains check keeps an observer from being registered twice, so each one is
        // notified once per event.
        if (!mOnOrgSynObservers.contains(onOrgSyn)) {
            mOnOrgSynObservers.add(onOrgSyn);
        }
    }

    /**
     * 解绑监听
     *
     * @param onOrgSyn
     */
    public void unregisterOnOrgSynObserver(OnOrgSynObserver onOrgSyn) {
        // Removing an observer that was never registered does nothing.
        mOnOrgSynObservers.remove(onOrgSyn);
    }

    private OrgSyner() {

    }

    /* 获取当期用户的关联组织 */

    private Organization getOrganization() {
        // The User record is tried first and the UserInfo record only when that yields null or
        // throws; each failure is logged with the exception message, or the text "null" when it
        // has none.
        Organization organization = null;
        if (organization == null) {
            try {
                organization = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    Logger.w(OrgSyner.class, "UCManager.getInstance().getCurrentUser().getUser().getOrganization() error:" + e.getMessage());
                } else {
                    Logger.w(OrgSyner.class, "UCManager.getInstance().getCurrentUser().getUser().getOrganization() error:" + "null");
                }
            }
            if (organization == null) {
                try {
                    organization = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null) {
                        Logger.w(OrgSyner.class, "UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization() error:" + e.getMessage());
                    } else {
                        Logger.w(OrgSyner.class, "UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization() error:" + "null");
                    }
                }
            }
        }
        return organization;
    }

    /**
     * 同步是否中
     *
     * @return
     */
    public boolean isSyning() {
        // True from the moment synOrg subscribes until the completion or error action clears the field.
        return mSynOrgSubscription != null;
    }

    /**
     * 同步组织结构
     *
     * @param isForceSyn 强制同步，设置为 true :就是不管当前是否有同步动作，直接再次同步;
     *                   设置为 false :如果有同步动作,就沿用上次同步的结果.
     */
    public void synOrg(boolean isForceSyn) {
        // A forced sync cancels the running one, whose callbacks then never fire, so observers
        // hear only the new run's outcome; without force, a running sync is left alone and this
        // call starts nothing.
        if (isForceSyn && mSynOrgSubscription != null) {
            mSynOrgSubscription.unsubscribe();
            mSynOrgSubscription = null;
        }

        if (mSynOrgSubscription == null) {
            mSynOrgSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    Organization organization = getOrganization();
                    // With no organization the stream ends with an error, so observers hear
                    // onSynErr and onSynEnd(false) for this run.
                    if (organization == null) {
                        subscriber.onError(new Exception("organization is null"));
                        return;
                    }

                    try {
                        organization.setLocal(true);
                        organization.triggerSynchronize();
                        // onNext(null) is the success signal that becomes onSynEnd(true), and the
                        // finally block then completes the stream so the completion action clears
                        // the field.
                        subscriber.onNext(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers
                    .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onSynEnd(true);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // The field is cleared before observers are told, so an observer that calls
                    // synOrg from onSynErr or onSynEnd starts a fresh run instead of being
                    // ignored.
                    mSynOrgSubscription = null;
                    onSynErr((Exception) throwable);
                    onSynEnd(false);
                }
            }, new Action0() {
                @Override
                public void call() {
                    // Runs only on normal completion, not after onError. After an error the error
                    // action clears the field.
                    mSynOrgSubscription = null;
                }
            });
        }
    }

    /**
     * 结束
     *
     * @param isSuccess
     */
    private void onSynEnd(boolean isSuccess) {
        // Observers are called in registration order on the main thread, since all three actions
        // are delivered through observeOn(mainThread).
        for (OnOrgSynObserver onOrgSyn : mOnOrgSynObservers) {
            onOrgSyn.onSynEnd(isSuccess);
        }
    }

    /**
     * 发生错误了
     */
    private void onSynErr(Exception exception) {
        for (OnOrgSynObserver onOrgSyn : mOnOrgSynObservers) {
            onOrgSyn.onSynErr(exception);
        }
    }

    public interface OnOrgSynObserver {
        /**
         * 结束
         *
         * @param isSuccess
         */
        void onSynEnd(boolean isSuccess);

        /**
         * 发生错误了
         */
        void onSynErr(Exception exception);
    }
}
