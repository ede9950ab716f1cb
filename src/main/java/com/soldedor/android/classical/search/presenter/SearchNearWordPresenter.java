/*
 * Contract for a fuzzy near-word search. The presenter takes a word and a user id and reports the
 * outcome through View, which also supplies the CommandTransfer used to reach the network data
 * service.
 */
package com.soldedor.android.classical.search.presenter;

import android.support.annotation.StringRes;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.dao.http.entity.FuzzySearchEntity;

public interface SearchNearWordPresenter extends BasePresenter {

    void getFuzzySearch(final String word, long userId);

    interface View {

        void setFuzzySearch(FuzzySearchEntity fuzzySearchEntity);

        void toast(@StringRes int resId);

        void showNoData();

        void showFail();

        void showLoading();

        CommandTransfer getCommandTransfer();

    }




}
