package com.nd.module_collections.ui.fragment.baselistfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.dictionary.wenyanwen.R;

import java.util.List;

/**
 * A list that pages: the subclass's layout (getLayoutId) holds a SwipeRefreshLayout
 * (srl_collections_list) round a RecyclerView (rv_collections_list). The first page loads when the
 * view is made and again on a pull (onRefresh, start index 0); scrolling to the last row loads the
 * next page (loadMore, from the rows shown) until a page comes back empty.
 */
public abstract class BaseListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefreshLayout;
    private int mStartIndex;
    private boolean mHasMore = true;

    public abstract int getLayoutId();

    public abstract void initViews(View v);

    public abstract RecyclerView.Adapter getAdapter();

    public abstract void loadInitial();

    public abstract void loadMore();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        mRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_collections_list);
        mRefreshLayout.setOnRefreshListener(this);
        RecyclerView list = (RecyclerView) v.findViewById(R.id.rv_collections_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        initViews(v);
        list.setAdapter(getAdapter());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = getAdapter().getItemCount();
                if (dy > 0 && mHasMore && !mRefreshLayout.isRefreshing()
                        && layoutManager.findLastVisibleItemPosition() >= count - 1) {
                    mStartIndex = count;
                    setRefreshing(true);
                    loadMore();
                }
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStartIndex = 0;
        loadInitial();
    }

    @Override
    public void onRefresh() {
        mStartIndex = 0;
        mHasMore = true;
        loadInitial();
    }

    /** Where the page being loaded starts: 0 for the first page. */
    public int getStartIndex() {
        return mStartIndex;
    }

    public void setRefreshing(boolean refreshing) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }

    /** A page came back: an empty one ends the paging. */
    public void updateLoadMoreState(List<?> page) {
        mHasMore = page != null && !page.isEmpty();
        stopRefreshing();
    }

    /** The list changed elsewhere (the host page says so). */
    public void onSuccess(Object data) {
        stopRefreshing();
    }

    public void onError(Throwable throwable) {
        stopRefreshing();
    }

    public void onListError(Throwable throwable) {
        stopRefreshing();
        onError(throwable);
    }

    /** The host page asks for the list again (a tap on its empty state). */
    public void onReloadRequested() {
        onRefresh();
    }
}
