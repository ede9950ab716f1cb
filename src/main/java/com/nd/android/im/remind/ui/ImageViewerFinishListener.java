/*
 * Singleton photo-viewer finish callback: a caller sets the flag before opening the viewer from
 * the alarm dialog, and onFinish then reopens that dialog using the BusinessConfig context.
 */
package com.nd.android.im.remind.ui;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;

public class ImageViewerFinishListener implements OnFinishListener {

    private static ImageViewerFinishListener ourInstance = new ImageViewerFinishListener();

    public static ImageViewerFinishListener getInstance() {
        return ourInstance;
    }

    private boolean mFromDialog;

    private ImageViewerFinishListener() {
    }

    public void setFromDialog(boolean pFromDialog) {
        mFromDialog = pFromDialog;
    }

    public boolean isFromDialog() {
        return mFromDialog;
    }

    @Override
    public void onFinish() {
        // 图片查看由提醒弹窗打开时，关闭后重新显示弹窗
        if (mFromDialog) {
            AlarmDialogManager.INSTANCE.show(BusinessConfig.getInstance().getContext());
            // Cleared after one use, so a later viewer finish does not reopen the dialog.
            mFromDialog = false;
        }
    }
}
