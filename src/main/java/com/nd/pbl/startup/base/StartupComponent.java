/*
 * Drives the startup screen. For the startup page, it decides whether to show the splash screen or
 * go straight to a configured page. On each app start it checks for a block period and for new
 * splash pictures. Block state lives in the static mCurrentBlockInfo and foreground state in the
 * static isFront, both exposed through static getters. Picture checks run as
 * SplashPicCheckRunnableTask on a one-thread executor, submitted both by a timer started on app
 * start and by a throttled wake-up check. App-start events reach PopHelper only after goPage has
 * set isCmpInit.
 */
package com.nd.pbl.startup.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.pbl.startup.pop.PopHelper;
import com.nd.pbl.startup.splash.SplashActivity;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.pbl.startup.splash.task.SplashPicCheckRunnableTask;
import com.nd.pbl.startup.utils.CommonUtil;
import com.nd.pbl.startup.utils.SharedPreferenceHelper;
import com.nd.sdp.star.starmodule.util.AppVisibleListener;
import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 开机页入口
 */

public class StartupComponent extends StarComponent {
    private static final String TAG = "StartupComponent";
    private static final String EVENT_SEND_OPEN_TAB_ACTVITIY = "event_send_open_tab_activity";
    private static final String LOOP_CHECK_TIME_INTERVAL = "loop_check_time_interval";
    private static final String WAKE_UP_CHECK_TIME_INTERVAL = "wake_up_check_time_interval";

    /**
     * At most one task runs and one waits; a task submitted while another waits replaces the
     * waiting one, so timer ticks and wake-up checks cannot pile up.
     */
    private ExecutorService singleThreadExecutor;//单个线程池
    /**
     * Makes sure the activity from the open-tab event is registered with AppVisibleListener only
     * once.
     */
    private boolean mbAddRecycleBefore = false;
    /**
     * Cached interval in milliseconds; -1 means it has not yet been read from config.
     */
    private long wakeUpInterval = -1;//唤醒时间间隔
    /**
     * Set by goPage for the startup page; until then, app-start events do not reach PopHelper.
     */
    private boolean isCmpInit = false;//组件是否初始化的标志量
    private static SplashPicInfo mCurrentBlockInfo;//仅当存在block期间时，mCurrentBlockInfo不为null，否则该值为null。

    /**
     * Starts true and is changed only by the app-start and app-stop events.
     */
    private static boolean isFront = true;//组件是否在前台

    public StartupComponent() {
        // 队列只容纳一个任务，满时丢弃最旧的任务
        singleThreadExecutor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>
                        (1), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    @Override
    public void onInit() {
        super.onInit();
        // Subscribes to the app-stop event; both receiveEvent overloads react to it.
        registerEvent("com.nd.sdp.star.starmodule:app-stop");
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, String methodName, MapScriptable param) {
        // Registers only an Activity context. If the context is not an Activity, the flag stays
        // false and a later open-tab event tries again.
        if (EVENT_SEND_OPEN_TAB_ACTVITIY.equals(context.getEventName()) && !mbAddRecycleBefore) {
            if (context.getContext() instanceof Activity) {
                AppVisibleListener.getInstance().addActivityRecycle((Activity) context.getContext());
                mbAddRecycleBefore = true;
            }
        } else if ("com.nd.sdp.star.starmodule:app-start".equals(context.getEventName())) {
            isFront = true;
            doAppStartEvent(param);
            Log.i(TAG, "receiveEvent(EVENT_APP_START): isFront:" + isFront());
        } else if ("com.nd.sdp.star.starmodule:app-stop".equals(context.getEventName())) {
            isFront = false;
            Log.i(TAG, "receiveEvent(EVENT_APP_STOP): isFront:" + isFront());
        }
        // Returns an empty map for every event, whether handled or not.
        return new MapScriptable<>();
    }

    private Subscription subscription;
    private Subscription checkSubscription;
    private long dateLastSplashCheck;

    private void doAppStartEvent(MapScriptable param) {
        // Stays false when param is null or has no "isLaunch" entry, so such events are handled as
        // a wake-up.
        boolean isLaunch = false;
        if (param != null){
            if(param.get("isLaunch") == null){
                isLaunch = false;
            }else{
                isLaunch = (Boolean) param.get("isLaunch");
            }
        }
        Logger.i(TAG, "isLaunch : " + isLaunch);
        //检查是否在遮断期
        final SplashPicDb db = new SplashPicDb(getContext());
        SplashPicInfo blockInfo = db.getBlockInfoByTime(System.currentTimeMillis());
        Log.i(TAG, "isLaunch : " + isLaunch + ",blockInfo =" + blockInfo);
        // With no block now, it announces block end even if none was active and, once goPage has
        // run, passes the start to PopHelper. Blocked now but not before opens SplashActivity.
        // Blocked before and now does nothing, so the splash is not opened twice.
        if (blockInfo == null) {
            EventBus.postEvent(Constant.EVENT_BLOCK_END);
            if (isCmpInit) {
                PopHelper.getInstance().onAppStart(isLaunch);
            }
        } else if (mCurrentBlockInfo == null) {//处于遮断期，且此前不在遮断期
            SplashActivity.start(getContext());
        }
        // Updated only after the checks above, so they compare against the previous start's state.
        mCurrentBlockInfo = blockInfo;

        //唤醒时，检查更新
        if (null != checkSubscription && !checkSubscription.isUnsubscribed()) {
            checkSubscription.unsubscribe();
        }
        // Runs only on wake-up. A cold launch skips this check, though the periodic check below
        // still starts.
        if (!isLaunch) {
            // The database read runs on an io thread, and the result is handled on the main
            // thread.
            checkSubscription = Observable.create(new Observable.OnSubscribe<SplashPicInfo>() {
                @Override
                public void call(Subscriber<? super SplashPicInfo> subscriber) {
                    SplashPicInfo splashPicInfo = db.getLivingInfo(System.currentTimeMillis());
                    subscriber.onNext(splashPicInfo);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SplashPicInfo>() {
                        @Override
                        public void call(SplashPicInfo splashPicInfo) {
                            // A picture with time 0 or less is never shown. A valid one opens the
                            // splash only when no block is active and its string form differs from
                            // the one saved under KEY_LAST_SHOW_PIC_INFO_STR.
                            if (null != splashPicInfo && splashPicInfo.time > 0) {
                                //存在有效开机图，且与上次显示的不同，则显示开机图片
                                String picInfoStr = SharedPreferenceHelper.getInstance(getContext()).loadKey(
                                        Constant.KEY_LAST_SHOW_PIC_INFO_STR);
                                if (mCurrentBlockInfo == null && !TextUtils.equals(picInfoStr, splashPicInfo.toString())) {
                                    SplashActivity.launch2Finish(getContext());
                                }
                            }
                            // A missing saved time reads as 0, so the first check passes. With the
                            // default 5000 ms interval, a wake-up 3000 ms after the last check is
                            // skipped and one 6000 ms after runs. The new time is saved before the
                            // task is submitted.
                            long lastTime = SharedPreferenceHelper.getInstance(getContext()).loadLongKey(Constant
                                    .KEY_LAST_WAKE_UP_CHECK_TIME, 0);
                            long currentTime = System.currentTimeMillis();
                            if (CommonUtil.judgeNetWorkStatus(getContext()) && currentTime - lastTime > getWakeUpInterval
                                    ()) { //有网络，且距离上次检查超过指定时长
                                SharedPreferenceHelper.getInstance(getContext()).saveLongKey(Constant
                                        .KEY_LAST_WAKE_UP_CHECK_TIME, currentTime);
                                singleThreadExecutor.execute(new SplashPicCheckRunnableTask(getContext()));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                android.util.Log.e(TAG, throwable.getMessage());
                            }
                        }
                    });
        }

        //开始定期检查
        periodicCheckInfo();
    }

    /**
     * 定期检测新图片更新
     */
    private void periodicCheckInfo() {
        if (subscription == null || subscription.isUnsubscribed()) {
            // Started only if none is active, and stopped only in onDestroy; app-stop does not
            // cancel it. The first tick fires at once, then one every LOOP_CHECK_TIME_INTERVAL
            // seconds, by default 30 * 60 = 1800 seconds.
            subscription = Observable.interval(
                    0L, getComponentConfigBean().getPropertyInt(LOOP_CHECK_TIME_INTERVAL, 30 * 60), TimeUnit.SECONDS,
                    Schedulers.io())
                    .subscribe(new Action1<Long>() {
                                   @Override
                                   public void call(Long aLong) {
                                       // Each tick hands a task to the single-thread executor,
                                       // where it may replace a task still waiting.
                                       singleThreadExecutor.execute(new SplashPicCheckRunnableTask(getContext()));
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                           android.util.Log.e(TAG, throwable.getMessage());
                                       }
                                   }
                               }
                    );
        }
    }


    private long getWakeUpInterval() {
        if (wakeUpInterval < 0) {
            // The config value is in seconds and is converted to milliseconds; the default 5 gives
            // 5000.
            wakeUpInterval = 1000 * getComponentConfigBean().getPropertyInt(WAKE_UP_CHECK_TIME_INTERVAL, 5);
        }
        return wakeUpInterval;
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        // App-stop notifies PopHelper and returns null; every other method name goes to the
        // superclass.
        if ("com.nd.sdp.star.starmodule:app-stop".equals(methodName)) {
            PopHelper.getInstance().onAppStop();
        } else {
            return super.receiveEvent(context, methodName, param);
        }
        return null;
    }


    @Override
    public void goPage(Context context, PageUri pageUri) {
        long timeStart = System.currentTimeMillis();
        if ("startup".equals(pageUri.getPageName())) {
            SplashPicDb db = new SplashPicDb(context);
            SplashPicInfo splashPicInfo = db.getLivingInfo(timeStart);
            SplashPicInfo blockInfo = db.getBlockInfoByTime(timeStart);
            android.util.Log.i(TAG, "goPage(): blockInfo=" + blockInfo);
            // Set before the branch, so app-start events reach PopHelper from now on, whichever
            // page opens.
            isCmpInit = true;//组件初始化
            // The splash opens only when there is no block now, a living picture exists or the
            // default image is not disabled, and any picture has time above 0. For example, no
            // block, no picture and the default not disabled opens the splash; a block or a
            // picture with time 0 opens the configured page.
            if (null == blockInfo && (null != splashPicInfo || !getPropertyBool("disable-default-startup-img", false)) &&
                    !(null != splashPicInfo && splashPicInfo.time <= 0)) {
                super.goPage(context, pageUri);
            } else {
                // Fallback target read from config, defaulting to the login page URI.
                String startupGoPage = getComponentConfigBean().getProperty("startup-go-page",
                        "cmp://com.nd.sdp.uc_component/login");
                long time = System.currentTimeMillis();
                AppFactory.instance().goPage(context, startupGoPage);
                Log.d(TAG, "run AppFactory#goPage():" + (System.currentTimeMillis() - time) + "ms");
            }
        } else {
            super.goPage(context, pageUri);
        }
        Log.d(TAG, "goPage(all time):" + (System.currentTimeMillis() - timeStart) + "ms,page name =" + pageUri
                .getPageName());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        // Only "startup" maps to SplashActivity; other page names return null.
        if ("startup".equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(SplashActivity.class.getName(), pageUri);
        }
        return pageWrapper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both the periodic timer and any pending wake-up check.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (null != checkSubscription && !checkSubscription.isUnsubscribed()) {
            checkSubscription.unsubscribe();
        }
    }

    public static SplashPicInfo getCurrentBlockInfo() {
        return mCurrentBlockInfo;
    }

    /**
     * Clears the block state, so the next app start that finds a block opens SplashActivity again.
     */
    public static void setBlockEnd() {
        mCurrentBlockInfo = null;
    }

    public static boolean isFront() {
        return isFront;
    }
}
