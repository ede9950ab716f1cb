/*
 * Contract between an org-tree screen and its presenter. The view asks for loading, syncing,
 * searching and node expansion, and the presenter answers through IView callbacks. SearchParam
 * carries a query in and its user results back out. In OrgTreePresenter, searching needs a tree
 * that has already been loaded.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.bean.TreeBean;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

public interface IOrgTreePresenter {
    public void loadOrgTree();

    public void onRelease();

    public void synOrgTree();

    public void cancelSearch();

    public void searchOrg(String p, int num, int page, boolean isadd);

    /**
     * In OrgTreePresenter, node must be an org node that was already loaded, and pos is not read.
     */
    public void addSubData(Node node, int pos);


    public static interface IView {

        public void onLoadTreeSucs(TreeNodeBinder binder, List<TreeBean> mDatas);

        public void onLoadTreeFaild();

        public void onError(Exception e);

        public void onSearchFinish(SearchParam param);

        public void onExpandOrgNode(boolean isDataChange, TreeNodeBinder<TreeBean> binder, Node node);

        public void onSynOrg(boolean isSuccessed);

        public void dismissProgress();

        public void dismissSearchProgress();
        public void showProgress();
        public void toast(int resid);
        public void toast(String msg);
    }

    /**
     * Holds the query fields (text, num, page, isAdd) and the result; the same object is handed
     * back through onSearchFinish.
     */
    public static class SearchParam{
        /**
         * Result list; OrgTreePresenter leaves it null when text is empty or the search fails.
         */
        public List<User> mList;
        public String text;
        public int num;
        public int page;
        public boolean isAdd;
    }
}
