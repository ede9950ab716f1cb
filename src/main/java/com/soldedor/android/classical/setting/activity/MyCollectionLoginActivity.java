/*
 * Login prompt for the collection screen. Tapping the login view opens the component login page
 * through AppFactory. Each time the activity resumes with a signed-in current user, it opens the
 * collection page and finishes itself. This also covers the first resume, so a user who is already
 * signed in passes straight through, and returning from a successful login replaces this screen.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.utils.CollectionUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 我的收藏( 登录按钮 )
 */
public class MyCollectionLoginActivity extends DictWrapActivity implements View.OnClickListener {

    @BindView(com.soldedor.android.classical.R.id.tv_login)
    TextView mTvLogin;
    @BindView(com.soldedor.android.classical.R.id.toolbar)
    CommonToolBar mToolbar;

    @Override
    protected int getLayout() {
        return com.soldedor.android.classical.R.layout.activity_my_collection_no_login;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        mToolbar.setTitle(com.soldedor.android.classical.R.string.dict_my_collection);
    }


    @OnClick(com.soldedor.android.classical.R.id.tv_login)
    public void startLogin() {
        // The query parameter turns off guest mode, so the login page requires a real account.
        AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null current user means nobody is signed in, so the prompt stays on screen.
        if (UCManager.getInstance().getCurrentUser() != null) {
            CollectionUtil.goPageToCollection(this);
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
