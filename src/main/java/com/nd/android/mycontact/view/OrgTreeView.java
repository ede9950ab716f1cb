/*
 * Shows an organization tree list and a search result list, driven by OrgTreePresenter, which
 * reports back through the IView methods. Each attach inflates the layout, builds the search
 * adapter and starts loadOrgTree, and onLoadTreeSucs then builds the tree adapter and binds the
 * data. Search text goes from the SearchBarWidget listeners through doSearch to
 * presenter.searchOrg, and results in onSearchFinish swap the tree list for the search list.
 * Selection state is kept in the shared ListenersManager, and mIsRelease stops callbacks from
 * touching the views after release.
 */
package com.nd.android.mycontact.view;

import android.content.Context;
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
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrgTreeView extends RelativeLayout implements IOrgTreeViewCheck,IOrgTreePresenter.IView{

	private IOrgTreePresenter mPresenter;
	private boolean isTreeLoadSuc;			// 树型数据是否已经加载完成
	private TextView fooderView;			// 搜索结果尾部视图，更多搜索结果
	private ListView listView;				// 组织树列表
	private ListView searchListView;		// 搜索结果列表
	private SimpleTreeAdapter mAdapter;		// 组织树形列表
	private SearchTreeAdapter searchTreeAdapter;	// 搜索结果列表
	private ProgressBar progressBar;		// 进度条
	private ProgressBar progressBarSearch;	// 搜索结果进度条
	private SearchBarWidget searchBarWidget; // 搜索控件
	private View errLayout;					// 错误视图
	private TextView errTextView;			// 错误信息
	private View mTipsView;                  // 提示视图
	/**
	 * Set by onSearchCancel and cleared by OnEditClick; while set, new searches do not start and
	 * late results are hidden again.
	 */
	private boolean isSearchCancel;			// 是否结束操作
	private Button errBtn;					// 重新加载按钮
	private MaskLayer mMaskLayer;			// 遮罩层
	private boolean isMultiSelect = true;	// 是否多选
	private String currrentText;			// 当前搜索关键字
	/**
	 * Next page to request: reset to 0 on each new search text and advanced by refleshSearchData
	 * whenever a full page arrives.
	 */
	private int currrentPage;				// 当前结果页数
	/**
	 * Page size; a result list of at least this many users counts as full and keeps the "more"
	 * footer.
	 */
	private int sPageNum= 20;				// 搜索结果分页值
	private boolean mIsRelease = false;

	public OrgTreeView(Context context) {
		super(context);
		init();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public OrgTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OrgTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The presenter is made once per view, so it survives detach and reattach, while the views
		// are rebuilt.
		mPresenter = new OrgTreePresenter(this);
	}

	/**
	 * Views are inflated on every attach, in place of the last attach's copy, so they are null until
	 * the first attach; callbacks check for null only on the progress bars.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mIsRelease = false;
		// initView must come first, because the next two steps use searchListView and progressBar,
		// which it assigns.
		initView();
		initSearchOrgAdapter();
		initData();
	}
	
	/**
	 * The mask is dropped here, but the search listeners still use mMaskLayer, so they would throw
	 * after release until the next attach.
	 */
	public void release() {
		mIsRelease = true;
		if (mMaskLayer != null) {
			mMaskLayer.hideLayer();
			mMaskLayer = null;
		}

		//停止
		mPresenter.onRelease();
	}
	
	private void initView() {
		Context context = getContext();
		// Clearing first keeps a reattach from stacking a second inflated copy of the layout.
		removeAllViews();
		inflate(context, R.layout.org_tree_view, this);
		mTipsView = findViewById(R.id.tv_tips);
		mTipsView.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBarSearch = (ProgressBar) findViewById(R.id.progress_bar_search);
		
		listView = (ListView) findViewById(R.id.id_tree);
		
		errLayout = findViewById(R.id.err_layout);
		errTextView = (TextView) findViewById(R.id.err_text_view);
		errBtn = (Button) findViewById(R.id.err_btn);
		
		
		fooderView = new TextView(context);
		fooderView.setGravity(Gravity.CENTER);
		fooderView.setText(R.string.tree_more);
		fooderView.setHeight(CommonUtil.dip2px(context, 40));
		fooderView.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				// currrentPage was already advanced by the last full page, so this fetches the
				// following page and appends it (isAdd true).
				doSearch(currrentText,sPageNum,currrentPage,true);
			}
		});
		searchListView = (ListView) findViewById(R.id.id_search_tree);
		// The footer is added before initSearchOrgAdapter sets the adapter, an order ListView
		// required before API 19.
		searchListView.addFooterView(fooderView);
		searchBarWidget = (SearchBarWidget) findViewById(R.id.search_bar);
		searchBarWidget.setHint(context.getString(R.string.tree_search));
		searchBarWidget.setOnSearchListener(onSearchListener);
		searchBarWidget.setOnStateListener(onStateListener);
		// A new mask is built on every attach, replacing the one release may have dropped.
		mMaskLayer = new MaskLayer(context);
		mMaskLayer.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				searchBarWidget.stop();
			}
		});
	}
	
	private void initOrgTreeAdapter(final TreeNodeBinder mNodeBinder) {
		// The adapter is attached to listView later, in loadTree, once the binder has data.
		mAdapter = new SimpleTreeAdapter(mNodeBinder);
		mAdapter.setMultiSelect(isMultiSelect);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are ignored until a tree load succeeds, including while initData reloads.
				if (isTreeLoadSuc) {
					mNodeBinder.expandOrCollapse(position);
					mAdapter.notifyDataSetChanged();
					// This relies on the clicked row keeping its index after the toggle that was
					// just applied.
					Node node = mAdapter.getItem(position);
					if (isMultiSelect&&node.isUser()) {
						User user = (User)node.getObjData();
						boolean check = false;
						// Toggle: a uid not yet selected is added (check true), and a selected one
						// is removed.
						if(!ListenersManager.getInstance().isExistUser(user.getUid())){
							check = true;
						}
						ListenersManager.getInstance().removeOrAdd(user.getUid(), check,true);
					}else{
						// A leaf that is not a user has no child nodes yet, so they are requested
						// from the presenter and the progress bar is shown.
						if (node.isLeaf()&&!node.isUser()) {
							addSubData(node, position);
						}else if (node.isUser()) {
							Object user = node.getObjData();
							if (user != null&(user instanceof User)) {
								User selected = (User) user;
								ListenersManager.getInstance().onSingleClick(getContext(), selected.getUid());
							}else{
								Context context = getContext();
								CommonUtil.showToast(context, context.getString(R.string.tree_unavailable_node, node.getName()));
							}
						}else if (node.isExpand()) {
							// An expanded group row is scrolled to the top of the list.
							listView.setSelection(position);
						}
					}
				}
			}
		});
	}
	
	private void initSearchOrgAdapter() {
		searchTreeAdapter = new SearchTreeAdapter(getContext(),isMultiSelect);
		searchListView.setAdapter(searchTreeAdapter);
		searchListView.setOnItemClickListener(onSearchClickListener);
	}
	
	private void showErr(String err,OnClickListener listener) {
		errLayout.setVisibility(View.VISIBLE);
		errTextView.setText(err);
		// Without a listener the retry button is hidden, leaving only the message.
		if (listener == null) {
			errBtn.setVisibility(View.GONE);
		}else{
			errBtn.setVisibility(View.VISIBLE);
			errBtn.setText(R.string.tree_refresh);
			errBtn.setOnClickListener(listener);
		}
		
	}
	
	private void dismissErr() {
		errLayout.setVisibility(View.GONE);
	}
	
	private void initData() {
		// Resetting the flag blocks tree clicks and searches until the new load succeeds.
		isTreeLoadSuc = false;
		progressBar.setVisibility(View.VISIBLE);
		dismissErr();
		mPresenter.loadOrgTree();
	}
	
	private void startReLoadTree() {
		if (!mIsRelease) {
			initData();
		}
	}

	private void loadTree(TreeNodeBinder nodeBinder, List<TreeBean> datas) {
		try {
			// Default expand level 0 is passed to setData, and the data is bound even after
			// release, but the views are touched only when not released.
			nodeBinder.setData(datas, 0);
			if (!mIsRelease) {
				listView.setAdapter(mAdapter);
				isTreeLoadSuc = true;
				progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadTreeFaild() {
		if (!mIsRelease) {
			progressBar.setVisibility(View.GONE);
			showErr(getContext().getString(R.string.tree_load_fail_text), reloadListener);
		}
	}
	
	
	private void addSubData(Node node, int pos) {
		progressBar.setVisibility(View.VISIBLE);
		mPresenter.addSubData(node, pos);
	}

	private void doSearch(String text) {
		if (!isTreeLoadSuc) {
			CommonUtil.showToast(getContext(), R.string.tree_load_not_finish_text);
			return;
		}
		// After a cancel, typing does not search; the tree is shown again instead.
		if (isSearchCancel) {
			refleshCancel();
			return;
		}
		
		// currrentPage is 0 here, because onSearchChange resets it before calling.
		doSearch(text, sPageNum, currrentPage ,false);
	}
	
	private void doSearch(String text,int pageSize,int page,boolean isAdd) {
		progressBarSearch.setVisibility(View.VISIBLE);
		
		// The text is kept so the footer's "more" click can request the next page of the same
		// query.
		currrentText = text;
		
		mPresenter.searchOrg(text,pageSize,page,isAdd);
	}

	private void refleshSearchData(List<User> users,boolean isAdd) {
		if (users != null&&users.size()>0) {
			List<SearchBean> list = converUserToSearchBean(users);
			// Example: 20 users with page size 20 advance the page from 0 to 1 and keep the
			// footer; 7 users remove it and leave the page unchanged.
			if (list.size()>=sPageNum) {
				currrentPage++;
				if (searchListView.getFooterViewsCount()<=0) {
					searchListView.addFooterView(fooderView);
				}
					
			}else{
				searchListView.removeFooterView(fooderView);
			}
			if (isAdd) {
				searchTreeAdapter.addData(list);
			}else{
				searchTreeAdapter.setData(list);
			}
		}else{
			// On an empty result, a new search clears the list, while an appended page keeps the
			// rows already shown.
			if (searchListView.getFooterViewsCount()>0) {
				searchListView.removeFooterView(fooderView);
			}
			if (!isAdd) {
				searchTreeAdapter.setData(null);
			}
		}
		searchListView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		searchTreeAdapter.notifyDataSetChanged();
		// The tips view is shown when no rows remain after the update.
		if (searchTreeAdapter.getCount()==0) {
			mTipsView.setVisibility(View.VISIBLE);
		}else{
			mTipsView.setVisibility(View.GONE);
		}
		// Results that arrive after a cancel are shown briefly and then replaced by the tree
		// again.
		if (isSearchCancel) {
			refleshCancel();
		}
	}
	
	private void showSearchEmptyText() {
		searchListView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		progressBarSearch.setVisibility(View.GONE);
		mTipsView.setVisibility(View.GONE);
		// The mask is shown only once listView has been laid out, since it is anchored below the
		// search bar.
		if(listView.getHeight() != 0)
		{
		    mMaskLayer.maskLayoutBelow(searchBarWidget, 10);
		}
	}
	
	private void refleshCancel() {
		searchListView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		progressBarSearch.setVisibility(View.GONE);
		mTipsView.setVisibility(View.GONE);
		// The presenter is told to drop the running search as well.
		mPresenter.cancelSearch();
	}
	
	private List<SearchBean> converUserToSearchBean(List<User> users) {
		// Returns null for null or empty input; refleshSearchData calls it only with a non-empty
		// list.
		List<SearchBean> list = null;
		if (users != null&&users.size()>0) {
			list = new ArrayList<SearchBean>();
			for (User u : users) {
				SearchBean bean = new SearchBean();
				bean.user = u;
				list.add(bean);
			}
		}
		return list;
	}
	
	private OnClickListener reloadListener = new OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onClick(View v) {
			initData();
			
		}
	};
	
	private SearchBarWidget.OnSearchListener onSearchListener = new SearchBarWidget.OnSearchListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onSearchChange(String text) {
			// Clearing the text returns to the tree and shows the mask again.
			if (TextUtils.isEmpty(text)) {
				showSearchEmptyText();
			}else{
				if(mMaskLayer.isLayerShowing())
		        {
		            mMaskLayer.hideLayer();
		        }
				// A changed query always starts from page 0.
				currrentPage = 0;
				if (!isSearchCancel) {
					doSearch(text);
				}
			}
		}

		@Override
		public void onSearchCancel() {
			CommonUtil.hideSoftInput(getContext(),searchBarWidget);
			if(mMaskLayer.isLayerShowing())
            {
                mMaskLayer.hideLayer();
            }
			// The flag makes results still in flight revert to the tree in refleshSearchData.
			isSearchCancel = true;
			refleshCancel();
			
		}
	};
	
	private SearchBarWidget.OnStateListener onStateListener = new SearchBarWidget.OnStateListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void OnEditClick() {
		    if(!mMaskLayer.isLayerShowing())
		    {
		        mMaskLayer.maskLayoutBelow(searchBarWidget, 10);
		    }
			// Editing again clears the cancel state, so the next text change searches.
			isSearchCancel = false;
			
		}

		@Override
		public void OnCancel() {
			
			
		}
	};
	
	private AdapterView.OnItemClickListener onSearchClickListener = new AdapterView.OnItemClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			SearchBean bean = searchTreeAdapter.getItem(pos);
			if(isMultiSelect)
			{
				// In multi-select, a tap toggles the user: add when not yet selected, remove
				// otherwise.
				boolean add = !ListenersManager.getInstance().isExistUser(bean.user.getUid());
				ListenersManager.getInstance().removeOrAdd(bean.user.getUid(),add,true);
			}else{
				ListenersManager.getInstance().onSingleClick(getContext(), bean.user.getUid());
			}
		}
	};

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ImageLoaderConst.clearCache();
		// The shared manager is cleared on every detach, not only in clear(), so callers must set
		// checks and listeners again after reattaching.
		ListenersManager.getInstance().clear();
	}
	
	public void setMultiSelect(boolean isMultiSelect) {
		// Takes effect only for adapters built after this call: the search adapter on attach and
		// the tree adapter on load success, so set it before attaching.
		this.isMultiSelect = isMultiSelect;
	}

	@Override
	public void initCheck(List<Long> checkUserIds, List<Long> invalidUserIds) {
		ListenersManager.getInstance().initCheck(checkUserIds, invalidUserIds);
	}

	@Override
	public void setCheck(long userId, boolean isCheck) {
		ListenersManager.getInstance().setCheck(userId, isCheck);
	}

	@Override
	public void setOnOrgTreeDataChangeListener(OnOrgTreeDataChangeListener onOrgTreeDataChangeListener) {
		ListenersManager.getInstance().setOnOrgTreeDataChangeListener(onOrgTreeDataChangeListener);
	}
	
	/**
	 *关闭搜索
	 *@return void
	 */
	public void closeMarker() {
		// Acts only while the mask is up, so it is a no-op when search is not active or after
		// release.
		if(mMaskLayer != null && mMaskLayer.isLayerShowing()) {
			searchBarWidget.stop();
		}
	}

	public void clear() {
		release();
		ListenersManager.getInstance().clear();
	}
	
	public void synOrgTree() {
		// Without a network, sync is not attempted; after a successful sync, onSynOrg reloads the
		// tree unless released.
		if (!Tools.isNetworkAvailable(getContext())) {
			CommonUtil.showToast(getContext(), R.string.tree_network_error);
			return ;
		}
		mPresenter.synOrgTree();
	}

	@Override
	public void onLoadTreeSucs(TreeNodeBinder nodeBinder, List<TreeBean> datas) {
		// The adapter must be built before loadTree, which sets mAdapter on listView.
		initOrgTreeAdapter(nodeBinder);
		loadTree(nodeBinder, datas);
	}

	@Override
	public void onLoadTreeFaild() {
		loadTreeFaild();
	}

	@Override
	public void onSearchFinish(IOrgTreePresenter.SearchParam searchParam) {
		if (!mIsRelease) {
			refleshSearchData(searchParam.mList,searchParam.isAdd);
			progressBarSearch.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSynOrg(boolean success) {
		if (success) {
			startReLoadTree();
		}
	}

	@Override
	public void onError(Exception e) {
		// Errors are only logged; the views are not changed.
		if (e != null && e.getMessage() != null && !TextUtils.isEmpty(e.getMessage())) {
			Logger.e(OrgTreeView.class,"Exception:"+e.getMessage());
		}else {
			Logger.e(OrgTreeView.class,"Exception: not error message!");
		}
		
	}

	@Override
	public void toast(int id) {
		if (!mIsRelease) {
			CommonUtil.showToast(getContext(), id);
		}
	}

	@Override
	public void dismissProgress() {
		if (!mIsRelease&&progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void dismissSearchProgress() {
		if (!mIsRelease&&progressBarSearch != null) {
			progressBarSearch.setVisibility(View.GONE);
		}
	}

	@Override
	public void showProgress() {
		if (!mIsRelease&&progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void toast(String text) {
		CommonUtil.showToast(getContext(), text);
	}

	@Override
	public void onExpandOrgNode(boolean isDataChage, TreeNodeBinder<TreeBean> nodeBinder, Node n) {
		if (!mIsRelease&&isDataChage&&n != null&&nodeBinder != null) {
			// expandNode returns -1 when the node is not visible, and in that case the list is not
			// scrolled.
			int select = nodeBinder.expandNode(n);
			mAdapter.notifyDataSetChanged();
			if (select>=0) {
				listView.setSelection(select);
			}
			
		}
	}
}
