/*
 * Presenter that loads an organization tree level by level and runs user search for an org-tree
 * view. loadOrgTree resolves the root organization and reads its first level of sub-orgs and users
 * on an io thread into mDatas and cache. It then hands mNodeBinder and mDatas to the view, and
 * addSubData later expands one org node through cache and the binder. The RxJava subscriptions for
 * loading, expanding and searching are kept, so a newer request, a successful sync or onRelease
 * can cancel them. Each constructor registers with the shared OrgSyner, so onRelease must be
 * called to unregister.
 */
package com.nd.android.mycontact.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.bean.TreeBean;
import com.nd.android.mycontact.common.OrgTreeUserSortUtil;
import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.thread.OrgSyner;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrgTreePresenter implements IOrgTreePresenter{

    /**
     * Reacts to OrgSyner results. A successful sync cancels any in-flight tree load or node
     * expansion, so their results never reach the view, and then tells the view. A failed sync is
     * only reported.
     */
    private OrgSyner.OnOrgSynObserver mOrgSynObserver = new OrgSyner.OnOrgSynObserver() {

        @Override
        public void onSynEnd(boolean isSuccessed) {

            if(isSuccessed){
                if(mLoadOrgSubscribe != null) {
                    mLoadOrgSubscribe.unsubscribe();
                }
                if(mLoadSubNodeSubcribe != null) {
                    mLoadSubNodeSubcribe.unsubscribe();
                }
            }
            mView.onSynOrg(isSuccessed);
        }

        @Override
        public void onSynErr(Exception e) {
           mView.onError(e);
        }

    };



    /**
     * Flat list of every bean loaded so far, both orgs and users. It is written on the io thread
     * during a full load, on the main thread during expansion, and handed to the view itself
     * rather than as a copy.
     */
    private List<TreeBean> mDatas = new ArrayList<TreeBean>();
    private IView mView;
    /**
     * Maps an org node id to its OrgNode so addSubData can find the node to expand; only orgs are
     * stored, never users.
     */
    private Map<Long, OrgNode> cache = new HashMap<Long, OrgNode>();
    /**
     * Root organization; it stays null until loadOrgTree resolves it, and searchOrg refuses to run
     * while it is null.
     */
    private Organization organization;
    private Subscription mLoadOrgSubscribe;
    private Subscription mSearchSubscribe;
    private Subscription mLoadSubNodeSubcribe;
    private OrgSyner mOrgSyner;
    private TreeNodeBinder<TreeBean> mNodeBinder;
    /**
     * -1 means use the logged-in user's organization; any other value builds the root from mOrgId
     * and mOrgName.
     */
    private long mOrgId;
    private String mOrgName;

    /**
     * Lazily resolves the current user's organization, trying getUser() first and getUserInfo() as
     * a fallback. Each failure is only logged, so organization may still be null afterwards.
     */
    private void getOrganization() {

        if ( organization == null ) {
            try {
                organization =  UCManager.getInstance().getCurrentUser().getUser().getOrganization();

            } catch (Exception e) {
                e.printStackTrace();
                if ( e.getMessage() != null ) {
                    Logger.w( OrgTreePresenter.class,
                              "UCManager.getInstance().getCurrentUser().getUser().getOrganization() error:"
                              + e.getMessage() );
                } else {
                    Logger.w( OrgTreePresenter.class,
                              "UCManager.getInstance().getCurrentUser().getUser().getOrganization() error:null" );
                }
            }

            if ( organization == null ) {
                try {
                    organization = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();

                } catch (Exception e) {
                    e.printStackTrace();
                    if ( e.getMessage() != null ) {
                        Logger.w( OrgTreePresenter.class,
                                  "UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization() error:"
                                  + e.getMessage() );
                    } else {
                        Logger.w( OrgTreePresenter.class,
                                  "UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization() error:null" );
                    }
                }
            }
        }
    }
	/**
	 * Builds a bare root from the given id and name, and does nothing if a root is already set.
	 */
	private void getOrganization(long orgId,String orgName) {
		if(organization == null) {
			organization = new Organization();
			organization.setOrgId(orgId);
			organization.setOrgName(orgName);
		}
	}
    /**
     * Registers with the shared OrgSyner singleton; onRelease must be called to unregister.
     */
    public OrgTreePresenter(IView view){
        mView = view;
        mOrgSyner = OrgSyner.getInstance();
        mNodeBinder = new TreeNodeBinder<TreeBean>();
        mOrgSyner.registerOnOrgSynObserver(mOrgSynObserver);
        mOrgId = -1;
    }
    public OrgTreePresenter(IView view,long orgId,String orgName){
        mView = view;
        mOrgSyner = OrgSyner.getInstance();
        mNodeBinder = new TreeNodeBinder<TreeBean>();
        mOrgSyner.registerOnOrgSynObserver(mOrgSynObserver);
        mOrgId = orgId;
        mOrgName = orgName;

    }

    @Override
    public void onRelease() {
        // Unregisters, cancels all three pending requests and clears mDatas and cache; mNodeBinder
        // is not cleared here.
        mOrgSyner.unregisterOnOrgSynObserver(mOrgSynObserver);
        if(mSearchSubscribe != null){
            mSearchSubscribe.unsubscribe();
        }

        if(mLoadOrgSubscribe != null) {
            mLoadOrgSubscribe.unsubscribe();
        }
        if(mLoadSubNodeSubcribe != null) {
            mLoadSubNodeSubcribe.unsubscribe();
        }
        mDatas.clear();
        cache.clear();

    }

    @Override
    public void loadOrgTree() {

        mLoadOrgSubscribe = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
		    // If the root cannot be resolved, organization stays null, loadOrgData throws, and the
		    // view gets onLoadTreeFaild.
		    if(mOrgId == -1) {
                        getOrganization();
		    }else {
                        getOrganization(mOrgId,mOrgName);
		    }
                    // loadOrgData either returns true or throws, so onNext does not look at the
                    // boolean.
                    boolean isSuc = loadOrgData();
                    subscriber.onNext(isSuc);

                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                mView.onLoadTreeFaild();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                mView.onLoadTreeSucs(mNodeBinder,mDatas);

            }

        });

    }

    @Override
    public void synOrgTree() {
        mOrgSyner.synOrg(false);
    }

    @Override
    public void cancelSearch() {
        // Nulling the field keeps a later searchOrg from unsubscribing the same search again.
        if(mSearchSubscribe != null){
            mSearchSubscribe.unsubscribe();
            mSearchSubscribe = null;
        }
    }

    @Override
    public void searchOrg(final String p, final int num, final int page, final boolean isAdd) {
        // organization is set only by loadOrgTree, so searching before the tree has loaded just
        // shows a toast.
        if(organization == null){
            mView.toast(R.string.tree_init_not_finish_text);
            return;
        }
        final SearchParam searchParam = new SearchParam();
        searchParam.text = p;
        searchParam.num = num;
        searchParam.page = page;
        searchParam.isAdd = isAdd;
        // Cancels the previous search so only the newest query's result reaches the view.
        if(mSearchSubscribe != null){
            mSearchSubscribe.unsubscribe();
            mSearchSubscribe = null;
        }
        mSearchSubscribe = Observable.create(new Observable.OnSubscribe<SearchParam>() {
            @Override
            public void call(Subscriber<? super SearchParam> subscriber) {
                // Empty text skips the lookup and emits the param with mList null.
                searchParam.mList = null;
                if (!TextUtils.isEmpty(searchParam.text)) {
                    try {
                        searchParam.mList = organization.searchUsers(searchParam.text, searchParam.num, searchParam.page);

                        if(searchParam.mList!=null){
                            Log.e("searchParam","searchParam.mList"+searchParam.mList.size()+" searchParam.num "+searchParam.num+" searchParam.page "+searchParam.page);
                        }else{
                            Log.e("searchParam","searchParam.mList is empty searchParam.num "+searchParam.num+" searchParam.page "+searchParam.page);
                        }
                        if(searchParam.mList!=null){
                            // Sorted in place before the list leaves the io thread.
                            OrgTreeUserSortUtil.sortOrgTreeUserInSearch(searchParam.mList);
                        }


                    } catch (DaoException e) {
                        e.printStackTrace();
                        if ( !TextUtils.isEmpty( e.getMessage() ) ) {
                            Logger.e( OrgTreePresenter.class, "searchOrg:" + e.getMessage() );
                        } else {
                            Logger.e( OrgTreePresenter.class, "searchOrg: not error message!" );
                        }
                        // A DaoException goes to onError, where the view still gets onSearchFinish
                        // with this param, followed by a network-error toast.
                        subscriber.onError( e );
                    } catch (Exception e) {
                        // Any other exception is only printed and the param is emitted as usual,
                        // with mList null if searchUsers itself threw.
                        e.printStackTrace();
                    }

                }
                subscriber.onNext(searchParam);
                subscriber.onCompleted();
            }
        }) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchParam>() {
            @Override
            public void onCompleted() {
                mView.dismissSearchProgress();
            }

            @Override
            public void onError(Throwable throwable) {
                mView.onSearchFinish(searchParam);
                mView.toast(R.string.tree_network_error);
            }

            @Override
            public void onNext(SearchParam searchParam) {
                mView.onSearchFinish(searchParam);
            }

        });

    }
    @Override
    public void addSubData(final Node node,final int pos) {
        // Only org nodes are in cache, so node must be an org loaded earlier by loadOrgTree or by
        // a previous expansion.
        final OrgNode orgNode =cache.get(node.getId());
        // Only one expansion runs at a time; starting another cancels the one in flight.
        if(mLoadSubNodeSubcribe != null) {
            mLoadSubNodeSubcribe.unsubscribe();
        }

        mLoadSubNodeSubcribe = Observable.create(new Observable.OnSubscribe<LoadSubNodeParam>() {
            @Override
            public void call(Subscriber<? super LoadSubNodeParam> subscriber) {
                try {
                    LoadSubNodeParam param = new LoadSubNodeParam();
                    // Sub-orgs and then users are fetched and sorted in place on the io thread.
                    param.orgNodes = orgNode.getSubOrgNodes(-1, 0);//page, maxcount
                    if(param.orgNodes!=null){
                        OrgTreeUserSortUtil.sortOrgNodeInNormal(param.orgNodes);
                    }

                    param.users =  orgNode.getUsers(-1, 0);//page, maxcount
                    if(param.users!=null){
                        OrgTreeUserSortUtil.sortOrgTreeUserInNormal(param.users);
                    }
                    subscriber.onNext(param);
                } catch (DaoException e) {
                    e.printStackTrace();


                    if ( !TextUtils.isEmpty( e.getMessage() ) ) {
                        Logger.e( OrgTreePresenter.class, "getSubNodes:" + e.getMessage() );
                    } else {
                        Logger.e( OrgTreePresenter.class, "getSubNodes: not error message!" );
                    }

                    Log.e( "OrgTreeView", "Method addSubData:" + e.getMessage() );
                    subscriber.onError( e );
                } catch (Exception e) {
                    // Other exceptions are only printed; no onNext is sent, so the view gets no
                    // expansion callback, only dismissProgress on completion.
                    e.printStackTrace();
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LoadSubNodeParam>() {
            @Override
            public void onCompleted() {
                mView.dismissProgress();
                // Cleared so a later onSynEnd or onRelease does not act on an expansion that has
                // already finished.
                mLoadSubNodeSubcribe = null;
            }

            @Override
            public void onError(Throwable throwable) {
                mView.toast(R.string.tree_network_error);
                mView.dismissProgress();
            }

            @Override
            public void onNext(LoadSubNodeParam loadSubNodeParam) {
                // Runs on the main thread, so mNodeBinder, mDatas and cache are changed there.
                onLoadSubNode(node,loadSubNodeParam);
            }

        });

    }
    /**
     * Adds the child orgs first and then the users under node in mNodeBinder, recording each in
     * mDatas and, for orgs only, in cache. It then tells the view whether anything was added; a
     * null param produces no callback.
     */
    private void onLoadSubNode(Node node , LoadSubNodeParam param){
         if(param != null){
             List<OrgNode> orgBackList =  param.orgNodes;
             List<User> userBackList =  param.users;
             if (orgBackList != null) {
                 for (int i = 0; i < orgBackList.size(); i++) {
                     OrgNode child  = orgBackList.get(i);
                     long userAmount = 0;
                     try {
                         // With the user's own org (mOrgId -1) the count comes from
                         // getUserAmountForDao, otherwise from getUserAmount; any exception falls
                         // back to getUserAmount.
                         if ( mOrgId == -1 ) {
                             userAmount = child.getUserAmountForDao();
                         } else {
                             userAmount = child.getUserAmount();
                         }

                     } catch (Exception e) {
                         e.printStackTrace();
                         userAmount = child.getUserAmount();
                     }
                     TreeBean bean =  addData(child,userAmount);
                     mNodeBinder.addNode(node,bean);
                 }
             }
             if(userBackList != null){
                 for (int i = 0; i < userBackList.size(); i++) {
                     User user = userBackList.get(i);
                     // Users are parented to the expanded node's id, so they sit beside its child
                     // orgs.
                     TreeBean bean =  addData(user,node.getId());
                     mNodeBinder.addNode(node,bean);
                 }
             }

             // Example: 0 sub-orgs and 3 users gives true, while both lists null or empty gives
             // false.
             boolean isDataChage = false;
             if((orgBackList != null && orgBackList.size()  >0 )
                     || (userBackList != null && userBackList.size()>0)){
                 isDataChage = true;
             }

             mView.onExpandOrgNode(isDataChage,mNodeBinder,node);
         }
    }


    /**
     * Creates a bean with the org's id, parent id, name and user count, appends it to mDatas, and
     * caches the OrgNode for later expansion. A null node adds nothing and returns null.
     */
    private TreeBean addData(OrgNode node,long userAmount){
        TreeBean bean = null;
        if(node == null){
            return  bean;
        }
        long pid = node.getParentId();
        bean = new TreeBean(node.getNodeId(),pid,node.getNodeName());
        bean.setCount(userAmount);
        mDatas.add(bean);
        cache.put(node.getNodeId(),node);

        return  bean;
    }
    /**
     * User beans use uid as id and carry the User as object data; they are not cached, so they
     * cannot be expanded.
     */
    private TreeBean addData(User user,long pid){
        TreeBean bean = null;
        if(user == null){
            return  bean;
        }

        bean = new TreeBean(user.getUid(),pid,user.getNickName());
        bean.setObjData(user);
        mDatas.add(bean);

        return  bean;
    }
    /**
     * Rebuilds the first level from scratch, so clearing mDatas and cache drops any nodes expanded
     * earlier. It runs on the io thread and returns true unless a call throws.
     */
    private boolean  loadOrgData() throws Exception{

        mDatas.clear();
        cache.clear();

        List<OrgNode> list = organization.getSubOrgNodes(-1, 0);//page, maxcount

        if(list != null){
            OrgTreeUserSortUtil.sortOrgNodeInNormal(list);
        }
        for (int i = 0 ;i < list.size() ; i++) {

            OrgNode  node  = list.get(i);
            long userAmount = 0;
            try {
                // Same count rule as onLoadSubNode: getUserAmountForDao for the user's own org,
                // getUserAmount otherwise or on any exception.
                if ( mOrgId == -1 ) {
                    userAmount = node.getUserAmountForDao();
                } else {
                    userAmount = node.getUserAmount();
                }

            } catch (Exception e) {
                e.printStackTrace();
                userAmount = node.getUserAmount();
            }
            addData(node,userAmount);

        }
        List<User> usrs = organization.getUsers(-1, 0);//page, maxcount
        if(usrs != null){
            OrgTreeUserSortUtil.sortOrgTreeUserInNormal(usrs);
        }
        // Top-level users take the parent id of the first sub-org, which makes them siblings of
        // the sub-orgs; if the first sub-org's parent is 42, each user gets pid 42. With no
        // sub-orgs, pid stays 0.
        long pid = 0;
        if(list != null && list.size() > 0){
            pid = list.get(0).getParentId();
        }
        if(usrs != null){
            for (User user : usrs) {
                addData(user,pid);
            }
        }

        // An empty first level is only logged and not treated as a failure; the name and id go
        // into the message only when the org has a name.
        if ( list == null || list.isEmpty() ) {
            //取不到子项数据
            String log = "getSubOrgNodes: orgname=%s, orgId=%d org data is empty!";
            if ( !TextUtils.isEmpty( organization.getOrgName() ) ) {
                log = String.format( log, organization.getOrgName(), organization.getOrgId() );
            }

            Logger.e( OrgTreePresenter.class, log );
            Log.e( OrgTreePresenter.class.getSimpleName(), log );

        }

        return true;
    }
    /**
     * Carries one expansion's sub-orgs and users from the io thread to the main thread.
     */
    static private class LoadSubNodeParam{
        public List<OrgNode> orgNodes;
        public List<User> users;
    }


}
