/*
 * Runs the two textbook detail requests against a DictDataService and reports their outcome to the
 * View. Each request shows loading, hands the service a callback, and keeps the returned
 * Subscription in one shared CompositeSubscription. The callback sends either the result or the
 * error to the View and then dismisses loading. onDestroy unsubscribes that composite, which
 * cancels any request still pending so that no callback reaches a destroyed View.
 */
package com.soldedor.android.classical.learning.presenter;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.ListCommonBean;
import com.soldedor.android.classical.dao.http.entity.TextbookChapterEntity;
import com.soldedor.android.classical.dao.http.entity.TextbookWordInfo;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TextbookDetailPresenterImpl implements TextbookDetailPresenter {


    TextbookDetailPresenter.View mView;
    /**
     * Holds the Subscription of every request so that onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public TextbookDetailPresenterImpl(TextbookDetailPresenter.View view) {
        mView = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getTextbookChapter(DictDataService dictDataService, String identifier_id) {
        mView.showLoading();
        Subscription dictDetailSubscription = dictDataService
                .getTextbookChapter(identifier_id, new CommandCallback<TextbookChapterEntity>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(TextbookChapterEntity textbooks) {
                        // The result is delivered before dismissLoading, on success and on failure
                        // alike, so the loading indicator closes only after the View has the data
                        // or the error.
                        mView.gotTextbookChapter(textbooks);
                        mView.dismissLoading();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.gotFailed(e);
                        mView.dismissLoading();
                    }
                });
        mCompositeSubscription.add(dictDetailSubscription);
    }

    @Override
    public void getTextbookContent(DictDataService dictDataService, String identifier_id) {
        mView.showLoading();
        Subscription dictDetailSubscription = dictDataService
                .getTextbookContent(identifier_id, new CommandCallback<ListCommonBean<TextbookWordInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(ListCommonBean<TextbookWordInfo> textbooks) {
                        // Only the item list of the wrapper reaches the View; the wrapper itself
                        // is dropped.
                        mView.gotTextbookContent(textbooks.getItems());
                        mView.dismissLoading();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        mView.gotFailed(e);
                        mView.dismissLoading();
                    }
                });
        mCompositeSubscription.add(dictDetailSubscription);
    }

    @Override
    public void onDestroy() {
        // This must be called when the View goes away, because the callbacks hold mView and would
        // otherwise call into it after a late response.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
