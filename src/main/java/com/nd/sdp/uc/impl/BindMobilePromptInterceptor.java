/*
 * Offers a delayed, rate-limited prompt to bind a mobile number. The check runs on the network
 * executor, so process returns at once and the callback fires later. If the configured number of
 * days has passed since the last prompt and the current user's bind flag is 0, a dialog page opens
 * after a fixed delay. Its result then continues or interrupts the chain. In every other case the
 * chain is interrupted. The prompt time is saved once the interval check passes, whatever happens
 * after that.
 */
package com.nd.sdp.uc.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.activity.UcBindMobileDialogActivity;
import com.nd.sdp.uc.utils.MainLooper;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 绑定手机号提示拦截器
 */
public class BindMobilePromptInterceptor implements Interceptor {

    private static final String TAG = "BindMobileInterceptor";

    /**
     * The delay is in milliseconds and is counted from when the user check succeeds, not from when
     * process is called.
     */
    private static final int BIND_MOBILE_PROMPT_DELAY_MILLIS = 10000; //绑定手机弹框延时时间，10s

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {

        Log.i(TAG, "process");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // The interval is in days, taken from login page config, with 5 as the fallback.
                int bindMobilePromptInterval = UcComponentUtils.getLoginPageConfig().getPropertyInt("bind_mobile_prompt_interval", 5);
                long lastPromptTime = PreferencesConfig.getInstance(AppContextUtils.getContext()).getBindMobilePromptTime();
                long now = System.currentTimeMillis();
                // The 24L makes the product long, so large intervals do not overflow int. For
                // example, 25 days is 2,160,000,000 ms, which is above Integer.MAX_VALUE. With the
                // default of 5 days the threshold is 432,000,000 ms.
                if (now - lastPromptTime >= bindMobilePromptInterval * 24L * 60 * 60 * 1000) {

                    try {
                        User user = UCManager.getInstance().getCurrentUser().getUserInfo();
                        // Only a value of 0 shows the prompt; for a bound user the chain is
                        // interrupted, as inside the interval.
                        if (user.getIsbindMobile() == 0) {

                            // The dialog is launched through MainLooper after the delay. By then
                            // this background task has already returned and saved the prompt time,
                            // so the chain stays pending until the dialog reports a result.
                            MainLooper.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtras(interceptorParam.getExtras());
                                    PageManager.getInstance().startActivity(interceptorParam.getContext(), UcBindMobileDialogActivity.class.getName(), intent, new ActivityCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                // As in the other interceptors, result extras are
                                                // merged into the shared parameter before the chain
                                                // continues.
                                                if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                                                    interceptorParam.getExtras().putAll(data.getExtras());
                                                }
                                                callback.onContinue(interceptorParam);
                                            } else {
                                                callback.onInterrupt(null);
                                            }
                                        }
                                    });
                                }
                            }, BIND_MOBILE_PROMPT_DELAY_MILLIS);

                        } else {
                            callback.onInterrupt(null);
                        }
                    } catch (AccountException e) {
                        // A failure to load the current user's info interrupts the chain without
                        // passing on the exception. Even so, the prompt time below is still
                        // updated.
                        callback.onInterrupt(null);
                    }
                    // The timestamp is stored whichever branch ran above, so a bound user or a
                    // failed lookup also restarts the interval.
                    PreferencesConfig.getInstance(AppContextUtils.getContext()).setBindMobilePromptTime(now);
                } else {
                    // Inside the interval no prompt is shown and the chain is interrupted.
                    callback.onInterrupt(null);
                }
            }
        });
    }
}
