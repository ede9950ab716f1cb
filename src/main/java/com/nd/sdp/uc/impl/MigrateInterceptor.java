/*
 * Checks whether a WeChat login's account data needs migrating, and if so takes the user through a
 * confirmation dialog and an announcement page before login goes on. For any other source_plat,
 * process exits at once. For WeChat it posts open_id, third_access_token and org_name to a
 * configured transfer service on an IO thread, then handles the reply on the main thread. A null
 * or already-migrated reply continues the chain, as does a failed request. Declining the dialog
 * continues too. Accepting stores openId and the reply's session id in MigrateGlobalData and opens
 * the announcement page, whose result decides between continuing and interrupting.
 */
package com.nd.sdp.uc.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.model.migrate.MigrateWechatValidResponse;
import com.nd.sdp.uc.ui.migrate.MigrateGlobalData;
import com.nd.sdp.uc.ui.migrate.UcMigrateAnnouncementActivity;
import com.nd.sdp.uc.ui.migrate.UcMigrateDialogActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MigrateInterceptor implements Interceptor {

    private static final String TAG = "BindMobileInterceptor";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        String sourcePlat = interceptorParam.getExtras().getString("source_plat");
        // The literal is compared first, so a missing source_plat (null) counts as not WeChat and
        // skips the check.
        if (!"weixin".equals(sourcePlat)) {
            /*只有微信登录才需要检测数据迁移*/
            callback.onContinue(interceptorParam);
            return;
        }

        final String openId = interceptorParam.getExtras().getString("open_id");
        final String accessToken = interceptorParam.getExtras().getString("third_access_token");
        // The blocking request sits inside Observable.create so that subscribeOn moves it to an IO
        // thread, while observeOn delivers the reply on the main thread where the pages are
        // started.
        Observable.create(new Observable.OnSubscribe<MigrateWechatValidResponse>() {
            @Override
            public void call(Subscriber<? super MigrateWechatValidResponse> subscriber) {
                MigrateWechatValidResponse migrateWechatValidResponse = checkWechatValid(openId, accessToken, interceptorParam.getExtras().getString("org_name"));
                subscriber.onNext(migrateWechatValidResponse);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MigrateWechatValidResponse>() {
                    @Override
                    public void call(final MigrateWechatValidResponse response) {
                        if (response == null || response.isStatus()) {
                            /*返回异常或返回数据已经迁移*/
                            callback.onContinue(interceptorParam);
                            return;
                        }
                        Intent intent = new Intent();
                        Resources resources = interceptorParam.getContext().getResources();
                        intent.putExtra("Message", resources.getString(R.string.uc_component_migrate_dialog_message));
                        intent.putExtra("NegativeButtonText", resources.getString(R.string.uc_component_migrate_no));
                        intent.putExtra("PositiveButtonText", resources.getString(R.string.uc_component_migrate_yes));
                        PageManager.getInstance().startActivity(interceptorParam.getContext(), UcMigrateDialogActivity.class.getName(), intent, new ActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                // Only RESULT_OK from the dialog counts as agreeing. Any other
                                // code continues login without migrating.
                                if (resultCode == Activity.RESULT_OK) {
                                    // These static fields are written just before the announcement
                                    // page starts, so they hold the values from the most recently
                                    // accepted prompt.
                                    MigrateGlobalData.openId = openId;
                                    MigrateGlobalData.sessionId = response.getSessionId();

                                    PageManager.getInstance().startActivity(interceptorParam.getContext(),
                                            UcMigrateAnnouncementActivity.class.getName(), new Intent(), new ActivityCallback() {
                                                @Override
                                                public void onActivityResult(int resultCode, Intent data) {
                                                    // The announcement page must also return RESULT_OK,
                                                    // otherwise the chain is interrupted with a null
                                                    // error.
                                                    if (resultCode == Activity.RESULT_OK) {
                                                        callback.onContinue(interceptorParam);
                                                    } else {
                                                        // 退出登陆
                                                        callback.onInterrupt(null);
                                                    }
                                                }
                                            });

                                } else {
                                    callback.onContinue(interceptorParam);
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors reaching the subscriber also continue the chain, for example the
                        // IllegalArgumentException rethrown by checkWechatValid, so a failed
                        // migration check does not block login.
                        callback.onContinue(interceptorParam);
                    }
                });
    }

    /**
     * Builds the endpoint by appending v0.93/wechat_valid directly to the UCWechatTransfer
     * property, so the configured host needs its own trailing slash. For example, a host ending in
     * / gives host/v0.93/wechat_valid. A ResourceException is logged and rethrown as an unchecked
     * IllegalArgumentException.
     */
    private MigrateWechatValidResponse checkWechatValid(String openId, String thirdAccessToken, String orgName) throws IllegalArgumentException {
        String host = AppFactory.instance().getConfigManager().getServiceBean(
                "com.nd.sdp.uc_component").getProperty("UCWechatTransfer", "");
        StringBuilder sb = new StringBuilder(host);
        sb.append("v0.93/wechat_valid");
        ClientResource cr = new ClientResource(sb.toString());
        cr.addField("open_id", openId);
        cr.addField("third_access_token", thirdAccessToken);
        cr.addField("org_name", orgName);
        try {
            // post sends the three added fields and parses the reply into
            // MigrateWechatValidResponse synchronously, which is why this method is called only
            // from the IO-scheduled Observable.
            return cr.post(MigrateWechatValidResponse.class);
        } catch (ResourceException e) {
            Log.w(TAG, e);
            throw new IllegalArgumentException(e);
        }
    }

}
