/*
 * Runs the fuzzy near-word search over the network data service and turns its callback into one of
 * three View outcomes: results, no data, or failure. Each request's Subscription is collected in
 * one CompositeSubscription, which onDestroy releases through RxUtil, so the owner should call
 * onDestroy when the view goes away.
 */
package com.soldedor.android.classical.search.presenter;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.FuzzySearchEntity;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SearchNearWordPresenterImpl implements SearchNearWordPresenter {
    private View mView;
    private CompositeSubscription mCompositeSubscription;

    public SearchNearWordPresenterImpl(View mView) {
        this.mView = mView;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public void getFuzzySearch(String word, long userId) {
        Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(mView.getCommandTransfer()).getFuzzySearch(word, userId, new CommandCallback<FuzzySearchEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(FuzzySearchEntity fuzzySearchEntity) {
                // Results reach the view only when the entity and its item list are non-null and
                // the list is non-empty; a null entity, a null list or zero items all lead to
                // showNoData.
                if (fuzzySearchEntity != null && fuzzySearchEntity.getItems() != null && fuzzySearchEntity.getItems().size() > 0) {
                    mView.setFuzzySearch(fuzzySearchEntity);
                } else {
                    mView.showNoData();
                }
            }

            @Override
            public void onFail(Throwable ex) {
                mView.showFail();
            }
        });
        // Keeping the subscription lets onDestroy cancel a request that is still running.
        mCompositeSubscription.add(subscription);

    }

    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }


}
