/*
 * Shows a paged result list for one search provider on top of BaseSearchFragment. newInstance
 * stores the provider class, the passed search mode and the extras. onActivityCreated then creates
 * a SearchMoreFragmentPresenter, attaches this view and subscribes to keywords. The presenter
 * drives the view through IView methods: it sets the layout manager and decorations, fills the
 * custom view container inflated from a stub, and adds or removes the scroll listener. That
 * listener requests the next batch near the end of the list, and mLoadingMore blocks further
 * requests until the presenter clears it.
 */
package com.nd.sdp.android.common.search_widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.presenter.ISearchMoreFragmentPresenter;
import com.nd.sdp.android.common.search_widget.presenter.SearchMoreFragmentPresenter;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SearchMoreFragment extends BaseSearchFragment implements ISearchMoreFragmentPresenter.IView {
    private static final String TAG = "SearchMoreFragment";

    /**
     * Number of items asked for in each loadMore call.
     */
    private static final int BATCH_COUNT = 20;
    /**
     * Load more once the last visible position is within this many items of the end.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    private static final String PARAM_PROVIDER_CLASS = "PARAM_PROVIDER_CLASS";

    private LinearLayout mCustomViewContainer;
    private ISearchMoreFragmentPresenter mPresenter;
    /**
     * Set to true by the scroll listener when it requests a batch; it is cleared only when the
     * presenter calls setLoadingMore.
     */
    private boolean mLoadingMore;
    private ISearchMoreFragmentCallback mSearchMoreFragmentCallback;

    public SearchMoreFragment() {
        // Hotfix hook: referencing Hack keeps this class from being pre-verified
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The mode and extras use literal keys that this class never reads; initPresenter passes the
     * inherited mPassedSearchMode and mExtraParams instead.
     */
    public static SearchMoreFragment newInstance(Class<? extends ISearchProvider> providerClass,
                                                 SearchMode passedSearchMode,
                                                 Bundle extraParams) {
        ParamUtils.checkNotNull(providerClass, "providerClass null.");
        SearchMoreFragment fragment = new SearchMoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_PROVIDER_CLASS, providerClass);
        args.putSerializable("PARAM_PASSED_SEARCH_MODE", passedSearchMode);
        args.putBundle("PARAM_EXTRA_PARAMS", extraParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // A ViewStub can be inflated only once, so the container is created here and kept in a
        // field for the custom-view methods.
        ViewStub stub = (ViewStub) view.findViewById(R.id.stub_custom_view_container);
        mCustomViewContainer = (LinearLayout) stub.inflate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof ISearchMoreFragmentCallback)) {
            throw new RuntimeException(context.toString()
                    + " must implement " + ISearchMoreFragmentCallback.class.getSimpleName());
        }

        mSearchMoreFragmentCallback = (ISearchMoreFragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSearchMoreFragmentCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onViewDetached();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is attached before subscribing, so keyword results have a view to reach.
        mPresenter = initPresenter();
        mPresenter.onViewAttached(this);
        mPresenter.subscribeKeyword();
    }

    private ISearchMoreFragmentPresenter initPresenter() {
        if (getArguments() == null) {
            throw new IllegalStateException("search more fragment should pass param, please create fragment with newInstance method.");
        }

        // Unchecked cast of the Serializable stored by newInstance.
        Class<? extends ISearchProvider> providerClass = (Class<? extends ISearchProvider>) getArguments().getSerializable(PARAM_PROVIDER_CLASS);
        return new SearchMoreFragmentPresenter(providerClass, mPassedSearchMode, mExtraParams);
    }

    @Override
    protected void onSearchListScrolled() {
        super.onSearchListScrolled();
        // The host reference is set in onAttach and is not null-checked here.
        mSearchMoreFragmentCallback.onSearchViewFocusClear();
    }

    @Override
    public ISearchMoreFragmentCallback getSearchMoreFragmentCallback() {
        return mSearchMoreFragmentCallback;
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    @Override
    public void addScrollListenerListener() {
        mSearchListView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void removeScrollListenerListener() {
        mSearchListView.removeOnScrollListener(mOnScrollListener);
    }

    /**
     * The manager is also stored in the inherited mLayoutManager because the scroll listener reads
     * item counts from it; a null manager is ignored.
     */
    @Override
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        if (layoutManager != null) {
            mLayoutManager = layoutManager;
            mLayoutManager.setRecycleChildrenOnDetach(true);
            mSearchListView.setLayoutManager(mLayoutManager);
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecoration != null) {
            mSearchListView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void addCustomView(View view) {
        if (view != null) {
            mCustomViewContainer.addView(view);
        }
    }

    @Override
    public boolean hasCustomView() {
        // True once the presenter has added at least one custom view.
        return mCustomViewContainer.getChildCount() > 0;
    }

    @Override
    public void removeCustomView() {
        mCustomViewContainer.removeAllViews();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: with 40 items and the last visible position at 35, 40 <= 40 holds, so
            // loadMore(39, 20) is requested. With the last visible position at 34, 40 <= 39 fails
            // and nothing is loaded.
            int totalItemCount = mLayoutManager.getItemCount();
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            if (!mLoadingMore
                    && totalItemCount <= (lastVisibleItem + VISIBLE_THRESHOLD)) {
                Log.d(TAG, "start load more.");
                mLoadingMore = true;
                // The first argument is the position of the last loaded item.
                mPresenter.loadMore(totalItemCount - 1, BATCH_COUNT);
            }
        }
    };

    /**
     * Host contract required by onAttach; the presenter obtains it through
     * getSearchMoreFragmentCallback.
     */
    public interface ISearchMoreFragmentCallback extends ISearchFragmentCallback{
        void onSearchMoreFooterItemClicked(String keyword, SearchMode searchMode);

        void onSearchMoreNetSearchItemClicked(List<String> keywords);
    }
}
