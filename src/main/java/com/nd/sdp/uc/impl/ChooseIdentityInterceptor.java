/*
 * Login-chain step for unmigrated setups whose "open_choose_identity" property is true. It fetches
 * the user's organization nodes on the network executor. When more than one node exists, it opens
 * the identity chooser before continuing. The chain continues whatever the page returns, so this
 * step never interrupts.
 */
package com.nd.sdp.uc.impl;

import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.activity.UcChooseIdentityActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

import java.util.List;

public class ChooseIdentityInterceptor implements Interceptor {
    private static final String TAG = "ChooseIdentity";

    public ChooseIdentityInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        // Boolean.parseBoolean accepts only "true" in any letter case. The empty default leaves
        // the feature off.
        boolean openChooseIdentity = Boolean.parseBoolean(UcComponentUtils.getProperty("open_choose_identity", ""));
        // A migrated setup skips this step even when the property is on.
        if (UcComponentUtils.isSdpMigrated() || !openChooseIdentity) {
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
                    List<OrgNode> orgNodes = UcComponentUtils.getNodeItems();
                    // With a null list or a single node there is nothing to choose. For example,
                    // one node continues directly, while two nodes open the chooser.
                    if (orgNodes != null && orgNodes.size() > 1) {
                        PageManager.getInstance().startActivity(interceptorParam.getContext(),
                                UcChooseIdentityActivity.class.getName(), null, new ActivityCallback() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onActivityResult(int resultCode, Intent data) {
                                        // The result code and data are ignored; closing the
                                        // chooser in any way continues the chain.
                                        callback.onContinue(interceptorParam);
                                    }
                                });
                    } else {
                        callback.onContinue(interceptorParam);
                    }
                }
            });
        }
    }
}
