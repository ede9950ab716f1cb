/*
 * Contract between the business list presenter and its screen: the presenter loads the data and
 * the view receives the loading result, success or failure.
 */
package com.nd.android.im.remind.ui.view;

import android.content.Context;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.ui.view.base.IBasePresenter;

import java.util.List;

public interface IAlarmBusinessListPresenter extends IBasePresenter {

    /**
     * Results arrive through IView.loadAlarmBusinessListDataSuccess or
     * loadAlarmBusinessListDataFailed rather than as a return value.
     */
    void getAlarmBusinessListData();

    interface IView extends IBasePresenter.IBaseView {

        /**
         * 获取Context
         * @return Context
         */
        Context getContext();

        /**
         * 加载AlarmBusinessList数据失败
         */
        void loadAlarmBusinessListDataFailed();

        /**
         * 加载AlarmBusinessList数据成功
         * @param list 业务列表
         */
        void loadAlarmBusinessListDataSuccess(List<IAlarmBusiness> list);
    }
}
