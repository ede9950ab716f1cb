/*
 * Shows two linked lists, keys on the left and the chosen key's entries on the right, both filled
 * by a presenter chosen from the launch intent. load hides retry, shows the container and the
 * loading view, then asks the presenter for data. setLeftListData fills the keys and at once
 * passes index 0 to the presenter's onLeftItemClick. setLeftSelectIndex and setRightListData are
 * the calls that highlight a key and show its entries. Both lists use
 * WordMistakeDiscriminateActivity's TextListAdapter.
 */
package com.soldedor.android.classical.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.presenter.WordMistakeBaseKnowledgePresenter;
import com.soldedor.android.classical.presenter.WordMistakeSinglePyIndexPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The word-mistake dictionary's two-level indexes: keys on the left, entries of the selected key
 * on the right. Extra "key_load_type" "100" is the base-knowledge index, any other the pinyin
 * index of single characters.
 */
public class WordMistakeLevelTwoActivity extends DictWrapActivity {
    static final String KEY_LOAD_TYPE = "key_load_type";
    private static final String TYPE_BASE_KNOWLEDGE = "100";

    RecyclerView mRecyclerViewLeft;
    RecyclerView mRecyclerViewRight;
    TextView mTvTitle;
    RelativeLayout rl_loading;
    RelativeLayout rl_retry;
    SwipeRefreshLayout srl_refresh;
    /**
     * Wraps both lists; showRetry hides it and load shows it again.
     */
    View ll_container;

    private final List<String> mLeftData = new ArrayList<>();
    private final List<String> mRightData = new ArrayList<>();
    /**
     * Kept as a field, unlike the right adapter, because setLeftSelectIndex needs its setSelected.
     */
    private WordMistakeDiscriminateActivity.TextListAdapter mLeftAdapter;
    private LevelTwoIndexPresenter mPresenter;

    @Override
    protected int getLayout() {
        return R.layout.activity_word_mistake_level_two;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        // A missing extra gives null, which fails equals, so the single-character pinyin presenter
        // is the default; only the exact string "100" picks base knowledge.
        mPresenter = TYPE_BASE_KNOWLEDGE.equals(getIntent().getStringExtra(KEY_LOAD_TYPE))
                ? new WordMistakeBaseKnowledgePresenter(this) : new WordMistakeSinglePyIndexPresenter(this);
        mTvTitle.setText(mPresenter.getTitle());
        mLeftAdapter = new WordMistakeDiscriminateActivity.TextListAdapter(mLeftData, new WordMistakeDiscriminateActivity.TextListAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                mPresenter.onLeftItemClick(position);
            }
        });
        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewLeft.setAdapter(mLeftAdapter);
        // The presenter's choice is read only here: a three-column grid when it returns true,
        // otherwise a single column.
        mRecyclerViewRight.setLayoutManager(mPresenter.isRightGravityCenter()
                ? new GridLayoutManager(this, 3) : new LinearLayoutManager(this));
        mRecyclerViewRight.setAdapter(new WordMistakeDiscriminateActivity.TextListAdapter(mRightData, new WordMistakeDiscriminateActivity.TextListAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                mPresenter.onRightItemClick(position);
            }
        }));
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the swipe spinner at once; rl_loading shows progress instead.
                srl_refresh.setRefreshing(false);
                load();
            }
        });
        rl_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
    }

    private void load() {
        rl_retry.setVisibility(View.GONE);
        // Shows the container again after showRetry made it INVISIBLE.
        ll_container.setVisibility(View.VISIBLE);
        showLoading();
        mPresenter.getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    public void setLeftListData(List<String> data) {
        mLeftData.clear();
        mLeftData.addAll(data);
        mLeftAdapter.notifyDataSetChanged();
        // Selects the first key on each load so the right side gets entries; an empty key list
        // leaves the right list as it was.
        if (!data.isEmpty()) {
            mPresenter.onLeftItemClick(0);
        }
    }

    public void setLeftSelectIndex(int index) {
        mLeftAdapter.setSelected(index);
        // Scrolls so the highlighted key is on screen, even when it was chosen outside a tap.
        mRecyclerViewLeft.scrollToPosition(index);
    }

    public void setRightListData(List<String> data) {
        mRightData.clear();
        mRightData.addAll(data);
        mRecyclerViewRight.getAdapter().notifyDataSetChanged();
        // Returns to the top, so a new key's entries don't open at the previous key's scroll
        // offset.
        mRecyclerViewRight.scrollToPosition(0);
    }

    public void showLoading() {
        rl_loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        rl_loading.setVisibility(View.GONE);
    }

    public void showRetry() {
        rl_retry.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE hides the lists but keeps their space in the layout.
        ll_container.setVisibility(View.INVISIBLE);
    }

    /**
     * The presenter of a two-level index.
     */
    public interface LevelTwoIndexPresenter {
        String getTitle();

        void getData();

        /**
         * Read once in onCreateInit to choose a grid or a list for the right side.
         */
        boolean isRightGravityCenter();

        void onLeftItemClick(int index);

        void onRightItemClick(int index);
    }
}
