/*
 * Shows a four-column grid of strings supplied by a presenter, and a tap on an entry asks the
 * presenter for that entry's detail. onCreateInit builds the presenter, sets the title and wires
 * the adapter, pull-to-refresh and the retry view, then calls load, which hides retry, shows
 * loading and asks the presenter for data. The presenter's results reach the screen only through
 * the public setListData, hideLoading and showRetry methods. The adapter reads the activity's
 * mData list directly, so setListData refills that list in place. The two-level index screen
 * reuses TextListAdapter.
 */
package com.soldedor.android.classical.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.presenter.WordMistakeDiscriminatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The word-mistake dictionary's discrimination index: a grid of characters. Pull down or tap the
 * retry view to load again.
 */
public class WordMistakeDiscriminateActivity extends DictWrapActivity {
    /**
     * These views are never assigned in this class, so they must be set before onCreateInit uses
     * them.
     */
    RecyclerView mRecyclerView;
    TextView mTvTitle;
    RelativeLayout rl_loading;
    RelativeLayout rl_retry;
    SwipeRefreshLayout srl_refresh;

    /**
     * Shared by reference with the adapter, so refill its contents; replacing the list object
     * would leave the grid showing the old one.
     */
    private final List<String> mData = new ArrayList<>();
    /**
     * Held as the interface type, so any LevelOneIndexPresenter can drive this screen.
     */
    private LevelOneIndexPresenter mPresenter;

    @Override
    protected int getLayout() {
        return R.layout.activity_word_mistake_discriminate;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        mPresenter = new WordMistakeDiscriminatePresenter(this);
        mTvTitle.setText(mPresenter.getTitle());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(new TextListAdapter(mData, new TextListAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                mPresenter.jumpDetail(position);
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
        // Clears a retry view left over from an earlier failure before the loading view appears.
        rl_retry.setVisibility(View.GONE);
        showLoading();
        // getData returns nothing, so the screen changes only when the presenter calls the public
        // methods below.
        mPresenter.getData();
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled; clicks on any other id are ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Copies the given list, so later changes to the caller's list don't reach the grid; a null
     * argument throws from addAll.
     */
    public void setListData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void showLoading() {
        rl_loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        rl_loading.setVisibility(View.GONE);
    }

    /**
     * Leaves rl_loading as it is; hiding it takes a separate hideLoading call.
     */
    public void showRetry() {
        rl_retry.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter of a one-level index: its title, its data, and the detail of one entry.
     */
    public interface LevelOneIndexPresenter {
        String getTitle();

        void getData();

        void jumpDetail(int index);
    }

    /**
     * Entries as text cells.
     */
    static class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        interface OnItemClick {
            void onItemClick(int position);
        }

        private final List<String> mItems;
        private final OnItemClick mOnItemClick;
        /**
         * -1 means no selection, so no cell gets the selected color until setSelected is called.
         */
        private int mSelected = -1;

        TextListAdapter(List<String> items, OnItemClick onItemClick) {
            mItems = items;
            mOnItemClick = onItemClick;
        }

        /**
         * Redraws every cell, because both the old and the new selected cell change color.
         */
        void setSelected(int selected) {
            mSelected = selected;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cell is built in code, with no layout file: centered 18sp text padded by
            // dict_dp_10.
            TextView view = new TextView(parent.getContext());
            int pad = parent.getResources().getDimensionPixelSize(R.dimen.dict_dp_10);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(18);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            Context context = view.getContext();
            view.setText(mItems.get(position));
            // Example: after setSelected(2), cell 2 uses dict_common_selected_color and every
            // other cell uses dict_text_333.
            view.setTextColor(context.getResources().getColor(position == mSelected ? R.color.dict_common_selected_color : R.color.dict_text_333));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses getAdapterPosition rather than the bound position, so a click after
                    // items move reports the current index; during a layout change it can be
                    // NO_POSITION (-1).
                    mOnItemClick.onItemClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
