package com.nd.module_collections.ui.view;

import android.support.annotation.StringRes;

import java.util.HashSet;
import java.util.List;

/**
 * Moves or adds favorites to groups; results come back through GroupCallback.
 */
public interface GroupView extends BaseView {

    /**
     * 移动收藏到分组
     *
     * @param catalogId     收藏ID
     * @param currentTags   收藏当前标签
     * @param tagsSelected 要移动分组列表
     */
    void moveToGroup(String catalogId, HashSet<String> currentTags, HashSet<String> tagsSelected);


    /**
     * 添加组成员
     *
     * @param groupName 组名
     * @param catalogs   成员
     */
    void addGroupMembers(String groupName, List<String> catalogs);

    /**
     * 批量移动收藏到分组
     *
     * @param favoriteIds   ID列表
     * @param currentTags    收藏当前标签
     * @param tagsSelected 要移动分组列表
     */
    void moveBatchToGroup(List<String> favoriteIds, HashSet<String> currentTags, HashSet<String> tagsSelected);

    /**
     * 批量添加收藏到分组
     *
     * @param favoriteIds ID列表
     * @param groups      要添加的分组列表
     */
    void addBatchToGroup(List<String> favoriteIds, List<String> groups);

    /**
     * 刷新分组列表
     */
    void refreshGroups();


    interface GroupCallback {

        /**
         * 刷新分组完成
         *
         * @param groups 分组
         */
        void onGroupsChanged(List<String> groups);

        /**
         * 新增分组完成
         *
         * @param group 分组
         */
        void onGroupAdded(String group);

        /**
         * 群组添加、删除完成
         */
        void onDone();

        /**
         * 如果失败了
         */
        void onFailed();

        void showMessage(@StringRes int messageId);

        /**
         * Lets the presenter read which items are currently selected in the UI.
         */
        List<String> getSelectedItems();
    }

}
