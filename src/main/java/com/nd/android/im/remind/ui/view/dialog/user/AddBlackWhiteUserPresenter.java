/*
 * Runs the requests behind AddBlackWhiteUserDialog with RxJava 1. Each request subscribes on the
 * io scheduler, delivers on Android's main thread and is added to the composite subscription
 * inherited from BasePresenter. getUserName reads a display name from the contacts cache. addUser
 * and addLater show a pending dialog, call the list's addUser or donotAskRecent, and report
 * completion or error to the view. Every callback checks mView before using it.
 */
package com.nd.android.im.remind.ui.view.dialog.user;

import com.nd.android.im.remind.R;
import com.nd.android.im.remind.sdk.domainModel.user.IUserList;
import com.nd.android.im.remind.sdk.domainModel.user.RemindReqUser;
import com.nd.android.im.remind.ui.view.base.BasePresenter;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddBlackWhiteUserPresenter extends BasePresenter<IAddBlackWhiteUserPresenter.IView> implements IAddBlackWhiteUserPresenter
{
    public AddBlackWhiteUserPresenter(IView view)
    {
        super(view);
    }

    @Override
    public void getUserName(long uid)
    {
        // The uid becomes a string key for a USER lookup; a failure is only printed, so the dialog
        // keeps showing the uid.
        mCompositeSubscription.add(ContactCacheManager.getInstance()
                .getDisplayName(ContactCacheType.USER, "" + uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CharSequence charSequence)
                    {
                        // Each emitted name is passed on; the view ignores it unless its dialog is
                        // showing.
                        if (mView != null)
                            mView.loadUserNameSuccess(charSequence);
                    }
                }));
    }

    @Override
    public void addUser(IUserList pUserList, long uid)
    {
        // The pending dialog is shown before subscribing, and both terminal callbacks dismiss it.
        if (mView != null) mView.showPending(R.string.remind_dealing);
        mCompositeSubscription.add(pUserList.addUser(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RemindReqUser>()
                {
                    // Success is judged by completion alone; the emitted RemindReqUser is ignored.
                    @Override
                    public void onCompleted()
                    {
                        if (mView != null)
                        {
                            mView.dismissPending();
                            mView.actionSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // The progress dialog closes first, then actionFailed runs, then a toast
                        // shows the error's message or the fallback string.
                        if (mView != null)
                        {
                            mView.dismissPending();
                            mView.actionFailed();
                            mView.toast(e, R.string.remind_dealing_failed);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RemindReqUser pUser)
                    {

                    }
                }));
    }

    @Override
    public void addLater(IUserList pUserList, long uid)
    {
        if (mView != null) mView.showPending(R.string.remind_dealing);
        mCompositeSubscription.add(pUserList.donotAskRecent(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Completion alone counts as success; the Boolean from donotAskRecent is
                        // never inspected.
                        if (mView != null)
                        {
                            mView.dismissPending();
                            mView.actionSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        if (mView != null)
                        {
                            mView.dismissPending();
                            mView.actionFailed();
                            mView.toast(e, R.string.remind_dealing_failed);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean pUser)
                    {

                    }
                }));
    }
}
