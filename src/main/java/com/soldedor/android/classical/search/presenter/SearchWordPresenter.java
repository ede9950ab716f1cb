/*
 * Contract for keyword searches. It covers an index lookup, a paged fuzzy search and a candidate
 * list, each run against a DictDataService the caller passes in, with results reported through
 * View.
 */
package com.soldedor.android.classical.search.presenter;

import android.support.annotation.StringRes;

import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;
import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;
import com.soldedor.android.classical.dao.model.SearchWordResult;

import java.util.List;

public interface SearchWordPresenter extends BasePresenter {

    public void getSearchWordsIndex(DictDataService dictDataService, String keyword);

    public void getFuzzySearchWords(DictDataService dictDataService, String keyword, int pageIndex, int pageSize);

    public void getCandidateListWords(DictDataService dictDataService, String keyword);

    interface View {

        void toast(@StringRes int resId);

        /**
         * The int type is a code chosen by the presenter for each kind of request and outcome; the
         * keyword is echoed back with it.
         */
        void showFail(String keyword, int type);

        void showLoading();

        void showNoData(String keyword, int type);

        void setSearchWordIndex(List<SearchWordResultIndexEntity.ItemsBean> list, String keyword);

        void setSearchMatchWord(SearchWordResult searchWordResult, String keyword);

        /**
         * Receives both outcomes of a candidate-list request, with a type code telling them apart.
         */
        void setCandidateListWords(CandidateListEntity candidateListEntity, String keyword, int type);

    }




}
