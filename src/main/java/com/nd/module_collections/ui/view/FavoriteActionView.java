/*
 * Declares the actions on a single favorite (open it, open a file by token, forward it) and the
 * ActionCallback that reports their errors, state changes and messages. Like the other views, it
 * extends BaseView, so callers release it with detach.
 */
package com.nd.module_collections.ui.view;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Favorite;

public interface FavoriteActionView extends BaseView {

    void openFavorite(Favorite favorite);

    void openFile(String token, Context context);

    void forward(Context context, Favorite favorite);

    interface ActionCallback {

        /**
         * 操作错误
         *
         * @param throwable 异常
         */
        void onError(Throwable throwable);

        /**
         * 收藏状态改变
         *
         * @param favorite 收藏
         */
        void onFavoriteChanged(Favorite favorite);

        /**
         * 显示Toast
         *
         * @param resId 资源ID
         */
        void showToast(@StringRes int resId);

        /**
         * 显示Warning
         *
         * @param resId 资源ID
         */
        void showWarning(@StringRes int resId);
    }
}
