package com.soldedor.android.classical.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.nd.smartcan.frame.view.SmartCanFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the dictionary's fragments: binds the annotated views of the inflated layout, then
 * calls {@link #afterCreateInit(Bundle)}. The fragment carries the commands its data service
 * posts.
 */
public abstract class DictWrapFragment extends SmartCanFragment implements CommandTransfer, View.OnClickListener {
    protected Context mContext;
    protected SharedPreferencesUtil mSharedPreferencesUtil;
    protected Activity mActivity;
    private Unbinder mUnbinder;

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        mUnbinder = ButterKnife.bind(this, root);
        afterCreateInit(savedInstanceState);
    }

    protected void afterCreateInit(Bundle savedInstanceState) {
    }

    /**
     * The fragment carries its own commands.
     */
    public CommandTransfer getCommandTransfer() {
        return this;
    }

    /**
     * Clicks that a fragment does not handle itself do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
