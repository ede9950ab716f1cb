/*
 * A settings tab that shows who is signed in, whether the dictionary is activated, and badge dots
 * for offline-package and collection updates, and sends each row's click to the matching page.
 * Setup in afterCreateInit hides some rows for three dictionary ids, registers with PayHelper for
 * activation results and starts a one-time fetch of the about-page picture info. Every onResume
 * rereads login, activation and badge state, because any of them can change while another page is
 * open. When PayHelper's state has no user id yet, the activation label waits for the
 * onUpdateLoginRecord callbacks. The listener is removed in onDestroyView and pending network
 * subscriptions are cancelled in onDestroy.
 */
package com.soldedor.android.classical.setting.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.base.DictWrapFragment;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.AboutPicInfo;
import com.soldedor.android.classical.discovery.activity.EduProductsActivity;
import com.soldedor.android.classical.pay.PayActivateActivity;
import com.soldedor.android.classical.pay.PayActivateState;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.setting.activity.DictSettingActivity;
import com.soldedor.android.classical.setting.activity.MyCollectionLoginActivity;
import com.soldedor.android.classical.setting.activity.OfflinePackageActivityV2;
import com.soldedor.android.classical.setting.activity.PersonInfoActivity;
import com.soldedor.android.classical.utils.CollectionUtil;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.GuideUtils;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.MUtil;
import com.soldedor.android.classical.utils.RxUtil;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.nd.android.commons.bus.EventBus;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 设置页面
 *
 */
public class SettingFragment extends DictWrapFragment implements View.OnClickListener, SettingPresenter.View
        , PayHelper.OnLoginRecordListener{
    private static final String TAG = SettingFragment.class.getName();

    public static final int TYPE_OFFLINE_DOWNLOAD = 0;
    public static final int TYPE_ACTIVATE_DICT = 1;
    private static final int MAX_NICK_LENGTH = 12;
    /**
     * Event fired synchronously in getCollectionHasUpdate; the Boolean under "result" in the first
     * returned map decides the collection badge.
     */
    private static final String COLLECTION_CATALOG_BADGE_EVENT = "collection_catalog_badge_event";//获取收藏夹的榜单是不是有,更新

    /**
     * Kept in a field so the button callbacks can dismiss it; each call to
     * showOfflineActivateDialog replaces it with a newly built dialog.
     */
    private MaterialDialog mOfflineActivateDialog;

    @BindView(com.soldedor.android.classical.R.id.content)
    TextView mTvName;
    @BindView(com.soldedor.android.classical.R.id.btn_network_setting)
    RelativeLayout mRlHead;
    @BindView(R.id.view_prefix_logout)
    ImageView mIvHead;
    @BindView(R.id.iv_animation)
    TextView mTvActivate;
    @BindView(R.id.common_load_not_result)
    RelativeLayout mRlCollect;
    @BindView(R.id.common_loading)
    RelativeLayout mRlActivate;
    @BindView(R.id.tv_download_tips)
    RelativeLayout mRlDownload;
    @BindView(R.id.tv_text_preview)
    RelativeLayout mRlFeedBack;
    @BindView(R.id.iv_home_top_bg)
    RelativeLayout mRlProduct;
    @BindView(R.id.tv_middle_size)
    RelativeLayout mRlSettings;
    @BindView(R.id.tv_large_size)
    View mDivider1;
    @BindView(R.id.rl_home_top)
    View mDivider2;
    @BindView(R.id.tv_cancel_btn)
    ImageView mIvDownloadUpdate;
    @BindView(R.id.iv_no_result)
    ImageView mIvCollectUpdate;
    //loading页面
    @BindView(R.id.iv_home_uc_update)
    LinearLayout mLoadingView;
    @BindView(R.id.tv_login)
    LinearLayout mCancelBtn;

    /**
     * Holds the network subscription from getAboutPictInfo so onDestroy can cancel it along with
     * any others added.
     */
    private CompositeSubscription mCompositeSubscription;// 订阅管理类

    @Override
    protected int getViewLayout() {
        return com.soldedor.android.classical.R.layout.fragment_setting;
    }


    @Override
    protected void afterCreateInit(Bundle savedInstanceState) {
        super.afterCreateInit(savedInstanceState);
        // Must come before getAboutPictInfo at the end of this method, because that method adds
        // its request to this composite.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        // The three listed dictionaries hide the product row together with both dividers, and
        // every other dictionary shows all three, so the dividers never appear without the row.
        if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()||
                ConfigProperty.getDictId()==DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()||
                ConfigProperty.getDictId()==DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
            mRlProduct.setVisibility(View.GONE);
            mDivider1.setVisibility(View.GONE);
            mDivider2.setVisibility(View.GONE);
        } else {
            mRlProduct.setVisibility(View.VISIBLE);
            mDivider1.setVisibility(View.VISIBLE);
            mDivider2.setVisibility(View.VISIBLE);
        }
        // Tapping the head image sends guests to the login page with guest mode off. A signed-in
        // user with a network goes to avatar editing, and without one only sees a toast.
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UCManager.getInstance().getCurrentUser() == null) {
                    //未登陆用户点击进入登陆页面
                    AppFactory.instance().goPage(mActivity, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
                } else {
                    //登陆用户点击进入 修改头像页面
                    if (!DictApp.getInstance().isNetworkAvailable()) {
                        Toast.makeText(mContext, getString(com.soldedor.android.classical.R.string.dict_load_no_network_text), Toast.LENGTH_SHORT).show();
                    }else{
                        jumpToPblAvatar();
                    }
                }
            }
        });
        // The same three dictionaries hide the cancel button with INVISIBLE rather than GONE, so
        // it still takes up its place in the layout.
        if (ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                ||ConfigProperty.getDictId()==DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                ||ConfigProperty.getDictId()==DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
            mCancelBtn.setVisibility(View.INVISIBLE);
        } else {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        // Needed whenever setActivateText finds a user id of 0, because the real label then
        // arrives only through onUpdateLoginRecordSuccess or onUpdateLoginRecordFail. It is paired
        // with the removal in onDestroyView.
        PayHelper.getInstance().addOnLoginRecordListener(this);

        getAboutPictInfo();
    }

    /**
     * Checks the network a second time through MUtil with the application context, so a connection
     * lost after the tap still ends in a toast and no page jump. The current user id is passed to
     * the avatar page as the uid query parameter.
     */
    private void jumpToPblAvatar() {
        if (!MUtil.isOnline(AppContextUtils.getContext())) {
            Toast.makeText(mContext,getString(com.soldedor.android.classical.R.string.login_out_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        Long uid = CommonUtils.getUserId();

        AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.pbl.pblcomponent/settingAvatar?uid=" + uid);
    }

    @Override
    public void onResume() {
        // The four refreshes do not depend on each other. They run on every resume so that
        // returning from login, activation or download pages updates the label, name, avatar and
        // dots.
        super.onResume();
        setActivateText();
        setAccountData();
        getOfflinePackageHasUpdate();
        getCollectionHasUpdate();
    }

    /**
     * Chooses between three cases. A guest always gets the grant text. A known state (user id not
     * 0) gets the activated or grant text. An unknown state shows the grant text for now and posts
     * an event, and the listener callbacks later set the real label.
     */
    private void setActivateText() {
        if (UCManager.getInstance().getCurrentUser() == null) {// 未登录的情况下,激活按钮让其处于未激活的状态
            mTvActivate.setText(com.soldedor.android.classical.R.string.setting_activate_dict_grant);
        }else{
            PayActivateState state = PayHelper.getInstance().getPayActivateState();
            //如果不等0,走这个逻辑，等于0走监听
            if (state.getUserId() != 0) {
                if (state.getActivateState()) {
                    mTvActivate.setText(com.soldedor.android.classical.R.string.dict_pay_dict_activated);//已激活,就更新为已激活的状态
                } else {
                    mTvActivate.setText(com.soldedor.android.classical.R.string.setting_activate_dict_grant);//未激活,激活按钮让其处于未激活的状态
                }
            }else{//等于0走监听
                mTvActivate.setText(com.soldedor.android.classical.R.string.setting_activate_dict_grant);//激活状态未知,先显示未激活的状态

                // The label is not corrected here; only the PayHelper listener callbacks change it
                // afterwards.
                EventBus.postEvent("action_update_collection_state", true);//更新收藏页面数据或者状态

            }
        }
    }

    //离线包是不是有更新
    private void getOfflinePackageHasUpdate() {
        // Guests see the download dot only when the guide flag asks for it. Signed-in users see it
        // when the force-update flag or the guide flag is set. For example, signed in with
        // FORCE_UPDATE_OFFLINE_PACKAGE true and the guide flag false, the dot shows and true is
        // passed on. Each branch passes the same boolean to triggerEventBadgetChange as it uses
        // for the dot, so the badge elsewhere keeps in step.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
            if (UCManager.getInstance().getCurrentUser() == null) {//未登陆用户,只看引导数据
                boolean isShowGuide = GuideUtils.showHomeUcDot();
                if (isShowGuide) {
                    mIvDownloadUpdate.setVisibility(View.VISIBLE);
                    GuideUtils.triggerEventBadgetChange(mActivity, true);
                } else {
                    mIvDownloadUpdate.setVisibility(View.GONE);
                    GuideUtils.triggerEventBadgetChange(mActivity, false);
                }
            } else {
                // startPackageDownload clears this flag and startOfflinePackageActivityV2 marks
                // the guide as seen, so after a visit to the download page both checks turn false
                // and the dot hides on the next resume.
                boolean isShow = sharedPreferencesUtil.getBoolean("FORCE_UPDATE_OFFLINE_PACKAGE", false);
                boolean isShowGuide = GuideUtils.showHomeUcDot();
                if (isShow || isShowGuide) {//展示离线包更新小黑点
                    mIvDownloadUpdate.setVisibility(View.VISIBLE);
                    GuideUtils.triggerEventBadgetChange(mActivity, true);
                } else {//都不需展示
                    mIvDownloadUpdate.setVisibility(View.GONE);
                    GuideUtils.triggerEventBadgetChange(mActivity, false);
                }
            }
    }

    //获取收藏页面是否有更新
    private void getCollectionHasUpdate() {
        //已登陆用户，检查新版本
        if (UCManager.getInstance().getCurrentUser() != null) {
            // For guests this method leaves the collection dot untouched. Here the event runs
            // synchronously on the UI thread. A null or empty result, or a null first entry, hides
            // the dot.
            MapScriptable[] result = AppFactory.instance().triggerEventSync(AppContextUtils.getContext(), COLLECTION_CATALOG_BADGE_EVENT, null);
            // 有数据返回
            if (result != null && result.length > 0 && result[0] != null) {
                MapScriptable map = result[0];
                // 数据有更新
                boolean has = false;
                // A missing key or a value that is not a Boolean leaves has false, so the dot is
                // hidden.
                if (map.containsKey("result") && map.get("result") instanceof Boolean) {
                    has = (Boolean) map.get("result");
                }
                if (has) {
                    mIvCollectUpdate.setVisibility(View.VISIBLE);
                } else {
                    mIvCollectUpdate.setVisibility(View.GONE);
                }
            } else {
                //无数据更新
                mIvCollectUpdate.setVisibility(View.GONE);
            }
        }
    }

    //设置用户登录信息
    private void setAccountData() {
        // Guests are shown the defaults at once. For signed-in users, getUserInfo runs on a
        // background AsyncTask because it can throw AccountException. The current user is checked
        // again there because the user may have signed out before the task starts.
        if (UCManager.getInstance().getCurrentUser() == null) {//未登录的用户展示默认头像和"登录"
            mIvHead.setImageResource(com.soldedor.android.classical.R.drawable.dict_settings_persona_head);
            mTvName.setText(com.soldedor.android.classical.R.string.dict_login_btn);
        } else {//已登录的用户展示头像和昵称
            new AsyncTask<Void, Void, User>() {
                @Override
                protected User doInBackground(Void... params) {
                    User user = null;
                    try {
                        if (UCManager.getInstance().getCurrentUser() != null) {
                            user = UCManager.getInstance().getCurrentUser().getUserInfo();
                        }
                    } catch (AccountException e) {
                        // The exception is only logged; the null user then makes onPostExecute
                        // show the guest defaults.
                        e.printStackTrace();
                    }
                    return user;
                }

                @Override
                protected void onPostExecute(User user) {
                    // A page left while the user info loaded has no views to show it in.
                    if (!isAdded()) {
                        return;
                    }
                    //如果不能获取User信息，默认显示
                    if (user == null) {
                        mIvHead.setImageResource(com.soldedor.android.classical.R.drawable.dict_settings_persona_head);
                        mTvName.setText(com.soldedor.android.classical.R.string.dict_login_btn);
                    } else {
                        String nickName = user.getNickName();
                        //限制昵称显示的最大字符
                        if (!TextUtils.isEmpty(nickName) && nickName.length() > MAX_NICK_LENGTH) {
                            String temp = nickName.substring(0, MAX_NICK_LENGTH);
                            nickName = temp + "...";
                        }
                        mTvName.setText(nickName);
                        // invalidateCache makes an avatar just changed on the avatar page appear
                        // on return, and the default head image is shown while it loads.
                        NDAvatarLoader.with(mActivity)
                                .uid(user.getUid())
                                .invalidateCache()
                                .placeHolder(getResources().getDrawable(com.soldedor.android.classical.R.drawable.dict_settings_persona_head))
                                .into(mIvHead);
                    }
                }
            }.execute();
        }
    }

    //点击头像跳转
    @OnClick(R.id.btn_network_setting)
    public void startPersonal() {
        // Bound to the whole head row. Guests go to login; signed-in users need a network to open
        // PersonInfoActivity, otherwise they get a toast.
        if (UCManager.getInstance().getCurrentUser() == null) {
            AppFactory.instance().goPage(mActivity, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        } else {
            //判断网络是否正常
            if (!DictApp.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, getString(com.soldedor.android.classical.R.string.dict_load_no_network_text), Toast.LENGTH_SHORT).show();
            }else{
                Intent intent = new Intent(mActivity, PersonInfoActivity.class);
                mActivity.startActivity(intent);
            }
        }
    }

    //点击收藏跳转页面
    @OnClick(R.id.common_load_not_result)
    public void startCollect() {
        //判断是否登录：未登录，跳转到我的收藏登录页面
        if (UCManager.getInstance().getCurrentUser() == null) {
            // Guests go to the collection's own login screen, not the account login page used
            // elsewhere. Signed-in users log an analytics event first and then open the
            // collection.
            Intent intent = new Intent(mActivity, MyCollectionLoginActivity.class);
            startActivity(intent);
        } else {//直接跳转至我的收藏页面
            CloudAtlas.onEvent(CloudAtlasConstant.DICT_CHECK_COLLECT_ID);
            CollectionUtil.goPageToCollection(mActivity);
        }
    }

    //点击词典激活跳转页面
    @OnClick(R.id.common_loading)
    public void startPayActivate() {
        // Guests get a toast and then the login page. With a known state, an activated account
        // only gets a toast and a non-activated one opens PayActivateActivity. With an unknown
        // state (user id 0) the tap only posts the refresh event and opens nothing, so the user
        // has to tap again once the state is known.
        if (UCManager.getInstance().getCurrentUser() ==   null) {
            Toast.makeText(AppContextUtils.getContext(), getString(com.soldedor.android.classical.R.string.worddetail_collect), Toast.LENGTH_SHORT).show();
            AppFactory.instance().goPage(mActivity, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        } else {
            PayActivateState state = PayHelper.getInstance().getPayActivateState();
            if(state.getUserId() != 0){
                //有不是0的，有数据就根据这个数据展示
                if (state.getActivateState()) {
                    toast(com.soldedor.android.classical.R.string.dict_pay_account_activated);
                }else {
                    //有数据但是是未开通,就走激活页面
                    Intent intent = new Intent(mActivity, PayActivateActivity.class);
                    startActivity(intent);
                }
            } else {//如果等于0走监听,监听
                //刷新收藏页面
                EventBus.postEvent("action_update_collection_state", true);//更新收藏页面状态,0的情况下,走监听,成功后会更新
            }
        }
    }

    //点击离线下载
    @OnClick(R.id.tv_download_tips)
    public void startPackageDownload() {
        // 清除离线包强制更新的标记
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        // Cleared before leaving, so the force-update dot is already off when this fragment
        // resumes.
        sharedPreferencesUtil.putBoolean("FORCE_UPDATE_OFFLINE_PACKAGE", false);
        startOfflinePackageActivityV2();
    }


    //点击用户反馈跳转页面
    @OnClick(R.id.tv_text_preview)
    public void startFeedBack() {
        AppFactory.instance().goPage(mActivity, "cmp://com.nd.oa.user_feedback/user_feedback");
    }

    //设置跳转
    @OnClick(R.id.tv_middle_size)
    public void startSetting() {
        Intent intent = new Intent(mActivity, DictSettingActivity.class);
        startActivity(intent);
    }

    //应用推荐跳转
    @OnClick(R.id.iv_home_top_bg)
    public void startSettingProduct() {
        Intent intent = new Intent(mActivity, EduProductsActivity.class);
        startActivity(intent);
    }



    private void startOfflinePackageActivityV2() {
        Intent intent = new Intent(mActivity, OfflinePackageActivityV2.class);//离线下载
        startActivity(intent);
        // Marks the home guide dot as seen, which makes GuideUtils.showHomeUcDot report false on
        // later resumes.
        GuideUtils.setHomeUcDotHasGuide();
    }

    /**
     * 显示跳转到pay激活的对话框
     */
    private void showOfflineActivateDialog() {
        // Each call builds and shows a new dialog. OK opens the pay activation page and then
        // dismisses the dialog; Cancel only dismisses it.
        mOfflineActivateDialog = new MaterialDialog.Builder(mActivity)
                .title(getString(com.soldedor.android.classical.R.string.about_dialog_prompt))
                .content(getString(com.soldedor.android.classical.R.string.offline_activate_dict_tip))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        PayActivateActivity.start(mActivity);

                        if (mOfflineActivateDialog.isShowing()) {
                            mOfflineActivateDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        if (mOfflineActivateDialog.isShowing()) {
                            mOfflineActivateDialog.dismiss();
                        }
                    }
                }).build();

        mOfflineActivateDialog.show();
    }

    @Override
    public void showLoading() {
        // Shows the loading layout; disLoading hides it again with GONE.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void disLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void toast(@StringRes int pStringRes) {
        // Uses the hosting activity as the toast context, so it must only be called while the
        // fragment is attached.
        Toast.makeText(mActivity, getString(pStringRes), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops PayHelper callbacks from writing to mTvActivate after the view is gone.
        PayHelper.getInstance().removeOnLoginRecordListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs later than onDestroyView and cancels the about-picture request if it is still
        // pending.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    /**
     * 获取关于页面的图片信息并缓存
     */
    private void getAboutPictInfo(){
        // The cache key includes the dictionary id, so each dictionary keeps its own entry. The
        // network is asked only when the cached string is empty. Success stores the info as JSON
        // and a null result stores nothing. onFail does nothing, so the request is tried again on
        // the next creation of the fragment.
        if (mSharedPreferencesUtil == null) {// 加载一次
            mSharedPreferencesUtil = new SharedPreferencesUtil(mContext);
        }
        // 从缓存读取,没有才请求网络
        String aboutPicInfoStr = mSharedPreferencesUtil.getString("Settings_AboutActivity_"+ConfigProperty.getDictId());
        if (TextUtils.isEmpty(aboutPicInfoStr)) {
            Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(this).getAboutPicInfo(new CommandCallback<AboutPicInfo>(){
                @Override
                public void onFail(Throwable throwable) {

                }

                @Override
                public void onSuccess(AboutPicInfo aboutPicInfo) {
                    if (aboutPicInfo != null) {
                        mSharedPreferencesUtil.putString("Settings_AboutActivity_"+ConfigProperty.getDictId(), JsonUtil.toJson(aboutPicInfo));
                    }
                }
            });

            // Added to the composite so onDestroy can cancel a request that has not finished.
            mCompositeSubscription.add(subscription);

        }
    }

    @Override
    public void onUpdateLoginRecordSuccess(boolean isActivate) {
        // Called by PayHelper once the activation record is known; true shows the activated text
        // and false shows the grant text.
        if(isActivate){
            mTvActivate.setText(com.soldedor.android.classical.R.string.dict_pay_dict_activated);//已激活,就更新为已激活的状态
        }else{
            mTvActivate.setText(com.soldedor.android.classical.R.string.setting_activate_dict_grant);//未激活,激活按钮让其处于未激活的状态
        }
    }

    @Override
    public void onUpdateLoginRecordFail() {
        // A failed lookup shows the same grant text as a guest or an unknown state.
        mTvActivate.setText(com.soldedor.android.classical.R.string.setting_activate_dict_grant);
    }
}
