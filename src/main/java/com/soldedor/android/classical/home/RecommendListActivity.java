/*
 * Shows a paged list of daily recommended entries with pull-to-refresh and load-more. initData
 * builds the adapter over the shared mData list, creates the presenter and a network data service,
 * and requests the first page. Later pulls and load-more requests call the same presenter method.
 * The presenter answers through gotDailyRecomment, gotFailed and the loading callbacks. mLoadType
 * is set before every request and tells gotDailyRecomment whether to replace the list or append to
 * it.
 */
package com.soldedor.android.classical.home;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.soldedor.android.classical.adapter.RecyclerViewAdapterExt;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.RecommendEntity;
import com.soldedor.android.classical.home.adapter.RecommendAdapter;
import com.soldedor.android.classical.home.presenter.DailyRecommendPresenter;
import com.soldedor.android.classical.home.presenter.DailyRecommendPresenterImpl;
import com.soldedor.android.classical.utils.DictAudioPlayManger;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.app.factory.dictionary.wenyanwen.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendListActivity extends DictWrapActivity implements DailyRecommendPresenter.View {

    @BindView(R.id.toolbar)
    CommonToolBar mToolbar;
    @BindView(R.id.common_loading)
    LinearLayout ll_loading;
    @BindView(R.id.common_load_fail)
    LinearLayout ll_retry;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @BindView(R.id.rv_recommend)
    RecyclerView mRvRecommend;

    /**
     * Page size passed to every presenter request; a reply shorter than this is taken to mean the
     * last page.
     */
    private int pageSize = 20;
    /**
     * Upper bound on items kept for load-more; once mData reaches it, no further pages are
     * offered.
     */
    private int maxCount = 100;
    private RecommendAdapter mAdapter;
    private DailyRecommendPresenterImpl mPresenter;
    /**
     * The adapter is given this same list object, so clearing or appending here changes what the
     * adapter shows once notifyDataSetChanged runs.
     */
    private List<RecommendEntity> mData = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_dict_recommend_list;
    }

    @Override
    protected void onCreateInit(Bundle pSavedInstanceState) {
        super.onCreateInit(pSavedInstanceState);
        initData();
    }

    private void initData() {
        mToolbar.setTitle(R.string.dict_dailyrecommend);
        mAdapter = new RecommendAdapter(this, mData);
        mAdapter.setOnLoadMoreListener(new RecyclerViewAdapterExt.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Marks the reply as an append. This callback uses mPresenter and mDataService,
                // which are assigned further down and must be set before the adapter asks for
                // more.
                mLoadType = REQUEST_lOAD_MORE;
                mPresenter.getDailyRecommend(pageSize, mDataService);
            }
        });
        mRvRecommend.setLayoutManager(new LinearLayoutManager(this));
        mRvRecommend.setAdapter(mAdapter);

        // The initial request happens here, after the adapter is attached, so the first reply can
        // be rendered straight away.
        mPresenter = new DailyRecommendPresenterImpl(this);
        mDataService = DictServiceFactory.getFactory().getDataServiceByNet();
        mLoadType = REQUEST_REFRESH;
        mPresenter.getDailyRecommend(pageSize, mDataService);
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadType = REQUEST_REFRESH;
                mPresenter.getDailyRecommend(pageSize, mDataService);
            }
        });
    }

    /**
     * Instance constants, so they are set at construction, before onCreateInit reads them.
     */
    public final int REQUEST_REFRESH = 0;   //正常请求和下拉刷新都是这个参数
    public final int REQUEST_lOAD_MORE = 1; //上拉加载更多
    private int mLoadType = REQUEST_REFRESH;

    @Override
    public void gotDailyRecomment(List<RecommendEntity> word) {
        hideRetry();
        // A refresh replaces the list; a load-more keeps earlier pages and appends the new one.
        if (mLoadType == REQUEST_REFRESH) {
            mData.clear();
        }
        mData.addAll(word);
        // With pageSize 20 and maxCount 100: a reply of 15 items ends paging; a fifth full page
        // that brings the total to 100 ends paging; a full page that brings the total to 60 leaves
        // load-more open.
        if (word == null || word != null && word.size() < pageSize || mData.size() >= maxCount) {
            mAdapter.setLoadStatus(2);//没有更多数据了
        } else {
            mAdapter.setLoadStatus(0);//加载完成可以继续下拉加载更多了
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotFailed(Throwable e) {
        // getData returns the same list as mData. If items are already shown, a toast is enough;
        // only an empty list gets the full retry panel.
        if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
            toast(R.string.dict_load_no_network_text);
        } else {
            showRetry();
        }
        // Load status 3 is set whether or not the retry panel was shown.
        mAdapter.setLoadStatus(3);
    }

    @Override
    public void showLoading() {
        hideRetry();
        ll_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        ll_loading.setVisibility(View.GONE);
        srl_refresh.setRefreshing(false);
    }

    @Override
    public void toast(@StringRes int pStringRes) {
        Toast.makeText(this, pStringRes, Toast.LENGTH_SHORT).show();
    }

    public void showRetry() {
        ll_retry.setVisibility(View.VISIBLE);
        // Turns swipe-to-refresh back on when the retry panel appears, so a pull can start a new
        // request.
        srl_refresh.setEnabled(true);
    }

    public void hideRetry() {
        ll_retry.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Clears the loading panel and the refresh spinner, stops the audio player used by the
        // item views, then releases the presenter before the base class tears down.
        dismissLoading();
        DictAudioPlayManger.instance().destory();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
