package com.soldedor.android.classical.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.model.word.Word;

/**
 * 类描述：错字词详情interface
 */

public interface TyposWordDeatilPresenter {

    /**
     * 描述：错字词详情页面的view与逻辑更新的接口
     */
    interface View {

        /**
         * 获取最新数据
         *
         * @param word
         */
        void setTyposWordDeatil(Word word);

        /**
         * 设置收藏状态
         *
         * @param collect
         * @param collectId
         */
        void setCollectState(boolean collect, long collectId);

        /**
         * toast提示
         *
         * @param messageRes
         */
        void toast(@StringRes int messageRes);

        /**
         * 添加收藏状态
         *
         * @param collect
         * @param collectId
         */
        void addCollectState(boolean collect, long collectId);

        /**
         * 删除收藏状态
         *
         * @param collect
         */
        void delCollectState(boolean collect);

        /**
         * 收藏状态
         *
         * @param collect
         */
        void doCollect(boolean collect);

        /**
         * 显示加载提示
         */
        void showLoading();

        /**
         * 隐藏加载提示
         */
        void hideLoading();

        /**
         * 展示重新请求
         */
        void showRetry();

        /**
         * 取消重新请求
         */
        void hideRetry();
    }

    /**
     * 获取错字词详情
     *
     * @param uuid
     */
    void getTyposWordDeatil(DictDataService dataService, String uuid);

    /**
     * 判断是否已收藏
     *
     * @param context
     * @param contentId
     * @param isLogin
     */
    void isCollected(Context context, String contentId, boolean isLogin);

    /**
     * 删除收藏
     *
     * @param context
     * @param collectId
     */
    void delCollectToCmp(Context context, long collectId);

    /**
     * 添加收藏
     *
     * @param context
     * @param contentId
     * @param type
     * @param title
     * @param content
     */
    void addCollectToCmp(Context context, String contentId, String type, String title, String content);
}
