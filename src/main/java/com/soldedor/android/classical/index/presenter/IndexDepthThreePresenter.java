/*
 * Declares the contract between a three-level index screen and its presenter. The presenter takes
 * left and right clicks and load requests. It drives the nested View through loading, retry, data
 * and refresh callbacks, and reads depth, load type and mode flags from it.
 */
package com.soldedor.android.classical.index.presenter;

import android.content.Context;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.BasePresenter;

public interface IndexDepthThreePresenter extends BasePresenter {
    void onLeftItemClick(int index);
    void onLeftChildClickUnTablayout(int groupIndex,int childIndex);
    void onLeftChildClick(int groupIndex,int childIndex);
    void onRightItemClick(int index);
    void getRightDataUnTabLayout(int key_command, int istart);
    void getRightData(int key_command, int istart);
    void getLeftData();

    interface View{
        void showLoadingDialog(boolean show);
        void showRetryLayout(boolean show);
        <T> void setRightData(T rightData);
        void clearRightData();
        <T> void setLeftData(T leftData);
        Context getContext();
        CommandTransfer getCommandTransfer();
        boolean isWywStroke();
        String getDepth();
        String getLoadType();
        void stopRefresh();
        /**
         * True makes the presenter pass an IndexLevel3Bean split from the model instead of the raw
         * model.
         */
        boolean needConvertLeftData();
    }
}
