/*
 * Supplies a business's alarm UI: the pager item view classes for the background, running and
 * screen-locked states, and the list item view. It also provides entry points that open an alarm's
 * detail from a local object or from a server ID, and a remind request's detail.
 */
package com.nd.android.im.remind.sdk.domainModel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.android.im.remind.ui.view.AlarmBusinessItemView;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;

public interface IViewProvider {

    Class<? extends AlarmPagerItemView_Base> getPagerItemView_Background();
    Class<? extends AlarmPagerItemView_Base> getPagerItemView_Running();
    Class<? extends AlarmPagerItemView_Base> getPagerItemView_ScreenLocked();

    AlarmBusinessItemView getAlarmBusinessItemView(@NonNull Context pContext);

    void showAlarmDetail(Context pContext, IAlarm pAlarm);

    void showAlarmServerDetail(Context pContext, String pAlarmID);

     /**
      * 显示提醒请求详情
      * @param pContext
      * @param pRequestID
      * 提醒请求ID
      * */
    void showRemindRequestDetail(Context pContext, String pRequestID);

}
