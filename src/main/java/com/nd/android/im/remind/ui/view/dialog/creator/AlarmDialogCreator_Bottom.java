/*
 * Creator that places cards with bottom gravity and uses a TYPE_SYSTEM_ERROR window rather than
 * TYPE_SYSTEM_ALERT.
 */
package com.nd.android.im.remind.ui.view.dialog.creator;

import android.view.Gravity;
import android.view.WindowManager;

public class AlarmDialogCreator_Bottom extends AlarmDialogCreator_Base
{
    public AlarmDialogCreator_Bottom()
    {
        super();
    }

    @Override
    public int getGravityType()
    {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowsType()
    {
        return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }
}
