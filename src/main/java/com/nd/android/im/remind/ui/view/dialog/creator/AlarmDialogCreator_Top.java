/*
 * Creator with top gravity and a TYPE_SYSTEM_ALERT window; it differs from the centre creator only
 * in gravity.
 */
package com.nd.android.im.remind.ui.view.dialog.creator;

import android.view.Gravity;
import android.view.WindowManager;

public class AlarmDialogCreator_Top extends AlarmDialogCreator_Base
{
    public AlarmDialogCreator_Top()
    {
    }

    @Override
    public int getGravityType()
    {
        return Gravity.TOP;
    }

    @Override
    public int getWindowsType()
    {
        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
}
