/*
 * Builds the About screen of a dictionary app: a version label, a new-version badge, and entry
 * rows whose labels, icons and visibility depend on ConfigProperty.getDictId(). onCreateInit fills
 * the views, then loads an AboutPicInfo from a preferences cache keyed by dict id, or from the
 * network when that cache is empty. Each entry click takes the first item of one AboutPicInfo
 * list, may replace "${ref_path}" with PackageUtils.CS_DOMAIN, and opens
 * CommonImageAppendixActivity. The update row fires an AppFactory event, and messages reaching
 * mHandler from the registered NewVersionBroadcastReceiver can reveal the badge.
 * showUpdateAppDialog and startDownApk download an APK with progress shown in a notification and a
 * DownLoadDialog, then install it and end the process.
 */
package com.soldedor.android.classical.setting.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.AboutPicInfo;
import com.soldedor.android.classical.setting.broadcast.NewVersionBroadcastReceiver;
import com.soldedor.android.classical.utils.DialogUtils;
import com.soldedor.android.classical.utils.DownLoadApk;
import com.soldedor.android.classical.utils.FileDownloaderUtils;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.NetworkTool;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.RxUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.DownLoadDialog;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.Locale;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements View.OnClickListener so that the DownLoadDialog built in onCreateInit can send its
 * button clicks back to onClick.
 */
public class AboutActivity extends DictWrapActivity implements View.OnClickListener {


    private static final String TAG = "AboutActivity";
    /**
     * 更新app版本通知ID
     */
    private transient int updateNotifyId = 123456;
    /**
     * 下载进度对话框
     */
    private transient DownLoadDialog downLoadDialog;
    /**
     * 关于页图片信息缓存键前缀
     */
    public static final String KEY_ABOUT = "Settings_AboutActivity";
    /**
     * 应用信息
     */
    private transient PackageManager mPackageManager;
    /**
     * Filled only by getVersionCode, together with mPackageManager.
     */
    private transient PackageInfo mPackInfo;

    @BindView(R.id.action_mode_close_button)
    RelativeLayout mAboutVersionUpdate;
    /**
     * Holds the network subscription made in getAboutPictInfo; onDestroy unsubscribes it so the
     * callback is tied to this activity's lifetime.
     */
    private CompositeSubscription mCompositeSubscription;
    @BindView(R.id.fixed)
    TextView mTvAppVersion;
    /**
     * Badge shown when DictionaryComponent.isHasNewver() is true at creation, or later when
     * mHandler receives message 1; nothing here hides it again.
     */
    @BindView(R.id.activity_chooser_view_content)
    ImageView mIvNewver;
    @BindView(R.id.scrollable)
    RelativeLayout mRlForeWord;
    @BindView(R.id.search_widget_left)
    View mViewForeword;
    @BindView(R.id.search_widget_center)
    TextView mTvForeWord;
    @BindView(R.id.action_bar_title)
    View mViewAuthorDescription;
    /**
     * These bindings take their ids from the pbl component's R class rather than this app's R.
     */
    @BindView(com.nd.pbl.pblcomponent.R.id.STROKE)
    RelativeLayout mRlAuthorIntroduction;
    @BindView(com.nd.pbl.pblcomponent.R.id.FILL)
    View mViewProductDescription;
    @BindView(R.id.default_activity_button)
    TextView mPrivacyProtocol;
    @BindView(com.nd.pbl.pblcomponent.R.id.down)
    TextView mTvProductIntroduction;
    @BindView(R.id.search_widget_right)
    RelativeLayout mRlProductIntroduction;
    @BindView(R.id.action_bar_subtitle)
    RelativeLayout mRlProductTeam;
    @BindView(R.id.image)
    TextView mUseProtocol;
    @BindView(com.nd.pbl.pblcomponent.R.id.AR_FILL)
    CommonToolBar mToolbar;
    /**
     * Null until getAboutPictInfo reads the cache or a network call succeeds; every entry click
     * checks it first and shows the no-network toast while it is null.
     */
    private AboutPicInfo mAboutPicInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }


    /**
     * Order matters: the subscription container must exist before getAboutPictInfo adds to it, and
     * the notification manager and builder must exist before any download callback uses them.
     */
    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mToolbar.setTitle(getString(R.string.setting_about_item));
        // Stored for the download callbacks in startDownApk, which post and cancel the progress
        // notification.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        initNotify();
        // Passing this as the listener routes the dialog's OK button to onClick, which only
        // dismisses it.
        downLoadDialog = new DownLoadDialog(this, this);
        // The label joins two string resources; no package lookup happens here.
        mTvAppVersion.setText(getString(R.string.dict_app_version_text) + getString(R.string.dict_version_name));
        if (DictionaryComponent.isHasNewver()) {
            mIvNewver.setVisibility(View.VISIBLE);
        } else {
            mIvNewver.setVisibility(View.GONE);
        }
        initAboutJumpItem();
        getAboutPictInfo();
        // The receiver is given mHandler to post into; registration here is paired with
        // unregisterReceiver in onDestroy.
        mBroadcastReceiver = new NewVersionBroadcastReceiver(mHandler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nd.dictionary.ui.broadcast.newversion");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Hides all three entry rows and their dividers in one step, whatever the dict id.
     */
    private void hideAboutJumpItem() {
        mRlForeWord.setVisibility(View.GONE);
        mViewForeword.setVisibility(View.GONE);
        mRlAuthorIntroduction.setVisibility(View.GONE);
        mViewAuthorDescription.setVisibility(View.GONE);
        mRlProductIntroduction.setVisibility(View.GONE);
        mViewProductDescription.setVisibility(View.GONE);
    }

    /**
     * Sets which rows show and which label and icon each carries, per dict id. The label choices
     * must stay in step with the list choices in startAboutForeWord and startProductIntroduction.
     * For example, with NEW_PUPIL_DICTIONARY the author and product rows are hidden and the
     * foreword label reads as a published instruction.
     */
    private void initAboutJumpItem() {
        // The foreword row is set to GONE for every dict id; its text and icon below are still
        // configured, and its divider mViewForeword is left as the layout has it.
        mRlForeWord.setVisibility(View.GONE);
        // In this branch the product row is not touched, so its visibility stays as the layout
        // defines it.
        if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
            mRlAuthorIntroduction.setVisibility(View.VISIBLE);
            mViewAuthorDescription.setVisibility(View.VISIBLE);
        } else {
            mRlAuthorIntroduction.setVisibility(View.GONE);
            mViewAuthorDescription.setVisibility(View.GONE);
            if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                mRlProductIntroduction.setVisibility(View.GONE);
                mViewProductDescription.setVisibility(View.GONE);
            } else {
                mRlProductIntroduction.setVisibility(View.VISIBLE);
                mViewProductDescription.setVisibility(View.VISIBLE);
            }
        }

        // Label pairs with the list used on click: CHINESE_IDIOMS and NEW_PUPIL_DICTIONARY use
        // Shuoming, CLASSICAL_CHINESE uses EditorWords, and all other dicts use Preface.
        Drawable drawableLeft;
        if (ConfigProperty.getDictId() == DictionarySource.CHINESE_IDIOMS.getDictId() ||
                ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            mTvForeWord.setText(R.string.dict_published_instruction);
            drawableLeft = getResources().getDrawable(R.drawable.dict_icon_about_description);
            mTvForeWord.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else {
            if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                mTvForeWord.setText(R.string.dict_editor_note);
                drawableLeft = getResources().getDrawable(R.drawable.dict_icon_about_talk);
                mTvForeWord.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            } else {
                mTvForeWord.setText(R.string.dict_appendix_foreword);
                drawableLeft = getResources().getDrawable(R.drawable.dict_icon_about_foreword);
                mTvForeWord.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            }
        }

        // Label pairs with startProductIntroduction: WORD_MISTAKE reads Shuoming,
        // CROSS_MEDIA_WORDS_REASSURE reads BookAbout, and the rest read Illustrate.
        if (ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId()) {
            mTvProductIntroduction.setText(R.string.dict_about_instruction);
            drawableLeft = getResources().getDrawable(R.drawable.dict_icon_about_explain);
            mTvProductIntroduction.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
            mTvProductIntroduction.setText(R.string.dict_content_description);
            drawableLeft = getResources().getDrawable(R.drawable.dict_icon_about_content);
            mTvProductIntroduction.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else {
            mTvProductIntroduction.setText(R.string.dict_appendix_illustrate);
            drawableLeft = getResources().getDrawable(R.drawable.dict_icon_about_example);
            mTvProductIntroduction.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }

    /**
     * Cache key is the prefix, an underscore and the dict id; for dict id 5 it is
     * "Settings_AboutActivity_5". A non-empty cached string is parsed at once and this method does
     * not refresh it from the network. An empty entry starts an asynchronous fetch whose success
     * writes the cache for later visits.
     */
    private void getAboutPictInfo() {
        String key = KEY_ABOUT + "_" + ConfigProperty.getDictId();
        String aboutPicInfoStr = mSharedPreferencesUtil.getString(key);
        if (TextUtils.isEmpty(aboutPicInfoStr)) {
            Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(this).getAboutPicInfo(new CommandCallback<AboutPicInfo>() {
                @Override
                public void onSuccess(AboutPicInfo aboutPicInfo) {
                    if (aboutPicInfo != null) {
                        // The key is rebuilt inside the callback from the dict id current when the
                        // result arrives.
                        String key = KEY_ABOUT + "_" + ConfigProperty.getDictId();
                        mSharedPreferencesUtil.putString(key, JsonUtil.toJson(aboutPicInfo));
                        mAboutPicInfo = aboutPicInfo;
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    // After a failed fetch the field ends up null, so entry clicks show the
                    // no-network toast.
                    if (mAboutPicInfo != null) {
                        mAboutPicInfo = null;
                    }
                }
            });
            // Adding to the composite lets onDestroy unsubscribe this request along with any
            // others.
            mCompositeSubscription.add(subscription);
        } else {
            AboutPicInfo aboutPicInfo = JsonUtil.fromJson(aboutPicInfoStr, AboutPicInfo.class);
            mAboutPicInfo = aboutPicInfo;
        }
    }

    /**
     * Only the download dialog's OK button is handled; it closes the dialog and does not touch the
     * download.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_ok:
                if (downLoadDialog != null) {
                    downLoadDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    //    <!--本词典前言-->
    @OnClick(R.id.scrollable)
    public void startAboutForeWord() {
        // Picks the list by dict id. CHINESE_IDIOMS and NEW_PUPIL_DICTIONARY read Shuoming,
        // CLASSICAL_CHINESE reads EditorWords, and all others read Preface. Preface locations are
        // used unchanged, while the other two have "${ref_path}" replaced.
        if (mAboutPicInfo == null) {
            Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
        } else {
            String url;
            String title;
            if (ConfigProperty.getDictId() != DictionarySource.CHINESE_IDIOMS.getDictId()
                    && ConfigProperty.getDictId() != DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {//编者的话
                    // The list is checked for null and emptiness before its first element is read.
                    if (mAboutPicInfo.getEditorWords() == null || mAboutPicInfo.getEditorWords().isEmpty() || mAboutPicInfo.getEditorWords().get(0) == null) {
                        Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
                        return;
                    }
                    url = mAboutPicInfo.getEditorWords().get(0).getLocation();
                    String relPath= PackageUtils.CS_DOMAIN;
                    // String.replace is literal and replaces every occurrence; a location
                    // "${ref_path}/p1.png" becomes CS_DOMAIN followed by "/p1.png".
                    url=url.replace("${ref_path}",relPath);
                    title = mAboutPicInfo.getEditorWords().get(0).getTitle();
                } else {//本词典前言
                    if (mAboutPicInfo.getPreface() == null || mAboutPicInfo.getPreface().isEmpty() || mAboutPicInfo.getPreface().get(0) == null) {
                        Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
                        return;
                    }
                    url = mAboutPicInfo.getPreface().get(0).getLocation();
                    title = mAboutPicInfo.getPreface().get(0).getTitle();
                }
            } else {//中华成语大词典说明
                if (mAboutPicInfo.getShuoming() == null || mAboutPicInfo.getShuoming().isEmpty() || mAboutPicInfo.getShuoming().get(0) == null) {
                    Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
                    return;
                }
                url = mAboutPicInfo.getShuoming().get(0).getLocation();
                String relPath=PackageUtils.CS_DOMAIN;
                url=url.replace("${ref_path}",relPath);
                title = mAboutPicInfo.getShuoming().get(0).getTitle();


            }
            // Empty url or title is caught in startCommonImageAppendixActivity, which shows the
            // toast instead of opening a screen.
            startCommonImageAppendixActivity(url, title);
        }
    }
//    <!--产品说明、作者简介、出版团队-->

    @OnClick(R.id.search_widget_right)
    public void startProductIntroduction() {
        // Chooses Shuoming for WORD_MISTAKE, BookAbout for CROSS_MEDIA_WORDS_REASSURE and
        // Illustrate otherwise; a null or empty list, or a null first item, shows the toast and
        // returns.
        if (mAboutPicInfo == null) {
            Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
        } else {
            String url;
            String title;
            if (ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId()) {//常见错别字说明
                if (mAboutPicInfo.getShuoming() == null || mAboutPicInfo.getShuoming().isEmpty() || mAboutPicInfo.getShuoming().get(0) == null) {
                    Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
                    return;
                }
                url = mAboutPicInfo.getShuoming().get(0).getLocation();
                title = mAboutPicInfo.getShuoming().get(0).getTitle();
            } else if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {//本产品故事简介
                if (mAboutPicInfo.getBookAbout() == null || mAboutPicInfo.getBookAbout().isEmpty() || mAboutPicInfo.getBookAbout().get(0) == null) {
                    Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
                    return;
                }
                url = mAboutPicInfo.getBookAbout().get(0).getLocation();
                title = mAboutPicInfo.getBookAbout().get(0).getTitle();
            } else {
                if (mAboutPicInfo.getIllustrate() == null || mAboutPicInfo.getIllustrate().isEmpty() || mAboutPicInfo.getIllustrate().get(0) == null) {
                    Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
                    return;
                }
                url = mAboutPicInfo.getIllustrate().get(0).getLocation();
                // Only CHINESE_IDIOMS and CLASSICAL_CHINESE have "${ref_path}" replaced; the
                // Illustrate location for other dicts is passed on as stored.
                if (ConfigProperty.getDictId() == DictionarySource.CHINESE_IDIOMS.getDictId()
                        ||ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                    String relPath = PackageUtils.CS_DOMAIN;
                    url = url.replace("${ref_path}", relPath);
                    Log.e(TAG, "startProductIntroduction url := " + url);

                }
                title = mAboutPicInfo.getIllustrate().get(0).getTitle();
            }
            startCommonImageAppendixActivity(url,title);
        }
    }

    /**
     * Common exit for all entry clicks: both strings must be non-empty, else the no-network toast
     * appears. Otherwise it starts CommonImageAppendixActivity with the url and title as extras
     * under these two keys.
     */
    private void startCommonImageAppendixActivity(String url, String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, CommonImageAppendixActivity.class);
            intent.putExtra("appendix_img_url", url);
            intent.putExtra("appendix_img_title", title);
            startActivity(intent);
        }
    }

    /**
     * One combined guard covers the null object, the null or empty list and a null first item. The
     * author location is used without any "${ref_path}" replacement.
     */
    @OnClick(R.id.rl_author_description)
    public void startAuthorDescription() {
        if (mAboutPicInfo == null || mAboutPicInfo.getAuthorAbout() == null || mAboutPicInfo.getAuthorAbout().isEmpty() || mAboutPicInfo.getAuthorAbout().get(0) == null) {
            Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
        } else {
            String url;
            String title;
            url = mAboutPicInfo.getAuthorAbout().get(0).getLocation();
            title = mAboutPicInfo.getAuthorAbout().get(0).getTitle();
            startCommonImageAppendixActivity(url,title);
        }
    }

    /**
     * Same guard pattern as the author entry; the team location has "${ref_path}" replaced only
     * for CHINESE_IDIOMS and CLASSICAL_CHINESE.
     */
    @OnClick(R.id.rl_production_team)
    public void startProductionTeamActivity() {
        if (mAboutPicInfo == null || mAboutPicInfo.getTeamMember() == null || mAboutPicInfo.getTeamMember().isEmpty() || mAboutPicInfo.getTeamMember().get(0) == null) {
            Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
        } else {
            String url;
            String title;
            url = mAboutPicInfo.getTeamMember().get(0).getLocation();
            if (ConfigProperty.getDictId() == DictionarySource.CHINESE_IDIOMS.getDictId() ||
                    ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                String relPath = PackageUtils.CS_DOMAIN;
                url = url.replace("${ref_path}", relPath);
                Log.e(TAG, "startProductionTeamActivity url := " + url);
            }
            title = mAboutPicInfo.getTeamMember().get(0).getTitle();
            startCommonImageAppendixActivity(url,title);
        }
    }

    //协议
    @OnClick(R.id.image)
    public void startUseProtocolActivity() {
        // Both protocol rows open UseProtocolActivity; the "protocol_type" extra carries the
        // localized title string, which is the only thing that tells the two apart.
        goActivity(UseProtocolActivity.class, "protocol_type", getString(R.string.about_use_protocol));
    }

    @OnClick(R.id.default_activity_button)
    public void startPrivacyProtocolActivity() {
        goActivity(UseProtocolActivity.class, "protocol_type", getString(R.string.about_privacy_protocol));
    }

    /**
     * Releases what onCreateInit set up: the network subscription, the dialog reference, pending
     * handler work and the broadcast receiver registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
        if (downLoadDialog != null) {
            downLoadDialog = null;
        }
        mHandler.removeCallbacksAndMessages(this);
        // Must match the single registerReceiver call in onCreateInit.
        unregisterReceiver(mBroadcastReceiver);
    }

    private void goActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * Puts the name under the given key as one string extra before starting the activity.
     */
    private void goActivity(Class<?> activityCls, String key, String name) {
        Intent intent = new Intent();
        intent.putExtra(key, name);
        intent.setClass(this, activityCls);
        startActivity(intent);
    }


    /**
     * Built once in initNotify and shared by every download callback, so each progress update
     * rebuilds the same notification.
     */
    private transient NotificationCompat.Builder mBuilder;
    private transient NotificationManager mNotificationManager;
    /**
     * Both are filled when the update dialog is confirmed, to decide whether to warn about a
     * non-Wi-Fi network.
     */
    private transient NetworkInfo mNetworkInfo;
    private transient ConnectivityManager mConnectivityManager;


    /**
     * 获取应用当前版本
     */
    private int getVersionCode() throws Exception {
        // getPackageInfo with flags 0 returns basic data only; the missing-package error surfaces
        // through the declared Exception.
        mPackageManager = getPackageManager();
        mPackInfo = mPackageManager.getPackageInfo(getPackageName(), 0);
        int ver = mPackInfo.versionCode;   //获取版本
        return ver;
    }

    /**
     * 初始化通知栏
     */
    private void initNotify() {
        // Uses the application context so the builder does not depend on this activity. Not
        // ongoing, so the user can dismiss it, with the launcher icon as its small icon.
        mBuilder = new NotificationCompat.Builder(AppContextUtils.getContext());
        mBuilder.setWhen(System.currentTimeMillis()).setContentIntent(PendingIntent.getActivity(AppContextUtils.getContext(), 1, new Intent(), 0))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(false)
                .setSmallIcon(R.drawable.ic_launcher);
    }

    /**
     * 弹出更新app提示框
     */
    private void showUpdateAppDialog(final String url) {

        // Two-step confirmation. On confirm, an active, available non-Wi-Fi network triggers a
        // second warning dialog before downloading. Wi-Fi, or no active network at all (null
        // info), starts the download right away.
        DialogUtils.createMDialog(this, getString(R.string.about_dialog_prompt),
                getString(R.string.about_dialog_newbeta), getString(R.string.about_dialog_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                            // 非WiFi网络时先提示
                            if (mNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                                DialogUtils.createMDialog(AboutActivity.this, getString(R.string.about_dialog_prompt),
                                        getString(R.string.about_dialog_wifi), getString(R.string.about_dialog_confirm), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startDownApk(url);
                                                downLoadDialog.show();
                                            }
                                        }, getString(R.string.about_dialog_cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            } else {
                                startDownApk(url);
                                downLoadDialog.show();
                            }
                        } else {
                            startDownApk(url);
                            downLoadDialog.show();
                        }
                        // The outer dialog is dismissed in every branch, including when the Wi-Fi
                        // warning is left open on top of it.
                        dialog.dismiss();
                    }
                }, getString(R.string.about_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }


    /**
     * An empty url skips the download and only shows the failure toast.
     */
    private void startDownApk(String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.d(TAG, "url := " + url);
            // Final so that onFinish can call installApk on the same instance that did the
            // download.
            final DownLoadApk downLoadApk = new DownLoadApk(url);
            downLoadApk.downloadApk(new FileDownloaderUtils.DownloadCallBack() {
                private int nowProgress;
                private transient PackageInfo mAppVersion;
                private transient Context mContexone;

                @Override
                public void onStart() {
                    mBuilder.setContentTitle(getString(R.string.about_download_onstart));
                }

                @Override
                public void onProgress(int done, int total) {
                    // Converts bytes to a whole percent and only notifies when it changes; 512 of
                    // 2048 gives 25, so the notification is updated at most once per percent. With
                    // total 0 the float division gives NaN, cast to 0, or Infinity, cast to
                    // Integer.MAX_VALUE.
                    if ((int) (done * 100.0f / total) != nowProgress) {
                        nowProgress = (int) (done * 100.0f / total);
                        mBuilder.setProgress(100, nowProgress, false);
                        downLoadDialog.setProgress(nowProgress);
                        mNotificationManager.notify(updateNotifyId, mBuilder.build());
                    }
                }

                @Override
                public void onFinish() {
                    mBuilder.setContentTitle(getString(R.string.about_download_onfinish));
                    downLoadDialog.dismiss();
                    mNotificationManager.cancel(updateNotifyId);
                    // killProcess ends this app's process right after installApk returns, so
                    // nothing after this callback runs in it.
                    downLoadApk.installApk();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onFail(Throwable msg) {
                    // Works out a cached APK path from the installed versionName and deletes that
                    // file. With an external cache dir "/c" and versionName "2.1" the path is
                    // "/c/2.1.apk". Without an external cache dir the path is built from the
                    // external storage directory instead.
                    mAppVersion = PackageUtils.getPackage(AppContextUtils.getContext(), getPackageName());
                    File fileTemp;
                    if (mAppVersion != null) {
                        try {
                            mFile = "";
                            mContexone = AppContextUtils.getContext();
                            File cacheDir = mContexone.getExternalCacheDir();
                            if (cacheDir == null) {
                                mFileExternal = Environment.getExternalStorageDirectory();
                                mFile = mAppVersion.versionName + mFileExternal.getAbsolutePath() + "/";
                            } else {
                                mFile = String.format(Locale.CHINA, "%s/" + mAppVersion.versionName + ".apk", cacheDir);
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "MSG", e);
                        }
                        if (mFile != null) {
                            fileTemp = new File(mFile);
                            fileTemp.delete();
                        }
                    }
                    // Whatever happened to the file, the progress notification is removed, a
                    // failure toast is shown and the dialog closes.
                    mNotificationManager.cancel(updateNotifyId);
                    showToast(getString(R.string.about_download_onfail));
                    downLoadDialog.dismiss();
                }
            }, true);
        } else {
            showToast(getString(R.string.about_download_onfail_toast));
        }
    }
    /**
     * Both fields are scratch values written and read only inside the onFail callback above.
     */
    private transient File mFileExternal;
    private transient String mFile;


    /**
     * app更新主入口
     */
    @OnClick(R.id.action_mode_close_button)
    public void getAppUpdateInfo() {

        // Without a network only the no-network toast appears. Otherwise the check is delegated to
        // the AppFactory component event and its result is not handled here.
        if (NetworkTool.networkAvailable(this)) {
            AppFactory.instance().triggerEvent(this, "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version", null);
        } else {
            Toast.makeText(this, getString(R.string.dict_load_no_network_text), Toast.LENGTH_LONG).show();
        }

    }

    private NewVersionBroadcastReceiver mBroadcastReceiver;
    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity
     * and runs handleMessage there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips view updates once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Message 1 shows the new-version badge; any other what value is ignored.
                case 1:
                    if (mIvNewver != null) {
                        mIvNewver.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
