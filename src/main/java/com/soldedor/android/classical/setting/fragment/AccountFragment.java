/*
 * Shows the logged-in user name on the account settings screen and offers a logout button. On each
 * resume, showAccountData reads the user name cached in shared preferences. Offline it relies on
 * that cache alone; online it also asks UCManager for the current user, and clears the cache when
 * there is none. saveLoginData writes the cache, and setAccountTvData puts a name on screen and
 * records the login state in isAccount.
 */
package com.soldedor.android.classical.setting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.base.DictWrapFragment;
import com.soldedor.android.classical.utils.MUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.pbl.pblcomponent.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

public class AccountFragment extends DictWrapFragment implements View.OnClickListener {

    @BindView(com.nd.smartcan.appfactory.demo.R.id.iv_loading_bg)
    TextView tvUserName;

    @BindView(R.id.AR_FILL)
    CommonToolBar mToolBar;

    @BindView(com.nd.sdp.android.ndpayment.R.id.iv_loading)
    TextView mTvLogout;

    /**
     * Set only by setAccountTvData, to whether the shown name counts as a logged-in account.
     */
    private boolean isAccount = false;
    private boolean isNeedBack;

    public AccountFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getViewLayout() {
        return com.soldedor.android.classical.R.layout.fragment_account;
    }

    @Override
    protected void afterCreateInit(Bundle savedInstanceState) {
        super.afterCreateInit(savedInstanceState);
        mToolBar.setTitle(getString(com.soldedor.android.classical.R.string.dict_title_setting));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is re-read each time the fragment returns to the foreground, so the label
        // follows login changes made on other pages.
        showAccountData();
    }

    /**
     * 保存登录用户名，为空时保存空字符串
     *
     * @param userName
     */
    private void saveLoginData( String userName) {
        // Null is stored as an empty string, so a later read returns "" rather than null, which the
        // offline branch treats as logged out.
        if(TextUtils.isEmpty(userName)) {
            userName = "";
        }
        SharedPreferencesUtil sp = new SharedPreferencesUtil(AppContextUtils.getContext());
        sp.putString("KEY_LOGIN_USER_NAME", userName);
    }

    /**
     * 设置账户相关信息
     *
     * @param name    账户名称
     * @param userId
     * @param isLogin
     */
    private void setAccountTvData( String name,  String userId,  boolean isLogin) {
        tvUserName.setText(name);
        // Callers pass true only when they also pass a cached user name as the name to show.
        isAccount = isLogin;
    }


    private void showAccountData() {

        // 从SharedPreference获取的name
        SharedPreferencesUtil sp = new SharedPreferencesUtil(getActivity());
        String name = sp.getString("KEY_LOGIN_USER_NAME");
        // Offline, a non-empty cached name counts as logged in. Null or "" blanks the label and
        // counts as logged out.
        if (!DictApp.getInstance().isNetworkAvailable()) {
            if (!TextUtils.isEmpty(name)) {
                setAccountTvData(name, name, true);
            } else {
                setAccountTvData("", getString(com.soldedor.android.classical.R.string.dict_login_btn), false);
            }

        } else {

            //无登录用户的情况下，清空sp保存的用户名
            if (UCManager.getInstance().getCurrentUser() != null) {
                // Online with a current user, the check is only for null, so a cached "" still
                // marks the account as logged in, with a blank label.
                if (name != null) {
                    setAccountTvData(name, name, true);
                } else {
                    setAccountTvData("", getString(com.soldedor.android.classical.R.string.dict_login_btn), false);
                }
            } else {
                // Online with no current user, the cache is also overwritten with "". A later
                // offline visit then reads as logged out instead of showing a stale name.
                setAccountTvData("", getString(com.soldedor.android.classical.R.string.dict_login_btn), false);
                saveLoginData("");
            }
        }

    }

    @OnClick(R.id.defSelect_btn_enter)
    public void onLogout() {
        // Logout needs the network. Offline it only shows a failure toast and leaves the cached
        // name as it is.
        if (!MUtil.isOnline(AppContextUtils.getContext())) {
            Toast.makeText(mContext, this.getString(com.soldedor.android.classical.R.string.login_out_fail), Toast.LENGTH_SHORT).show();
        } else {
            // The logout itself runs on the page this component URI opens. The cached name is
            // cleared later by showAccountData, once no current user remains.
            AppFactory.instance().goPage(getActivity(), "cmp://com.nd.sdp.uc_component/logout");
        }
    }

}
