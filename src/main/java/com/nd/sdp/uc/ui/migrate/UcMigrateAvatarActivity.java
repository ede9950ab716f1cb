/*
 * Final confirmation page of the migration: it shows the current user's avatar and nickname and
 * lets them confirm the transfer or go back to SMS login. Confirming posts the open and session
 * ids from MigrateGlobalData to a transfer endpoint on an io thread, with the reply handled on the
 * main thread under a blocking progress dialog. Success and back both report to PageManager under
 * the announcement page's class name. Both background subscriptions are kept in fields so
 * onDestroy can unsubscribe them.
 */
package com.nd.sdp.uc.ui.migrate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.model.migrate.MigrateWechatTransferResponse;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.activity.UcBaseActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 迁移头像确认登录页
 */
public class UcMigrateAvatarActivity extends UcBaseActivity implements View.OnClickListener {
    private static final String TAG = UcMigrateAvatarActivity.class.getSimpleName();

    private ProgressDialog mProgressDialog;
    /**
     * Held only so onDestroy can cancel the nickname load and the transfer before their callbacks
     * reach a destroyed activity.
     */
    private Subscription mGetNameSubscription;
    private Subscription mTransferSubscription;

    /**
     * Base address read in initData; empty when the config has no UCWechatTransfer entry.
     */
    private String mHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_component_activity_migrate_avatar);
        initViews();
        // initData may run after initViews because mHost is only read when the login button
        // triggers a transfer.
        initData();
    }

    private void initData() {
        mHost = AppFactory.instance()
                .getConfigManager()
                .getServiceBean("com.nd.sdp.uc_component")
                .getProperty("UCWechatTransfer", "");
    }

    private void initViews() {
        ImageView ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        initAvatar(ivAvatar);

        TextView tvName = (TextView) findViewById(R.id.tv_name);
        initName(tvName);

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_retry).setOnClickListener(this);
    }

    /**
     * Reads the nickname on an io thread, since getName goes through the account client, and sets
     * it on the main thread; any failure leaves the name blank.
     */
    private void initName(final TextView textView) {
        mGetNameSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String name = getName();
                subscriber.onNext(name);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                textView.setText(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                textView.setText("");
            }
        });
    }

    private String getName() {
        try {
            return UCManager.getInstance().getCurrentUser().getUserInfo().getNickName();
        } catch (AccountException e) {
            e.printStackTrace();
            // Rethrown unchecked so the Rx chain routes it to the error action, which blanks the
            // name.
            throw new IllegalArgumentException(e);
        }

    }

    private void initAvatar(final ImageView ivAvatar) {
        long userId = UCManager.getInstance().getCurrentUser().getUserId();
        // invalidateCache forces a fresh avatar fetch instead of showing a cached image.
        NDAvatarLoader.with(this)
                .uid(userId)
                .invalidateCache()
                .into(ivAvatar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_retry) {
            startActivity(new Intent(this, UcMigrateSmsLoginActivity.class));
            finish();
        } else if (id == R.id.btn_login) {
            login();
        }
    }

    /**
     * Shows the progress dialog, runs transfer on an io thread, then on the main thread either
     * reports success or shows an error toast; the dialog is dismissed on both paths.
     */
    private void login() {
        showDialog();

        mTransferSubscription = Observable.create(new Observable.OnSubscribe<MigrateWechatTransferResponse>() {
            @Override
            public void call(Subscriber<? super MigrateWechatTransferResponse> subscriber) {
                MigrateWechatTransferResponse response = transfer();
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MigrateWechatTransferResponse>() {
            @Override
            public void call(MigrateWechatTransferResponse response) {
                dismissDialog();
                String result = response.getResult();
                // Any result other than the exact string success, including null, counts as
                // failure and shows the generic transfer-failed toast while the page stays open.
                if("success".equals(result)){
                    //成功后前推imapp当前同意协议页面，继续后续流程
                    PageManager.getInstance().onActivityResult(UcMigrateAnnouncementActivity.class.getName(), Activity.RESULT_OK, null);
                    finish();
                }else{
                    GlobalToast.showToast(UcMigrateAvatarActivity.this, R.string.uc_component_migrate_transfer_fail, Toast.LENGTH_LONG);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissDialog();
                //网络错误，显示后台返回信息
                Throwable cause = throwable.getCause();
                if (cause == null) {
                    GlobalToast.showToast(UcMigrateAvatarActivity.this, throwable.getMessage(), Toast.LENGTH_LONG);
                } else if (cause instanceof ResourceException) {
                    ResourceException exception = (ResourceException) cause;
                    if (exception.getExtraErrorInfo() != null) {
                        GlobalToast.showToast(UcMigrateAvatarActivity.this, exception.getExtraErrorInfo().getMessage(), Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }

    /**
     * Builds the URL by appending v0.93/wechat_transfer straight onto mHost, so the configured
     * host must end in a slash; a host ending in /uc/ gives /uc/v0.93/wechat_transfer. Runs on the
     * io thread and blocks in post.
     */
    private MigrateWechatTransferResponse transfer() {
        StringBuilder sb = new StringBuilder(mHost)
                .append("v0.93/wechat_transfer");

        ClientResource cr = new ClientResource(sb.toString());
        cr.addField("open_id", MigrateGlobalData.openId);
        cr.addField("session_id", MigrateGlobalData.sessionId);
        try {
            return cr.post(MigrateWechatTransferResponse.class);
        } catch (ResourceException e) {
            Log.w(TAG, e);
            throw new IllegalArgumentException(e);
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * One dialog is created lazily and reused on every login attempt; neither back nor an outside
     * touch cancels it, so only the response handlers close it.
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
        // The custom layout is set after show because the dialog builds its default content when
        // first shown and would replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.uc_component_progress_dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mGetNameSubscription != null) {
            mGetNameSubscription.unsubscribe();
            mGetNameSubscription = null;
        }

        if (mTransferSubscription != null) {
            mTransferSubscription.unsubscribe();
            mTransferSubscription = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the announcement page's class name as the key, matching the success report in
        // login, so the caller sees a cancel for the whole flow.
        PageManager.getInstance().onActivityResult(UcMigrateAnnouncementActivity.class.getName(), Activity.RESULT_CANCELED, null);
    }
}
