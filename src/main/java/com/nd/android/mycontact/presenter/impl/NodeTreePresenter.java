/*
 * Loads the organisation's departments, expands a department into its children and searches
 * departments by keyword, doing all the work on an RxJava IO thread and reporting to the IView on
 * the main thread. Each operation is tracked by its own Subscription field. While that field is
 * non-null a repeat call is ignored, and it is reset to null in onCompleted or onError so the next
 * call can start. Every call shows the progress indicator, and the completion or error callback
 * hides it. release unsubscribes all three, and cancelSearch also clears the search field.
 */
package com.nd.android.mycontact.presenter.impl;

import com.nd.android.mycontact.presenter.INodeTreePresenter;
import com.nd.android.mycontact.tree.node.NodeFactory;
import com.nd.android.mycontact.tree.node.NodeType;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description ： 组织机构树
 */
public class NodeTreePresenter implements INodeTreePresenter {

    private IView mView;
    private Subscription mLoadDataSub;
    private Subscription mExpandSub;
    private Subscription mSearchSub;

    public NodeTreePresenter(IView view) {
        this.mView = view;
    }

    @Override
    public void release() {
        if(mLoadDataSub != null)
            mLoadDataSub.unsubscribe();
        if(mExpandSub != null)
            mExpandSub.unsubscribe();
        if(mSearchSub != null)
            mSearchSub.unsubscribe();
    }

    /**
     * Wraps an OrgNode in a Depart node from NodeFactory, keyed by node id and parent id, and
     * attaches the OrgNode so expandNode can later fetch its children from it; null gives null.
     */
    private Node_Depart getNode(OrgNode orgNode) {
        Node_Depart node = null;
        if(orgNode == null) {
            return node;
        } else {
            long pid = orgNode.getParentId();
            node = (Node_Depart) NodeFactory.INSTANCE.getNode(NodeType.Depart, orgNode.getNodeId(),
                    pid, orgNode.getNodeName());
            node.setNode(orgNode);
        }
        return node;
    }

    @Override
    public void loadData() {
        if(null == mLoadDataSub) {
            mView.showProgress();
            mLoadDataSub = Observable.create(new Observable.OnSubscribe<List<Node_Depart>>() {
                @Override
                public void call(Subscriber<? super List<Node_Depart>> subscriber) {
                    List<Node_Depart> departs = new ArrayList<>();
                    try{
                        // getOrganization is called here on the IO thread, so the view's
                        // implementation must not touch UI widgets.
                        Organization organization = mView.getOrganization();
                        List<OrgNode> orgNodes = organization.getSubOrgNodes(-1, 0);
                        Node_Depart node_depart=null;
                        // A null child list is reported as a successful empty list, not as an
                        // error.
                        if(null != orgNodes) {
                            for(OrgNode node : orgNodes ) {
                                node_depart = getNode(node);
                                departs.add(node_depart);
                            }
                        }
                        subscriber.onNext(departs);
                        subscriber.onCompleted();
                    }catch (Exception e){
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<Node_Depart>>() {
                @Override
                public void onCompleted() {
                    mLoadDataSub = null;
                    mView.dismissProgress();
                }

                @Override
                public void onError(Throwable e) {
                    mLoadDataSub = null;
                    mView.dismissProgress();
                    mView.onLoadFaild(e);
                }

                @Override
                public void onNext(List<Node_Depart> node_departs) {
                    // onNext runs before onCompleted, so the view gets the list while progress is
                    // still shown.
                    mView.onLoadSuccess(node_departs);
                }
            });
        }
    }

    @Override
    public void expandNode(final int position, final Node_Depart node) {
        if(null == mExpandSub) {
            mView.showProgress();
            mExpandSub = Observable.create(new Observable.OnSubscribe<List<Node_Depart>>() {
                @Override
                public void call(Subscriber<? super List<Node_Depart>> subscriber) {
                    List<Node_Depart> departs = new ArrayList<>();
                    try{
                        // The node must carry its OrgNode, as set by getNode; if it is null the
                        // NullPointerException is caught below and reported through onExpandFaild.
                        List<OrgNode> orgNodes = node.getNode().getSubOrgNodes(-1, 0);
                        Node_Depart node_depart=null;
                        if(null != orgNodes) {
                            for(OrgNode node : orgNodes ) {
                                node_depart = getNode(node);
                                departs.add(node_depart);
                            }
                        }
                        subscriber.onNext(departs);
                        subscriber.onCompleted();
                    }catch (Exception e){
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<Node_Depart>>() {
                @Override
                public void onCompleted() {
                    mExpandSub = null;
                    mView.dismissProgress();
                }

                @Override
                public void onError(Throwable e) {
                    mExpandSub = null;
                    mView.dismissProgress();
                    mView.onExpandFaild(e);
                }

                @Override
                public void onNext(List<Node_Depart> node_departs) {
                    // position and node are echoed back so the view can insert the children under
                    // the row that was expanded.
                    mView.onExpandSuccess(position, node, node_departs);
                }
            });
        }
    }

    @Override
    public void searchNode(final String key, final int page, final int size,final boolean isAdd){
        if(null == mSearchSub) {
            mView.showProgress();
            mSearchSub = Observable.create(new Observable.OnSubscribe<SearchParam>() {
                @Override
                public void call(Subscriber<? super SearchParam> subscriber) {
                    try{

                        // The request values are copied into the result so the view knows which
                        // page came back and, through isAdd, whether to append it or replace the
                        // earlier results.
                        SearchParam searchParam =  new SearchParam();
                        searchParam.isAdd = isAdd;
                        searchParam.key = key;
                        searchParam.page = page;
                        searchParam.size = size;
                        Organization organization = mView.getOrganization();

                        // The OrgNode list from searchOrgNodes is passed on unchanged, without
                        // wrapping into Depart nodes.
                        List<OrgNode> lstNode = organization.searchOrgNodes(key,size,page);
                        searchParam.nodes = lstNode;
                        subscriber.onNext(searchParam);
                        subscriber.onCompleted();
                    }catch (Exception e){
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<SearchParam>() {
                @Override
                public void onCompleted() {
                    mSearchSub = null;
                    mView.dismissProgress();
                }

                @Override
                public void onError(Throwable e) {
                    mSearchSub = null;
                    mView.dismissProgress();
                    mView.onSearchFaild(e);
                }

                @Override
                public void onNext(SearchParam searchParam) {
                    mView.onSearchNode(searchParam);
                }
            });
        }
    }

    @Override
    public void cancelSearch() {
        // Clearing the field lets the next searchNode call start at once instead of being ignored
        // as still in progress.
        if(null != mSearchSub){
            mSearchSub.unsubscribe();
            mSearchSub = null;
        }
    }
}
