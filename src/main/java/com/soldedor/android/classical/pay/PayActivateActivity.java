/*
 * Shows the VIP purchase screen, made of a PayLayout with its free tip hidden, a back button and a
 * right-hand link to ActivateCodeActivity. On creation it warns when no network is available and
 * registers application-wide lifecycle callbacks that log each activity transition. Every resume
 * asks the pay layout to check its payment state again. A successful code activation in
 * ActivateCodeActivity closes this screen through ActivityStack.
 */
package com.soldedor.android.classical.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.utils.NetworkTool;

/**
 * Description : vip激活支付页面
 */
public class PayActivateActivity extends DictWrapActivity {
    /**
     * Request code used when opening ActivateCodeActivity from the right-hand link.
     */
    private static final int PAY_SUCCESS_CLOSE = 1;

    private PayLayout mPayLayout;

    private RelativeLayout mBackView;
    private TextView mTitleTv;
    private TextView mRightTv;

    public static void start(Context context) {
        Intent intent = new Intent(context, PayActivateActivity.class);
        // From a non-Activity context the new-task flag is required, and the exclude-from-recents
        // flag keeps that new task out of the recent apps list.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_activate;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        mBackView = (RelativeLayout) findViewById(R.id.rl_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mRightTv = (TextView) findViewById(R.id.tv_pay_activate_right);
        mPayLayout = (PayLayout) findViewById(R.id.pay_layout);
        mPayLayout.setFreeTipVisible(false);
    }

    private void initData() {
        mTitleTv.setText(R.string.pay_activate_title);
        mRightTv.setText(R.string.pay_activate_code);

        // Only a toast: the screen and its payment views still load without a network.
        if (!NetworkTool.networkAvailable(mContext)) {
            toast(R.string.dict_load_no_network_text);
        }

        // Callbacks registered on the Application receive events for every activity in the app,
        // not just this one, and a new callback object is added each time this screen is created.
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("35hwm", "onActivityCreated activity=" + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e("35hwm", "onActivityStarted activity=" + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.e("35hwm", "onActivityResumed activity=" + activity.toString());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.e("35hwm", "onActivityPaused activity=" + activity.toString());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.e("35hwm", "onActivityStopped activity=" + activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.e("35hwm", "onActivitySaveInstanceState activity=" + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("35hwm", "onActivityDestroyed activity=" + activity);
            }
        });
    }

    private void addListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The code screen closes this one itself on success through ActivityStack.
                Intent intent = new Intent(PayActivateActivity.this, ActivateCodeActivity.class);
                startActivityForResult(intent, PAY_SUCCESS_CLOSE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the pay layout's state is checked again after
        // any screen started from here closes.
        if (mPayLayout != null) {
            mPayLayout.checkWXPayState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resolves a string resource and shows it through the base class showToast.
     */
    public void toast(@StringRes int pStringRes) {
        showToast(getString(pStringRes));
    }

}
