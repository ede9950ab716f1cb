/*
 * Declares the view callbacks a settings presenter drives: loading shown, hidden, and
 * string-resource toasts.
 */
package com.soldedor.android.classical.setting.fragment;

import android.support.annotation.StringRes;

public interface SettingPresenter {
    interface View {
        void showLoading();

        void disLoading();

        void toast(@StringRes int resId);
    }
}
