/*
 * Declares the contract for a two-level index screen. The presenter loads a left key list and, for
 * each selected key, a right word list. The View shows loading, retry and toast states.
 */
package com.soldedor.android.classical.index.presenter;

import android.content.Context;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.BasePresenter;

import java.util.List;

public interface IndexDepthTwoPresenter extends BasePresenter {

    void getData();

    boolean isRightGravityCenter();

    void onLeftItemClick(int index);

    void onRightItemClick(int index);

    interface View {

        void showLoading();

        void hideLoading();

        void showRetry();

        void hideRetry();

        void clearRightData();

        void toast(String msg);

        CommandTransfer getCommandTransfer();

        <T> void setRightListData(List<T> rigtListData);

        void setLeftListData(List<String> leftListData);

        void setLeftSelectIndex(int index);

        /**
         * Load type "2" makes the presenter send word items rather than keys to setRightListData.
         */
        String getLoadType();

        Context getContext();
    }
}
