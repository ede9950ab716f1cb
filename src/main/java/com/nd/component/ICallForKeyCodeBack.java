/*
 * Contract for a handler that receives the main activity's key events together with that activity,
 * registered once through MainComManager.
 */
package com.nd.component;

import android.app.Activity;
import android.view.KeyEvent;

public interface ICallForKeyCodeBack {
    /**
     * 主Activity 按钮点击事件响应
     *
     */
    public boolean callForKeyCodeBack(Activity activity, KeyEvent keyEvent);
}
