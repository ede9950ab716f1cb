/*
 * Login-chain step for SDP-migrated setups in login scene 0 that fixes which organization user the
 * session acts as. If a login result already exists, its uid becomes the org user id and the
 * preference for org-account login is set. Otherwise the user's node paths are fetched on the
 * network executor and all their uids are saved as associate users. The first uid is then made
 * current and its org token exchanged. When "open_change_user" is on and there are two or more
 * paths, the org chooser decides whether the chain continues.
 */
package com.nd.sdp.uc.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.auth.OrgUtil;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.activity.UcChooseOrgActivity;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nd.uc.authentication.model.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class ChooseUserInterceptor implements Interceptor {
    private static final String TAG = "ChooseUserInterceptor";

    public ChooseUserInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        boolean isSdpMigrated = UcComponentUtils.isSdpMigrated();
        // Any unmigrated setup, or any scene other than 0, passes through unchanged.
        if (!isSdpMigrated || UCAuthenticationManager.getInstance().getUcLoginScene() != 0) {
            callback.onContinue(interceptorParam);
            return;
        }
        LoginResult loginResult = UCAuthenticationManager.getInstance().getCurrentLoginResult();
        if (loginResult != null) {
            try {
                // The uid string is converted with StringUtils.parseStringToLong, with 0 as the
                // second argument, before being set as the org user id.
                OrgUtil.setOrgUserId(StringUtils.parseStringToLong(loginResult.getUid(),0), 0);
                PreferencesConfig.getInstance(interceptorParam.getContext()).setUseOrgAccountToLogin(true);
            } catch (OrgException e) {
                // If setOrgUserId throws, the preference flag is not set, but the chain still
                // continues below.
                e.printStackTrace();
            }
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
                        List<NodePath> userNodePath = OrgUtil.getUserNodePath();
                        if (userNodePath == null || userNodePath.isEmpty()) {
                            // An empty or null node-path list interrupts without an error.
                            callback.onInterrupt(null);
                        } else {
                            // Every uid is stored before the first one is chosen as the current
                            // user.
                            saveUids(userNodePath);
                            // The first path is the default org user; the chooser page below may
                            // still be shown after it is set.
                            long uid = userNodePath.get(0).getUid();
                            OrgUtil.setOrgUserId(uid, 0);
                            // The exchange runs on this worker thread. A ResourceException,
                            // DaoException or OrgException from any call in this block lands in
                            // the catch below and interrupts the chain.
                            UCAuthenticationManager.getInstance().exchangeOrgToken(uid);
                            // For example, with the property true and three paths the chooser
                            // opens, while with one path the chain continues directly.
                            if (UcComponentUtils.getLoginPageConfig().getPropertyBool("open_change_user",false) && userNodePath.size() >= 2) {
                                Intent intent = new Intent();
                                intent.putExtra("choose", true);
                                PageManager.getInstance().startActivity(interceptorParam.getContext(),
                                        UcChooseOrgActivity.class.getName(), intent, new ActivityCallback() {
                                            {
                                                if (Boolean.FALSE) {
                                                    System.out.println(Hack.class);
                                                }
                                            }

                                            @Override
                                            public void onActivityResult(int resultCode, Intent data) {
                                                // Only RESULT_OK from the chooser continues; any
                                                // other code interrupts without an error.
                                                if (resultCode == Activity.RESULT_OK) {
                                                    callback.onContinue(interceptorParam);
                                                } else {
                                                    callback.onInterrupt(null);
                                                }
                                            }
                                        });
                            } else {
                                callback.onContinue(interceptorParam);
                            }
                        }
                    } catch (ResourceException | DaoException | OrgException e) {
                        Logger.w(TAG, e.getMessage());
                        callback.onInterrupt(e);
                    }
                }
            });
        }
    }

    /**
     * Collects the uids in path order and replaces the contents of the current user's associate
     * list with them. It also writes the uids comma-joined to preferences, so [11, 22] is stored
     * as "11,22".
     */
    private void saveUids(List<NodePath> nodePaths) {
        //--保存activeUids
        List<Long> uids = new ArrayList<>();
        for (NodePath nodePath : nodePaths) {
            long uid = nodePath.getUid();
            uids.add(uid);
        }
        //保存activeUids在UC里的缓存中
        List<Long> associateUsers =  UCManager.getInstance().getCurrentUser().getAssociateUsers();
        // Clears and refills the list returned by getAssociateUsers in place rather than replacing
        // it. This only changes the cache if that list is the user's own and mutable.
        associateUsers.clear();
        associateUsers.addAll(uids);
        //保存activeUids在文件中
        PreferencesConfig.getInstance(AppContextUtils.getContext()).setUserItems(TextUtils.join(",", uids));
    }
}
