/*
 * Builds a two-pane index screen: start() packs the load type and title into the intent, and
 * onCreateInit reads them back, picks the presenter by load type, wires two IndexWordsAdapters
 * whose taps go straight to the presenter, and asks for data behind the loading view. The
 * presenter answers through the View methods. setLeftListData fills the keys, and setRightListData
 * and clearRightData manage the words. showRetry and hideRetry swap the failure panel with the
 * content. The view fields are not assigned in this class, yet onCreateInit uses them, so they
 * must already be set when it runs.
 */
package com.soldedor.android.classical.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.index.presenter.IndexDepthTwoPresenter;
import com.soldedor.android.classical.index.presenter.IndexDepthTwoPresenterImpl;
import com.soldedor.android.classical.index.presenter.IndexTypoBasickKnowedgePresenterImpl;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;

import java.util.List;

/**
 * An index with two levels: the keys on the left (pinyin letters, stroke counts ...), the words
 * of the selected key on the right; a word opens its card. Type "100" is the word-mistake
 * dictionary's base-knowledge index.
 */
public class DepthTwoActivity extends DictWrapActivity implements IndexDepthTwoPresenter.View {
    /**
     * Intent extra keys, written by start() and read back in onCreateInit; both sides must use the
     * same constants.
     */
    private static final String KEY_LOAD_TYPE = "key_load_type";
    private static final String KEY_TYPE_NAME = "key_type_name";
    /**
     * Load type that selects the typo base-knowledge presenter instead of the general one.
     */
    private static final String TYPE_TYPO_BASE_KNOWLEDGE = "100";

    RecyclerView mRecyclerViewLeft;
    RecyclerView mRecyclerViewRight;
    CommonToolBar mTitleBar;
    View ll_container;
    LoadingView mLoadingView;
    LinearLayout mLlCommonLoadFail;

    private String mLoadType;
    private IndexDepthTwoPresenter mPresenter;
    private IndexWordsAdapter mLeftAdapter;
    private IndexWordsAdapter mRightAdapter;

    public static void start(Context context, String loadType, String typeName) {
        Intent intent = new Intent(context, DepthTwoActivity.class);
        intent.putExtra(KEY_LOAD_TYPE, loadType);
        intent.putExtra(KEY_TYPE_NAME, typeName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_index_depth_two;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        mLoadType = getIntent().getStringExtra(KEY_LOAD_TYPE);
        String typeName = getIntent().getStringExtra(KEY_TYPE_NAME);
        if (typeName != null) {
            mTitleBar.setTitle(CommonUtils.getIndexDisplayTitle(typeName));
        }
        // equals is called on the constant, so a missing extra (null mLoadType) falls through to
        // IndexDepthTwoPresenterImpl instead of throwing.
        mPresenter = TYPE_TYPO_BASE_KNOWLEDGE.equals(mLoadType)
                ? new IndexTypoBasickKnowedgePresenterImpl(this) : new IndexDepthTwoPresenterImpl(this);
        mLeftAdapter = new IndexWordsAdapter(new IndexWordsAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                mPresenter.onLeftItemClick(position);
            }
        });
        mRightAdapter = new IndexWordsAdapter(new IndexWordsAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                mPresenter.onRightItemClick(position);
            }
        });
        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewLeft.setAdapter(mLeftAdapter);
        // The presenter decides the right pane's shape: three equal columns when it reports
        // centred content, otherwise a single column.
        mRecyclerViewRight.setLayoutManager(mPresenter.isRightGravityCenter()
                ? new GridLayoutManager(this, 3) : new LinearLayoutManager(this));
        mRecyclerViewRight.setAdapter(mRightAdapter);
        // Retry repeats the first load in the same order: hide the failure panel and show the
        // content, show loading, then request the data again.
        mLlCommonLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRetry();
                showLoading();
                mPresenter.getData();
            }
        });
        showLoading();
        mPresenter.getData();
    }

    @Override
    public void setLeftListData(List<String> leftListData) {
        mLeftAdapter.setData(leftListData);
        // A null or empty key list just leaves the left pane empty; otherwise position 0 is
        // forwarded to the presenter as if the user had tapped the first key.
        if (leftListData != null && !leftListData.isEmpty()) {
            mPresenter.onLeftItemClick(0);
        }
    }

    @Override
    public void setLeftSelectIndex(int index) {
        mLeftAdapter.setSelected(index);
        // Scrolls so the newly selected key is on screen even when the selection was set by the
        // presenter rather than by a tap.
        mRecyclerViewLeft.scrollToPosition(index);
    }

    @Override
    public <T> void setRightListData(List<T> rightListData) {
        mRightAdapter.setData(rightListData);
        // A new word list always starts at its top rather than at the previous list's scroll
        // offset.
        mRecyclerViewRight.scrollToPosition(0);
    }

    @Override
    public void clearRightData() {
        mRightAdapter.setData(null);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
    public Context getContext() {
        return this;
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
        // INVISIBLE rather than GONE keeps the content's space in the layout while the failure
        // panel shows; hideRetry restores both.
        ll_container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideRetry() {
        mLlCommonLoadFail.setVisibility(View.GONE);
        ll_container.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is assigned only in onCreateInit, so it can still be null here if that never
        // completed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
