/*
 * Base fragment that inflates getViewLayout into mRoot, or returns an empty placeholder View when
 * the layout id is 0. afterCreate runs from onActivityCreated with mRoot, which is null in the
 * placeholder case. The PageDelegate follows onStart and onStop. findView searches mRoot, or the
 * activity when there is no root.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.base.BaseFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.view.PageDelegate;

/**
 * smartcan-android平台重写
 */
public abstract class StarSmartCanFragment extends BaseFragment {

    protected View mRoot;
    
    protected LayoutInflater mInflater;

    private PageDelegate mPageDelegate = new PageDelegate(this);

    public StarSmartCanFragment() {
        if (Boolean.FALSE) { // never true; only references Hack
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        if (getViewLayout() != 0) {
            // Inflated without a parent, so the root element's layout parameters are not resolved
            // against container.
            final View root = inflater.inflate(getViewLayout(), null);
            // 创建根
            mRoot = root;
            return mRoot;
        } else {
            // The placeholder is not stored in mRoot, so mRoot stays null and findView falls back
            // to the activity.
            return new View(inflater.getContext());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mRoot is passed as is and may be null when getViewLayout returns 0.
        afterCreate(mRoot, savedInstanceState);
    }

    /**
     * Subclasses return a layout resource id; 0 means no layout is inflated.
     */
    protected int getViewLayout() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        mPageDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

    /**
     * 统一onCreate调用处理
     * @param root 根视图
     * @param savedInstanceState
     */
    protected abstract void afterCreate(View root, Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        if (mRoot == null) {
            // With no root view, lookup goes to the host activity, or returns null if the fragment
            // is not added.
            return isAdded() ? (T) getActivity().findViewById(resId) : null;
        }
        return (T) mRoot.findViewById(resId);
    }

    /**
     * @deprecated 指代不明确，请使用{@link #findView(int)}
     */
    @Deprecated
    protected <T extends View> T findById(int resId) {
        return findView(resId);
    }
}
