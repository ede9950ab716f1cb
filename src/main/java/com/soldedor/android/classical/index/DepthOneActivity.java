/*
 * Shows a one-level index as a four-column grid; it reads a load type and a type name from its
 * Intent, builds a presenter with itself as the view, and asks it for data. The presenter calls
 * back through setListData, the loading and retry methods, and the getters for load type, name,
 * catalog type, context and RecyclerView. A tap on a grid cell goes to the presenter's jumpDetail,
 * and a tap on the failure area starts a new load. The presenter is released in onDestroy.
 */
package com.soldedor.android.classical.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.index.presenter.IndexDepthOnePresenterImpl;
import com.soldedor.android.classical.index.presenter.LevelOneIndexPresenter;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;

import java.util.List;

/**
 * An index with one level: a grid of entries (the catalog of the index type); an entry opens its
 * word card.
 */
public class DepthOneActivity extends DictWrapActivity implements LevelOneIndexPresenter.View {
    private static final String KEY_LOAD_TYPE = "key_load_type";
    private static final String KEY_TYPE_NAME = "key_type_name";

    RecyclerView mRecyclerView;
    CommonToolBar mTitleBar;
    LoadingView mLoadingView;
    LinearLayout mLlCommonLoadFail;

    private String mLoadType;
    private String mTypeName;
    private LevelOneIndexPresenter mPresenter;
    private IndexWordsAdapter mAdapter;

    /**
     * Both extras may be null; onCreateInit leaves the title unchanged when the type name is
     * missing.
     */
    public static void start(Context context, String loadType, String typeName) {
        Intent intent = new Intent(context, DepthOneActivity.class);
        intent.putExtra(KEY_LOAD_TYPE, loadType);
        intent.putExtra(KEY_TYPE_NAME, typeName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_index_depth_one;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        mLoadType = getIntent().getStringExtra(KEY_LOAD_TYPE);
        mTypeName = getIntent().getStringExtra(KEY_TYPE_NAME);
        if (mTypeName != null) {
            // CommonUtils.getIndexDisplayTitle turns the stored type name into the title text.
            mTitleBar.setTitle(CommonUtils.getIndexDisplayTitle(mTypeName));
        }
        mAdapter = new IndexWordsAdapter(new IndexWordsAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // The position is passed as is; the presenter maps it to the entry it loaded.
                mPresenter.jumpDetail(position);
            }
        });
        // Four cells per row, so entry 9 sits in row three, column two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);
        mLlCommonLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the failure area and shows loading before the new request, so the user
                // cannot tap retry again while a load is already running.
                hideRetry();
                showLoading();
                mPresenter.getData();
            }
        });
        // Created after the listeners are set; they read mPresenter only when tapped, by which
        // time it exists.
        mPresenter = new IndexDepthOnePresenterImpl(this);
        // Loading is shown before the request, so a result arriving at once can hide it again.
        showLoading();
        mPresenter.getData();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public CommandTransfer getCommandTransfer() {
        return this;
    }

    @Override
    public String getLoadType() {
        return mLoadType;
    }

    @Override
    public String getLoadTypeName() {
        return mTypeName;
    }

    /**
     * The index type names the catalog to load: a number, 0 when it is none.
     */
    @Override
    public int getCatalogType() {
        try {
            // "12" gives 12; "abc" or a null load type makes parseInt throw NumberFormatException
            // and yields 0.
            return Integer.parseInt(mLoadType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setListData(List<String> data) {
        // Replaces the grid contents through the adapter with the list the presenter loaded.
        mAdapter.setData(data);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        mLlCommonLoadFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRetry() {
        mLlCommonLoadFail.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before onCreateInit reached the presenter's
        // creation.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
