/*
 * Feeds an organization tree view by reading organizations, departments and users from VORGManager
 * and account-client objects on the io scheduler, then handing results to the IView on the Android
 * main thread. loadOrgTree builds the root organization nodes. addSubData expands one node into
 * users, departments and child organizations, and adds them under that node in the shared
 * TreeNodeBinder. searchOrg runs a paged user search. The addData overloads build nodes through
 * NodeFactory and record organizations and departments in two id-keyed caches, which addSubData
 * reads back to find the object behind the node being expanded; onRelease cancels pending work and
 * empties both caches.
 */
package com.nd.android.mycontact.presenter.impl;

import android.text.TextUtils;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.OrgTreeUserSortUtil;
import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.NodeFactory;
import com.nd.android.mycontact.tree.node.NodeType;
import com.nd.android.mycontact.tree.node.Node_Depart;
import com.nd.android.mycontact.tree.node.Node_Org;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrgTreePresenter2 implements IOrgTreePresenter {
	/**
	 * One binder for the presenter's lifetime: each expansion adds children to it, and it is
	 * passed to the view with every result.
	 */
	private TreeNodeBinder<Node> mNodeBinder;
	
	/**
	 * Kept so that a newer request, cancelSearch or onRelease can unsubscribe work still running.
	 */
	private Subscription mSearchSubscribe;
	private Subscription mLoadOrgSubscribe;
	private Subscription mLoadSubNodeSubcribe;
	
	/**
	 * Key in an organization's additional properties that holds its member count.
	 */
	private final String KEY_ORG_USER_AMOUNT = "user_amount";
	/**
	 * Department id to OrgNode, filled by addData(OrgNode) and read by addSubData when a
	 * Node_Depart is expanded.
	 */
	private Map<Long, OrgNode> mDepartCache = new HashMap<Long, OrgNode>();
	/**
	 * Organization id to Organization, filled by the organization addData overload and read by
	 * addSubData when a Node_Org is expanded.
	 */
	private Map<Long, Organization> mOrgCache = new HashMap<Long, Organization>();
	/**
	 * iview
	 */
	private IOrgTreePresenter.IView mView;
	
	public OrgTreePresenter2(IView view) {
		this.mView = view;
		
		mNodeBinder = new TreeNodeBinder<Node>();
	}
	
	@Override
	public void onRelease() {
		// Each subscription is null-checked because its load may never have been started.
		if(mSearchSubscribe != null) {
			mSearchSubscribe.unsubscribe();
		}
		
		if(mLoadOrgSubscribe != null) {
			mLoadOrgSubscribe.unsubscribe();
		}
		
		if(mLoadSubNodeSubcribe != null) {
			mLoadSubNodeSubcribe.unsubscribe();
		}
		
		mDepartCache.clear();
		mOrgCache.clear();
	}

	@Override
	public void loadOrgTree() {
		// loadOrgData runs on the io scheduler; its list or its exception reaches the view on the
		// main thread as onLoadTreeSucs or onLoadTreeFaild.
		mLoadOrgSubscribe = Observable
							.create(new Observable.OnSubscribe<List<Node>>() {
								@Override
								public void call(Subscriber<? super List<Node>> subscriber) {
									try {
										List<Node> list = loadOrgData();
										subscriber.onNext(list);
										subscriber.onCompleted();
									} catch(Exception e) {
										e.printStackTrace();
										subscriber.onError(e);
									}
								}
								
							}).subscribeOn(Schedulers.io())
							  .observeOn(AndroidSchedulers.mainThread())
							  .subscribe(new Subscriber<List<Node>>() {

									@Override
									public void onCompleted() {
									}

									@Override
									public void onError(Throwable throwable) {
										mView.onLoadTreeFaild();
									}

									@Override
									public void onNext(List<Node> list) {
										mView.onLoadTreeSucs(mNodeBinder, list);
									}
								  
							  });
	}
	
	/**
	 * load org data
	 * 
	 * @return root node list
	 * @throws Exception exception
	 */
	private List<Node> loadOrgData() throws Exception {
		// Cleared first so the caches hold only objects from this build and from later expansions.
		mDepartCache.clear();
		mOrgCache.clear();
		
		List<Node> list = new ArrayList<Node>();
		
		// Parent id 0 asks for the top-level organizations and is also stored as the parent id of
		// each root node.
		long pId = 0;
		List<Organization> orgList = VORGManager.getInstance().getSubOrganization(pId, -1, 0);
		// No organizations yields an empty list, which the view receives as a success, not a
		// failure.
		if (orgList == null || orgList.isEmpty()) {
			return list;
		}
		
		for (Organization organization : orgList) {
			long userAmout = getOrgUserAmount(organization);
			Node node = addData(pId, organization, userAmout);
			list.add(node);
		}
		
		return list;
	}

	@Override
	public void synOrgTree() {
	}

	@Override
	public void cancelSearch() {
		// Reset to null so that a second call does nothing.
		if(mSearchSubscribe != null) {
			mSearchSubscribe.unsubscribe();
			mSearchSubscribe = null;
		}
	}

	@Override
	public void searchOrg(String key, int pageNum, int pageIndex, boolean isLoadMore) {
		// The same SearchParam is captured here and emitted later, so onError can still pass it to
		// the view, with mList possibly null.
		final SearchParam searchParam = new SearchParam();
		searchParam.text = key;
		searchParam.num = pageNum;
		searchParam.page = pageIndex;
		searchParam.isAdd = isLoadMore;
		
		// 如果之前的还在搜索，那现在取消他
		if(mSearchSubscribe != null) {
			mSearchSubscribe.unsubscribe();
			mSearchSubscribe = null;
		}
		
		mSearchSubscribe = Observable
				.create(new Observable.OnSubscribe<SearchParam>() {
					@Override
					public void call(Subscriber<? super SearchParam> subscriber) {
						// Cleared so that a result from an earlier run of this object is never
						// reported again.
						searchParam.mList = null;
						// An empty key returns without emitting anything, so the view gets neither
						// onSearchFinish nor dismissSearchProgress for this request.
						if(TextUtils.isEmpty(searchParam.text)){
							return;
						}
						
						try{
							// The search runs through an Organization whose id is set to 0.
							Organization org = new Organization();
							org.setOrgId(0L);
							searchParam.mList = org.searchUsers(searchParam.text, null, searchParam.num, searchParam.page);
							
							if(searchParam.mList != null) {
								OrgTreeUserSortUtil.sortOrgTreeUserInSearch(searchParam.mList);
							}
							
							subscriber.onNext(searchParam);
							subscriber.onCompleted();
						}catch(Exception e){
							e.printStackTrace();
							subscriber.onError(e);
						}
						
					}
					
				}).subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber<SearchParam>() {

						@Override
						public void onCompleted() {
							// Search progress is dismissed only on completion; the error path
							// reports the finish and shows a toast instead.
							mView.dismissSearchProgress();
						}

						@Override
						public void onError(Throwable throwable) {
							mView.onSearchFinish(searchParam);
							mView.toast(R.string.tree_data_load_faild);
						}

						@Override
						public void onNext(SearchParam searchParam) {
							mView.onSearchFinish(searchParam);
						}
					  
				  });
		
	}

	@Override
	public void addSubData(final Node node, int level) {
		// A new expansion cancels any one still running, whose node then gets no result.
		if(mLoadSubNodeSubcribe != null) {
			mLoadSubNodeSubcribe.unsubscribe();
		}
		
		mLoadSubNodeSubcribe = Observable.create(new Observable.OnSubscribe<LoadSubNodeParam>(){

			@Override
			public void call(Subscriber<? super LoadSubNodeParam> subscriber) {
				try {
					LoadSubNodeParam param = new LoadSubNodeParam();

					// The node's type picks the cache to look in; a node of any other type emits
					// an empty param, which onLoadSubNode treats as no change.
					if (node instanceof Node_Depart) {
					    OrgNode orgNode = mDepartCache.get(node.getId());

						param.orgNodes = orgNode.getSubOrgNodes(-1, 0);
						if (param.orgNodes != null) {
							OrgTreeUserSortUtil.sortOrgNodeInNormal(param.orgNodes);
						}

						param.users = orgNode.getUsers(-1, 0);
						if (param.users != null) {
							OrgTreeUserSortUtil.sortOrgTreeUserInNormal(param.users);
						}
					} else if (node instanceof Node_Org) {
						Organization organization = mOrgCache.get(node.getId());
						// Child organizations are loaded only for organizations; a department
						// yields just sub-departments and users.
						param.orgs = VORGManager.getInstance().getSubOrganization(organization.getOrgId(), -1, 0);

						param.orgNodes = organization.getSubOrgNodes(-1, 0);
						if(param.orgNodes != null) {
							OrgTreeUserSortUtil.sortOrgNodeInNormal(param.orgNodes);
						}

						param.users = organization.getUsers(-1, 0);
						if(param.users != null) {
							OrgTreeUserSortUtil.sortOrgTreeUserInNormal(param.users);
						}
					}
					subscriber.onNext(param);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
			
		}).subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe(new Subscriber<LoadSubNodeParam>() {
			  
			@Override
			public void onCompleted() {
				mView.dismissProgress();
				// Cleared after completion so that the next call has no finished subscription to
				// cancel.
				mLoadSubNodeSubcribe = null;
			}

			@Override
			public void onError(Throwable throwable) {
				mView.toast(R.string.tree_data_load_faild);
				mView.dismissProgress();
			}

			@Override
			public void onNext(LoadSubNodeParam loadSubNodeParam) {
				onLoadSubNode(node, loadSubNodeParam);
			}
			  
		  });
	}
	
	private void onLoadSubNode(Node node, LoadSubNodeParam loadSubNodeParam) {
		if(loadSubNodeParam == null) {
			return;
		}

		List<Organization> orgList = loadSubNodeParam.orgs;
		List<OrgNode> orgNodeList = loadSubNodeParam.orgNodes;
		List<User> userList = loadSubNodeParam.users;

		Node bean;
		// Users are added first, then departments, then child organizations, which fixes their
		// order under the expanded node.
		if(userList != null) {
			for(int i = 0; i < userList.size(); i++) {
				User user = userList.get(i);
				// A user node's parent id is the id of the node being expanded.
				bean = addData(user, node.getId());
				mNodeBinder.addNode(node, bean);
			}
		}

		if(orgNodeList != null) {
			for(int i = 0; i < orgNodeList.size(); i++) {
				OrgNode orgDepart = orgNodeList.get(i);
				bean = addData(orgDepart);
				mNodeBinder.addNode(node, bean);
			}
		}

		if(orgList != null) {
			for(int i = 0; i < orgList.size(); i++) {
				Organization orgChild = orgList.get(i);
				long userAmout = getOrgUserAmount(orgChild);
				// A child organization node is given node.getpId(), the expanded node's own parent
				// id, as its parent id.
				bean = addData(node.getpId(), orgChild, userAmout);
				mNodeBinder.addNode(node, bean);
			}
		}

		// True when any of the three lists has an entry; for example 0 users, 2 departments and a
		// null organization list gives true.
		boolean isDataChange = (((orgNodeList != null && orgNodeList.size() > 0)  // data node exists
										|| (userList != null && userList.size() > 0)
										|| (orgList  != null && orgList.size()  > 0)));
		mView.onExpandOrgNode(isDataChange, mNodeBinder, node);
	}

	private long getOrgUserAmount(Organization organization) {
		// Falls back to 0 when the key is absent.
		return MapHelper.getLongValueByKey(organization.getAdditionalProperties(), KEY_ORG_USER_AMOUNT, 0L);
	}

	private Node_Org addData(long pId, Organization organization, long userAmount) {
		String orgName = CommonUtil.getOrgName(organization);
		// The cast relies on NodeFactory returning a Node_Org for NodeType.Org.
		Node_Org node = (Node_Org)NodeFactory.INSTANCE.getNode(NodeType.Org, organization.getOrgId(), pId, orgName);
		node.setUserCount(userAmount);

		// Cached so that expanding this node later can find the Organization by the node's id.
		mOrgCache.put(organization.getOrgId(), organization);

		return node;
	}

	private Node_Depart addData(OrgNode orgNode) {
		if (orgNode == null) {
			return null;
		}
		long pId = orgNode.getParentId();
		Node_Depart node = (Node_Depart) NodeFactory.INSTANCE.getNode(NodeType.Depart, orgNode.getNodeId(), pId, orgNode.getNodeName());
		// The department node keeps its OrgNode, which is also cached by node id for expansion.
		node.setNode(orgNode);
		
		mDepartCache.put(orgNode.getNodeId(), orgNode);

		return node;
	}

	private Node_User addData(User user, long dbParentId) {
		if (user == null) {
			return null;
		}
		// The User object is attached to the node, and the parent id comes from the caller.
		Node_User node = (Node_User)NodeFactory.INSTANCE.getNode(NodeType.User, user.getUid(), dbParentId, user.getNickName());
		node.setObjData(user);
		return node;
	}

	/**
	 * Carries one expansion's lists from the io scheduler to the main thread; any list may be
	 * null.
	 */
	private static class LoadSubNodeParam {
		 public List<OrgNode> orgNodes;
		 public List<Organization> orgs;
		 public List<User> users;

		 private LoadSubNodeParam() {
		 }
	}
}
