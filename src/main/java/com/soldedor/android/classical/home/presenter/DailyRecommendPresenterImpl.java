/*
 * Asks the dictionary data service for the daily recommendation and reports it to the view,
 * showing the loading state while the request runs. Each request's subscription is added to one
 * composite, and onDestroy cancels all of them together, so onDestroy must run when the view goes
 * away. A null result is reported to the view as a failure, not as data.
 */
package com.soldedor.android.classical.home.presenter;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.model.RecommendEntity;
import com.soldedor.android.classical.utils.RxUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DailyRecommendPresenterImpl implements DailyRecommendPresenter {

    private View mView;

    /**
     * Holds the subscription of every request started by getDailyRecommend until onDestroy
     * unsubscribes them.
     */
    private CompositeSubscription mCompositeSubscription;

    public DailyRecommendPresenterImpl(View view) {
        this.mView = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void getDailyRecommend(DictDataService dictDataService) {
        mView.showLoading();
        Subscription subscription = dictDataService.getDailyRecommend(new CommandCallback<RecommendEntity>() {
            @Override
            public void onSuccess(RecommendEntity word) {
                // The service can succeed with no word, so a null is turned into a failure with
                // the message "Empty data!" rather than passed on.
                if (word == null) {
                    mView.gotFailed(new Exception("Empty data!"));
                } else {
                    mView.gotDailyRecomment(word);
                }
                // Loading is dismissed after either the success or the failure report, so the view
                // never stays in the loading state.
                mView.dismissLoading();
            }

            @Override
            public void onFail(Throwable e) {
                mView.gotFailed(e);
                mView.dismissLoading();
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getDailyRecommend(int pageSize, DictDataService dictDataService) {
        // Delegates to the one-argument form, so the result still reaches the view as a single
        // word through gotDailyRecomment(RecommendEntity).
        getDailyRecommend(dictDataService);
    }

    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
