/*
 * Shows one row per third-party login platform the component offers, marks each row as bound or
 * not for the signed-in account, and lets the user bind or unbind it. Rows are built once in
 * onCreate from the configured platform factories. On each resume, and after each successful bind
 * or unbind, the account's bound platforms are fetched on an io thread and their bind state,
 * openId and appId are copied into the rows with the same platform string. Tapping a bound row
 * asks for confirmation and then unbinds. Tapping an unbound row runs that platform's own login
 * through ThirdLoginManager, and a successful login triggers the bind call. One shared progress
 * dialog covers every request, and mShowingLoginDialog tells onResume to show it again.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.ClickUtils;
import com.nd.sdp.uc.utils.CommonUtils;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.CurrentUser;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nd.uc.authentication.model.ThirdAccounts;
import com.nd.uc.thirdLogin.IThirdPlatformAuthFactory;
import com.nd.uc.thirdLogin.ThirdLoginManager;
import com.nd.uc.thirdLogin.common.ThirdLoginParam;
import com.nd.uc.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 第三方平台相关信息，绑定、解绑
 */
public class UcThirdAccountsActivity extends UcBaseActivity {

    private static final String TAG = "UcThirdAccountsActivity";

    /**
     * Created lazily by the first showDialog call and reused by every later request, so there is
     * at most one progress dialog per activity.
     */
    private ProgressDialog loginDialog;
    private ListView mListView;
    private ThirdUsersAdapter mThirdUsersAdapter;
    private Subscription mGetThirdAccountsSubscription;
    private Subscription mUnbindSubscription;
    private Subscription mBindSubscription;
    /**
     * Set by showDialog() and cleared by dismissDialog(); onResume reads it to decide whether to
     * show the dialog again.
     */
    private boolean mShowingLoginDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_component_activity_third_users);
        setTitle(R.string.uc_component_third_account_title);
        mListView = (ListView) findViewById(android.R.id.list);

        // Rows keep the order of the configured factories; a null or empty factory list gives a
        // screen with no rows, so later refreshes have nothing to update.
        List<ThirdUser> thirdUsers = new ArrayList<>();
        List<IThirdPlatformAuthFactory> thirdLoginInfoList = UcComponentUtils.getThirdPlatformAuthFactorys();
        if (thirdLoginInfoList != null && !thirdLoginInfoList.isEmpty()) {
            for (IThirdPlatformAuthFactory thirdPlatformAuthFactory : thirdLoginInfoList) {
                ThirdUser thirdUser = new ThirdUser();
                thirdUser.platform = thirdPlatformAuthFactory.getPlatform();
                thirdUser.drawable = thirdPlatformAuthFactory.getLogoId();
                thirdUser.text = thirdPlatformAuthFactory.getTextId();
                thirdUsers.add(thirdUser);
            }
        }
        mThirdUsersAdapter = new ThirdUsersAdapter(this, thirdUsers);

        mListView.setAdapter(mThirdUsersAdapter);
        mListView.setTextFilterEnabled(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // Repeat taps are dropped; the dialog buttons, the login callbacks and onResume
                // call ClickUtils.reset() so that a later tap is accepted again.
                if (!ClickUtils.isAllowClick()) {
                    return;
                }

                // Only positions inside the adapter pass; with 3 rows that is 0 to 2.
                if (position < 0 || position > mThirdUsersAdapter.getCount() - 1) {
                    return;
                }
                final ThirdUser thirdUser = mThirdUsersAdapter.getItem(position);
                if (thirdUser == null) {
                    return;
                }
                // isBind comes from the last successful refresh, so until one completes every row
                // reads as unbound and a tap starts a bind.
                if (thirdUser.isBind) {
                    Dialog alertDialog = new AlertDialog.Builder(UcThirdAccountsActivity.this)
                            .setMessage(R.string.uc_component_third_account_unbind_message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes the appId and openId that the last refresh copied
                                    // onto this row.
                                    unbindThirdUser(thirdUser.platform,thirdUser.appId,  thirdUser.openId);
                                    // The guard is reset only when the user answers the dialog,
                                    // because the click is not finished until then.
                                    ClickUtils.reset();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ClickUtils.reset();
                                }
                            })
                            .create();
                    alertDialog.show();
                } else {
                    // Binding starts straight away, with no confirmation dialog.
                    bindThirdUser(thirdUser.platform);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches on every resume, so the rows reflect the account's bindings each time the
        // screen returns to the front.
        refreshThirdUsers();
        // refreshThirdUsers has just called showDialog(), which set the flag, so this shows the
        // same dialog again with false and leaves the flag as it is.
        if (mShowingLoginDialog) {
            showDialog(false);
        }
        ClickUtils.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here also clears mShowingLoginDialog, because dismissDialog() passes false.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list, unbind and bind requests so their callbacks never touch this
        // activity after it is destroyed.
        CommonUtils.unsubscribe(mGetThirdAccountsSubscription,mUnbindSubscription,mBindSubscription);
    }

    private void refreshThirdUsers() {
        showDialog();
        // Assigning here replaces the handle of any earlier list request, so onDestroy cancels
        // only the latest one.
        mGetThirdAccountsSubscription = Observable.create(new Observable.OnSubscribe<Map<String, ThirdUser>>(){
            @Override
            public void call(Subscriber<? super Map<String, ThirdUser>> subscriber) {
                // Keyed by platform type, so if two accounts share a platform the later one
                // overwrites the earlier.
                Map<String, ThirdUser> thirdUserMap = new HashMap<>();
                try {
                    ThirdAccounts thirdAccounts = UCAuthenticationManager.getInstance().getThirdAccounts();
                    if (thirdAccounts != null) {
                        if (!CollectionUtils.isEmpty(thirdAccounts.getItems())) {
                            for (ThirdAccounts.ThirdAccountInfo account : thirdAccounts.getItems()) {
                                ThirdUser thirdUser = new ThirdUser();
                                thirdUser.appId = account.getThridPlatAppId();
                                thirdUser.platform = account.getThirdPlatType();
                                thirdUser.openId = account.getOpenId();
                                thirdUser.isBind = true;
                                thirdUserMap.put(account.getThirdPlatType(), thirdUser);
                            }
                        }
                    }
                    // A null result or an account with no items still emits an empty map, which
                    // marks every row unbound.
                    subscriber.onNext(thirdUserMap);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, ThirdUser>>() {
                    @Override
                    public void call(Map<String, ThirdUser> thirdUsers) {
                        // Runs on the main thread because of observeOn, so the adapter can be
                        // changed here.
                        dismissDialog();
                        int count = mThirdUsersAdapter.getCount();
                        for (int i = 0; i < count; ++i) {
                            ThirdUser item = mThirdUsersAdapter.getItem(i);
                            // Rows are matched by platform string. A row with no match is set to
                            // unbound but keeps its old openId and appId, which unbind never reads
                            // because the row is no longer bound.
                            ThirdUser thirdUser = thirdUsers.get(item.platform);
                            if (thirdUser != null) {
                                item.isBind = thirdUser.isBind;
                                item.openId = thirdUser.openId;
                                item.appId = thirdUser.appId;
                            } else {
                                item.isBind = false;
                            }
                        }
                        mThirdUsersAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed fetch leaves the rows as they were and shows no message.
                        dismissDialog();
                    }
                });
    }

    private void unbindThirdUser(final String platform, final String appId, final String openId) {
        showDialog();
        // Called only from the confirmation dialog of a bound row, so the platform and ids come
        // from the last refresh.
        mUnbindSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                CurrentUser currentUser = UCAuthenticationManager.getInstance().getCurrentUser();
                if (currentUser == null) {
                    // With no signed-in user, the error path below shows the generic unbind
                    // failure message.
                    subscriber.onError(new NullPointerException());
                    return;
                }
                try {
                    currentUser.unbindThirdUser(appId, platform, openId);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        dismissDialog();
                        // The refresh shows its own dialog right after this one is dismissed, and
                        // marks the row unbound.
                        refreshThirdUsers();
                        GlobalToast.showToast(UcThirdAccountsActivity.this, R.string.uc_component_third_account_unbind_success, Toast.LENGTH_SHORT);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        int messageId = R.string.uc_component_third_account_unbind_failure;
                        if (throwable instanceof ResourceException) {
                            ResourceException exception = (ResourceException) throwable;
                            // UcErrorCodeUtil picks the message from the server error, with the
                            // generic failure id passed as its default.
                            messageId = UcErrorCodeUtil.getMessageId(exception, messageId);
                        }
                        GlobalToast.showToast(UcThirdAccountsActivity.this, messageId, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Binding happens in two stages. The platform's login runs first and yields that platform's
     * user id and access token. Those are then sent on an io thread to bind the platform to the
     * current user.
     */
    private void bindThirdUser(String platform) {
        final CurrentUser currentUser = UCAuthenticationManager.getInstance().getCurrentUser();
        // Checked before the platform login starts, so no login screen opens when nobody is signed
        // in.
        if (currentUser == null) {
            GlobalToast.showToast(this, R.string.uc_component_third_account_bind_failure, Toast.LENGTH_SHORT);
            return;
        }

        // Uses the V org name when the org name property is empty.
        String orgName = UcComponentUtils.getPropertyOrgName();
        if (TextUtils.isEmpty(orgName)) {
            orgName = UcComponentUtils.getPropertyVOrgName();
        }
        // A missing or unparsable org_node_id becomes -1, which getExtraInfo leaves out of the
        // extra info.
        long orgNodeId = StringUtils.parseStringToLong(
                UcComponentUtils.getProperty("org_node_id", ""), -1);
        final IThirdLoginParam loginParam = new ThirdLoginParam.LoginParamBuilder()
                .setPlatFormType(platform)
                .setExtraInfo(getExtraInfo(orgName, orgNodeId))
                .build();

        try {
            ThirdLoginManager.getInstance().login(this, loginParam, new IThirdPlatformLoginListener() {
                @Override
                public void onSuccess(final IThirdPlatformLoginInfo loginInfo, int type, final IThirdLoginParam loginParam) {
                    // The platform login has ended here, and the bind request that follows is
                    // covered by the progress dialog instead.
                    ClickUtils.reset();

                    showDialog();
                    // The bind reads the app key and platform type from the loginParam passed to
                    // this callback, which shadows the one built above.
                    mBindSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(Subscriber<? super Object> subscriber) {
                            try {
                                currentUser.bindThirdPlatform(loginInfo.getUserID(), loginParam.getAppKey(),
                                        loginParam.getPlatformType(), loginInfo.getAccessToken(), null);
                                subscriber.onNext(null);
                            } catch (ResourceException e) {
                                Logger.w(TAG, e.getMessage());
                                subscriber.onError(e);
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    dismissDialog();
                                    // Refreshing turns the row to bound.
                                    refreshThirdUsers();
                                    GlobalToast.showToast(UcThirdAccountsActivity.this, R.string.uc_component_third_account_bind_success, Toast.LENGTH_SHORT);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // The bind failure message is chosen the same way as the
                                    // unbind failure message.
                                    dismissDialog();
                                    int messageId = R.string.uc_component_third_account_bind_failure;
                                    if (throwable instanceof ResourceException) {
                                        messageId = UcErrorCodeUtil.getMessageId((ResourceException) throwable, messageId);
                                    }
                                    GlobalToast.showToast(UcThirdAccountsActivity.this, messageId, Toast.LENGTH_SHORT);
                                }
                            });
                }

                @Override
                public void onCancel(int type, IThirdLoginParam loginParam) {
                    ClickUtils.reset();
                    Logger.e(TAG, "third login canceled");
                }

                @Override
                public void onFail(int status, int type, IThirdLoginParam loginParam) {
                    ClickUtils.reset();
                    // The status is compared as text. Status 16 is logged as the platform app not
                    // being installed and shows its own toast; any other status shows the generic
                    // bind failure.
                    if ("16".equals(String.valueOf(status))) {
                        Logger.e(TAG, "third login failed : apk not installed");
                        GlobalToast.showToast(UcThirdAccountsActivity.this, getString(R.string.uc_component_apk_not_installed), Toast.LENGTH_SHORT);
                    } else {
                        GlobalToast.showToast(UcThirdAccountsActivity.this, R.string.uc_component_third_account_bind_failure, Toast.LENGTH_SHORT);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown while starting the login is only logged, and the reset lets the
            // user tap again.
            ClickUtils.reset();
            Logger.w(TAG, "thirdLoginListener:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Builds a JSON string only when isSdpMigrated() is false; otherwise it returns "". For
     * example, org name "abc" and node 5 give {"org_name":"abc","node_id":5}. An empty name with
     * node -1 leaves the object empty, and "" is returned.
     */
    private String getExtraInfo(String orgName, long orgNodeId) {
        String extraInfo = "";
        if (!UcComponentUtils.isSdpMigrated()) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(orgName)) {
                    jsonObject.put("org_name", orgName);
                }
                if (orgNodeId >= 0) {
                    jsonObject.put("node_id", orgNodeId);
                }
                // An empty object yields "" rather than "{}".
                if (jsonObject.length() >= 1) {
                    extraInfo = jsonObject.toString();
                }
            } catch (JSONException e) {
                Logger.w("UCManager", "loginThirdPlatform:" + e.getMessage());
            }
        }
        return extraInfo;
    }

    private void dismissDialog() {
        dismissDialog(false);
    }

    /**
     * Passing false clears the flag; passing true dismisses the dialog but keeps the flag.
     */
    private void dismissDialog(boolean showingLoginDialog) {
        if (!showingLoginDialog) {
            mShowingLoginDialog = false;
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    private void showDialog() {
        showDialog(true);
    }

    /**
     * true marks a request as running; onResume passes false to show the dialog again without
     * changing the flag.
     */
    private void showDialog(boolean showingLoginDialog) {
        if (showingLoginDialog) {
            mShowingLoginDialog = true;
        }
        // Built once and made non-cancelable, so back or outside touches cannot close it while a
        // request runs.
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_loading));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        // The custom layout is set after show() each time, and its message view is then filled in
        // directly, since setMessage applied to the default content.
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        final TextView tvMsg = (TextView) loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_loading);
    }


    /**
     * 第三方登陆界面返回后回调方法，默认实现。
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG,"onActivityResult, requestCode = " +requestCode + ", resultCode = " + resultCode + ", data is null : " + (data == null));
        // Every result is forwarded to ThirdLoginManager, so a platform login started by
        // bindThirdUser can finish and call its listener.
        ThirdLoginManager.getInstance().doActivityResult(requestCode, resultCode, data);
    }

    /**
     * One row of the list: platform, drawable and text come from a factory; appId, openId and
     * isBind come from the last refresh.
     */
    private class ThirdUser {
        String platform;
        String appId;
        String openId;
        boolean isBind;
        int drawable;
        int text;
    }

    /**
     * Uses a view holder: a recycled row keeps its holder in its tag, so findViewById runs only
     * when a row is first inflated.
     */
    private class ThirdUsersAdapter extends ArrayAdapter<ThirdUser> {
        private final LayoutInflater mInflater;

        public ThirdUsersAdapter(Context context, List<ThirdUser> objects) {
            super(context, R.layout.uc_component_third_account_list_item, objects);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.uc_component_third_account_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.ivThirdAccount = (ImageView) convertView.findViewById(R.id.iv_third_account);
                viewHolder.tvThirdAccount = (TextView) convertView.findViewById(R.id.tv_third_account);
                viewHolder.tvBindStatus = (TextView) convertView.findViewById(R.id.tv_bind_status);
                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ThirdUser thirdUser = getItem(position);
            if (thirdUser != null) {
                viewHolder.ivThirdAccount.setImageResource(thirdUser.drawable);
                viewHolder.tvThirdAccount.setText(thirdUser.text);
                // drawable and text are resource ids, set from the factory in onCreate.
                viewHolder.tvBindStatus.setText(thirdUser.isBind ? R.string.uc_component_has_binded : R.string.uc_component_unbind);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView ivThirdAccount;
            TextView tvThirdAccount;
            TextView tvBindStatus;
        }
    }
}
