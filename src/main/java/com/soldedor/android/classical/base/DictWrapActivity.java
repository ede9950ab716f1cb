package com.soldedor.android.classical.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.nd.smartcan.frame.view.SmartCanActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the dictionary's screens: sets the layout from {@link #getLayout()}, binds the
 * annotated views, hands the screen its data service and preferences, then calls
 * {@link #onCreateImpl(Bundle)} and {@link #onCreateInit(Bundle)}. The screen itself carries
 * the commands its data service posts.
 */
public abstract class DictWrapActivity extends SmartCanActivity implements CommandTransfer, View.OnClickListener {
    protected Context mContext;
    protected Activity mActivity;
    protected DictDataService mDataService;
    protected SharedPreferencesUtil mSharedPreferencesUtil;
    private Unbinder mUnbinder;

    /**
     * @return the layout of this screen
     */
    protected abstract int getLayout();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        mContext = this;
        mActivity = this;
        ActivityStack.create().addActivity(this);
        setContentView(getLayout());
        mUnbinder = ButterKnife.bind(this);
        mSharedPreferencesUtil = new SharedPreferencesUtil(this);
        mDataService = DictServiceFactory.getFactory().getDataApi(this);
        onCreateImpl(savedInstanceState);
        onCreateInit(savedInstanceState);
    }

    protected void onCreateImpl(Bundle savedInstanceState) {
    }

    protected void onCreateInit(Bundle savedInstanceState) {
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * The screen carries its own commands.
     */
    public CommandTransfer getCommandTransfer() {
        return this;
    }

    /**
     * Clicks that a screen does not handle itself do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * @return the spinning animation of the loading image
     */
    protected Animation getLoadingAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.dict_loading);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        ActivityStack.create().removeActivity(this);
    }
}
