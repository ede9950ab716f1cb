/*
 * Issues the textbook list requests for the list screen and routes their outcome to the View. The
 * two read requests, the viewed-textbooks log and the filtered list, bracket the call with
 * showLoading and dismissLoading and pass items or errors to the View. Recording a view only logs
 * its result. Every request's Subscription goes into a shared CompositeSubscription, which is
 * replaced if it is missing or already unsubscribed, and onDestroy cancels it.
 */
package com.soldedor.android.classical.learning.presenter;

import android.util.Log;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.ListCommonBean;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 课本相关的网络请求器(包括所有课本和自己看过的课本)
 */

public class TextbooksPresenterImpl implements TextbooksPresenter {
    /**
     * Log tag for the outcome of putTextbookViewLog, the only request whose result is not shown to
     * the View.
     */
    private static final String TAG = "TextbooksPresenterImpl";


    TextbooksPresenter.View mView;
    private CompositeSubscription mCompositeSubscription;

    public TextbooksPresenterImpl(TextbooksPresenter.View view) {
        mView = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getTextbooksViewLog(DictDataService dictDataService) {
        mView.showLoading();
        Subscription dictDetailSubscription = dictDataService
                .getTextBooksViewLog(new CommandCallback<ListCommonBean<TextBookInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(ListCommonBean<TextBookInfo> textbooks) {
                        // A null wrapper or a null item list is reported as a failure with an
                        // "Empty data!" exception instead of reaching gotTextbooks. An empty but
                        // non-null list still goes to gotTextbooks.
                        if ((textbooks == null) || (textbooks.getItems() == null)) {
                            mView.gotFailed(new Exception("Empty data!"));
                        } else {
                            mView.gotTextbooks(textbooks.getItems());
                        }
                        // Runs after either branch, so loading closes once the response arrives.
                        mView.dismissLoading();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.gotFailed(e);
                        mView.dismissLoading();
                    }
                });
        // In RxJava 1, a Subscription added to an already unsubscribed composite is unsubscribed
        // at once, so after onDestroy this request would be cancelled. The composite is therefore
        // replaced through RxUtil before adding, which keeps the request running and tracked.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        }
        mCompositeSubscription.add(dictDetailSubscription);
    }

    @Override
    public void getTextbookList(DictDataService dictDataService, String filter, String current_grade) {
        mView.showLoading();
        Subscription dictDetailSubscription = dictDataService
                .getTextBookList(filter, current_grade, new CommandCallback<ListCommonBean<TextBookInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(ListCommonBean<TextBookInfo> textbooks) {
                        mView.gotTextbooks(textbooks.getItems());
                        mView.dismissLoading();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.gotFailed(e);
                        mView.dismissLoading();
                    }
                });
        // Same replacement as in getTextbooksViewLog, so a list request made after onDestroy is
        // still tracked.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        }
        mCompositeSubscription.add(dictDetailSubscription);
    }

    @Override
    public void putTextbookViewLog(DictDataService dictDataService, String identifier) {
        // No loading indicator is shown here and nothing reaches the View; the Boolean result and
        // any error are only written to the debug log.
        Subscription dictDetailSubscription = dictDataService
                .putTextbookViewLog(identifier, new CommandCallback<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean textbooks) {
                        Log.d(TAG, "onSuccess: putTextbookViewLog");
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Log.d(TAG, "onFail: putTextbookViewLog");
                    }
                });
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        }
        mCompositeSubscription.add(dictDetailSubscription);
    }

    @Override
    public void onDestroy() {
        // Cancels every request still tracked, including a view-log write that has not yet
        // finished.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
