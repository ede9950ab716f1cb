/*
 * Creator that matches AlarmRemindDialog's own defaults: centre gravity and a TYPE_SYSTEM_ALERT
 * window.
 */
package com.nd.android.im.remind.ui.view.dialog.creator;

import android.view.Gravity;
import android.view.WindowManager;

public class AlarmDialogCreator_Center extends AlarmDialogCreator_Base
{
    public AlarmDialogCreator_Center()
    {
        super();
    }

    @Override
    public int getGravityType()
    {
        return Gravity.CENTER;
    }

    @Override
    public int getWindowsType()
    {
        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
}
