/*
 * Issues three kinds of keyword search against a caller-supplied DictDataService and maps each
 * callback onto View methods with numeric type codes. Index and fuzzy searches reject an empty
 * keyword at once with showNoData(keyword, 1) and make no request. All subscriptions are collected
 * so that onDestroy can release them together.
 */
package com.soldedor.android.classical.search.presenter;

import android.text.TextUtils;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;
import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SearchWordPresenterImpl implements SearchWordPresenter {
    SearchWordPresenter.View mView;
    private CompositeSubscription mCompositeSubscription;

    public SearchWordPresenterImpl(View view) {
        this.mView = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getSearchWordsIndex(DictDataService dictDataService, final String keyword) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the service.
        if (TextUtils.isEmpty(keyword)) {
            mView.showNoData(keyword, 1);
        } else {
            Subscription subscription = dictDataService.querySearchWordIndex(keyword, new CommandCallback<SearchWordResultIndexEntity>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(SearchWordResultIndexEntity result) {
                    if (result != null) {
                        List<SearchWordResultIndexEntity.ItemsBean> list = result.getItems();
                        if (list == null || list.isEmpty()) {
                            // Index lookups report no data and failure with code 2, whether the
                            // result or its item list is missing or the list is empty.
                            mView.showNoData(keyword, 2);
                        } else {
                            mView.setSearchWordIndex(list, keyword);
                        }
                    } else {
                        mView.showNoData(keyword, 2);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    mView.showFail(keyword, 2);
                }
            });
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void getFuzzySearchWords(DictDataService dictDataService, final String keyword, int pageIndex, int pageSize) {
        if (TextUtils.isEmpty(keyword)) {
            mView.showNoData(keyword, 1);
        } else {
            Subscription subscription = dictDataService.getFusionSearchResult(keyword, pageIndex, pageSize, new CommandCallback<SearchWordResult>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(SearchWordResult searchWordResult) {
                    if (searchWordResult != null) {
                        mView.setSearchMatchWord(searchWordResult, keyword);
                    } else {
                        // Fuzzy searches use code 1 for both no data and failure; a non-null
                        // result is passed on even if it holds no items.
                        mView.showNoData(keyword, 1);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    mView.showFail(keyword, 1);
                }
            });
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void getCandidateListWords(DictDataService dictDataService, final String keyword) {
        // Unlike the other two searches, this one sends the keyword to the service without an
        // emptiness check.
        Subscription subscription = dictDataService.getCandidateList(keyword, new CommandCallback<CandidateListEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(CandidateListEntity entity) {
                mView.setCandidateListWords(entity, keyword, 0);
            }

            @Override
            public void onFail(Throwable ex) {
                // Failure is reported through the same setter as success, with a null entity and
                // code 1, where success uses code 0.
                mView.setCandidateListWords(null, keyword, 1);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
