package com.soldedor.android.classical.base.uiblock;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * One part of a screen, living in the view that {@link UIBlockManager#add(int, UIBlock)} names:
 * it finds its views in {@link #bindViews(View)}, fills them in {@link #setViews()} and lets go
 * in {@link #onDestory()}.
 */
public abstract class UIBlock {
    private FragmentActivity mActivity;
    private View mRootView;

    void attach(FragmentActivity activity, View rootView) {
        mActivity = activity;
        mRootView = rootView;
        bindViews(rootView);
        setViews();
    }

    void detach() {
        onDestory();
        mActivity = null;
    }

    protected abstract void bindViews(View rootView);

    protected abstract void setViews();

    protected abstract void onDestory();

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setVisible() {
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    public void setGone() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }
}
