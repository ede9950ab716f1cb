/*
 * Declares the contract for the textbook list screen. It covers reading the textbooks the user has
 * viewed, listing textbooks by filter and current grade, and recording that a textbook was viewed,
 * with results sent back through the nested View.
 */
package com.soldedor.android.classical.learning.presenter;

import android.support.annotation.StringRes;

import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;

import java.util.List;

/**
 * 课本列表页
 */

public interface TextbooksPresenter extends BasePresenter {


    void getTextbooksViewLog(DictDataService dictDataService);

    void getTextbookList(DictDataService dictDataService, String filter, String current_grade);

    void putTextbookViewLog(DictDataService dictDataService, String identifier);


    interface View {
        void gotFailed(Throwable e);

        void toast(@StringRes int message);

        void gotTextbooks(List<TextBookInfo> textbooks);

        void showLoading();

        void dismissLoading();
    }
}
