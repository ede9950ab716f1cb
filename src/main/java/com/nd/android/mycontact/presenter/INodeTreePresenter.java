package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.List;

/**
 * description ： 组织机构presenter
 */
public interface INodeTreePresenter {

    /**
     * 搜索参数与结果
     */
    class SearchParam{
        public List<OrgNode> nodes;
        public boolean isAdd;
        public int page;
        public int size;
        public String key;
    }

    /**
     * 组织机构view
     */
    interface IView {
        /**
         * 获取组织机构
         * @return 组织机构
         */
        Organization getOrganization() throws Exception;

        /**
         * 数据加载成功回调
         * @param list 加载数据
         */
        void onLoadSuccess(List<Node_Depart> list);

        /**
         * 数据展开成功回调
         * @param position 展开位置
         * @param node 展开节点
         * @param list 展开数据
         */
        void onExpandSuccess(int position, Node_Depart node, List<Node_Depart> list);

        /**
         * Called with the request arguments and the found nodes.
         */
        void onSearchNode(SearchParam searchParam);

        void onLoadFaild(Throwable e);

        void onExpandFaild(Throwable e);

        void onSearchFaild(Throwable e);

        void showProgress();

        void dismissProgress();

    }

    /**
     * 释放
     */
    void release();

    /**
     * 加载数据
     */
    void loadData();

    /**
     * 展开节点
     * @param position 展开位置
     * @param node 展开节点
     */
    void expandNode(int position, Node_Depart node);

    /**
     * 搜索节点
     * @param key 搜索关键字
     * @param page 页码
     * @param size 每页数量
     * @param isAdd 是否追加结果
     */
    void searchNode(String key,int page,int size,boolean isAdd);

    /**
     * 取消搜索
     */
    void cancelSearch();
}
