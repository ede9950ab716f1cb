/*
 * Runs the settings screen of a dictionary app. onCreateInit reads stored preferences and share
 * info, shows or hides rows by the configured dictionary id and the login state, then attaches the
 * click and switch listeners. Share info comes from a JSON string cached in shared preferences; on
 * first use it is fetched over the network and then cached, and the resulting mShareInfo is what
 * the share row sends as an event. The notification switch state and a cache-clear timestamp are
 * saved through SharedPreferencesUtil, and the cache-size label is recomputed in every onResume.
 * The network request is held in mCompositeSubscription and unsubscribed in onDestroy.
 */
package com.soldedor.android.classical.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.ShareInfo;
import com.soldedor.android.classical.utils.DataCleanManager;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.MUtil;
import com.soldedor.android.classical.utils.NotificationUtil;
import com.soldedor.android.classical.utils.RxUtil;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：App设置界面
 */
public class DictSettingActivity extends DictWrapActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = DictSettingActivity.class.getName();

    /**
     * 分享信息缓存使用的Key
     */
    public static final String KEY_SETTING = "Settings_DictSettingActivity";
    /**
     * Preference key for the notification switch state; it is read with a default of true, so the
     * switch starts checked until the user turns it off.
     */
    public static final String KEY_NOTIFICATION_SETTING_DATA = "notification_setting_data";
    private static final String CACHE_0_SIZE = "0M";// Cache size 初始为0M
    /**
     * Keys of the map sent with the share event; jumpToShareCmp fills only the title, web URL,
     * content and image URL entries.
     */
    private static final String KEY_SHARE_TITLE = "shareTitle";
    private static final String KEY_SHARE_WEB_URL = "shareJumpWebURL";
    private static final String KEY_SHARE_CONTENT = "shareContent";
    private static final String KEY_SHARE_IMG_URL = "shareImgURL";
    private static final String KEY_SHARE_IMG_DENTRY_URL = "shareImgDentryId";
    private static final String KEY_SHARE_JUMP_CMP_URL = "shareJumpCmpURL";
    /**
     * Event name that jumpToShareCmp passes to AppFactory.triggerEvent along with the share map.
     */
    private static final String SHARE_EVNET_NAME = "event_socialshare_present_menu";

    /**
     * These bound fields are not private because DictSettingActivity_ViewBinding assigns and
     * clears them directly.
     */
    @BindView(R.id.iv_newver) ImageView mIvNew;
    @BindView(R.id.rl_copy2query_setting) RelativeLayout mRlCopy2query;
    @BindView(R.id.view1) View mView1;
    @BindView(R.id.view2) View mView2;
    @BindView(R.id.view3) View mView3;
    @BindView(R.id.view4) View mView4;
    @BindView(R.id.view5) View mView5;
    @BindView(R.id.view6) View mView6;
    @BindView(R.id.view7) View mView7;
    @BindView(R.id.view_prefix_logout) View mViewPrefixLogOut;
    @BindView(R.id.view_suffix_logout) View mViewSufffixLogOut;
    @BindView(R.id.btn_switch) SwitchCompat mSwitchButton;//通知栏开关
    @BindView(R.id.rl_setting_notification) RelativeLayout mRlNotification;//通知栏
    @BindView(R.id.rl_setting_clean_cache) RelativeLayout mRlCleanCache;//清理缓存
    @BindView(R.id.rl_setting_share) RelativeLayout mRlShare;//分享
    @BindView(R.id.rl_setting_score) RelativeLayout mRlScore;//打分贡献
    @BindView(R.id.rl_setting_about) RelativeLayout mRlAbout;//关于
    @BindView(R.id.ll_setting_logout) LinearLayout mLlLogout;//退出
    @BindView(R.id.tv_cache_size) TextView mTvCacheSize;//缓存大小
    @BindView(R.id.toolbar) CommonToolBar mToolbar;
    @BindView(R.id.rl_appendix_home) RelativeLayout mRlAppendixHome;

    /**
     * Created in initData; onResume and the clean-cache callback both use it to compute the total
     * cache size.
     */
    private DataCleanManager mDataCleanManager;
    private SharedPreferencesUtil mSharedPreferencesUtil;
    /**
     * Stays null until getShareInfo parses the cached JSON or its network callback succeeds; a
     * share tap while it is null does nothing.
     */
    private ShareInfo mShareInfo;
    /**
     * Holds the share-info request subscription so that onDestroy can unsubscribe it.
     */
    private CompositeSubscription mCompositeSubscription;

    public DictSettingActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dictsetting;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState){
        // initData must run before addListener. It creates mSharedPreferencesUtil and
        // mDataCleanManager, which the listeners use, and it sets the switch's checked state
        // before the change listener is attached, so restoring the saved state neither shows nor
        // dismisses the notification nor rewrites the preference.
        initData();
        addListener();
    }

    private void initData() {
        // Assigned before getShareInfo runs, because that method adds its network subscription to
        // this container.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mSharedPreferencesUtil = new SharedPreferencesUtil(mContext);
        getShareInfo();
        mToolbar.setTitle(getString(R.string.dict_title_setting));

        mSwitchButton.setThumbResource(R.drawable.dict_thumb_button);
        mSwitchButton.setTrackResource(R.drawable.dict_switch_track_selector);

        if (DictionaryComponent.isHasNewver()) {
            mIvNew.setVisibility(View.VISIBLE);
        } else {
            mIvNew.setVisibility(View.GONE);
        }

        mDataCleanManager = new DataCleanManager();

        // Restores the switch from the saved preference, defaulting to on when nothing has been
        // stored yet.
        boolean isShowNotification = mSharedPreferencesUtil.getBoolean(KEY_NOTIFICATION_SETTING_DATA, true);
        mSwitchButton.setChecked(isShowNotification);

        //仅小中学生词典显示'复制查询'和'通知提示'
        if(ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() ||
                ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()){
            // For the pupil and student dictionaries the notification row, the copy-to-query row
            // and separators mView1 to mView6 are shown and mView7 is hidden. The else branch
            // inverts each of these, so the two separator sets are never visible together.
            mRlNotification.setVisibility(View.VISIBLE);
            mRlCopy2query.setVisibility(View.VISIBLE);
            mView1.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.VISIBLE);
            mView3.setVisibility(View.VISIBLE);
            mView4.setVisibility(View.VISIBLE);
            mView5.setVisibility(View.VISIBLE);
            mView6.setVisibility(View.VISIBLE);
            mView7.setVisibility(View.GONE);
        }else{
            mRlNotification.setVisibility(View.GONE);
            mRlCopy2query.setVisibility(View.GONE);
            mView1.setVisibility(View.GONE);
            mView2.setVisibility(View.GONE);
            mView3.setVisibility(View.GONE);
            mView4.setVisibility(View.GONE);
            mView5.setVisibility(View.GONE);
            mView6.setVisibility(View.GONE);
            mView7.setVisibility(View.VISIBLE);
        }

        //古汉语、奥运、成语辨析词典显示'信息附录'
        if(ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId() ||
                ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId() ||
                ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()){
            // Only the classical Chinese, Olympics and idiom-discrimination dictionaries show the
            // appendix row; every other dictionary hides it.
            mRlAppendixHome.setVisibility(View.VISIBLE);
        }else{
            mRlAppendixHome.setVisibility(View.GONE);
        }

        //退出
        if (UCManager.getInstance().getCurrentUser() == null) {
            // With no logged-in user, the logout row and both of its separators are hidden
            // together; otherwise all three are shown.
            mLlLogout.setVisibility(View.GONE);
            mViewPrefixLogOut.setVisibility(View.GONE);
            mViewSufffixLogOut.setVisibility(View.GONE);
        } else {
            mLlLogout.setVisibility(View.VISIBLE);
            mViewPrefixLogOut.setVisibility(View.VISIBLE);
            mViewSufffixLogOut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取分享信息
     */
    private void getShareInfo() {

        // A null or empty stored string means nothing has been cached yet, which triggers the
        // network fetch below.
        String shareInfoStr = mSharedPreferencesUtil.getString(KEY_SETTING);
        if (TextUtils.isEmpty(shareInfoStr)) {
            Subscription s = DictServiceFactory.getFactory().getDataServiceByNet(this).getShareInfo(new CommandCallback<ShareInfo>() {
                @Override
                public void onSuccess(ShareInfo shareInfo) {
                    // A non-null result is stored both in the field and as JSON in preferences, so
                    // the next time the screen opens the cached copy is parsed instead of sending
                    // a request.
                    if (shareInfo != null) {
                        mShareInfo = shareInfo;
                        mSharedPreferencesUtil.putString(KEY_SETTING, JsonUtil.toJson(shareInfo));
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    // On failure mShareInfo ends up null, so the share row stays inert until a
                    // later successful load.
                    if (mShareInfo != null) {
                        mShareInfo = null;
                    }
                }
            });
            // Added to the composite so the pending request is unsubscribed in onDestroy if the
            // screen closes first.
            mCompositeSubscription.add(s);
        } else {
            mShareInfo = JsonUtil.fromJson(shareInfoStr, ShareInfo.class);
        }
    }

    private void addListener() {
        mSwitchButton.setOnCheckedChangeListener(this);

        mRlCleanCache.setOnClickListener(new View.OnClickListener() { // 清理缓存
            @Override
            public void onClick(View v) {
                // The clear time is recorded under Keys.KEY_SETTINGS_IMAGE_CAHCE before the clear
                // starts, so it is saved even if the clear never calls back.
                mSharedPreferencesUtil.putLong(Keys.KEY_SETTINGS_IMAGE_CAHCE, System.currentTimeMillis());
                mDataCleanManager.clearCacheNoUI(mContext, new DataCleanManager.ClearCacheCallback() {
                    @Override
                    public void onClearCompleted() {
                        // An exception from computing the cache size is caught here, so the toast
                        // and the hiding of the label below still run.
                        try {
                            mTvCacheSize.setText(String.format(getString(R.string.setting_cache_size),
                                    mDataCleanManager.getTotalCacheSize(DictSettingActivity.this)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showToast(getString(R.string.practice_cleancache));
                        // The size label is hidden after every successful clear, whatever text was
                        // just set on it.
                        mTvCacheSize.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });

        mRlShare.setOnClickListener(new View.OnClickListener() {// 分享
            @Override
            public void onClick(View v) {
                jumpToShareCmp();
            }
        });

        mRlScore.setOnClickListener(new View.OnClickListener() {// 打分贡献
            @Override
            public void onClick(View v) {
                gotoScore();
            }
        });

        mRlAbout.setOnClickListener(new View.OnClickListener() {// 关于
            @Override
            public void onClick(View v) {
                startAboutActivity();
            }
        });

        mLlLogout.setOnClickListener(new View.OnClickListener() {// 登出
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });

        mRlAppendixHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppendixHome();
            }
        });
    }

    /**
     * 跳转至关于页面
     */
    private void startAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 注销
     */
    private void loginOut() {
        // Offline, only a short toast is shown; the logout page is opened only when MUtil reports
        // a connection.
        if (!MUtil.isOnline(AppContextUtils.getContext())) {// 已经登录无网络
            Toast.makeText(mContext, getString(R.string.login_out_fail), Toast.LENGTH_SHORT).show();
        } else { // 已经登录有网络
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/logout");
        }
    }

    /**
     * 跳转至打分页面
     */
    private void gotoScore() {
        AppFactory.instance().goPage(this, "cmp://com.nd.social.component.score/gotoScore");
    }

    /**
     * 信息附录
     */
    private void startAppendixHome(){
        Intent intent = new Intent();
        intent.setClass(mContext, AppendixHomeActivity.class);
        startActivity(intent);
    }

    private void jumpToShareCmp() {
        Log.e(TAG, "event_socialshare_present_menu jumpToShareCmp  11");
        // The share event is skipped silently unless both the title and the web URL are non-empty.
        // Content and image URL are sent even when empty.
        if (mShareInfo == null || TextUtils.isEmpty(mShareInfo.getTitle()) ||
                TextUtils.isEmpty(mShareInfo.getJump_web_url())) {
            return;
        }

        // MapScriptable carries the share fields to the event handler registered under
        // SHARE_EVNET_NAME.
        MapScriptable<String, Object> map = new MapScriptable<>();
        map.put(KEY_SHARE_TITLE, mShareInfo.getTitle());
        map.put(KEY_SHARE_WEB_URL, mShareInfo.getJump_web_url());
        map.put(KEY_SHARE_CONTENT, mShareInfo.getContent());
        map.put(KEY_SHARE_IMG_URL, mShareInfo.getImg_url());
        AppFactory.instance().triggerEvent(this, SHARE_EVNET_NAME, map);
    }

    /**
     * Bound to the copy-to-query row by DictSettingActivity_ViewBinding rather than by
     * addListener.
     */
    @OnClick(R.id.rl_copy2query_setting) public void startCopy2querySetting(){
        Intent intent = new Intent(mContext, Copy2querySettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling shows or dismisses the notification immediately, then persists the choice that
        // initData reads on the next visit.
        if (isChecked) {
            NotificationUtil.showNotification();
        } else {
            NotificationUtil.dissmisNotification(this);
        }
        mSharedPreferencesUtil.putBoolean(KEY_NOTIFICATION_SETTING_DATA, isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every return to the screen, so the label reflects cache changes made
            // elsewhere. mDataCleanManager is already set because onCreateInit runs before
            // onResume.
            String cachSize = String.format(getString(R.string.setting_cache_size),
                    mDataCleanManager.getTotalCacheSize(this));
            // The label is hidden only when the formatted text is exactly "0M"; any other
            // formatted text is shown, and on an exception the label keeps its previous state.
            if (CACHE_0_SIZE.equals(cachSize)) {
                mTvCacheSize.setVisibility(View.INVISIBLE);
            } else {
                mTvCacheSize.setText(cachSize);
                mTvCacheSize.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the share-info request so its callbacks do not run after the activity is
        // destroyed.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
