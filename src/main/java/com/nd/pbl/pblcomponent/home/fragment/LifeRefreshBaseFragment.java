package com.nd.pbl.pblcomponent.home.fragment;

import com.nd.pbl.pblcomponent.base.BaseFragment;

/**
 * A part of the "me" page that the page's pull-to-refresh reloads: onRefresh loads the part again
 * and it stays refreshing until its load answers, then it tells the page's listener.
 */
public abstract class LifeRefreshBaseFragment extends BaseFragment {

    public interface ILoadDataListener {
        void finish();
    }

    private ILoadDataListener mLoadDataListener;
    private boolean mRefreshing;

    public void setLoadDataListener(ILoadDataListener listener) {
        mLoadDataListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefresh() {
        mRefreshing = true;
        loadData();
    }

    public abstract void loadData();

    /**
     * Called when a load has answered, successfully or not.
     */
    protected void finishLoad() {
        mRefreshing = false;
        if (mLoadDataListener != null) {
            mLoadDataListener.finish();
        }
    }
}
