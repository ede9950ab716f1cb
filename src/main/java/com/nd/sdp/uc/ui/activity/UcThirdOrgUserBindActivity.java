/*
 * Signs in a user who already has an organization account with account and password, then links a
 * third-party platform identity to that account; the identity comes from the launching intent's
 * extras. The login button checks the input through a synchronous app-factory event and makes sure
 * a login session exists: RefreshSessionTask fetches one and clicks the button again once it is
 * normal. It then runs LoginTask on the network executor, which logs in and posts the third-party
 * fields to the user's third_accounts resource. On success, interceptors save login info and send
 * an analytics event, and afterLogin finishes the activity. On failure the session or identify
 * code is refreshed, and a user who did get logged in is forced out. Both tasks hold the activity
 * weakly and update mSessionResult and mNeedIdentifyCode, which decide whether the identify code
 * row is shown.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.urlfactory.AccountAvatarUrlFactory;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UserAvatarUrlFactory;
import com.nd.sdp.uc.auth.OrgUtil;
import com.nd.sdp.uc.impl.SaveLoginInfoInterceptor;
import com.nd.sdp.uc.impl.SendAnalyzeLoginEventInterceptor;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.interceptor.InterceptorService;
import com.nd.sdp.uc.interceptor.InterceptorServiceImpl;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.CustomRelativeLayoutView;
import com.nd.sdp.uc.ui.view.InputIdentifyCodeView;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.UCAuthenticationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多组织第三方账号登录绑定 已有账号时，需要进行账号登录操作，并完成绑定
 */
public class UcThirdOrgUserBindActivity extends UcBaseActivity implements CustomRelativeLayoutView
        .OnSizeChangedListener {
    /**
     * View fields are looked up in initComponents after setContentView; onDestroy drops most of
     * them.
     */
    private Button mBtnLogin;
    private EditText mCetAccount;
    private EditText etPsw;
    private ImageView mIvLogo;
    private ImageView mIvDeleteAccount;
    private ImageView mIvDeletePsw;
    private ImageView mIvShowPassword;
    private CustomRelativeLayoutView mRootLayout;
    private View mVWLogo;
    /**
     * Whether the password is currently shown as plain text; it starts masked and is flipped by
     * the eye icon's click listener.
     */
    private boolean mIsShowPassword = false;

    /**
     * Static so the static nested tasks can log with it.
     */
    private static final String TAG = "UcThirdUserBindActivity";
    private ProgressDialog loginDialog;

    /**
     * Account prefilled into the account field: the login page "user_name" property, or the stored
     * account when that is blank.
     */
    private String mUid = "";
    /**
     * Organization name from the uc component's "org" property, sent to LoginTask unless a virtual
     * org is configured and mUseOrgInVorgLogin is false.
     */
    private String mOrg = "";
    // 允许在虚拟的ORG环境下填写真实的ORG名称
    private boolean mUseOrgInVorgLogin = false;
    /**
     * A non-empty value means a virtual org is configured; the login listener then sends an empty
     * org unless mUseOrgInVorgLogin allows the real one.
     */
    private String mVOrg = "";
    /**
     * Parsed from the component config "org_node_id", with -1 passed as the default when the
     * property is missing.
     */
    private long mOrgNodeId = -1;
    private InputMethodManager mInputMethodManager;
    /**
     * Controls only the visibility of the show-password icon; initComponents reads it once.
     */
    private boolean mShowPasswordSwitch = false;
    /**
     * Password prefilled from the login page config; initComponents clears the field again when
     * the intent's is_show_password extra is false.
     */
    private String mPsw = "";

    /**
     * Row holding the identify code input; RefreshSessionTask hides it when the session is normal
     * and no code has been demanded.
     */
    private View mIdentifyCodeLayout;

    private InputIdentifyCodeView mEdtIdentifyCode;
    /**
     * Set true once the server answers with an identify-code error; from then on
     * RefreshSessionTask keeps the code row visible even for a normal session.
     */
    private boolean mNeedIdentifyCode;

    // 第三方平台账号登录所需参数，start
    String mOpenId;
    /**
     * Copied from intent extras in onCreate and left null when the intent carries no extras. The
     * first four are sent as third_plat_app_id, open_id, third_plat_type and third_access_token.
     */
    String mAppId;
    String mSourcePlat;
    String mThirdAccessToken;
    String mExtraInfo;
    // 第三方平台账号登录所需参数，end

    View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Sent on every click, including the programmatic one, before any validation runs.
            UcComponentUtils.sentDataAnalyticsEvent(UcThirdOrgUserBindActivity.this,
                    "uc_login_button_click", null);

            // The keyboard is hidden only when the soft-input mode is unspecified and some view
            // holds focus, because getCurrentFocus() is dereferenced for its window token.
            if (mInputMethodManager != null && (getWindow().getAttributes().softInputMode == WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) && getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(UcThirdOrgUserBindActivity.this.getCurrentFocus()
                        .getWindowToken(), 0);
            }
            String account = mCetAccount.getText().toString().trim();
            // accountCheck returns the messages of all rejecting event listeners, joined; an empty
            // string means no listener objected or none answered.
            String accountCheckResult = accountCheck(account);
            // 账号填写规则检查
            if (!TextUtils.isEmpty(accountCheckResult)) {
                GlobalToast.showToast(UcThirdOrgUserBindActivity.this, accountCheckResult, Toast.LENGTH_SHORT);
            } else {
                // Reached only when no listener objected, so a listener's message takes priority
                // over the generic empty-account message.
                if (TextUtils.isEmpty(account)) {
                    GlobalToast.showToast(UcThirdOrgUserBindActivity.this, getString(R.string
                            .uc_component_login_empty_name), Toast.LENGTH_SHORT);
                    return;
                }
                // Unlike the account, the password is not trimmed, so surrounding spaces are sent
                // as typed and a password of only spaces passes this check.
                String psw = etPsw.getText().toString();
                if (TextUtils.isEmpty(psw)) {
                    GlobalToast.showToast(UcThirdOrgUserBindActivity.this, getString(R.string
                            .uc_component_login_empty_psw), Toast.LENGTH_SHORT);
                    return;
                }

                // Also sets mShowingLoginDialog, so onResume restores the dialog if the activity
                // is paused mid-login.
                showDialog();

                // With no session yet, a session is fetched instead of logging in. tryLogin=true
                // makes RefreshSessionTask click this button again when the session comes back
                // normal, so the dialog is hidden here and shown again on that second pass.
                if (mSessionResult == null) {
                    refreshLoginSession(true);

                    dismissDialog();
                    return;
                }

                String identifyCode = mEdtIdentifyCode.getCode();

                // A non-normal session requires an identify code; if none is entered, no task
                // starts and the dialog is closed.
                if (!mSessionResult.isNormal() && TextUtils.isEmpty(identifyCode)) {
                    GlobalToast.showToast(UcThirdOrgUserBindActivity.this, getString(R.string
                            .uc_component_input_identify_code), Toast.LENGTH_SHORT);
                    dismissDialog();
                    return;
                }

                // Example: mVOrg "v" and mUseOrgInVorgLogin false give org ""; mVOrg empty, or the
                // flag true, gives mOrg.
                String org = ((!TextUtils.isEmpty(mVOrg) && !mUseOrgInVorgLogin) ? "" : mOrg);
                // 终止之前的登录任务
                if (mLoginTask != null) {
                    // Cancelling keeps the older task's onPostExecute from running, so only the
                    // newest login attempt updates the UI and dialog.
                    mLoginTask.cancel(true);
                }
                // A fresh map per attempt, because LoginTask adds session_id to it in the
                // background.
                Map<String, String> thirdLoginParams = new HashMap<String, String>();
                thirdLoginParams.put("third_plat_app_id", mAppId);
                thirdLoginParams.put("open_id", mOpenId);
                thirdLoginParams.put("third_plat_type", mSourcePlat);
                thirdLoginParams.put("third_access_token", mThirdAccessToken);

                // The task receives a copy of the inputs and only a weak reference to the
                // activity, so it never touches the views while it runs.
                mLoginTask = new LoginTask(account, psw, org, identifyCode, thirdLoginParams,
                        UcThirdOrgUserBindActivity.this);
                mLoginTask.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
            }

        }
    };
    /**
     * Last started login task, kept so the next click can cancel it.
     */
    private AsyncTask mLoginTask;
    /**
     * True between showDialog() and the dismissDialog() that clears it; onResume uses it to bring
     * the dialog back.
     */
    private boolean mShowingLoginDialog = false;
    /**
     * Null until RefreshSessionTask succeeds. Its isNormal() decides whether an identify code is
     * required. Package-private so the nested tasks can assign it.
     */
    SessionResult mSessionResult = null;
    /**
     * Last started session refresh, cancelled by refreshLoginSession before a new one starts.
     */
    private AsyncTask mRefreshLoginSessionTask;
    /**
     * Largest bottom coordinate seen for the login button; being static, it is shared by every
     * instance of this activity and only grows.
     */
    static int buttonBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String className = "UcThirdUserBindActivity";
        Logger.i(className, "UcThirdUserBindActivity-------------------onCreate------------------------");
        Log.w("appPerformance", "  UcThirdUserBindActivity  onCreate ");

        // With no extras, the third-party fields stay null and are later put into the request map
        // as null values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOpenId = extras.getString("open_id");
            mAppId = extras.getString("app_id");
            mSourcePlat = extras.getString("source_plat");
            mThirdAccessToken = extras.getString("third_access_token");
            mExtraInfo = extras.getString("extra_info");
        }

        findComponents();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_third_org_user_bind);
        setTitle(R.string.uc_component_account_binding);
        Log.w("appPerformance", "  end UcThirdUserBindActivity  setContentView ");
        this.initComponents();

        UcComponentUtils.useDataAnalytics(this);

        Log.w("appPerformance", "  end UcThirdUserBindActivity  onCreate ");
    }

    @Override
    protected void onDestroy() {
        // Input text is cleared and references dropped inside a try, so an exception is only
        // logged and super.onDestroy is still reached.
        try {
            mBtnLogin = null;
            if (mCetAccount != null) {
                mCetAccount.setText("");
                mCetAccount = null;
            }
            if (etPsw != null) {
                etPsw.setText("");
                etPsw = null;
            }
            mIvLogo = null;
            mIvDeleteAccount = null;
            mIvDeletePsw = null;
            mRootLayout = null;
            mUid = null;
            loginDialog = null;
            mOrg = null;
            mInputMethodManager = null;
        } catch (Exception e) {
            Logger.w(TAG, "onDestroy:" + Log.getStackTraceString(e));
        }
        super.onDestroy();
    }

    /**
     * Without the uc component, mOrg and mVOrg keep "", mOrgNodeId keeps -1 and mUseOrgInVorgLogin
     * stays false; only the error is logged.
     */
    private void findComponents() {
        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (componentBase != null) {
            mOrg = componentBase.getProperty("org", "");
            mVOrg = componentBase.getProperty("v_org", "");
            mOrgNodeId = StringUtils.parseStringToLong(componentBase.getComponentConfigBean().getProperty("org_node_id",
                    ""), -1);
            mUseOrgInVorgLogin = componentBase.getComponentConfigBean().getPropertyBool("use_orgname_in_vorg_login",
                    false);

        } else {
            Logger.e(TAG, "AppFactory.instance().getComponent(\"com.nd.sdp.uc_component\")为空");
        }

        // The login page config supplies the prefilled account, password and the show-password
        // switch setting.
        mUid = UcComponentUtils.getLoginPageConfig().getProperty("user_name", "");
        mPsw = UcComponentUtils.getLoginPageConfig().getProperty("password", "");
        mShowPasswordSwitch = UcComponentUtils.getLoginPageConfig().getPropertyBool("show_password_switch", false);
        // A null or whitespace-only user_name falls back to the account stored by
        // PreferencesConfig, defaulting to "".
        if (mUid == null || TextUtils.isEmpty(mUid.trim())) {
            mUid = PreferencesConfig.getInstance(this).getAccount("");
        }
    }

    private void initComponents() {

        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mCetAccount = (EditText) findViewById(R.id.login_account);

        // Places the cursor after the prefilled account so typing appends to it.
        if (!TextUtils.isEmpty(mUid)) {
            mCetAccount.setText(mUid);
            mCetAccount.setSelection(mCetAccount.getText().length());
        }
        etPsw = (EditText) findViewById(R.id.etPsw);
        etPsw.setText(mPsw);

        mVWLogo = findViewById(R.id.vw_login_img);
        mIvLogo = (ImageView) findViewById(R.id.login_img);
        mIvDeleteAccount = (ImageView) findViewById(R.id.delete_account);
        mIvDeletePsw = (ImageView) findViewById(R.id.delete_psw);
        mRootLayout = (CustomRelativeLayoutView) findViewById(R.id.root_layout);
        // This activity receives size changes, such as the keyboard opening, through onSizeChange.
        mRootLayout.setOnSizeChangedListener(this);
        mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);

        mIdentifyCodeLayout = findViewById(R.id.identify_code_layout);
        mEdtIdentifyCode = (InputIdentifyCodeView) findViewById(R.id.vw_identify_code);

        mBtnLogin.setOnClickListener(loginListener);

        mCetAccount.setTypeface(Typeface.DEFAULT);// 设置字体
        etPsw.setTypeface(Typeface.DEFAULT);// 设置字体

        // Both calls need the field and icon views found above, so they must stay after the
        // findViewById block.
        applyPageProperties();
        setDeleteView();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The extra defaults to true; false wipes any password prefilled from config just above.
        boolean isShowPassword = getIntent().getBooleanExtra("is_show_password", true);
        if (!isShowPassword) {
            etPsw.setText("");
        }

        mIvShowPassword.setVisibility(mShowPasswordSwitch ? View.VISIBLE : View.GONE);
        // Applies the starting masked state before any toggle.
        setShowPassword(mIsShowPassword);
        mIvShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsShowPassword = !mIsShowPassword;
                setShowPassword(mIsShowPassword);
            }
        });

    }

    /**
     * A null transformation shows plain text. Changing the transformation can move the cursor, so
     * the selection is saved first and restored afterwards.
     */
    private void setShowPassword(boolean isShowPassword) {
        mIvShowPassword.setSelected(isShowPassword);

        int start = etPsw.getSelectionStart();
        int end = etPsw.getSelectionEnd();

        etPsw.setTransformationMethod(isShowPassword ? null : new PasswordTransformationMethod());
        etPsw.setSelection(start, end);
    }

    /**
     * 检查账号
     */
    private String accountCheck(String account) {
        String result = "";
        try {
            MapScriptable param = new MapScriptable();
            param.put("account", account);

            MapScriptable[] maps = AppFactory.instance().triggerEventSync(this,
                    "uc_component_account_check", param);
            if (maps != null) {
                for (MapScriptable map : maps) {
                    // The default true means a listener that omits "result" counts as accepting.
                    boolean r = getMapBoolean(map, "result", true);
                    if (!r) {
                        String msg = getMapStr(map, "message", "");
                        if (!TextUtils.isEmpty(msg)) {
                            if (!TextUtils.isEmpty(result)) {
                                result += "\r\n";
                            }
                            result += msg;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "accountCheck:" + e.getMessage());
        }

        return result;
    }

    /**
     * 从MAP中按KEY取出一个字符值
     */
    private static String getMapStr(Map map, Object key, String def) {
        String result = def;
        Object res = getMapValue(map, key, def);
        if (res != null) {
            result = String.valueOf(res);
        }
        return result;
    }

    /**
     * 从MAP中按KEY取出一个逻辑值
     */
    private static boolean getMapBoolean(Map map, Object key, boolean def) {
        // parseBoolean accepts only "true" in any case: a stored Boolean.TRUE or "TRUE" gives
        // true, while "yes" or 1 gives false and counts as a rejection.
        String s = getMapStr(map, key, String.valueOf(def));
        return Boolean.parseBoolean(s);
    }

    /**
     * The value wins only when the map is non-null, contains the key and the value is non-null;
     * otherwise def is returned.
     */
    private static Object getMapValue(Map map, Object key, Object def) {
        Object result = def;
        if (map != null && map.containsKey(key)) {
            Object value = map.get(key);
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

    private void dismissDialog() {
        dismissDialog(false);
    }

    /**
     * Passing false clears mShowingLoginDialog; passing true hides the dialog but keeps the flag,
     * so onResume would show it again.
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
     * The dialog is created once, non-cancelable, and reused. Its custom layout is applied after
     * each show, so the message text is set again every time.
     */
    private void showDialog(boolean showingLoginDialog) {
        if (showingLoginDialog) {
            mShowingLoginDialog = true;
        }

        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_login_login));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }

        loginDialog.show();
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView) loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_login_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShowingLoginDialog) {
            showDialog(false);
        }
    }

    /**
     * Hints and the logo come from the login page config; empty hint values leave the layout's own
     * hints in place.
     */
    private void applyPageProperties() {

        String accountHint = UcComponentUtils.getLoginPageConfig().getProperty("account_hint", "");
        if (!TextUtils.isEmpty(accountHint)) {
            mCetAccount.setHint(accountHint);
        }

        String passwordHint = UcComponentUtils.getLoginPageConfig().getProperty("psw_hint", "");
        if (!TextUtils.isEmpty(passwordHint)) {
            etPsw.setHint(passwordHint);
        }

        showLogo();

    }

    /**
     * 设置删除的view
     * <p/>
     * 为了在edittext获得焦点的时候才显示删除view
     * <p/>
     * 因此设置edittext的获取焦点监听，同时当输入内容的时候显示删除view，其余的情况隐藏删除view(即edittext
     * 内容为空，edittext失去焦点等情况)
     */
    private void setDeleteView() {
        // 账号和密码的输入框默认情况下都不显示清空控件
        // 设置清空视图的点击事件
        if (!(TextUtils.isEmpty(mCetAccount.getText().toString())) && mCetAccount.isFocused()) {
            mIvDeleteAccount.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteAccount.setVisibility(View.INVISIBLE);
        }
        if (!(TextUtils.isEmpty(etPsw.getText().toString())) && etPsw.isFocused()) {
            mIvDeletePsw.setVisibility(View.VISIBLE);
        } else {
            mIvDeletePsw.setVisibility(View.INVISIBLE);
        }
        mCetAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text watchers toggle the icon on content alone, regardless of focus, and use
                // INVISIBLE so the layout keeps its space.
                if (TextUtils.isEmpty(s)) {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCetAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus changes the icon shows only for a focused, non-empty field and
                // otherwise becomes GONE rather than INVISIBLE.
                if (v == mCetAccount) {
                    if (null != mIvDeleteAccount) {
                        mIvDeleteAccount.setVisibility(hasFocus && !TextUtils.isEmpty(mCetAccount.getText()
                                .toString()) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });

        etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == etPsw) {
                    if (null != mIvDeletePsw) {
                        mIvDeletePsw.setVisibility(hasFocus && !TextUtils.isEmpty(etPsw.getText().toString()) ? View
                                .VISIBLE : View.GONE);
                    }
                }
            }
        });

        mIvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCetAccount.setText("");
                // Also clears the stored account, which findComponents would otherwise use to
                // prefill the field next time.
                PreferencesConfig.getInstance(UcThirdOrgUserBindActivity.this).setAccount("");
            }
        });

        mIvDeletePsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPsw.setText("");
            }
        });
    }

    @Override
    public void onSizeChange(boolean isShow, int whiteHeight) {
        // Keeping the maximum means the button moving up after the logo is hidden does not lower
        // the value and make the logo reappear.
        buttonBottom = Math.max(buttonBottom, mBtnLogin.getBottom());

        if (isShow && ((buttonBottom + whiteHeight) >= mRootLayout.screenHeight)) {
            mVWLogo.setVisibility(View.GONE);
        } else {
            mVWLogo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the result; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data is null : " + (data == null));
    }

    /**
     * Cancels any running refresh so only the newest session result reaches onPostExecute.
     */
    private void refreshLoginSession(boolean tryLogin) {
        if (mRefreshLoginSessionTask != null) {
            mRefreshLoginSessionTask.cancel(true);
        }

        mRefreshLoginSessionTask = new RefreshSessionTask(this, tryLogin).executeOnExecutor
                (ExecutorsHelper.instance().getNetworkExecutor());
    }

    private void refreshLoginSession() {
        refreshLoginSession(false);
    }

    /**
     * With no session, or a normal session and no code demanded, a new session is fetched instead.
     * Otherwise only the code view is refreshed. When RefreshSessionTask calls this after storing
     * a non-normal session, it goes straight to refresh(), so the two do not loop.
     */
    private void refreshIdentifyCode() {
        if (mSessionResult == null || ((mSessionResult.isNormal()) && !mNeedIdentifyCode)) {
            refreshLoginSession();

            return;
        }

        mEdtIdentifyCode.refresh();
    }

    private static class RefreshSessionTask extends AsyncTask<Void, Void, SessionResult> {
        /**
         * Weak reference so a finished activity is not kept alive; if it has been collected, the
         * result is dropped.
         */
        private WeakReference<UcThirdOrgUserBindActivity> ucLoginActivityWeakReference;
        private boolean tryLogin;

        public RefreshSessionTask(UcThirdOrgUserBindActivity ucLoginActivity, boolean tryLogin) {
            this.ucLoginActivityWeakReference = new WeakReference<UcThirdOrgUserBindActivity>(ucLoginActivity);
            this.tryLogin = tryLogin;
        }

        @Override
        protected SessionResult doInBackground(Void... params) {
            SessionResult session = null;
            try {
                // A ResourceException is logged and gives null; other exceptions are not caught
                // here.
                session = UCManager.getInstance().getSession(1);
            } catch (ResourceException e) {
                Logger.w(TAG, "" + e.getMessage());
            }
            return session;
        }

        @Override
        protected void onPostExecute(SessionResult sessionResult) {
            UcThirdOrgUserBindActivity ucLoginActivity = ucLoginActivityWeakReference.get();
            if (ucLoginActivity != null) {
                if (sessionResult != null) {
                    ucLoginActivity.mSessionResult = sessionResult;

                    // A normal session hides the code row, and with tryLogin the button is clicked
                    // so the full checks run again now that mSessionResult is set.
                    if (sessionResult.isNormal() && !ucLoginActivity.mNeedIdentifyCode) {
                        ucLoginActivity.mIdentifyCodeLayout.setVisibility(View.GONE);

                        // 不直接login，通过点击登录按钮再走一遍login流程
                        if (tryLogin && ucLoginActivity.mBtnLogin != null) {
                            ucLoginActivity.mBtnLogin.performClick();
                        }

                        return;
                    }

                    // Otherwise the row is shown and the code refreshed; mSessionResult is already
                    // set here, so refreshIdentifyCode calls mEdtIdentifyCode.refresh().
                    ucLoginActivity.mIdentifyCodeLayout.setVisibility(View.VISIBLE);

                    ucLoginActivity.refreshIdentifyCode();
                } else {
                    // With no session, mSessionResult keeps its previous value and only a network
                    // toast is shown.
                    GlobalToast.showToast(ucLoginActivity, ucLoginActivity.getString(R.string
                            .uc_component_network_unavailable), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Returns null when both login and binding succeed, otherwise the caught exception, which
     * onPostExecute inspects.
     */
    private static class LoginTask extends AsyncTask<Void, Void, Object> {
        private String loginName;
        private String password;
        private String orgName;
        private String identifyCode;
        private WeakReference<UcThirdOrgUserBindActivity> activityWeakReference;
        private Map<String, String> thirdLoginParams;

        public LoginTask(String loginName, String password,
                         String org, String identifyCode,
                         Map<String, String> thirdLoginParams,
                         UcThirdOrgUserBindActivity ucLoginActivity) {
            this.loginName = loginName;
            this.password = password;
            this.orgName = org;
            this.identifyCode = identifyCode;
            this.thirdLoginParams = thirdLoginParams;
            this.activityWeakReference = new WeakReference<UcThirdOrgUserBindActivity>(ucLoginActivity);
        }

        @Override
        protected Object doInBackground(Void... params) {
            Object result = null;
            try {
                // OrgUtil turns the account and org name into org login info, to which
                // account_type "org" is added before login.
                Map<String, Object> customLoginInfo = OrgUtil.addOrgLoginInfo(null, OrgUtil.getOrgCode(loginName,
                        orgName), false);
                customLoginInfo.put("account_type", "org");
                UCAuthenticationManager.getInstance().login(OrgUtil.getLoginName(loginName), password, identifyCode,
                        customLoginInfo);
                // Records the logged-in uid through OrgUtil, using 0 if it cannot be parsed.
                OrgUtil.setOrgUserId(StringUtils.parseStringToLong(UCAuthenticationManager.getInstance()
                        .getCurrentLoginResult().getUid(), 0), 0);

                // Posts the third-party fields and the new session id to the current user's
                // third_accounts resource. The ${...} placeholders are filled by ClientResource,
                // user_id from the bound argument.
                ClientResource clientResource = new ClientResource("${UCBaseUrlV10}/users/${user_id}/third_accounts");
                long userId = UCManager.getInstance().getCurrentUserId();
                clientResource.bindArgument("user_id", userId);
                thirdLoginParams.put("session_id", UCAuthenticationManager.getInstance().getCurrentSession()
                        .getSessionId());
                clientResource.addField(thirdLoginParams);
                clientResource.post();
            } catch (ResourceException e) {
                // Kept as a ResourceException so onPostExecute can read its server error code; any
                // other exception takes the generic branch.
                result = e;
            } catch (Exception e) {
                result = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The dialog is dismissed first on every outcome, provided the activity still exists.
            final UcThirdOrgUserBindActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.dismissDialog();
                if (o == null) {
                    InterceptorParam interceptorParam = new InterceptorParam().with(new Bundle()).withContext
                            (activity).withString("account", loginName);
                    InterceptorCallback interceptorCallback = new InterceptorCallback() {
                        @Override
                        public void onContinue(InterceptorParam interceptorParam) {
                            // runOnUiThread keeps the toast on the main thread whichever thread
                            // calls onContinue.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GlobalToast.showToast(activity, R.string
                                            .uc_component_third_account_bind_success, Toast.LENGTH_SHORT);
                                }
                            });
                            // The activity finishes only after afterLogin reports completion.
                            UcComponentUtils.afterLogin(activity, new OnAfterLoginListener() {
                                @Override
                                public void onAfterLogin(Context context) {
                                    activity.finish();
                                }
                            });
                        }

                        @Override
                        public void onInterrupt(Throwable exception) {
                            // An interrupted chain leaves the activity open and only reports a
                            // login failure.
                            GlobalToast.showToast(activity, R.string.uc_component_login_fail_chs, Toast.LENGTH_SHORT);
                        }
                    };

                    // The save-login-info interceptor is added before the analytics one.
                    List<Interceptor> interceptors = new ArrayList<>();
                    // 保存登录信息
                    interceptors.add(new SaveLoginInfoInterceptor());
                    interceptors.add(new SendAnalyzeLoginEventInterceptor());
                    InterceptorService interceptorService = new InterceptorServiceImpl(interceptors);
                    interceptorService.doInterceptions(interceptorParam, interceptorCallback);

                } else if (o instanceof ResourceException) {
                    ResourceException e = (ResourceException) o;

                    if (e.getExtraErrorInfo() != null) {
                        String code = e.getExtraErrorInfo().getCode();
                        // These two codes set mNeedIdentifyCode and refresh the session, which
                        // then shows the code row. Any other code refreshes the code, or the
                        // session if none is required.
                        if ("UC/IDENTIFY_CODE_REQUIRED".equals(code) || "UC/INVALID_IDENTIFY_CODE".equals(code)) {
                            activity.mNeedIdentifyCode = true;

                            activity.refreshLoginSession();
                        } else {
                            activity.refreshIdentifyCode();
                        }
                    }
                    // isLogin() true here means login worked but binding failed. The bind-failure
                    // message, or one mapped from the error code, is shown and the user is forced
                    // out, so a failed binding does not leave the account signed in.
                    if (UCAuthenticationManager.getInstance().isLogin()) {
                        int message = UcErrorCodeUtil.getMessageId(e, R.string.uc_component_third_account_bind_failure);
                        GlobalToast.showToast(activity, message, Toast.LENGTH_SHORT);
                        UCManager.getInstance().logoutForce();
                    } else {
                        // Login itself failed, so the error is reported and nothing needs logging
                        // out.
                        GlobalToast.showToast(activity, UcComponentUtils.getErrorMessage(activity, e), Toast
                                .LENGTH_SHORT);
                    }
                } else {
                    // Same split for non-resource exceptions, with fixed messages.
                    if (UCAuthenticationManager.getInstance().isLogin()) {
                        int message = R.string.uc_component_third_account_bind_failure;
                        GlobalToast.showToast(activity, message, Toast.LENGTH_SHORT);
                        UCManager.getInstance().logoutForce();
                    } else {
                        GlobalToast.showToast(activity, R.string.uc_component_login_fail_chs, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * A configured logo that resolves to a positive drawable id replaces the default. A stored uid
     * > 0 loads that user's avatar at size 640 with cache invalidation, with the logo as
     * placeholder. Account type "person" selects the account avatar URL factory, any other type
     * the user one.
     */
    private void showLogo() {
        int defaultResId = R.drawable.skin_uc_component_logo_login;
        String logoPath = UcComponentUtils.getLoginPageConfig().getProperty("logo", "");
        if (!TextUtils.isEmpty(logoPath)) {
            int i = ProtocolUtils.getDrawableId(this, logoPath);
            if (i > 0) {
                defaultResId = i;
            }
        }
        long uId = PreferencesConfig.getInstance(getApplicationContext()).getUId();
        if (uId > 0) {
            String accountType = PreferencesConfig.getInstance(getApplicationContext()).getAccountType("");
            UrlFactory factory;
            if ("person".equals(accountType)) {
                factory = new AccountAvatarUrlFactory();
            } else {
                factory = new UserAvatarUrlFactory();
            }
            NDAvatarLoader.with(this)
                    .placeHolder(getResources().getDrawable(defaultResId))
                    .urlFactory(factory)
                    .forceSize(640)
                    .invalidateCache()
                    .uid(uId)
                    .into(mIvLogo);
        } else {
            mIvLogo.setImageResource(defaultResId);
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UcThirdOrgUserBindActivity.this);
        builder.setMessage(R.string.uc_component_do_you_want_to_continue);
        builder.setPositiveButton(R.string.uc_component_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UcThirdOrgUserBindActivity.this.setResult(RESULT_CANCELED);
                UcThirdOrgUserBindActivity.this.finish();
            }
        });
        builder.setNegativeButton(R.string.uc_component_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
