package com.soldedor.android.classical.card.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;

/**
 * 处理 native 方法
 */
public interface CommonCardJsPresenter {

    /**
     * 获取当前词条的收藏状态
     * @param context 上下文
     * @param wordId 词条id
     * @param spell 拼音
     * @param isOnClick 用户是否手动点击了收藏按钮
     * @param isRefresh 结束后是否需要隐藏加载状态
     */
    void getDetailCollectState(Context context, String wordId, String spell, boolean isOnClick, boolean isRefresh);

    /**
     * 收藏操作，使用 collectionUtil 工具类
     *
     * @param activity 上下文
     * @param wordId wordId
     * @param word    word
     * @param spell   spell
     * @param link    link
     * @param explain explain
     * @param mp3     mp3
     * @param type    type
     */
    void addCollectToCmp(Activity activity, String wordId, String word, String spell,
                         String link, String explain, String mp3, boolean type);

    /**
     * 跳转到PDF 内容展示页
     * @param context context
     * @param word word
     * @param spell spell
     */
    void getPdfDetail(Context context, String word, String spell);

    /**
     * 删除收藏
     * @param context context
     * @param favId favId
     */
    void delCollectToCmp(Context context, long favId);

    /**
     * 销毁播放器资源
     */
    void destoryAudioPlayer();

    /**
     * 点击播放音频
     */
    void playAudio(String url);

    /**
     * 界面销毁
     */
    void onDestory();

    /**
     * 判断关键词是否能跳转到其他词条内页
     *
     * @param dictDataService dictDataService
     * @param keyWord keyWord
     * @param needCollect 是否需要请求收藏状态
     */
    void getSearchMatchOneWord(DictDataService dictDataService, String keyWord, boolean needCollect);

    /**
     * hold住 view 层
     */
    interface View {
        /**
         * Used by the presenter to reach a live Activity; playAudio stops early when this returns
         * null or the Activity is finishing.
         */
        Activity getActivity();

        /**
         * 用户点击收藏后，回传当前词条是否已收藏
         */
        void doCollect(boolean needReload);

        /**
         * 查询当前词条的收藏状态
         * @param result true 表示有收藏 false 表示没有收藏
         * @param favId 收藏 id
         * @param isLoadCollect 是否需要刷新收藏
         */
        void setCollectState(boolean result, long favId, boolean isLoadCollect);

        /**
         * 取消收藏成功回调
         * @param isSuccess isSuccess
         */
        void delCollect(boolean isSuccess);

        /**
         * 添加收藏后回调
         * @param isSuccess isSuccess
         * @param favId favId
         */
        void addCollect(boolean isSuccess, long favId);

        /**
         * 通知 view 跳转
         * @param code 跳转码
         * @param word word
         * @param spell spell
         */
        void loadReaderDetail(int code, String word, String spell);

        /**
         * Supplies the transfer handed to the network data service when PDF page details are
         * requested.
         */
        CommandTransfer getCommandTransfer();

        /**
         * Called with a string resource id, for example when loading PDF pages fails or cancelling
         * a collection fails.
         */
        void toast(@StringRes int resId);

        /**
         * Called by nearly every presenter callback on both success and failure, so a loading
         * state started by the view is always cleared.
         */
        void hideLoading();

        /**
         * 请求失败的回调
         *
         * @param message 加载失败的提示
         * @param errorReLoadTag 重新加载标志
         */
        void showErrorView(String message, String errorReLoadTag);

        /**
         * 跨词库检索匹配到单一词汇后，通知页面更新
         *
         * @param crossSearchEntity crossSearchEntity
         * @param keyWord keyWord
         */
        void gotSearchMatchOneWord(CrossSearchEntity crossSearchEntity, String keyWord);
    }
}
