/*
 * Runs a tab container activity. On creation it reads the launching intent for the container's
 * component id and page id, loads the tab descriptions from a data source, and picks the starting
 * tab. It then drives the view through footer setup, showing the first page, badge registration
 * and installing the back-key handler. mTabItemInfoList, mCurrentIndex and the weak reference to
 * the shown page are shared state: showPage, tabClicked and goTabPage change them, while footer
 * refresh, intent building and key or result forwarding read them. setView must run before
 * onCreate, because onCreate calls mView directly. Timing ticks run from onCreate to onResume, are
 * reported once, then dropped.
 */
package com.nd.component.mvc.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.ICallForKeyCodeBack;
import com.nd.component.MainComManager;
import com.nd.component.MainComponent;
import com.nd.component.MainContainerActivityHelper;
import com.nd.component.TimeTickRecord;
import com.nd.component.defaultBusiness.CallForKeyCodeBackIsHomeImp;
import com.nd.component.mvc.data.IDataSource;
import com.nd.component.mvc.data.ITabInfo;
import com.nd.component.mvc.data.MainActivityRepository;
import com.nd.component.mvc.view.IView;
import com.nd.component.utils.MainComponentUtils;
import com.nd.component.utils.OnDefaultRequestListener;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeExtendListener;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;
import com.nd.smartcan.appfactory.lazyInit.LazyComTrackMgr;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.hotfix.LightUpdateManager;
import com.nd.smartcan.appfactory.utils.ApfUiThreadUtil;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

/**
 * Acts both as the presenter and as the badge change listener. It registers itself with the badge
 * source of each tab under that tab's page name, and with the container component's own badge
 * under the name "not".
 */
public class MainPresenterImp implements IPresenter, IBadgetChangeExtendListener {
    static final String TAG = MainPresenterImp.class.getSimpleName();
    /**
     * strat/stop time tag
     */
    private static final String TagAllLife = "appAllLife";
    /**
     * Brackets only the data source call that loads the tab list.
     */
    private static final String TagInitailizeTabItem = "InitailizeTabItem";
    /**
     * Bundle key under which onSaveInstanceState stores the current tab index and onCreate
     * restores it.
     */
    private static final String PARAM_INDEX = "index";
    /**
     * 是否使用数据分析，默认是 true
     */
    private boolean mIsUseDataAnalytics = true;

    /**
     * Assigned in setView; every rendering step of this presenter goes through it.
     */
    private IView mView;
    MainComponent mMainComponent;                    // 提供方法和业务交互
    /**
     * When true, isCallKeyBack returns false, so back keys are never passed to mCallKeyBack.
     */
    private boolean mIsLowLevelContainer = false;    // 是否为低级容器
    /**
     * Set to null at the end of onResume. reportStartTick and reportEndTick check for null, so any
     * later timing calls do nothing.
     */
    private TimeTickRecord mTimeTick = new TimeTickRecord();
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Holds the default home-style handler unless MainComManager already holds one, in which case
     * that one is used.
     */
    private ICallForKeyCodeBack mCallKeyBack;
    /**
     * Read from the "key_maincomponent_id" intent extra; used to find the container's own badge
     * source.
     */
    private String mComPonentId = null;
    /**
     * Set at the very end of onCreate and used by tabClicked as the context for goPage; cleared in
     * onDestroy.
     */
    private Activity mContainerContext = null;

    // 当前页面的 id
    private String mPageId = null;
    /**
     * Index into mTabItemInfoList of the tab being shown. onCreate sets it, and showPage sets it
     * only on the branch that does not need a login.
     */
    private int mCurrentIndex = 0;

    // 内部 tab 页面点击切换
    ArrayList<ITabInfo> mTabItemInfoList = new ArrayList<>();

    /**
     * Supplies the tab list, default index, colours, background and component properties used
     * throughout creation.
     */
    private IDataSource mDataSource = new MainActivityRepository();
    /** 广播 */
    private BroadcastReceiver mReceiver;

    /**
     * Computed once in initFootTabBar and passed to every tab item.
     */
    private ColorStateList mColorStateList = null;

    /**
     * Weak reference to the page object the view reports after each showPage. dispatchKeyEvent,
     * onActivityResult and updateStatusBar read it, and each checks both the reference and its
     * target for null.
     */
    private WeakReference<Object> mPageRef = null;
    /**
     * Taken from the "_apf_main_page" extra; when true, onResume reports the page as ready.
     */
    private boolean mIsMainPage = false;
    /**
     * Only used as the target of the view proxy that setView builds when it is given no IView.
     */
    private IBaseView mRealView = null;

    /**
     * Created in onCreate and reused when onActivityResult asks for permission again; set to null
     * in onDestroy.
     */
    private OnDefaultRequestListener mOnDefaultRequestListener;
    /**
     * Unsubscribed and cleared in onDestroy.
     */
    private Subscription mSubscription;

    public MainPresenterImp() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(final Activity context, Bundle savedInstanceState) {
        //  获取存储、电话状态权限
        mOnDefaultRequestListener = new OnDefaultRequestListener(context);
        // Permission request comes first; its subscription is kept so onDestroy can unsubscribe
        // it.
        mSubscription = MainContainerActivityHelper.requestPermission(context, mOnDefaultRequestListener, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // init component

        reportStartTick("app_life_timetab_onCreate", TagAllLife);
        // A null intent would throw on the extras reads right after this line, even though
        // getPageComponent itself tolerates null.
        mComPonentId = getPageComponent(context.getIntent());
        mIsLowLevelContainer = context.getIntent().getBooleanExtra("KeyIsSubMainPage", false);

        // calc pageId
        mPageId = calcPageId(context.getIntent());
        // Marks the activity as the app's main page, which changes what onResume does.
        mIsMainPage = context.getIntent().getBooleanExtra("_apf_main_page", false);
        Logger.i(TAG, "当前的页面id "+"是" + mPageId + "是否标记页面：" + mIsMainPage);
        reportStartTick(TagInitailizeTabItem);
        // Every later step iterates this list, so it must be loaded before the view, footer and
        // badges are set up.
        mTabItemInfoList = mDataSource.getMainAcTabInfo(context, mPageId, mComPonentId);
        reportEndTick(TagInitailizeTabItem);

        // Looked up by a fixed component id. saveContext and destroyContext check it for null
        // before use.
        mMainComponent = (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");

        Logger.i(TAG, "calc current index ...");
        // A restored index wins over the default. Otherwise the data source picks one, given size
        // minus 1 and 0.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt(PARAM_INDEX);
        } else {
            mCurrentIndex = mDataSource.getDefaultTabIndex(mMainComponent, mTabItemInfoList.size() - 1, 0);
        }

        // 获取mCurrentIndex默认值，处理guest权限进入应用的禁用tab时需要将首个可用性tab显示
        mCurrentIndex = MainComponentUtils.getAllowGuestTabIndex(mCurrentIndex, mTabItemInfoList);

        // A result of -1 means no tab may be shown. The user is sent to login and the activity
        // finishes before any receiver, badge listener or key handler is installed.
        if (mCurrentIndex == -1) {
            ProtocolUtils.goLogin(context, null, true);
            context.finish();
            return;
        }

        Logger.i(TAG, "calc current index ... ok");

        // Local broadcast receiver is registered before any view work, so finish or exit
        // broadcasts are handled even during setup.
        prepareBroadcast(context);

        reportStartTick("app_life_timeMainContainer_init_component");
        // The view is prepared with the tab count before footer items are initialised and the
        // first page is shown. initFootTabBar must run before showPage, because showPage refreshes
        // those same items through updateFootTabBar.
        mView.onMvpPrepareView(mPageId, mTabItemInfoList.size());
        reportEndTick("app_life_timeMainContainer_init_component");

        // sdp editor prop
        prepareSdpEditorProp(context);

        // init tab
        initFootTabBar();

        // open show pageIndex
        showPage(mCurrentIndex);

        // 注册角标监听
        initBadGet();

        // save MainContainerActivity context
        saveContext(context);

        // new callForKeyCodeBack
        installKeyBackHandler();

        if (mIsUseDataAnalytics) {
            MainComponentUtils.sentDataAnalyticsEvent(context, "openActivityDurationTrack", false);
        }
        // Stored last; tabClicked relies on it for goPage.
        mContainerContext = context;

        // The onResume tick is opened here and closed in onResume, so it measures the gap between
        // the two callbacks.
        reportEndTick("app_life_timetab_onCreate");
        reportStartTick("app_life_timetab_onResume");
    }

    /**
     * Hands the activity to the main component so other code can reach the container; undone by
     * destroyContext in onDestroy.
     */
    private void saveContext(Activity context) {
        if (mMainComponent != null) {
            mMainComponent.saveContext(context);
            LogHandler.i(TAG, "save MainContainerActivity context");
        }
    }

    /**
     * Falls back to CallForKeyCodeBackIsHomeImp only when MainComManager has no registered
     * handler.
     */
    private void installKeyBackHandler() {
        mCallKeyBack = new CallForKeyCodeBackIsHomeImp();
        ICallForKeyCodeBack haveRegister = MainComManager.instance().getCallForKeyCodeBack();

        if (haveRegister != null) {
            mCallKeyBack = haveRegister;
        }
    }

    /**
     * Registers one listener per tab whose page has a badge source, then one more on the container
     * component's badge under the name "not". unRegisterBadget mirrors this exactly.
     */
    private void initBadGet() {
        Logger.i(TAG, "==============before 注册监听组件角标");
        for (ITabInfo ele : mTabItemInfoList) {
            getAndRegiterBadget(ele.getPageUri());
        }

        Logger.i(TAG, "==============after 注册监听组件角标");
        LogHandler.i(TAG, "mComPonentId------------- is " + mComPonentId);
        IBadget badge = MainContainerActivityHelper.getIBadgetByComId(mComPonentId);
        if (badge != null) {
            badge.registerBadgetChange("not", this);
        }
    }

    /**
     * Draws the current badge status right away with an empty map, then subscribes, so the corner
     * shows a value before any change arrives. Tabs without a badge source are skipped.
     */
    private void getAndRegiterBadget(PageUri uri) {
        IBadget badget = MainContainerActivityHelper.getIBadgetByPageUri(uri);
        if (badget != null) {
            String pageName = uri.getPageName();

            BadgetStatus status = badget.queryBadget(pageName);
            mView.drawCorner(uri, status, new HashMap<String, Object>());

            LogHandler.i(TAG, "注册角标监听事件 pageName=" + pageName + " 组件id 是 " + uri.getPlugin());
            badget.registerBadgetChange(pageName, this);
        }
    }

    /**
     * Shows the tab at index. An empty or null list logs and returns.
     */
    private void showPage(int index) {

        if (mTabItemInfoList == null || mTabItemInfoList.isEmpty()) {
            Logger.e(TAG, "[showPage] tabItems is empty");
            return;
        }

        // 判断index 是否为合法值
        if (index >= mTabItemInfoList.size()) {
            Logger.w(TAG, "[showPage] index is invalid. reset to zero");
            index = 0;
        }

        // Captured for the login callback below, which needs an effectively final copy.
        final int finalIndex = index;

        // For a tab that needs auth, mCurrentIndex is left unchanged and a login command is
        // issued. The command posts showPage with the same index back to the UI thread, where the
        // whole check runs again.
        if (ProtocolUtils.needAuthCheck(mTabItemInfoList.get(index).getPageUri())) {

            ApfCommand apfCommand = new ApfCommand() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Boolean execute() throws Exception {
                    // 在登录命令执行完成后，回到主线程，并继续显示页面
                    ApfUiThreadUtil.runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            showPage(finalIndex);
                        }
                    });
                    return true;
                }
            };

            // Login is started with the application context rather than the activity.
            ProtocolUtils.goLogin(AppFactory.instance().getIApfApplication().getApplicationContext(), apfCommand, false);
        } else {
            ITabInfo tabInfoInfo = mTabItemInfoList.get(index);

            if (tabInfoInfo == null) {
                Logger.e(TAG, "[showPage] no data on tabItem " + index);
                return;
            }

            // Committed before prepareIntent, because prepareIntent reads the tab at mCurrentIndex
            // rather than taking a parameter.
            mCurrentIndex = index;
            mView.hideSoftInputWindow();
            Intent intent = prepareIntent();
            if (intent == null) {
                Logger.e(TAG, "[showPage] intent is null");

                return;
            }

            // The old business window is detached before the new intent is shown and the new
            // window is attached afterwards; the shown time is bracketed by its own tick.
            mView.onDetachBusinessWindow();

            reportStartTick("app_life_timetab_startActivity");
            mView.showPage(intent, tabInfoInfo.getTabId());
            reportEndTick("app_life_timetab_startActivity");

            mView.onAttachBusinessWindow();
            Object newPage = mView.onUpdateCurrentPage();
            // 将当前页面的引用调整
            mPageRef = new WeakReference<Object>(newPage);
            // Footer state and status bar colour are refreshed only after mPageRef and
            // mCurrentIndex point at the new page.
            updateFootTabBar();
            updateStatusBar();
        }
    }

    /**
     * A null list skips setup. Otherwise each tab item is initialised with its index, the shared
     * colour list, name, and normal and pressed icons.
     */
    private void initFootTabBar() {

        if (mTabItemInfoList == null) {
            Logger.i(TAG, "initFootTabBar: data is empty.Skip");
            return;
        }
        //init添加view前，判断文字颜色状态
        Context context = AppFactory.instance().getIApfApplication().getApplicationContext();

        // 获取底部tab文字颜色
        mColorStateList = mDataSource.getTextColor(context, mMainComponent);

        int len = mTabItemInfoList.size();
        for(int i = 0; i < len; i++) {
            ITabInfo tabInfo = mTabItemInfoList.get(i);
            mView.initTabItem(i, mColorStateList, tabInfo.getName(),
                tabInfo.getIconIdNormal(), tabInfo.getIconIdPressed());
        }

    }

    /**
     * Marks the current tab with its pressed icon and false as the second argument, and gives the
     * others their normal icon and true. For example, with 3 tabs and mCurrentIndex 1, tab 1 gets
     * its pressed icon, while tabs 0 and 2 get their normal icons.
     */
    private void updateFootTabBar() {
        if (mTabItemInfoList == null) {
            Logger.i(TAG, "updateFootTabBar: data is empty.Skip");
            return;
        }
        int len = mTabItemInfoList.size();
        for(int i = 0; i < len; i++) {
            ITabInfo tabInfo = mTabItemInfoList.get(i);
            int iconResId =
                i == mCurrentIndex ? tabInfo.getIconIdPressed() : tabInfo.getIconIdNormal();
            mView.updateTabItem(i, i != mCurrentIndex, iconResId);
        }
    }

    /**
     * Recolours only on API 21 or higher, only when the "set_status_bar_color" property is on, and
     * only while a live page exists. The colour stays 0 when the page does not implement
     * IStatusBarInterface.
     */
    private void updateStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogHandler.d(TAG, "当前API版本小于21，不做状态栏改色处理");
            return;
        }
        boolean isOpenSetStatusBarColor = mDataSource.getComponentPropertyBool(mMainComponent, "set_status_bar_color", false);
        if (!isOpenSetStatusBarColor) {
            LogHandler.d(TAG, "未打开状态栏改色开关");
            return;
        }
        int statusBarColor = 0;
        if (mPageRef == null) {
            Logger.i(TAG, "updateStatusBar: currentPageRef is null");
            return;
        }
        Object currentAc = mPageRef.get();
        if (currentAc == null) {
            Logger.i(TAG, "updateStatusBar: currentPage is null");
            return;
        }
        boolean isShould = (currentAc instanceof IStatusBarInterface);
        Logger.i(TAG, String.format("updateStatusBar: current page has IStatusBarInterface implement?%b", isShould));
        if (isShould) {
            statusBarColor = ((IStatusBarInterface)currentAc).getStatusBarColor();
        }
        mView.updateStatusBar(statusBarColor);
    }

    /**
     * Null guard, because mTimeTick is dropped after onResume.
     */
    private void reportStartTick(String... tags) {
        if (mTimeTick != null) {
            mTimeTick.startTime(tags);
        }
    }

    private void reportEndTick(String... tags) {
        if (mTimeTick != null) {
            mTimeTick.endTime(tags);
        }
    }

    /**
     * 准备当前 tab 页面的 Intent
     */
    private Intent prepareIntent() {
        // Builds the intent for the tab at mCurrentIndex, so the caller must set the index first.
        // It returns null when the tab has no page wrapper.
        ITabInfo tabItemInfo = mTabItemInfoList.get(mCurrentIndex);
        PageWrapper pageWrapper = tabItemInfo.getExtendPageWrapper();

        if (pageWrapper == null) {
            Logger.w(TAG, "[prepareIntent] no pageWrapper found");
            return null;
        }

        Intent intent = pageWrapper.getIntent();

        if (intent == null) {
            intent = new Intent();
        }
        Context context = AppFactory.instance().getIApfApplication().getApplicationContext();

        // Targets the wrapper's class name inside this application's package, whatever the intent
        // already held.
        intent.setClassName(context, pageWrapper.getClassName());

        Bundle bundle = tabItemInfo.getExtendBundle();

        // Tab-specific extras are merged on top of any extras the wrapper intent already carries.
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        String currentPro = tabItemInfo.getPageUri().getProtocol();
        boolean isShouldNotRepeat = intent.getBooleanExtra("not_repeat_activity", false);

        // FLAG_ACTIVITY_NEW_TASK is added only when the page protocol is empty or "cmp" and the
        // intent lacks a true "not_repeat_activity" extra. For example, "cmp" without that extra
        // gets the flag, and "cmp" with it set to true does not.
        if (!isShouldNotRepeat
            && (TextUtils.isEmpty(currentPro) || "cmp".equals(currentPro)) ) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * sdp 编辑平台
     */
    private void prepareSdpEditorProp(Activity context) {
        // Stays empty; it is passed to onMvpAdjustView so view subclasses can adjust.
        Map<String, Object> map = new HashMap<>();
        // 设置底部tab是否显示
        boolean bShowFootBar = mDataSource.getComponentPropertyBool(mMainComponent, "is_show_tab", true);
        // The "is_show_tab" property defaults to true, so the footer is visible unless it is
        // turned off.
        mView.setFootContainerVisibility(bShowFootBar ? View.VISIBLE : View.GONE);
        // 设置整体页面的softinputmode属性
        int nMode = MainComponentUtils.getWindowSoftInputMode(
            mDataSource.getComponentProperty(mMainComponent, "window_soft_input_mode", null));
        // -1 from getWindowSoftInputMode means no mode is configured, and the window is left as
        // is.
        if (nMode != -1) {
            // 图方便，判断一下adjust属性
            if ((nMode & 0xf0) == 0) {
                // 没有adjust属性,获取activity本身设置的adjust属性
                ActivityInfo ai = null;
                try {
                    // When the configured mode has no adjust bits (mask 0xf0), the activity's
                    // manifest softInputMode is ORed in so its adjust setting survives. A failed
                    // lookup only logs, and the configured mode is applied alone.
                    ai = context.getPackageManager().getActivityInfo(context.getComponentName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.e(TAG, "get Activity Info fail");
                }
                if (ai != null) {
                    nMode |= ai.softInputMode;
                }
            }

            context.getWindow().setSoftInputMode(nMode);
        } else {
            Logger.i(TAG, "没有设置软键盘属性-------");
        }

        //设置H5文件更新间隔
        LightUpdateManager.getInstance().setCheckUpdateTime(mDataSource.getComponentPropertyInt(mMainComponent, "h5_update_minute", 60));
        // 设置底栏背景
        int resId = mDataSource.getContainerBgResId(context, mMainComponent);

        // Background falls back in three steps: a valid drawable resource, else a colour unless it
        // is -1, else the data source's default resource.
        if (MainContainerActivityHelper.isDrawableResValid(context, resId)) {
            mView.setFootViewBackgroundResource(resId);
        } else {
            int nColor = mDataSource.getContainerBgColor(context, mMainComponent);
            if (nColor != -1) {
                mView.setFootViewBackgroundColor(nColor);
            } else {
                int resId1 = mDataSource.getDefaultContainerBgResId();
                mView.setFootViewBackgroundResource(resId1);
            }
        }

        // Called last, after footer visibility, soft input mode and background are set.
        mView.onMvpAdjustView(map);//这个会在子类view中具体实现

    }

    /**
     * prepare broadcast
     */
    private void prepareBroadcast(final Activity context) {
        // Uses LocalBroadcastManager, so only broadcasts sent inside this process reach the
        // receiver. The receiver captures the activity passed in.
        Logger.i(TAG, "prepare broadcast ...");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY");
        filter.addAction("com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION");
        filter.addAction("reset.tag.when.change");

        mReceiver = new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context ctx, Intent intent) {
                //接收到finishMainContainerActivity广播则finish
                if (intent.getAction().equals(
                    "com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY")) {
                    // A finish request closes only this container.
                    context.finish();
                } else if (intent.getAction()
                    .equals("com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION")) {
                    //接收到退出应用广播
                    context.finish();
                    // The exit request finishes this container, then asks the framework to exit
                    // the whole application.
                    ProtocolUtils.doExitApplication();
                } else if (intent.getAction()
                    .equals("reset.tag.when.change")) {
                }
            }
        };
        // Stays registered until rmBroadcast runs from onDestroy.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
        Logger.i(TAG, "prepare broadcast ... ok");
    }

    /**
     * Null checks and resets let this run more than once without unregistering twice.
     */
    private void rmBroadcast() {
        if (mReceiver != null) {
            Logger.i(TAG, "rmBroadcast: ");
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
                mLocalBroadcastManager = null;
            }
            mReceiver = null;
        }
    }

    /**
     * True only for a top-level container that has a back handler.
     */
    @Override
    public boolean isCallKeyBack() {
        return !(mIsLowLevelContainer || mCallKeyBack == null);
    }

    /**
     * The current page gets the event first through ndDispatchKeyEvent. Only a page of neither
     * known type falls through to the back handler. A known page that returns false is not passed
     * on, and without a live page the method returns false.
     */
    @Override
    public boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
        boolean isConsumed = false;

        if (mPageRef == null || mPageRef.get() == null) {
            Logger.w(TAG, "dispatchKeyEvent: current page is null");
            return false;
        }
        Object currentPage = mPageRef.get();

        if (currentPage instanceof CommonBaseCompatActivity) {
            CommonBaseCompatActivity cbca = (CommonBaseCompatActivity) currentPage;
            isConsumed = cbca.ndDispatchKeyEvent(event);
        } else if (currentPage instanceof IKeyEventInterface){
            IKeyEventInterface iKeyEventInterface = (IKeyEventInterface) currentPage;
            isConsumed = iKeyEventInterface.ndDispatchKeyEvent(event);
        } else if (isCallKeyBack() && mCallKeyBack.callForKeyCodeBack(activity, event)){
            //底层容器不接收点击事件
            isConsumed = true;
        }

        return isConsumed;
    }

    @Override
    public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
        // Key-up always goes straight to the back handler when isCallKeyBack allows it, without
        // asking the page.
        return isCallKeyBack() && mCallKeyBack.callForKeyCodeBack(activity, event);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Forwards the result to the hosted page only when that page is an Activity.
        if (mPageRef != null && mPageRef.get() != null && (mPageRef.get() instanceof Activity)) {
            Activity subActivity = (Activity)mPageRef.get();
            try {
                //因为onActivityResult方法在Activity中为protected方法
                //故使用反射获取给作用域
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);

                // onActivityResult is protected on Activity, so reflection with setAccessible is
                // used. Each reflection failure is logged and processing continues.
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(subActivity, requestCode, resultCode, data);
            } catch (NoSuchMethodException e) {
                LogHandler.e(TAG, "onActivityResult NoSuchMethodException  requestCode " + requestCode + " resultCode " + resultCode + " " + e.getMessage());
            }catch (InvocationTargetException e) {
                LogHandler.e(TAG, "onActivityResult InvocationTargetException  requestCode " + requestCode + " resultCode " + resultCode + " " + e.getMessage());
            }catch (IllegalAccessException e) {
                LogHandler.e(TAG, "onActivityResult IllegalAccessException  requestCode " + requestCode + " resultCode " + resultCode + " " + e.getMessage());
            }
        } else {
            Logger.i(TAG, "onActivityResult: no correct current page");
        }

        // For request code 2323, storage write permission is requested again with the same
        // listener, replacing the stored subscription.
        if (requestCode == 2323) {
            Logger.i(TAG, "settings callback");
            mSubscription = MainContainerActivityHelper.requestPermission(activity, mOnDefaultRequestListener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity context) {
        // The helper gets the tab list, the analytics switch and the view's page name for its
        // post-resume work.
        MainContainerActivityHelper.dealWithAfterOnResume(context, mTabItemInfoList, mIsUseDataAnalytics, mView.getPageName());

        // 当前Activity onResume后，释放延迟加载组
        LazyComTrackMgr.getInstance().shutDown();

        // Sends pageReady only for the app's main page, passing the launch "url" extra when
        // present.
        if (mIsMainPage) {
            // 发送应用已加载完成事件
            Map<String, Object> map = new HashMap<>();
            if (context.getIntent() != null && context.getIntent().hasExtra("url")) {
                map.put("url", context.getIntent().getStringExtra("url"));
            }
            AppFactory.instance().getApfExtendBusiness().getMainPage().pageReady(context, map);
        }
        // Closes the whole-life tick and the tick opened at the end of onCreate, then reports.
        // Nulling mTimeTick afterwards makes the report happen only on the first resume and turns
        // later ticks into no-ops.
        reportEndTick(TagAllLife, "app_life_timetab_onResume");
        makeCostReport();
        mTimeTick = null;
        // Static flag marking that component initialisation is done.
        ComponentManager.isInitFinished = true;
    }

    /**
     * Reports each recorded tick's cost, then the container's own cost: whole-life cost minus
     * page-start cost. For example, 900 minus 300 gives 600. It then reports total start time from
     * the recorded begin time and stops all tracing.
     */
    private void makeCostReport() {
        if (mTimeTick != null) {
            Logger.i(TAG, "makeCostReport: making report");
            Context context = AppFactory.instance().getIApfApplication()
                .getApplicationContext();

            // 各个时间段
            Set<String> keys = mTimeTick.getKeys();
            if (keys != null) {
                for (String key : keys) {
                    DataCollection.stopMethodTracing(context,
                        "appFactoryPerformance", key,
                        "" + mTimeTick.getCost(key));
                }
            }

            // 容器初始化到响应点击的时间
            long mainContainerCost = mTimeTick.getCost(TagAllLife) - mTimeTick.getCost("app_life_timetab_startActivity");
            DataCollection.stopMethodTracing(context,
                "appFactoryPerformance",
                "app_life_time_main_container_activity",
                "" + mainContainerCost);

            // 记录总时间
            DataCollection.stopMethodTracing(context,
                "appFactoryPerformance",
                "startApp", ProtocolUtils.getPerInfo(
                    "startApp",
                    "startApp", false,
                    "" + MainComponentUtils.getBeginTimeMills()));

            DataCollection.stopAllMethodTracing();
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // Stored so a recreated activity reopens the same tab instead of the default.
        outState.putInt(PARAM_INDEX, mCurrentIndex);
    }

    @Override
    public void onPause(Activity activity) {
        // Page end and pause analytics are sent only when analytics are enabled; the close-tab
        // event is triggered regardless.
        if (mIsUseDataAnalytics) {
            MainComponentUtils.sentDataAnalyticsEvent(activity, "onPageEnd", mView.getPageName());
            MainComponentUtils.sentDataAnalyticsEvent(activity, "onpause", null);
        }
        AppFactory.instance().triggerEvent(activity, "event_send_close_tab_activity", null);
    }

    @Override
    public void onStop(Activity activity) {

    }

    /**
     * Mirrors initBadGet: it drops each tab's listener by page name and the container listener
     * registered under "not".
     */
    private void unRegisterBadget() {
        if (mTabItemInfoList != null) {
            for (ITabInfo ele : mTabItemInfoList) {
                PageUri uri = ele.getPageUri();
                IBadget badget = MainContainerActivityHelper.getIBadgetByPageUri(uri);
                if (badget != null) {
                    String pageName = uri.getPageName();
                    LogHandler.i(TAG, "取消------------注册角标监听事件 pageName=" + pageName + " 组件id 是 " + uri.getPlugin());
                    badget.unRegisterBadgetChange(pageName, this);
                }
            }
        }
        IBadget badge = MainContainerActivityHelper.getIBadgetByComId(mComPonentId);
        if (badge != null) {
            Logger.i(TAG, "unRegisterBadget: The IBadget associated with main component is unRegistered");
            badge.unRegisterBadgetChange("not", this);
        }
    }

    /**
     * Releases what onCreate set up: badge listeners, broadcast receiver, update instance, stored
     * context, back handler and permission subscription.
     */
    @Override
    public void onDestroy(Activity activity) {
        // unregister badget
        unRegisterBadget();
        //unregist broadCast.
        rmBroadcast();
        AppUpdate.instance().destroy();
        destroyContext();
        mCallKeyBack = null;
        // After this, getFootTabCount returns 0 and tab lookups find nothing.
        mTabItemInfoList.clear();
        mContainerContext = null;
        mOnDefaultRequestListener = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    private void destroyContext() {
        if (mMainComponent != null) {
            mMainComponent.destroyContext();
            LogHandler.i(TAG, "destroy MainContainerActivity context");
        }
    }

    /**
     * Lets outside code add timing marks; these are ignored once onResume has run.
     */
    @Override
    public void recordStart(String tag) {
        reportStartTick(tag);
    }

    @Override
    public void recordEnd(String tag) {
        reportEndTick(tag);
    }

    @Override
    public int getFootTabCount() {
        return mTabItemInfoList.size();
    }

    /**
     * Returns null for an index outside 0 to size minus 1, or for a null entry.
     */
    @Override
    public PageUri getPageUriAt(int index) {
        PageUri uri = null;
        if (index >= 0 && index < mTabItemInfoList.size()) {
            ITabInfo tabInfo = mTabItemInfoList.get(index);
            if (tabInfo != null) {
                uri = tabInfo.getPageUri();
            }
        }

        return uri;
    }

    @Override
    public int getTabIndexByUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            Logger.w(TAG, "getTabIndexByUri: uri 不可为空");
            return -1;
        }
        if (hasTabPage(uri)) {

            PageUri pageUri = new PageUri(uri);
            for (int i = 0; i < mTabItemInfoList.size(); i++) {

                ITabInfo tabInfo = mTabItemInfoList.get(i);
                PageUri itPageUri = tabInfo.getPageUri();

                if (itPageUri != null && itPageUri.isEqualTo(pageUri)) {
                    return i;
                }
            }

        } else {
            Logger.w(TAG, "getTabIndexByUri: 框架页面中不含有该tab页面");
        }
        return -1;
    }

    @Override
    public boolean hasTabPage(String uri) {
        Logger.i(TAG, "判断框架页面中是否含有该tab页面， uri = " + uri);
        if (mTabItemInfoList != null && !mTabItemInfoList.isEmpty()) {
            for (int i = 0; i < mTabItemInfoList.size(); i ++) {

                ITabInfo tabInfo = mTabItemInfoList.get(i);

                if (tabInfo != null) {
                    PageUri pageUri = tabInfo.getPageUri();

                    if (pageUri != null) {
                        if (pageUri.equal(new PageUri(uri))) {

                            if (tabInfo.onClickSwitchTab()) {
                                Logger.i(TAG, "框架页面中含有该tab页面");

                                return true;
                            } else {
                                Logger.i(TAG, "该tab页面不做切换，直接跳转二级页面");

                                return false;
                            }
                        }
                    }
                }
            }
            Logger.w(TAG, "框架页面中不含有该tab页面，无法gopage");
        } else {
            Logger.w(TAG, "tab信息集合为空，无法gopage");
        }
        return false;
    }

    @Override
    public void tabClicked(int idx) {
        // A tab that does not switch opens its reset URL through goPage in a separate page, and
        // the decorator is told nothing changed.
        ITabInfo tabItemInfo = mTabItemInfoList.get(idx);
        String acId = null;

        if (tabItemInfo != null) {
            acId = tabItemInfo.getTabId();
            PageUri pageUri = tabItemInfo.getPageUri();
            //如果点击的tab不执行切换操作，重置url中的参数并直接跳转页面，并直接通知装饰器
            if (!tabItemInfo.onClickSwitchTab()) {
                String newUrl = MainComponentUtils.resetUrlParam(pageUri);
                AppFactory.instance().goPage(mContainerContext, newUrl);
                mView.notifyDecoratePage(false, acId);
                return;
            }
        }

        // Clicking the current tab does not reload it. Any other tab goes through showPage, and
        // the decorator is told the tab changed, even when showPage defers for login.
        if (idx == mCurrentIndex) {
            mView.notifyDecoratePage(false, acId);
        } else {
            showPage(idx);
            mView.notifyDecoratePage(true, acId);
        }
    }

    @Override
    public void goTabPage(String uri) {
        Logger.i(TAG, "通过应用工厂gopage方式进行tab页面跳转， uri = " + uri);

        // Nothing happens when the requested uri equals the current tab's page URL.
        PageUri currentUri = mTabItemInfoList.get(mCurrentIndex).getPageUri();
        String currentPageUrl = currentUri.getPageUrl();

        if (TextUtils.isEmpty(currentPageUrl) || !TextUtils.equals(currentPageUrl, uri)) {

            // When no tab matches, index stays 0, so the first tab is clicked. For example, an
            // unknown uri on a 3-tab list selects tab 0.
            int index = 0;

            for (int i = 0; i < mTabItemInfoList.size(); i ++) {

                ITabInfo tabInfo = mTabItemInfoList.get(i);
                PageUri pageUri = tabInfo.getPageUri();

                if (pageUri != null) {
                    if (pageUri.equal(new PageUri(uri))) {

                        index = i;

                        break;
                    }
                }
            }

            tabClicked(index);
        } else {
            Logger.w(TAG, "新旧uri相同，不做处理");
        }
    }

    @Override
    public void onRedTipDisappear(Context ctx, MapScriptable<String, Object> param) {
        // Forwards the red-tip drag event, with its parameters, to the framework event bus.
        AppFactory.instance().triggerEvent(ctx, "event_send_drag_tab_count", param);
    }


    private String getPageComponent(Intent intent) {
        // Returns null when there is no intent or no "key_maincomponent_id" extra.
        return intent != null ? intent.getStringExtra("key_maincomponent_id") : null;
    }

    /**
     * A missing "pageid" extra becomes "tab", and a null intent passes null. Either value is then
     * normalised by getOptimizePageId.
     */
    private String calcPageId(Intent intent) {
        String pageId = null;

        if (intent != null) {
            pageId = intent.getStringExtra("pageid");

            if (pageId == null) {
                pageId = "tab";
            }

            Logger.i(TAG, "当前的页面id "+"是" + pageId);
        }

        return MainComponentUtils.getOptimizePageId(pageId);
    }

    @Override
    public void onChange(String pageName, final BadgetStatus status,
        final Map<String, Object> map) {
        // Draws on the exact tab when the map carries a PageUri under the pageUri key. Otherwise
        // it matches by page name and draws only on the first tab with that name. An empty name is
        // skipped.
        Logger.i(TAG, "BadgetStatus: current count:" + pageName + "|" + status.getMessage());

        PageUri pageUri;
        if(map != null && !map.isEmpty()) {
            Object pageObj = map.get("key_handler_badget_change_event_param_pageUri");
            if(pageObj != null && pageObj instanceof PageUri) {
                pageUri = (PageUri)pageObj;
            } else {
                pageUri = null;
            }
        } else {
            pageUri = null;
        }

        //准确定位下发的tab
        if(pageUri != null) {
            mView.drawCorner(pageUri, status, map);
            return;
        }

        if(StringUtils.isEmpty(pageName)) {
            Logger.i(TAG, "onChange: pageName is empty. Skip");
            return;
        }

        //模糊定位下发的tab
        for (final ITabInfo tabInfo : mTabItemInfoList) {
            pageUri = tabInfo.getPageUri();

            if (pageUri == null) {
                continue;
            }

            if (pageName.equals(pageUri.getPageName())) {
                mView.drawCorner(pageUri, status, map);
                break;
            }
        }
    }

    @Override
    public void onChange(String s, BadgetStatus badgetStatus) {
        // Two-argument form delegates with a null map, so only page-name matching applies.
        onChange(s, badgetStatus, null);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setView(IBaseView iView) {
        // Any null or non-IView argument gets a proxy for IView around mRealView, so cacheRealView
        // must be called first for the proxy to have a target.
        if (iView != null && iView instanceof IView) {
            mView = (IView) iView;
        } else {
            mView = AppFactory.instance().getCustomViewHelper().createViewProxy(mRealView, IView.class);
        }
    }

    @Override
    public int getVersion() {
        // Always returns 0.
        return 0;
    }

    public void cacheRealView(IBaseView realView) {
        // Stores the real view that setView wraps when no IView is supplied.
        mRealView = realView;
    }

}
