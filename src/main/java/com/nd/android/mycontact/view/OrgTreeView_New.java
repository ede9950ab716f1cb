/*
 * Shows an organization tree in a ListView and a paged user search in a second ListView, and lets
 * users pick people from either one, with single or multi selection. Rendering and clicks happen
 * here, while an IOrgTreePresenter loads the tree, fetches child nodes, searches and syncs, then
 * calls back through the IView methods. Selection state lives in the ListenersManager singleton,
 * so the tree and the search list share it. Each attach to a window rebuilds the views and reloads
 * the data. After release(), the mIsRelease flag makes most callbacks skip UI work.
 */
package com.nd.android.mycontact.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.adapter.SearchTreeAdapter;
import com.nd.android.mycontact.adapter.SimpleTreeAdapter;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.bean.TreeBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ImageLoaderConst;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.inter.IOrgTreeViewCheck;
import com.nd.android.mycontact.inter.OnOrgTreeDataChangeListener;
import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.presenter.impl.OrgTreePresenter;
import com.nd.android.mycontact.thread.OrgSyner;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形展示组织结构View<br>
 * 自带搜索组件，可以进行关键字搜索<br>
 * 下拉刷新可以同步组织<br>
 * 可以选择单选或多选<br>
 * 注意：本View所有配置方法均在addView前调用。<br>
 * 用户记得调用clear方法，清理缓存，节省内存<br>
 * <b>此View必须在Activity内使用</b>
 */
public class OrgTreeView_New extends RelativeLayout implements
		IOrgTreeViewCheck, IOrgTreePresenter.IView {

	/**
	 * Read when the adapters are built in onAttachedToWindow, so setMultiSelect only takes effect
	 * if it is called before attaching.
	 */
	private boolean isMultiSelect = true;
	/**
	 * Page size for search requests; a page that returns at least this many users is taken to mean
	 * more may follow.
	 */
	private int sPageNum = 20;
	/**
	 * Stays -1 unless the launching Intent carries KEY_ORG_ID; any other value disables
	 * pull-to-refresh in initView.
	 */
	private long mOrgId = -1;
	private String mOrgName = "";
	/**
	 * Set by release() and cleared on attach; presenter callbacks check it so they do not touch
	 * the UI of a released view.
	 */
	private boolean mIsRelease = false;

	/**
	 * 组织树主组件
	 */
	private ListView listView;
	/***
	 * 组织树用户数据管理
	 */
	private SimpleTreeAdapter mAdapter;

	/**
	 * 错误信息
	 */
	private View errLayout;
	private TextView errTextView;
	private Button errBtn;
	/**
	 * 搜索结果组件
	 */
	private ListView searchListView;
	private SearchTreeAdapter searchTreeAdapter;
	/**
	 * 搜索结果尾部加载更多
	 */
	private TextView fooderView;
	/**
	 * 组织树数据加载状态
	 * 
	 */
	private boolean isTreeLoadSuc;

	/**
	 * Next search page to request: reset to 0 for each new keyword and incremented after each full
	 * page, so the footer asks for the following page.
	 */
	private int currrentPage;

	private String currrentText;

	/**
	 * 数据加载提示
	 */
	private View mTipsView;

	private SwipeRefreshLayout mSflRefresh;

	private ProgressBar progressBarSearch;

	/**
	 * Set by onSearchCancel and cleared by OnEditClick; while it is set, typing does not start a
	 * search and any result that arrives hides the search list again.
	 */
	private boolean isSearchCancel;

	private IOrgTreePresenter mPresenter;

	/**
	 * 点击重新加载
	 */
	private OnClickListener reloadListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 启动加载树
			initData();
		}
	};

	/**
	 * 搜索结果点击逻辑
	 */
	private AdapterView.OnItemClickListener onSearchClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SearchBean searchBean = searchTreeAdapter.getItem(position);
			if (isMultiSelect) {
				// check is true when the uid is not selected yet, so each click toggles the user
				// in or out of the selection.
				boolean check = !ListenersManager.getInstance().isExistUser(
						searchBean.user.getUid());
				ListenersManager.getInstance().removeOrAdd(
						searchBean.user.getUid(), check, true);
			} else {
				ListenersManager.getInstance().onSingleClick(getContext(),
						searchBean.user.getUid());
			}

		}
	};

	public OrgTreeView_New(Context context) {
		super(context);
		init();
	}

	public OrgTreeView_New(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OrgTreeView_New(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// The cast requires the view to be inflated with an Activity context; any other Context
		// throws ClassCastException here.
		Activity activity = (Activity) getContext();
		if (activity != null) {
			Intent intent = activity.getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// The containsKey checks keep the defaults (-1 and "") when the extras lack a
					// key.
					if (bundle.containsKey("KEY_ORG_ID"))
						mOrgId = bundle.getLong("KEY_ORG_ID", -1);
					if (bundle.containsKey("KEY_ORG_NAME"))
						mOrgName = bundle
								.getString("KEY_ORG_NAME");
				}
			}
		}
		// The presenter is created once, with the id and name read at construction time.
		mPresenter = new OrgTreePresenter(this, mOrgId, mOrgName);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clearing the flag lets a view that was released and then reattached accept callbacks
		// again; initView must run first because the later two calls use the widgets it finds.
		mIsRelease = false;
		initView();
		initSearchOrgAdapter();
		initData();
	}

	/**
	 * Stops UI updates from later presenter callbacks; the shared selection state is left alone,
	 * unlike clear().
	 */
	public void release() {
		mIsRelease = true;
		mPresenter.onRelease();
	}

	private void initView() {
		Context context = getContext();
		// Removes the layout inflated on an earlier attach, so reattaching does not stack a second
		// copy.
		removeAllViews();
		View v = inflate(context, R.layout.org_tree_view, this);
		mSflRefresh = (SwipeRefreshLayout) findViewById(R.id.srLayout);
		mSflRefresh.setProgressViewOffset(true, 0, getResources()
				.getDimensionPixelSize(
						R.dimen.abc_action_bar_default_height_material));
		mSflRefresh.setColorSchemeResources(R.color.color14);
		mSflRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull made while a sync is already running starts no second sync.
				if (!OrgSyner.getInstance().isSyning())
					synOrgTree();
			}
		});
		if (mOrgId != -1)
			mSflRefresh.setEnabled(false);

		mTipsView = v.findViewById(R.id.tv_tips);
		mTipsView.setVisibility(View.GONE);
		progressBarSearch = (ProgressBar) v
				.findViewById(R.id.progress_bar_search);
		// 组织树主组件
		listView = (ListView) v.findViewById(R.id.id_tree);
		// 错误信息
		errLayout = v.findViewById(R.id.err_layout);
		errTextView = (TextView) v.findViewById(R.id.err_text_view);
		errBtn = (Button) v.findViewById(R.id.err_btn);
		// 搜索结果尾部加载更多
		fooderView = new TextView(context);
		fooderView.setGravity(Gravity.CENTER);
		fooderView.setText(R.string.tree_more);
		fooderView.setHeight(CommonUtil.dip2px(context, 40f));
		fooderView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests the next page for the last keyword; isAdd=true appends the results to
				// the list instead of replacing it.
				doSearch(currrentText, sPageNum, currrentPage, true);
			}
		});

		searchListView = (ListView) v.findViewById(R.id.id_search_tree);
		// Added here, before initSearchOrgAdapter calls setAdapter; refleshSearchData later
		// removes it or adds it back depending on page size.
		searchListView.addFooterView(fooderView);
	}

	/**
	 * 初始化组织树适配器
	 */
	private void initOrgTreeAdapter(final TreeNodeBinder mNodeBinder) {
		// 实例化TreeViewAdapter
		mAdapter = new SimpleTreeAdapter(mNodeBinder);
		mAdapter.setMultiSelect(isMultiSelect);
		// 绑定点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 组织树展开收缩逻辑
			 */
			@SuppressWarnings({ "unchecked" })
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks are ignored until onLoadTreeSucs has installed the adapter.
				if (isTreeLoadSuc) {
					boolean check = false;

					// The row's expand state toggles before the node is read, so the isExpand
					// check below sees the new state.
					mNodeBinder.expandOrCollapse(position);
					mAdapter.notifyDataSetChanged();

					Node node = mAdapter.getItem(position);

					// Branch order matters: in multi-select mode a user row toggles selection, an
					// org leaf loads its children lazily, in single-select mode a user row reports
					// one pick, and an org that just expanded scrolls into view.
					if (isMultiSelect && node.isUser()) {
						User user = (User) node.getObjData();
						check = !ListenersManager.getInstance().isExistUser(
								user.getUid());
						ListenersManager.getInstance().removeOrAdd(
								user.getUid(), check, true);
					} else if (node.isLeaf() && !node.isUser()) {
						addSubData(node, position);
					} else if (node.isUser()) {

						Object o = node.getObjData();

						// Only a User payload can be picked; a user node without one produces a
						// toast that names the node.
						if (o != null & o instanceof User) {

							User u = (User) o;

							ListenersManager.getInstance().onSingleClick(
									getContext(), u.getUid());

						} else {

							Context context = getContext();

							CommonUtil
									.showToast(
											context,
											context.getString(
													R.string.tree_unavailable_node,
													node.getName()));

						}

					} else if (node.isExpand()) {
						listView.setSelection(position);
					}

				}
			}
		});
	}

	/**
	 * 初始化搜索适配器
	 */
	private void initSearchOrgAdapter() {
		// The adapter gets the selection mode at attach time, just as the tree adapter does.
		searchTreeAdapter = new SearchTreeAdapter(getContext(), isMultiSelect);
		searchListView.setAdapter(searchTreeAdapter);
		searchListView.setOnItemClickListener(onSearchClickListener);
	}

	private void showErr(String errText, OnClickListener listener) {
		errLayout.setVisibility(View.VISIBLE);
		errTextView.setText(errText);
		// A null listener hides the retry button, leaving only the message.
		if (listener == null) {
			errBtn.setVisibility(View.GONE);
		} else {
			errBtn.setVisibility(View.VISIBLE);
			errBtn.setText(R.string.tree_refresh);
			errBtn.setOnClickListener(listener);
		}
	}

	private void dismissErr() {
		errLayout.setVisibility(View.GONE);
	}

	private void initData() {
		// Clearing the flag blocks tree clicks and searches until the new load succeeds.
		isTreeLoadSuc = false;
		mSflRefresh.setRefreshing(true);
		dismissErr();
		mPresenter.loadOrgTree();
	}

	private void startReLoadTree() {
		// Reloads after a successful sync only if the view has not been released.
		if (!mIsRelease) {
			initData();
		}
	}

	@SuppressWarnings("unchecked")
	private void loadTree(final TreeNodeBinder nodeBinder, List<TreeBean> datas) {
		try {
			// The data is bound at level 0. If it throws, the exception is only printed and
			// isTreeLoadSuc stays false, so clicks and searches stay blocked.
			nodeBinder.setData(datas, 0);
			// 加载完毕进行展示
			if (!mIsRelease) {
				listView.setAdapter(mAdapter);
				isTreeLoadSuc = true;
				mSflRefresh.setRefreshing(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadTreeFaild() {
		if (!mIsRelease) {
			mSflRefresh.setRefreshing(false);
			// Offers reloadListener, which runs initData again.
			showErr(getContext().getString(R.string.tree_load_fail_text),
					reloadListener);
		}
	}

	/**
	 * 逐级获取数据
	 * 
	 * @param node
	 * @param pos
	 */
	private void addSubData(Node node, final int pos) {
		// Shows the refresh spinner and passes the node and its row to the presenter, which
		// fetches the children.
		mSflRefresh.setRefreshing(true);
		mPresenter.addSubData(node, pos);
	}

	private void doSearch(String text) {
		// Searching before the tree loads only shows a toast, and while cancel is set it
		// re-applies the cancel instead of querying.
		if (!isTreeLoadSuc) {
			CommonUtil.showToast(getContext(), R.string.tree_load_not_finish_text);
		} else {
			if (isSearchCancel)
				refleshCancel();
			else
				doSearch(text, sPageNum, currrentPage, false);
		}
	}

	private void doSearch(final String text, final int num, final int page,
			final boolean isAdd) {
		progressBarSearch.setVisibility(View.VISIBLE);
		// The keyword is stored so the footer can ask for later pages of the same search.
		currrentText = text;
		mPresenter.searchOrg(text, num, page, isAdd);
	}

	private void refleshSearchData(List<User> users, boolean isAdd) {

		if (users != null && users.size() > 0) {
			List<SearchBean> list = converUserToSearchBean(users);

			// Example with sPageNum 20: 20 results advance currrentPage and keep the footer, while
			// 7 results remove it because no further page is expected.
			if (list.size() >= sPageNum) {
				currrentPage++;
				if (searchListView.getFooterViewsCount() <= 0)
					searchListView.addFooterView(fooderView);
			} else
				searchListView.removeFooterView(fooderView);

			if (isAdd)
				searchTreeAdapter.addData(list);
			else
				searchTreeAdapter.setData(list);
		} else {
			// An empty page removes the footer. A fresh search then clears the list, but an append
			// keeps the rows already shown.
			if (searchListView.getFooterViewsCount() > 0)
				searchListView.removeFooterView(fooderView);
			if (!isAdd)
				searchTreeAdapter.setData(null);
		}

		// Any result switches the screen from the tree, with its refresh layout, to the search
		// list.
		searchListView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		mSflRefresh.setVisibility(View.GONE);
		searchTreeAdapter.notifyDataSetChanged();
		// The tips view shows only when the search list holds no rows.
		if (searchTreeAdapter.getCount() == 0) {
			mTipsView.setVisibility(View.VISIBLE);
		} else
			mTipsView.setVisibility(View.GONE);
		// A cancel that arrived while the request was running hides these results again.
		if (isSearchCancel)
			refleshCancel();
	}

	private void showSearchEmptyText() {
		// An empty keyword brings back the tree and its refresh layout, and hides everything tied
		// to search.
		searchListView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		mSflRefresh.setVisibility(View.VISIBLE);
		progressBarSearch.setVisibility(View.GONE);
		mTipsView.setVisibility(View.GONE);
	}

	private void refleshCancel() {
		searchListView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		progressBarSearch.setVisibility(View.GONE);
		mTipsView.setVisibility(View.GONE);
		// Asks the presenter to drop the pending search in addition to switching back to the tree.
		mPresenter.cancelSearch();
	}

	private List<SearchBean> converUserToSearchBean(List<User> users) {
		List<SearchBean> list = null;

		// Returns null for null or empty input; refleshSearchData calls it only with a non-empty
		// list.
		if (users != null && users.size() > 0) {

			list = new ArrayList<SearchBean>();

			for (User u : users) {
				SearchBean searchBean = new SearchBean();
				searchBean.user = u;
				list.add(searchBean);
			}
		}

		return list;
	}

	/**
	 * 编辑框点击，取消取消键的状态
	 */
	public void OnEditClick() {
		isSearchCancel = false;
	}

	/**
	 * 当搜索编辑框内容改变时调用本方法，开始搜索<br>
	 * 
	 * @param search
	 */
	public void onSearchChange(String search) {
		// 如果没有搜索关键字，加载全部组织树
		if (TextUtils.isEmpty(search))
			showSearchEmptyText();
		else {
			// A changed keyword always restarts paging from page 0.
			currrentPage = 0;
			if (!isSearchCancel)
				doSearch(search);
		}
	}

	/**
	 * 点击取消键时调用本方法，重置文字输入和查询
	 */
	public void onSearchCancel() {
		isSearchCancel = true;
		refleshCancel();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching also clears the shared selection state, so selections are not kept across a
		// detach and reattach.
		ImageLoaderConst.clearCache();
		ListenersManager.getInstance().clear();
	}

	// ///////////////////////////////////////////////////
	/**
	 * View配置和数据监听
	 */
	// ///////////////////////////////////////////////////

	/**
	 * 设置是否多选，默认为true
	 * 
	 * @param isMultiSelect
	 */
	public void setMultiSelect(boolean isMultiSelect) {
		this.isMultiSelect = isMultiSelect;
	}

	@Override
	public void initCheck(List<Long> checkUserIds, List<Long> invalidUserIds) {
		// Stored in the ListenersManager singleton, which the tree and search adapters share.
		ListenersManager.getInstance().initCheck(checkUserIds, invalidUserIds);
	}

	@Override
	public void setCheck(long userId, boolean isCheck) {
		ListenersManager.getInstance().setCheck(userId, isCheck);
	}

	@Override
	public void setOnOrgTreeDataChangeListener(
			OnOrgTreeDataChangeListener onOrgTreeDataChangeListener) {
		ListenersManager.getInstance().setOnOrgTreeDataChangeListener(
				onOrgTreeDataChangeListener);
	}

	/**
	 * 清除当前组件所有状态<br>
	 */
	public void clear() {
		// Unlike release(), this also wipes the selections and listener held by ListenersManager.
		release();
		ListenersManager.getInstance().clear();
	}

	/**
	 * 同步组织结构表
	 */
	public void synOrgTree() {
		// Without a network connection only a toast is shown; no sync is started.
		if (!Tools.isNetworkAvailable(getContext())) {
			CommonUtil.showToast(getContext(), R.string.tree_network_error);
		} else {
			mPresenter.synOrgTree();
		}
	}

	@Override
	public void onLoadTreeSucs(TreeNodeBinder nodeBinder, List<TreeBean> datas) {
		// The adapter must exist before loadTree, which installs mAdapter on the list.
		initOrgTreeAdapter(nodeBinder);
		loadTree(nodeBinder, datas);
	}

	@Override
	public void onLoadTreeFaild() {
		loadTreeFaild();
	}

	@Override
	public void onSearchFinish(IOrgTreePresenter.SearchParam searchParam) {
		// Results that arrive after release are dropped.
		if (!mIsRelease) {
			refleshSearchData(searchParam.mList, searchParam.isAdd);
			progressBarSearch.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSynOrg(boolean success) {
		// mSflRefresh is null until the first attach, so the check guards against early callbacks.
		if (mSflRefresh != null)
			mSflRefresh.setRefreshing(false);
		if (success)
			startReLoadTree();
	}

	@Override
	public void onError(Exception e) {
		if (mSflRefresh != null)
			mSflRefresh.setRefreshing(false);
		// Logs the exception message, or a fixed text when there is no exception or its message is
		// null or empty.
		if (e != null && e.getMessage() != null
				&& !TextUtils.isEmpty(e.getMessage()))
			Logger.e(OrgTreeView_New.class, "Exception:" + e.getMessage());
		else
			Logger.e(OrgTreeView_New.class, "Exception: not error message!");
	}

	@Override
	public void toast(int id) {
		if (!mIsRelease) {
			CommonUtil.showToast(getContext(), id);
		}
	}

	@Override
	public void toast(String text) {
		// Unlike toast(int), this version shows the toast even after release.
		CommonUtil.showToast(getContext(), text);
	}

	@Override
	public void dismissProgress() {
		if (!mIsRelease) {
			mSflRefresh.setRefreshing(false);
		}
	}

	@Override
	public void dismissSearchProgress() {
		if (!mIsRelease && progressBarSearch != null) {
			progressBarSearch.setVisibility(View.GONE);
		}
	}

	@Override
	public void showProgress() {
		if (!mIsRelease) {
			mSflRefresh.setRefreshing(true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onExpandOrgNode(boolean isDataChage,
			TreeNodeBinder<TreeBean> treeNodeBinder, Node n) {
		// The node is expanded only when the presenter reports changed data. expandNode returns
		// the row to scroll to, and a negative value leaves the scroll position alone.
		if (!mIsRelease && isDataChage && n != null && treeNodeBinder != null) {
			int select = treeNodeBinder.expandNode(n);
			mAdapter.notifyDataSetChanged();
			if (select >= 0) {
				listView.setSelection(select);
			}
		}
	}
}
