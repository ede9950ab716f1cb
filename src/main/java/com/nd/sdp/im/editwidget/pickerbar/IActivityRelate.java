/*
 * Lets a picker receive the activity results that its bar forwards to it.
 */
package com.nd.sdp.im.editwidget.pickerbar;

import android.content.Intent;

/**
 *
 * @description activity相关的通知接口
 *
 */
public interface IActivityRelate {
    void onActivityResult(int pRequestCode, int pResultCode, Intent pData);
}
