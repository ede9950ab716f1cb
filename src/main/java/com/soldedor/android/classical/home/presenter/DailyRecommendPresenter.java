package com.soldedor.android.classical.home.presenter;

import android.support.annotation.StringRes;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.model.RecommendEntity;

import java.util.Collections;
import java.util.List;

/**
 * Contract between the daily recommendation screen and its presenter; the view must outlive every
 * callback until onDestroy is called.
 */
public interface DailyRecommendPresenter extends BasePresenter {

    void getDailyRecommend(DictDataService dictDataService);

    /**
     * The list screen's form: its page of recommendations arrives as a list (the service gives
     * one word a request).
     */
    void getDailyRecommend(int pageSize, DictDataService dictDataService);

    /**
     * A view takes the recommendation one word at a time (the home card) or as a list (the list
     * screen); each overrides the form it shows.
     */
    interface View {

        default void gotDailyRecomment(RecommendEntity wordEntity) {
            gotDailyRecomment(Collections.singletonList(wordEntity));
        }

        default void gotDailyRecomment(List<RecommendEntity> words) {
            for (RecommendEntity word : words) {
                gotDailyRecomment(word);
            }
        }

        void gotFailed(Throwable e);

        CommandTransfer getCommandTransfer();

        void showLoading();

        void dismissLoading();

        void toast(@StringRes int msgId);
    }

}
