/*
 * Defines the contract between a first-level index presenter and its screen: the presenter loads
 * data and opens details by position. The View supplies its list, context and load parameters, and
 * shows loading, retry and list states.
 */
package com.soldedor.android.classical.index.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.BasePresenter;

import java.util.List;

public interface LevelOneIndexPresenter extends BasePresenter {

    void getData();

    void jumpDetail(int position);

    interface View {

        RecyclerView getRecyclerView();

        Context getContext();

        CommandTransfer getCommandTransfer();

        String getLoadType();


        String getLoadTypeName();



        int getCatalogType();

        void setListData(List<String> data);

        void showLoading();

        void hideLoading();

        void showRetry();

        void hideRetry();

    }

}
