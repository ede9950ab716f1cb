/*
 * Contract between a tree screen for organizations and its presenter. init and quit bracket the
 * presenter's life. initVOrg and expandVOrgNode fill the tree through IView callbacks, and
 * searchVOrg returns Organization results inside a SearchParam.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.bean.TreeBean;
import com.nd.android.mycontact.tree.Node;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.List;

public interface IVOrgTreePresenter {

    public void init();

    public void quit();

    public void initVOrg();

    public void expandVOrgNode(int nodeIndex, Node node);

    public void searchVOrg(String searchKey, int page, int maxcount, boolean isAdd);

    public void cancelSerchVOrg();
    public static interface IView {

        public void onInitVOrgComplete(List<TreeBean> datas);

        public void onExpandVOrgNode(int ndoeIndex, Node node, List<TreeBean> datas);

        public void showProgress();

        public  void dismissProgress();

        public  void finishView();
        
        void onSearchVOrg(SearchParam param);
        
        public void toast(String msg);
        public void toast(int resId);
    }

    //搜索的结构体
    public static class SearchParam{
        public String key;
        public int size;
        public int page;
        public boolean isAdd;

        /**
         * Search result, filled by the presenter and returned through onSearchVOrg together with
         * the query fields.
         */
        public List<Organization> organizations;
    }
}
