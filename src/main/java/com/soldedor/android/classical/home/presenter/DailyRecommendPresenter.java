package com.soldedor.android.classical.home.presenter;

import android.support.annotation.StringRes;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.model.RecommendEntity;

/**
 * Contract between the daily recommendation screen and its presenter; the view must outlive every
 * callback until onDestroy is called.
 */
public interface DailyRecommendPresenter extends BasePresenter {

    void getDailyRecommend(DictDataService dictDataService);

    interface View {

        void gotDailyRecomment(RecommendEntity wordEntity);

        void gotFailed(Throwable e);

        CommandTransfer getCommandTransfer();

        void showLoading();

        void dismissLoading();

        void toast(@StringRes int msgId);
    }

}
