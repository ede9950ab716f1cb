/*
 * Base activity for the payment screens. It offers an unchecked typed view lookup, a toast helper,
 * a lazily found toolbar with a title and a back handler that finishes the activity. It also holds
 * a Handler that shows String messages as toasts.
 */
package com.nd.sdp.android.ndpayment.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Activity基类
 */
public class BaseActivity extends CommonBaseCompatActivity {
    protected Toolbar mToolbar;
    /** Handler主要用来刷新UI */
    public UiHandler handler = new UiHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 代替findViewById
     */
    public <T> T findView(int id) {
        // The cast is unchecked, so a mismatched target type fails with ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    /**
     * The toolbar is looked up under R.id.toolbar once and cached; later calls only change the
     * title.
     */
    protected void setToolbar(@StringRes int titleRes) {
        if (mToolbar == null) {
            mToolbar = findView(R.id.toolbar);
        }

        mToolbar.setTitle(titleRes);
    }

    /**
     * Attaches the finish-on-navigation listener only if setToolbar has already found the toolbar.
     */
    protected void backAction() {
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 做Activity显示逻辑的Handler
     */
    public class UiHandler extends Handler {
        /**
         * A message with what 0 must carry its text as a String in obj; other what values are
         * ignored.
         */
        public static final int UIHANDLER_TOAST = 0;

        /**
         * 使用弱引用，防止内存泄漏
         */
        public WeakReference<BaseActivity> mActivity = null;

        public UiHandler (BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UIHANDLER_TOAST:
                    mActivity.get().showMessage((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
