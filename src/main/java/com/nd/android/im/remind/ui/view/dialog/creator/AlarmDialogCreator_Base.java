/*
 * Abstract factory for AlarmRemindDialog: each subclass supplies only the gravity and the window
 * type through the two abstract hooks.
 */
package com.nd.android.im.remind.ui.view.dialog.creator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.dialog.AlarmRemindDialog;

public abstract class AlarmDialogCreator_Base
{
    public AlarmDialogCreator_Base()
    {
    }

    /**
     * Reads both hooks on every call, so each dialog starts with its subclass's values and with
     * the given alarm already added.
     */
    public AlarmRemindDialog createDialog(@NonNull Context context, @NonNull BaseReceiveAlarm clock)
    {
        return new AlarmRemindDialog(context, clock, getGravityType(), getWindowsType());
    }

    /**
     * 获取窗口对其类型
     *
     * @return
     */
    public abstract int getGravityType();

    /**
     * 获取窗口类型
     *
     * @return
     */
    public abstract int getWindowsType();

}
