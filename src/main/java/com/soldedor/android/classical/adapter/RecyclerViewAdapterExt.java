/*
 * Wraps a subclass's list in a RecyclerView adapter that adds one footer row for paging.
 * Subclasses supply the real item count, their views and their binding. This class adds one to
 * that count, sends the last position to a footer holder, and draws the footer from a shared load
 * status. When the footer is bound while the status is normal or error, the status becomes loading
 * and the listener is asked for more, so scrolling to the end starts the next page. Callers then
 * report the result through setLoadStatus, which redraws the footer once one has been bound.
 */
package com.soldedor.android.classical.adapter;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.android.classical.view.loadingview.LoadingView;
import com.nd.app.factory.dictionary.wenyanwen.R;

public abstract class RecyclerViewAdapterExt extends RecyclerView.Adapter {
    /**
     * Footer view type. getItemViewType reports 0 for every real row, so onCreateRealViewHolder
     * receives 0 unless a subclass overrides getItemViewType.
     */
    private final int TYPE_FOOTER = 1000;

    /**
     * The most recently bound footer holder. It stays null until the footer is first bound, which
     * is why setLoadStatus checks it before redrawing.
     */
    private LoadMoreViewHolder mFootViewHolder;
    private OnLoadMoreListener mOnLoadMoreListener;

    public static final int LOADSTATUS_NORMAL      = 0;
    public static final int LOADSTATUS_LOADING     = 1;
    public static final int LOADSTATUS_DONE        = 2;
    public static final int LOADSTATUS_ERROR       = 3;
    public static final int LOADSTATUS_LESS_ONE    = 4;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Holds one of the LOADSTATUS_ constants and starts at LOADSTATUS_NORMAL, since an int field
     * defaults to 0.
     */
    private int    mStatus;

    /**
     * String resource for the completed text. While it is 0 (unset), refreshFooter leaves the
     * layout's own text, because it only applies values above 0.
     */
    @StringRes
    private int resLoadCompleted;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_common_rv_footer, parent, false));
        } else {
            return onCreateRealViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every position before the last is a real row and the last is the footer. With 5 real
        // items the count is 6, so positions 0 to 4 go to the subclass and 5 is the footer.
        if (position < getItemCount() - 1) {
            onBindRealViewHolder(holder, position);
        } else {
            mFootViewHolder = (LoadMoreViewHolder)holder;
            refreshFooter();
            // Only the normal or error status starts a request. Setting loading first stops later
            // rebinds of the footer from calling the listener again until the caller sets a new
            // status.
            if (mOnLoadMoreListener != null && (mStatus == LOADSTATUS_NORMAL || mStatus == LOADSTATUS_ERROR)) {
                mStatus = LOADSTATUS_LOADING;
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            mFootViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only retries in error status. It first resets to normal so the footer
                    // shows the loading text again, then asks the listener.
                    if (mOnLoadMoreListener != null && mStatus == LOADSTATUS_ERROR) {
                        setLoadStatus(LOADSTATUS_NORMAL);
                        mOnLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so no footer appears until there is at least one real item.
        return getRealItemCount() > 0 ? getRealItemCount() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= getRealItemCount() ? TYPE_FOOTER : 0;
    }

    public int getLoadStatus() {
        return mStatus;
    }

    public void setLoadStatus(int status) {
        mStatus = status;
        if (mFootViewHolder != null) {
            refreshFooter();
        }
    }

    /**
     * 设置加载更多完成时的文字
     */
    public void setResLoadCompleted(@StringRes int res) {
        this.resLoadCompleted = res;
    }

    /**
     * Shows or hides the footer's parts for the current status. Normal and loading look the same.
     * LESS_ONE only hides the whole row and leaves the child views as they were, while every other
     * case makes the row visible again.
     */
    private void refreshFooter() {
        switch (getLoadStatus()) {
            case LOADSTATUS_NORMAL: {
                mFootViewHolder.itemView.setVisibility(View.VISIBLE);
                mFootViewHolder.mLoadingView.setVisibility(View.VISIBLE);
                mFootViewHolder.mLoadTv.setVisibility(View.VISIBLE);
                mFootViewHolder.mLoadTv.setText(R.string.dict_loading_text);
                mFootViewHolder.mLlCompleted.setVisibility(View.GONE);
                break;
            }
            case LOADSTATUS_LOADING: {
                mFootViewHolder.itemView.setVisibility(View.VISIBLE);
                mFootViewHolder.mLoadingView.setVisibility(View.VISIBLE);
                mFootViewHolder.mLoadTv.setVisibility(View.VISIBLE);
                mFootViewHolder.mLoadTv.setText(R.string.dict_loading_text);
                mFootViewHolder.mLlCompleted.setVisibility(View.GONE);
                break;
            }
            // Hides the spinner and the loading text and shows the completed area, with the custom
            // text if one was set.
            case LOADSTATUS_DONE: {
                mFootViewHolder.itemView.setVisibility(View.VISIBLE);
                mFootViewHolder.mLoadingView.setVisibility(View.GONE);
                mFootViewHolder.mLoadTv.setVisibility(View.GONE);
                mFootViewHolder.mLlCompleted.setVisibility(View.VISIBLE);
                if (resLoadCompleted > 0) {
                    mFootViewHolder.mTvLoadCompleted.setText(resLoadCompleted);
                }
                break;
            }
            // Hides the spinner and swaps the text to the retry prompt; the click listener set in
            // onBindViewHolder handles the tap.
            case LOADSTATUS_ERROR: {
                mFootViewHolder.itemView.setVisibility(View.VISIBLE);
                mFootViewHolder.mLoadingView.setVisibility(View.GONE);
                mFootViewHolder.mLoadTv.setVisibility(View.VISIBLE);
                mFootViewHolder.mLoadTv.setText(R.string.dict_loading_retry);
                mFootViewHolder.mLlCompleted.setVisibility(View.GONE);
                break;
            }
            case LOADSTATUS_LESS_ONE: {
                mFootViewHolder.itemView.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * A null argument is ignored, so a listener that is already set cannot be cleared through this
     * method.
     */
    public void setOnLoadMoreListener(final OnLoadMoreListener loadMoreListener) {
        if (loadMoreListener != null) {
            mOnLoadMoreListener = loadMoreListener;
        }
    }

    /**
     * Must not count the footer. onBindRealViewHolder receives positions 0 to this count minus 1,
     * unchanged.
     */
    public abstract int getRealItemCount();
    public abstract void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position);
    public abstract RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType);

    /**
     * Looks up the four footer views once, at construction. refreshFooter calls methods on each of
     * them, so each id must exist in the footer layout.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView mLoadTv;
        private LoadingView mLoadingView;

        private LinearLayout mLlCompleted;
        private TextView mTvLoadCompleted;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mLoadTv = (TextView) itemView.findViewById(R.id.tv_load);
            mLoadingView = (LoadingView) itemView.findViewById(R.id.loadview_pg);

            mLlCompleted = (LinearLayout) itemView.findViewById(R.id.ll_load_comleted);
            mTvLoadCompleted = (TextView) itemView.findViewById(R.id.tv_load_completed);
        }
    }
}
