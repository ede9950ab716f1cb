/*
 * Defines what the presenter and the view of a two-pane index screen need from each other. The
 * presenter loads a left index tree and a right word list for a start and end range, and handles
 * clicks. The view supplies the context, depth, load type and command transfer, and it exposes the
 * loading, retry and data display hooks that the presenter calls.
 */
package com.soldedor.android.classical.index.presenter;

import android.content.Context;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Bean;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;

public interface IndexDepthFivePresenter extends BasePresenter {
    void getLeftData();

    void onRightItemClick(WordListItemModel entity);

    void onLeftItemClick(int position);

    void onLeftChildClickUnTablayout(int groupPosition, int childPosition);

    void onLeftChildClick(int groupPosition, int childPosition);

    void getRightData(int start, int end);

    void getRightDataUnTabLayout(int start, int end);

    /**
     * These are the display hooks that the presenter calls from its data callbacks.
     */
    interface View {
        Context getContext();

        String getDepth();

        String getLoadType();

        void showLoadingDialog(boolean requestShow);

        CommandTransfer getCommandTransfer();

        void showRetryLayout(boolean requestShowRetry);

        void setLeftData(IndexLevel3Bean bean);

        <T> void setRightData(T data);

        void clearRightData();

        void initTabLayout(int groupPosition, int childPosition);

        void stopRefresh();
    }
}
