/*
 * Login-chain step for SDP-migrated setups that have no authentication account yet. It looks up an
 * account id for the current organization user and sends the user through the person-login page.
 * Unmigrated setups, or setups that already have an account, continue right away. The lookup runs
 * on the network executor. A result of 0 interrupts the chain; otherwise the page opens with
 * "account_id", and its result decides whether the chain continues. Lookup errors are logged and
 * interrupt the chain with the exception.
 */
package com.nd.sdp.uc.impl;

import android.app.Activity;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.activity.UcPersonLoginActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.uc.authentication.UCAuthenticationManager;

public class CheckPersonLoginInterceptor implements Interceptor {
    private static final String TAG = CheckPersonLoginInterceptor.class.getSimpleName();

    public CheckPersonLoginInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        boolean isSdpMigrated = UcComponentUtils.isSdpMigrated();
        // Short-circuits before any network work. The account is only checked once the setup is
        // known to be migrated.
        if (!isSdpMigrated || UCAuthenticationManager.getInstance().getCurrentAccount() != null) {
            callback.onContinue(interceptorParam);
        } else {
            //执行该方法有网络请求，需在工作线程中执行
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        // Can throw ResourceException or OrgException; both are caught below and
                        // end the chain with that exception.
                        long aid = Org.getIOrgManager().getAccountIdByUid();
                        // An id of 0 is treated as having no account, and the chain stops without
                        // an error. This callback runs on the executor thread.
                        if (aid == 0) {
                            callback.onInterrupt(null);
                        } else {
                            Intent intent = new Intent();
                            // Passes the looked-up id to the login page under the "account_id"
                            // extra.
                            intent.putExtra("account_id", aid);
                            PageManager.getInstance().startActivity(interceptorParam.getContext(),
                                    UcPersonLoginActivity.class.getName(), intent, new ActivityCallback() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            // Only RESULT_OK continues the chain; any other code,
                                            // such as RESULT_CANCELED, interrupts it.
                                            if (resultCode == Activity.RESULT_OK) {
                                                if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                                                    // Merges the extras returned by the page into the
                                                    // chain parameter so that later steps can read them.
                                                    // A null or empty bundle is skipped.
                                                    interceptorParam.getExtras().putAll(data.getExtras());
                                                }
                                                callback.onContinue(interceptorParam);
                                            } else {
                                                callback.onInterrupt(null);
                                            }
                                        }
                                    });
                        }
                    } catch (ResourceException e) {
                        Logger.w(TAG, e.getMessage());
                        callback.onInterrupt(e);
                    } catch (OrgException e) {
                        Logger.w(TAG, e.getMessage());
                        callback.onInterrupt(e);
                    }
                }
            });
        }
    }
}
