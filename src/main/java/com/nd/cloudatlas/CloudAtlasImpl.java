/*
 * Collects analytics for an Android app. It splits usage into sessions, records custom events,
 * errors and sign-in history, and hands the batches to a persister and an uploader. Nearly every
 * public call works by posting a Runnable to the single background handler thread that init
 * creates. Posted tasks therefore run in call order, and each one does nothing until the init task
 * has set sHasInit. Sessions are cut by a time gap on resume, by sign-in and sign-off, by an
 * across-day trigger, by a record count, and twice at startup. All of these go through the private
 * createNewSession, which closes the current session, may append a split copy and merge the data,
 * and then makes a new live session current in the running environment.
 */
package com.nd.cloudatlas;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.DeviceInfo;
import com.nd.cloudatlas.data.Event;
import com.nd.cloudatlas.data.LoginHis;
import com.nd.cloudatlas.data.RunningEnv;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.data.Session;
import com.nd.cloudatlas.debug.DebugHelper;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.AppContextKeeper;
import com.nd.cloudatlas.utils.AppInfoResolver;
import com.nd.cloudatlas.utils.Constant;
import com.nd.cloudatlas.utils.DeviceInfoResolver;
import com.nd.cloudatlas.utils.ExceptionReporter;
import com.nd.cloudatlas.utils.NetworkResolver;
import com.nd.cloudatlas.utils.SystemInfoUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CloudAtlas 的主入口类。使用CloudAtlas 数据统计服务，你需要
 * <br>
 * 1. 在Activity 的onResume()方法中调用 {@link #onResume(android.app.Activity)}。
 * <br>
 * 2. 在Activity 的onPause()方法中调用 {@link #onPause(android.app.Activity)}。
 * <br>
 * <br>
 * <p/>
 * 你可以跳过1，2步，在你的Application 中添加 {@link #registerLifecycleHelper()} 以自动获取Activity 的回调。这要求
 * 你的应用 Android 版本大于等于 4.0。
 * <br/>
 */
public final class CloudAtlasImpl {
    /**
     * 默认的两次session 间的时间间隔。
     */
    private static final long MIN_INTERVAL = 15 * 1000;

    /**
     * Upper bound for setSessionContinueMillis. Together with MIN_INTERVAL it gives an accepted
     * range of 15 000 to 3 600 000 ms, both ends included.
     */
    private static final long MAX_INTERVAL = 3600 * 1000; // 1 hour
    /**
     * Record threshold for createNewSessionIfCountMax. Once the persister reports 90 or more
     * records in the current data, the event or error that was just stored triggers a REASON_COUNT
     * split.
     */
    private static final long MAX_COUNT = 90;

    /**
     * Reason codes passed to createNewSession. Each branch there tests membership in its own fixed
     * set of these codes, so a new code has no effect until it is added to those sets.
     */
    public static final int REASON_SIGNIN = 1;
    public static final int REASON_SIGNOFF = 2;
    public static final int REASON_ACROSS_DAY = 3;
    public static final int REASON_NEW_BEGIN = 4;
    public static final int REASON_COUNT = 5;
    public static final int REASON_INIT = 6; //数据文件初始逻辑加入的标识
    public static final int REASON_STARTAPP = 7; //标识app开始启动

    /**
     * Stays null until init runs. Every public entry point that posts work returns silently while
     * it is null, so calls made before init are dropped, not queued.
     */
    private static Handler sUploadHelper = null;
    /**
     * Plain values behind the getter and setter pairs at the end of the class. Nothing in this
     * class reads them or checks their range.
     */
    private static int mFlushInterval = 60 * 1000;
    private static int mFlushBulkSize = 100;
    /**
     * Assigned during init, after the application has been stored in AppContextKeeper. No other
     * code here reads it.
     */
    private static CloudAtlasExceptionCatcher sExceptionCatcher;

    /**
     * Gap in milliseconds after which a resume opens a new session. onPause also uses it as the
     * session-end trigger delay. It changes only through setSessionContinueMillis.
     */
    private static long sSessionContinueMillis = MIN_INTERVAL;// 默认user think time

    /** 是否已经初始化成功，初始化成功后才可以使用这里的功能*/
    private static boolean sHasInit = false;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and the block only makes the class
     * refer to Hack. Each anonymous Runnable below repeats the same initializer block.
     */
    private CloudAtlasImpl () {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns as soon as the task is posted, so the return tells the caller nothing about whether
     * setup succeeded. A null context is the only input rejected on the calling thread.
     */
    public synchronized static void init (final Context context, final String appKey) {
        if (context == null) {
            LogProxy.e("Context is empty when init");
            return;
        }

        // Each call starts a fresh thread and replaces sUploadHelper. Tasks posted after a second
        // init go to the new thread, while tasks already queued finish on the old one.
        HandlerThread thread = new HandlerThread("ca_cloudatlas");
        thread.start();
        sUploadHelper = new Handler(thread.getLooper());
        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                try {
                    // Guards against repeated init calls: once an earlier init task has completed,
                    // this one skips the whole setup.
                    if (sHasInit) {
                        return;
                    }
                    Context appCtx = context.getApplicationContext();
                    // Only an Application context is accepted, because it is later cast and stored
                    // in AppContextKeeper. Any other context leaves sHasInit false, so every later
                    // posted task becomes a no-op.
                    if (!(appCtx instanceof Application)) {
                        return;
                    }
                    ExceptionReporter.init();
                    String newAppKey = AppInfoResolver.resolveAppKey(appCtx, appKey);
                    // A null resolved key aborts setup in the same silent way. A null version name
                    // does the same a few lines below.
                    if (newAppKey == null) {
                        return;
                    }

                    AppInfoResolver.resolveAppInfo(appCtx);
                    String versionName = AppInfoResolver.getVersionName();
                    if (versionName == null) {
                        return;
                    }

                    // The persister has to be ready before the device-info check, because
                    // onDeviceInfoChanged writes into the persister's current data.
                    CollectedDataPersister.init(appCtx);
                    CollectedDataUploader.init();

                    DeviceInfoResolver.resolveDeviceInfo(appCtx);
                    if (DeviceInfoResolver.isDeviceInfoChanged()) {
                        onDeviceInfoChanged(DeviceInfoResolver.getDeviceInfo());
                        DeviceInfoResolver.resetDeviceInfo(context);
                    }

                    // 以下设置需要调用application
                    AppContextKeeper.setApplication((Application) appCtx);
                    sExceptionCatcher = new CloudAtlasExceptionCatcher();

                    SessionExpireUploadHelper.init();

                    // resolve网络类型
                    NetworkResolver.init(appCtx);
                    NetworkResolver.resolveNetIpSync();

                    // Must come after the Application is stored above, because createNewSession
                    // reads GPS and network type through AppContextKeeper.getApplication(). This
                    // step also closes whatever session the previous run left open.
                    createNewSessionForInit();

                    // 配置文件加载
                    sHasInit = true;
                    // sHasInit is set only after every step above has succeeded. An exception
                    // thrown by the config request is still caught and reported, but it does not
                    // undo initialisation.
                    CollectedDataUploader.requestServeConfig();
                } catch (Exception e) {
                    LogProxy.w(e.getMessage());
                    // Each catch block in this class passes a distinct number to onSdkException.
                    // In debug mode the exception is rethrown on the handler thread; otherwise it
                    // is only logged.
                    ExceptionReporter.onSdkException(2);
                    if (DebugHelper.isDebugMode()) {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * A device change is added to the current batch and does not cause a session split.
     */
    private static void onDeviceInfoChanged (DeviceInfo deviceInfo) {
        CollectedDataPersister.addDeviceInfoToCurrentData(deviceInfo);
    }

    /**
     * 使 CloudAtlas 自动获取Activity 生命周期的回调，触发页面的开始和终止记录。这要求你的sdk版本大于等于14.
     * 要使用这个功能，你需要在你的Application 中添加：
     *
     * <pre class="prettyprint">
     * public void onCreate() {
     *     super.onCreate();
     *
     *     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
     *         CloudAtlasImpl.registerLifecycleHelper();
     *     }
     * }
     * </pre>
     *
     * @return 返回是否已经开始获自动获取Activity 生命周期的回调
     */
    public synchronized static boolean registerLifecycleHelper () {
        // Before init has finished, the return value is a forecast: it is true on API 14 and above
        // even though registration has not happened yet. If init then fails, the queued task skips
        // registration.
        boolean success = false;
        try {
            // Before the background init has finished, the registration is queued behind init and
            // runs once init succeeds.
            if (!sHasInit) {
                if (sUploadHelper == null) {
                    return success;
                }
                sUploadHelper.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run () {
                        if (sHasInit) {
                            // Re-entering on the handler thread takes the class lock again. With
                            // sHasInit now true, the call reaches the registration branch below.
                            registerLifecycleHelper();
                        }
                    }
                });
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Uses the Application stored by init. Each call that gets here adds another
                // callback instance, so two successful calls register two callbacks.
                AppContextKeeper.getApplication().registerActivityLifecycleCallbacks(new CloudAtlasLifecycleHelper());
                success = true;
            }
        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            ExceptionReporter.onSdkException(3);
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
        return success;
    }

    /**
     * 在接收到事件记录时调用，记录数达到上限时创建新的session。
     */
    private static void createNewSessionIfCountMax () {
        // Example: with 89 records nothing happens. At 90 the current session is cut with
        // REASON_COUNT, which keeps the same session id and moves the data to pending.
        long currentCount = CollectedDataPersister.getCurrentDataCount();
        if (currentCount < MAX_COUNT) {
            return;
        } else {
            long currentTime = System.currentTimeMillis();
            CollectedData currentData = CollectedDataPersister.getCurrentData();
            RunningEnv runningEnv = CollectedDataPersister.getCurrentEnv();
            createNewSession(currentTime, currentData, runningEnv, REASON_COUNT);
        }
    }

    /**
     * 在接收到页面转换时调用，判断是否需要创建新的session。
     *
     * @return 是否创建了session
     */
    private static boolean createNewSessionIfNeededByTime (long currentTime) {
        // Used only from onResume. It returns the decision so the caller can start the across-day
        // trigger when a new session was opened.
        CollectedData currentData = CollectedDataPersister.getCurrentData();
        RunningEnv runningEnv = CollectedDataPersister.getCurrentEnv();
        boolean needToCreateNewSession = needToCreateNewSessionByTime(currentTime, currentData, runningEnv);
        if (needToCreateNewSession) {
            createNewSession(currentTime, currentData, runningEnv, REASON_NEW_BEGIN);
        }
        return needToCreateNewSession;
    }

    /**
     * 当app 初始化后会马上调用，创建新的session，无论session 间间隔有多长。
     */
    static synchronized void createNewSessionForInit () {
        // Runs inside the init task. Trace with both clock reads at 10 000 ms. STARTAPP ends the
        // previous run's session at 10 000 and makes empty session A (10 000 to 10 000) current.
        // INIT then finds A and sets its end to 12 000. It appends a split copy with a fresh id B
        // starting at A's end, 12 000, and merges and uploads. Finally it makes B the live
        // session, starting at 10 000.
        CollectedData currentData = CollectedDataPersister.getCurrentData();
        RunningEnv runningEnv = CollectedDataPersister.getCurrentEnv();
        //首先创建一个空session，标识app启动时起始和结束时间都是一样的，数据结构中endtime标识app最后关闭的时间
        createNewSession(System.currentTimeMillis(), currentData, runningEnv, REASON_STARTAPP);
        createNewSession(System.currentTimeMillis(), currentData, runningEnv, REASON_INIT);
    }

    /**
     * 在每天零点计时器接收到信号时调用，将session 闭环处理
     */
    synchronized static void createNewSessionForAcrossDay () {
        // Called when the across-day timer fires. Afterwards it calls beginAcrossDayTrigger again,
        // the same call onResume makes after opening a new session.
        CollectedData currentData = CollectedDataPersister.getCurrentData();
        RunningEnv runningEnv = CollectedDataPersister.getCurrentEnv();
        createNewSession(System.currentTimeMillis(), currentData, runningEnv, REASON_ACROSS_DAY);
        SessionExpireUploadHelper.beginAcrossDayTrigger();
    }

    /**
     * 当记录数超过最大配置数量进行拆分调用。
     */
    synchronized static void createNewSessionForCount () {
        // Splits unconditionally, unlike createNewSessionIfCountMax. Both keep the current session
        // id.
        CollectedData currentData = CollectedDataPersister.getCurrentData();
        RunningEnv runningEnv = CollectedDataPersister.getCurrentEnv();
        createNewSession(System.currentTimeMillis(), currentData, runningEnv, REASON_COUNT);
    }

    /**
     * 当创建新session 的时候，的核心处理逻辑。根据reason 不同做为session 拆分标准：
     * <br>
     * Init： 开始计费<br>
     * SIGNIN：登入账号触发，结束前一个session，开启新一个session<br>
     * SIGNOFF：退出账号触发，结束前一个session<br>
     * ACROSS_DAY：跨天触发：结束当前session（并在通知服务端后开启新一个session）<br>
     * NEW_BEGIN：创建新一个session
     */
    private static void createNewSession (long currentTime, CollectedData currentData, RunningEnv runningEnv, int reasonType) {
        // Every path except sign-in comes through here, so isRegister is false for all other
        // reasons.
        createNewSession(currentTime, currentData, runningEnv, reasonType, false);
    }

    private static void createNewSession (long currentTime, CollectedData currentData, RunningEnv runningEnv, int reasonType, boolean isRegister) {
        LogProxy.d("createNewSession: reasonType:" + reasonType);
        String appVer = AppInfoResolver.getVersionName();
        // The env's app version is refreshed on every split, so events recorded afterwards carry
        // the current version name.
        runningEnv.setAppVer(appVer);
        String userId = runningEnv.getUserId();
        String ip = runningEnv.getIp();

        //end赋值为当前时间，根据条件改变之
        long fakeTime = 0;
        //日期类型的，根据现存sessionId的参数信息直接将当前session关闭
        if (REASON_ACROSS_DAY == reasonType) {
            String oldSessionId = runningEnv.getSessionId();

            //以下将时间设置为当天的0时0分0秒
            Calendar calendarEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.US);
            calendarEnd.setTimeInMillis(currentTime);

            calendarEnd.set(Calendar.HOUR_OF_DAY, 0);
            calendarEnd.set(Calendar.SECOND, 0);
            calendarEnd.set(Calendar.MINUTE, 0);
            calendarEnd.set(Calendar.MILLISECOND, 0);
            // Example: a trigger at 00:00:02 UTC+8 gives fakeTime equal to 00:00:00 of that day.
            // The old session then ends at 23:59:59 and the new one starts and ends at midnight.
            fakeTime = calendarEnd.getTimeInMillis();
        }

        String newSessionId = null;
        // REASON_COUNT reuses the current id, so a session cut only for size keeps one id across
        // upload batches. Every other reason gets a random UUID.
        if (REASON_COUNT == reasonType) {
            newSessionId = runningEnv.getSessionId();//这边只是为了方便拆分sesssion，实际这里需要在中断处将runningEnv的sessionid赋值为之
        } else {
            newSessionId = UUID.randomUUID().toString();
        }
        // newSession becomes the live session. Its end starts equal to its start; onPause and the
        // next split move it later.
        Session newSession = new Session();
        newSession.setId(newSessionId);
        newSession.setStart(currentTime);
        newSession.setEnd(currentTime);
        newSession.setAppVer(appVer);
        newSession.setUserId(userId);
        newSession.setIp(ip);
        // Only the sign-in path can pass true, through the five-argument overload.
        newSession.setIsRegister(isRegister ? 1 : 0);
        newSession.setGps(SystemInfoUtil.getLngAndLat(AppContextKeeper.getApplication()));
        newSession.setNetworkType(SystemInfoUtil.getNetworkTypeName(AppContextKeeper.getApplication()));


        // For an across-day split, the new session is pinned to midnight instead of the trigger
        // time.
        if (REASON_ACROSS_DAY == reasonType) {
            newSession.setStart(fakeTime);
            newSession.setEnd(fakeTime);
        }

        // Closing step. Every reason except NEW_BEGIN ends the session named by the env, but only
        // when an id is set and the list is non-empty. NEW_BEGIN comes from onResume after a gap,
        // where onPause has already moved that session's end.
        if ((REASON_ACROSS_DAY == reasonType || REASON_SIGNIN == reasonType || REASON_SIGNOFF == reasonType || REASON_COUNT == reasonType || REASON_STARTAPP == reasonType || REASON_INIT == reasonType)
                && (runningEnv.getSessionId() != null) && (!currentData.getSessionList().isEmpty())) {
            //在核心逻辑前的判断，是具体分割方法，核心逻辑后是做里面对象新赋值
            Session currentSession = null;
            // 寻找已经在这里的session
            //LinkedList的查询是循环所有元素比较，看看ID是否匹配
            for (Session session : currentData.getSessionList()) {
                // Sessions are matched by id only. If no session in currentData carries the env's
                // id, nothing is closed and only an error is logged.
                if (session.getId().equals(runningEnv.getSessionId())) {
                    currentSession = session;
                    break;
                }
            }
            if (currentSession != null) {
                if (REASON_ACROSS_DAY == reasonType) {
                    // The old session ends one second before midnight, so it and the new session
                    // starting at midnight never share a timestamp.
                    currentSession.setEnd(fakeTime - 1000);
                } else if (REASON_INIT == reasonType) {
                    // The INIT branch below reads this end back as the start of the split copy.
                    currentSession.setEnd(currentTime + 2000);//在INIT中用一个空session记录app启动时间，数据结构中使用endtime字段
                } else {
                    currentSession.setEnd(currentTime);
                }
            } else {
                LogProxy.e("No current session object found for sessionId " + runningEnv.getSessionId());
            }
        }

        //实际中的分割逻辑
        if (REASON_ACROSS_DAY == reasonType || REASON_SIGNIN == reasonType || REASON_NEW_BEGIN == reasonType || REASON_COUNT == reasonType || REASON_INIT == reasonType) {
            //这里赋值给currentData里结构体的值为起始时间和之前的id
            Session nextSession = new Session();
            // Split step, run for every reason except SIGNOFF and STARTAPP. It appends a copy of
            // the new session's id, start, version, user and ip, without end, GPS, network type or
            // register flag, to currentData. That data is then merged into pending and an upload
            // is triggered.
            nextSession.setId(newSession.getId());
            nextSession.setStart(newSession.getStart());
            nextSession.setAppVer(newSession.getAppVer());
            nextSession.setUserId(newSession.getUserId());
            nextSession.setIp(newSession.getIp());

            if (REASON_INIT == reasonType) {
                //将原session的结束时间作为app的APPKEY启动时间记录了，作为此次REASON_INIT触发的开始时间
                if ((runningEnv.getSessionId() != null) && (!currentData.getSessionList().isEmpty())) {
                    for (Session iter : currentData.getSessionList()) {
                        if (iter.getId().equals(runningEnv.getSessionId())) {
                            nextSession.setStart(iter.getEnd());
                            break;
                        }
                    }
                    // Reached only when the matched session's end is 0. In that case the copy
                    // falls back to the new session's start; when no session matches, the start
                    // already set above stays.
                    if (nextSession.getStart() == 0) {
                        nextSession.setStart(newSession.getStart());
                    }
                } else {
                    nextSession.setStart(newSession.getStart());
                }
            }

            // The copy must be in currentData before mergeCurrentToPending runs, so it travels
            // with the data it closes.
            currentData.getSessionList().addLast(nextSession);
            CollectedDataPersister.mergeCurrentToPending();

            CollectedDataUploader.triggerDataUpload();
        }

        LogProxy.d("createNewSession: newSessionId:" + newSessionId);
        //新session创建，记录新信息给CollectedDataPersister
        runningEnv.setSessionId(newSessionId);
        // The env is persisted before the live session is appended. The append that follows
        // re-reads getCurrentData() rather than using the currentData parameter. After a merge,
        // the live session therefore lands in whatever data the persister now holds as current.
        CollectedDataPersister.persistCurrentEnv();

        //直接将新session信息添加到最后
        CollectedDataPersister.getCurrentData().getSessionList().addLast(newSession);
    }

    /**
     * Example with the default 15 000 ms: if the current session ended at 100 000, a resume at 115
     * 000 continues it because the gap is not greater, while 115 001 starts a new one. An empty
     * list, or an env id with no matching session, also forces a new session.
     */
    private static boolean needToCreateNewSessionByTime (long currentTime, CollectedData currentData, RunningEnv runningEnv) {
        if (currentData.getSessionList().isEmpty()) {
            // 当session 首次出现，直接创建第一个session。
            return true;
        } else {
            // 与当前session 的最后记录时间比较，超过一段时间则认为需要创建
            Session currentSession = null;
            for (Session session : currentData.getSessionList()) {
                if (session.getId().equals(runningEnv.getSessionId())) {
                    currentSession = session;
                    break;
                }
            }
            if (currentSession == null) {
                LogProxy.e("Can not find current session");
                return true;
            } else {
                return currentTime - currentSession.getEnd() > sSessionContinueMillis;
            }
        }
    }

    /**
     * Only stamps the current data object. Callers persist it afterwards.
     */
    private static void updateLastUiModifyTime (long currentTime) {
        CollectedData currentData = CollectedDataPersister.getCurrentData();
        currentData.setLastUiModifyTime(currentTime);
    }

    /**
     * 当页面创建或恢复的时候，调用该方法。
     */
    public synchronized static void onResume (final Activity activity) {
        // Before init nothing is tracked, not even the automatic page view.
        if (sUploadHelper == null) {
            return;
        }

        // Reads the server config on the calling thread and returns false while none has been
        // loaded. The page-view event is posted before the session task below, so the handler
        // records it before any new session this resume opens.
        if (isAutoTrackEnabled()) {
            Map<String, Object> properties = new HashMap<String, Object>();
            getPageNameAndTitleFromActivity(properties, activity);
            if (null != activity) {
                properties.put("package_name", activity.getPackageName());
            }
            onEventFinal("AutoPageView", properties);
        }

        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                try {
                    if (sHasInit) {
                        // Cancels the trigger that the preceding onPause armed.
                        SessionExpireUploadHelper.cancelSessionEndTrigger();
                        long currentTime = System.currentTimeMillis();
                        // The gap check must come before updateLastUiModifyTime and persistence,
                        // because it measures from the session end that onPause stored.
                        boolean isCreateNewSession = createNewSessionIfNeededByTime(currentTime);
                        updateLastUiModifyTime(currentTime);
                        CollectedDataPersister.persistCurrentData();
                        CollectedDataPersister.checkUpload();

                        if (isCreateNewSession) {
                            // The across-day trigger is started only when this resume opened a new
                            // session.
                            SessionExpireUploadHelper.beginAcrossDayTrigger();
                        }
                    }
                } catch (Exception e) {
                    LogProxy.w(e.getMessage());
                    ExceptionReporter.onSdkException(4);
                    if (DebugHelper.isDebugMode()) {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * 当页面暂停或停止的时候，调用该方法。
     */
    public synchronized static void onPause (Activity activity) {
        if (sUploadHelper == null) {
            return;
        }

        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                try {
                    if (sHasInit) {
                        CollectedData currentData = CollectedDataPersister.getCurrentData();
                        if (currentData.getSessionList().isEmpty()) {
                            LogProxy.e("No session when page paused");
                        } else {
                            long currentTime = System.currentTimeMillis();
                            updateLastUiModifyTime(currentTime);
                            // The last session in the list is the live one, because
                            // createNewSession appends it last. Its end is moved to now, and the
                            // next onResume measures the gap from this value.
                            Session lastSession = currentData.getSessionList().getLast();
                            lastSession.setEnd(currentTime);
                            CollectedDataPersister.persistCurrentData();
                            CollectedDataPersister.checkUpload();
                        }
                        // Armed even when the session list is empty, using the current continue
                        // interval as the delay.
                        SessionExpireUploadHelper.beginSessionEndTrigger(sSessionContinueMillis);
                    }
                } catch (Exception e) {
                    LogProxy.w(e.getMessage());
                    ExceptionReporter.onSdkException(5);
                    if (DebugHelper.isDebugMode()) {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * 设置两次session 间的时间间隔，只接受 15 秒到 1 小时之间的值。
     *
     * @param interval 间隔，单位毫秒
     */
    public synchronized static void setSessionContinueMillis (final long interval) {
        if (sUploadHelper == null) {
            return;
        }

        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                // The bounds test happens on the handler thread. Example: 10 000 is dropped
                // without a log and the old interval stays. A call posted before the init task has
                // set sHasInit is dropped too.
                if (sHasInit && interval >= MIN_INTERVAL
                        && interval <= MAX_INTERVAL) {
                    sSessionContinueMillis = interval;
                }
            }
        });
    }

    /**
     * 当用户完成登入时，调用该方法。
     *
     * @param userId 用户id
     */
    public synchronized static void onProfileSignIn (String userId) {
        // Uses a fixed provider name and isRegister false.
        onProfileSignIn("cloud_atlas", userId, false);
    }

    /**
     * 当用户完成登入时，调用该方法。
     *
     * @param provider 具体用户使用通行证的名字或来源。如：Snda, Wechat, Alipay, 新浪微博;
     * @param userId   用户id
     * @param isRegister   true or false
     */
    public synchronized static void onProfileSignIn (final String provider,
                                                     final String userId, final boolean isRegister) {
        if (sUploadHelper == null) {
            return;
        }

        // sHasInit is checked when the task runs, so a sign-in posted right after init still
        // applies, because the init task runs first on the same handler.
        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                if (sHasInit) {
                    onProfileSignIn(provider, userId, isRegister, "");
                }
            }
        });
    }

    private synchronized static void onProfileSignIn (final String provider,
                                                      String userId, final boolean isRegister, String errMsg) {
        try {
            if (!sHasInit) {
                return;
            }

            // A null provider or user id, or an id containing a non-digit, is dropped with only a
            // warning. The digit pattern also matches the empty string, so "" passes and becomes
            // the user id.
            if (provider == null) {
                LogProxy.w("Provider is empty");
                return;
            }
            if (userId == null) {
                LogProxy.w("User id is empty");
                return;
            }

            if(!isNumeric(userId)) {
                LogProxy.w("user_id need Numeric!");
                return;
            }


            long currentTime = System.currentTimeMillis();
            RunningEnv runningEnv = CollectedDataPersister.getCurrentEnv();
            String oldUserId = runningEnv.getUserId();
            // Signing in as a different user first signs the old one off, right here on the
            // handler thread, before the env takes the new user id.
            if (!userId.equals(oldUserId) && !TextUtils.isEmpty(oldUserId)) {
                //新登录用户，要和旧登录用户有切割,旧用户直接退出
                signOff(runningEnv, oldUserId, currentTime);
            }
            // Signing in again as the same user skips the sign-off but still opens a new SIGNIN
            // session.
            runningEnv.setUserId(userId);
            //执行登出后CollectedData对象已经发生变化，得重新获取
            CollectedData currentData = CollectedDataPersister.getCurrentData();

            // SIGNIN closes the current session, appends the split copy, merges and uploads. It
            // then starts a live session carrying the user id set above.
            createNewSession(currentTime, currentData, runningEnv, REASON_SIGNIN, isRegister);
            LinkedList<LoginHis> loginHisList = currentData.getLoginHisList();
            LoginHis signin = new LoginHis();
            signin.setType(LoginHis.TYPE_LOGIN);
            signin.setTime(currentTime);
            signin.setUserId(userId);
            signin.setProvider(provider);
            // The login record goes into the data object that was fetched before the split call.
            loginHisList.add(signin);

            CollectedDataPersister.persistCurrentData();
            CollectedDataPersister.checkUpload();

        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            ExceptionReporter.onSdkException(6);
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
    }

    /**
     * Example: "12345" and "" match, while "12a" and "-1" do not. The pattern is compiled again on
     * every call.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);

        if(!isNum.matches()) {
            return false;
        }

        return true;
    }

    /**
     * 当用户登出时，调用该方法。
     */
    public synchronized static void onProfileSignOff () {
        if (sUploadHelper == null) {
            return;
        }

        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                if (!sHasInit) {
                    return;
                }
                try {
                    RunningEnv runningEnv = CollectedDataPersister.getCurrentEnv();
                    String oldUserId = runningEnv.getUserId();
                    // With no user signed in, only a warning is logged and nothing is recorded.
                    if (!TextUtils.isEmpty(oldUserId)) {
                        signOff(runningEnv, oldUserId, System.currentTimeMillis());
                        CollectedDataPersister.persistCurrentData();
                        CollectedDataPersister.checkUpload();
                    } else {
                        LogProxy.w("No user is login now, no need to logout, maybe something wrong with app");
                    }
                } catch (Exception e) {
                    LogProxy.w(e.getMessage());
                    ExceptionReporter.onSdkException(7);
                    if (DebugHelper.isDebugMode()) {
                        throw e;
                    }
                }
            }
        });

    }

    /**
     * Records the sign-off of oldUserId and splits the session. The user id is cleared before the
     * split, so the session opened by the sign-off has no user.
     */
    private static void signOff (RunningEnv runningEnv, String oldUserId, long currentTime) {
        runningEnv.setUserId(null);
        CollectedData currentData = CollectedDataPersister.getCurrentData();
        LinkedList<LoginHis> loginHisList = currentData.getLoginHisList();
        LoginHis signoff = new LoginHis();
        signoff.setType(LoginHis.TYPE_LOGOUT);
        signoff.setTime(currentTime);
        signoff.setUserId(oldUserId);
        loginHisList.add(signoff);
        // SIGNOFF only closes the current session and opens an anonymous one. It does not merge or
        // trigger an upload, so the logout record stays in the current data.
        createNewSession(currentTime, currentData, runningEnv, REASON_SIGNOFF);
    }

    /**
     * 打开 Activity 停留时长自动统计功能，当前为空实现。
     *
     * @param isEnable 设置是否开启Activity 的自动时长统计，当前未使用。
     */
    synchronized public static void openActivityDurationTrack (boolean isEnable) {
        return;
    }

    /**
     * 每个 Activity 或者 Fragment 显示时的触发事件
     */
    synchronized public static void onPageStart (String pageName) {
        try {
            if (!sHasInit) {
                return;
            }
        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
    }

    /**
     * 每个 Activity 或者 Fragment 隐藏时调用
     */
    synchronized public static void onPageEnd (String pageName) {
        try {
            if (!sHasInit) {
                return;
            }
        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
    }

    /**
     * Set the upload policy of this aggregated data.
     */
    public synchronized static void setUploadStrategy (UploadStrategy strategy) {
        // Delegates directly on the calling thread. It is not posted and does not depend on init.
        CollectedDataUploader.setUploadStrategy(strategy);
    }

    /**
     * Set the user ip.
     */
    public synchronized static void setIp (final String ip) {
        if (sUploadHelper == null) {
            return;
        }

        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                if (sHasInit) {
                    try {
                        RunningEnv env = CollectedDataPersister.getCurrentEnv();
                        // Sessions created after this read the new ip from the env. The live
                        // session keeps the ip it was created with.
                        env.setIp(ip);
                    } catch (Exception e) {
                        LogProxy.w(e.getMessage());
                        ExceptionReporter.onSdkException(8);
                        if (DebugHelper.isDebugMode()) {
                            throw e;
                        }
                    }
                }
            }
        });
    }

    /**
     * 自定义事件统计（计数）。
     * 在需要统计的控件和操作上添加此调用。
     *
     * @param eventId 事件 id，不可为 null。
     */
    public synchronized static void onEvent (String eventId) {
        try {
            if (eventId == null) {
                LogProxy.d("No valid event id");
            } else {
                // No arguments map is built, so the event is stored without a value map.
                onEventFinal(eventId, null);
            }
        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            ExceptionReporter.onSdkException(9);
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
    }

    /**
     * 自定义事件统计（计数）。
     * 在需要统计的控件和操作上添加此调用。
     *
     * @param eventId    事件 id，不可为 null。
     * @param eventLabel 该事件的标签，可为 null。
     */
    public synchronized static void onEvent (String eventId, String eventLabel) {

        try {
            if (eventId == null) {
                LogProxy.d("No valid event id");
            } else {
                Map<String, Object> ext = null;
                if (eventLabel != null) {
                    ext = new HashMap<String, Object>();
                    ext.put("ca_label", eventLabel);
                }
                onEventFinal(eventId, ext);
            }
        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            ExceptionReporter.onSdkException(10);
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
    }

    /**
     * 自定义事件统计。
     * 在需要统计的控件和操作上添加此调用。
     *
     * @param eventId   事件 id，不可为 null。
     * @param arguments 自定义参数，可为null。
     */
    public synchronized static void onEvent (String eventId, Map<String, String> arguments) {
        try {
            if (eventId == null) {
                LogProxy.d("No valid event id");
            } else {
                // An empty map is treated the same as null, so no value map is stored.
                Map<String, Object> ext = (arguments == null || arguments.isEmpty()) ? null : new HashMap<String, Object>(arguments);
                onEventFinal(eventId, ext);
            }
        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            ExceptionReporter.onSdkException(11);
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
    }

    /**
     * 自定义事件统计（计算数值）。
     * 在需要统计的控件和操作上添加此调用。
     *
     * @param eventId   事件 id，不可为 null。
     * @param arguments 自定义参数，可为null。
     * @param value     事件的数值
     */
    public synchronized static void onEvent (String eventId, Map<String, String> arguments, int value) {
        onEvent(eventId, arguments, value, null);
    }

    /**
     * 自定义事件统计（计算数值）。在需要统计的控件和操作上添加此调用。
     *
     * @param eventId    事件 id，不可为 null。
     * @param arguments  自定义参数，可为null。
     * @param value      事件的数值
     * @param eventLabel 该事件的标签，可为 null。
     */
    public synchronized static void onEvent (String eventId, Map<String, String> arguments, int value, String eventLabel) {
        try {
            if (eventId == null) {
                LogProxy.d("No valid event id");
            } else {
                // Unlike the overloads above, this always builds a map because ca_int_value is
                // always added. The label is skipped when empty as well as when null. Example:
                // value 3 with label "x" adds "ca_int_value": 3 and "ca_label": "x" next to the
                // arguments.
                Map<String, Object> ext = (arguments != null) ? new HashMap<String, Object>(arguments) : new HashMap<String, Object>();
                ext.put("ca_int_value", value);
                if (!TextUtils.isEmpty(eventLabel)) {
                    ext.put("ca_label", eventLabel);
                }
                onEventFinal(eventId, ext);
            }
        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            ExceptionReporter.onSdkException(12);
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
    }

    /**
     * Every event overload and the automatic page view end here. The map is captured as given and
     * serialised later, on the handler thread.
     */
    private static void onEventFinal (final String eventId, final Map<String, Object> arguments) {
        if (sUploadHelper == null) {
            return;
        }

        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                if (!sHasInit) {
                    return;
                }
                Event event = new Event();
                // Control characters are removed; for example, "click\n" becomes "click". The
                // public overloads reject a null id before posting.
                event.setId(eventId.replaceAll("\\p{Cc}", ""));// 去除控制字符
                if (arguments != null) {
                    event.setValueMapStr((new JSONObject(arguments)).toString());
                }
                event.setTime(System.currentTimeMillis());
                // User and version are read from the env when the task runs. An event posted
                // before a sign-in task therefore carries the earlier user.
                RunningEnv env = CollectedDataPersister.getCurrentEnv();
                event.setUserId(env.getUserId());
                event.setAppVer(env.getAppVer());

                CollectedDataPersister.getCurrentData().getEventList().add(event);
                CollectedDataPersister.persistCurrentData();
                CollectedDataPersister.checkUpload();
                // The count check runs with this event already stored, so the record that brings
                // the count to 90 triggers the split.
                createNewSessionIfCountMax();
            }
        });
    }

    public synchronized static void reportError (String message) {
        // Routed to the private String overload with the user-submitted type.
        reportError(com.nd.cloudatlas.data.Error.TYPE_USER_SUBMIT_MSG, message);
    }

    public synchronized static void reportError (final int type, final Throwable throwable) {
        if (sUploadHelper == null) {
            return;
        }

        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                if (!sHasInit) {
                    return;
                }
                try {
                    // A null throwable is accepted only for the crash type, which stores a fixed
                    // placeholder message instead of an encoded stack.
                    if (throwable == null && (type != com.nd.cloudatlas.data.Error.TYPE_APP_CRASH)) {
                        LogProxy.d("No valid error throwable");
                    } else {
                        long currentTime = System.currentTimeMillis();
                        com.nd.cloudatlas.data.Error error = new com.nd.cloudatlas.data.Error();
                        error.setType(type);

                        if (throwable != null) {
                            error.setMsg(com.nd.cloudatlas.data.Error.encodeThrowable(throwable));
                        } else {
                            error.setMsg("User don't need detail");
                            LogProxy.d("App developer don't want to record app crash detail");
                        }

                        error.setTime(currentTime);
                        RunningEnv env = CollectedDataPersister.getCurrentEnv();
                        error.setAppVer(env.getAppVer());
                        error.setValueMapStr(getErrorExtProp());
                        CollectedData currentData = CollectedDataPersister.getCurrentData();
                        currentData.getErrorList().add(error);
                        // 记录最后 UI 修改时间
                        currentData.setLastUiModifyTime(currentTime);
                        CollectedDataPersister.persistCurrentData();
                        CollectedDataPersister.checkUpload();
                        createNewSessionIfCountMax();
                    }
                } catch (Exception e) {
                    LogProxy.w(e.getMessage());
                    ExceptionReporter.onSdkException(13);
                    if (DebugHelper.isDebugMode()) {
                        throw e;
                    }
                }
            }
        });
    }

    @NonNull
    private static String getErrorExtProp () {
        // JSONObject.put removes a name whose value is null, so a missing resolver value just
        // leaves that key out. A JSONException stops the filling, and the keys added so far are
        // returned.
        JSONObject ext = new JSONObject();
        try {
            ext.put("package_name", AppInfoResolver.getPackageName());
            ext.put("app_version", AppInfoResolver.getVersion());
            ext.put("app_name", AppInfoResolver.getAppName());
            ext.put("device_id", DeviceInfoResolver.getDeviceId());
            ext.put("system_version", DeviceInfoResolver.getDeviceInfo().getSystemVersion());
            ext.put("model", DeviceInfoResolver.getDeviceInfo().getModel());
            ext.put("user_id", CollectedDataPersister.getCurrentEnv().getUserId());
        } catch (JSONException e) {
            LogProxy.e("getErrorExtProp:" + e.getMessage());
        }
        return ext.toString();
    }

    /**
     * 注册一个异常捕获回调
     */
    public synchronized static void setErrorCallback (CloudAtlasErrorCallback errorCallback) {
        try {
            // Runs directly on the calling thread, before or after init.
            ExceptionReporter.setCallback(errorCallback);
        } catch (Exception e) {
            LogProxy.w(e.getMessage());
            if (DebugHelper.isDebugMode()) {
                throw e;
            }
        }
    }

    private synchronized static void reportError (final int type, final String errorMsg) {
        if (sUploadHelper == null) {
            return;
        }

        sUploadHelper.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                if (!sHasInit) {
                    return;
                }
                try {
                    // A null or empty message is dropped. Unlike the Throwable overload, this path
                    // does not update the last UI modify time.
                    if (TextUtils.isEmpty(errorMsg)) {
                        LogProxy.d("No valid error msg");
                    } else {
                        com.nd.cloudatlas.data.Error error = new com.nd.cloudatlas.data.Error();
                        error.setType(type);
                        error.setMsg(com.nd.cloudatlas.data.Error.encodeMsg(errorMsg));
                        long currentTime = System.currentTimeMillis();
                        error.setTime(currentTime);
                        RunningEnv env = CollectedDataPersister.getCurrentEnv();
                        error.setAppVer(env.getAppVer());
                        error.setValueMapStr(getErrorExtProp());
                        CollectedDataPersister.getCurrentData().getErrorList().add(error);
                        CollectedDataPersister.persistCurrentData();
                        CollectedDataPersister.checkUpload();
                        createNewSessionIfCountMax();
                    }
                } catch (Exception e) {
                    LogProxy.w(e.getMessage());
                    ExceptionReporter.onSdkException(14);
                    if (DebugHelper.isDebugMode()) {
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * 切换不同环境的服务
     */
    public synchronized static void switchEnv (ENV_TYPE envType) {
        if (envType != null) {
            // Writes the shared Constant.HOST directly, not through the handler. A null type
            // leaves the host unchanged.
            Constant.HOST = envType.getHost();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static String getToolbarTitle (Activity activity) {
        // Returns null when the activity has no ActionBar or its title is empty.
        ActionBar actionBar = activity.getActionBar();
        String title = null;
        if (null != actionBar && !TextUtils.isEmpty(actionBar.getTitle())) {
            title = actionBar.getTitle().toString();
        }
        return title;
    }

    public static synchronized boolean isAutoTrackEnabled () {
        ServeConfig sc = CollectedDataPersister.getServeConfig();
        // False until the persister holds a server config.
        return (null == sc) ? false : sc.isAutoTrackEnable();
    }

    private static void getPageNameAndTitleFromActivity (Map<String, Object> properties, Activity activity) {
        if (null == activity || null == properties) {
            return;
        }
        try {
            // Title precedence is a non-empty ActionBar title, then the activity title, then the
            // manifest label. screen_name is the canonical class name, which is null for anonymous
            // or local classes.
            properties.put("screen_name", activity.getClass().getCanonicalName());
            String activityTitle = activity.getTitle().toString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                String toolbarTitle = getToolbarTitle(activity);
                if (!TextUtils.isEmpty(toolbarTitle)) {
                    activityTitle = toolbarTitle;
                }
            }
            if (TextUtils.isEmpty(activityTitle)) {
                PackageManager packageManager = activity.getPackageManager();
                if (null != packageManager) {
                    ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(),
                            0);
                    if (null != activityInfo) {
                        activityTitle = activityInfo.loadLabel(packageManager).toString();
                    }
                }
            }
            if (!TextUtils.isEmpty(activityTitle)) {
                properties.put("title", activityTitle);
            }
        } catch (Exception ex) {
            // Any failure is logged and leaves the keys already put, for example a null activity
            // title or a component the PackageManager cannot find.
            LogProxy.e(ex.getMessage(), ex);
        }
    }

    /**
     * set the channel ID for CloudAtlas
     *
     * @param channelId the channel ID
     */
    public static void setChannelId (String channelId) {
        AppInfoResolver.setChannelId(channelId);
    }

    /**
     * 提取渠道ID
     */
    public static String getChannelId (Context context) {
        return AppInfoResolver.getChannelId(context);
    }

    /**
     * get the upload time interval
     *
     * @return the uploading interval, the unit is milliseconds.
     */
    public static int getFlushInterval () {
        return mFlushInterval;
    }

    /**
     * set the time interval of uploader
     *
     * @param flushInterval the interval value, the unit is millisecond, the default is 1 minute.
     */
    public static void setFlushInterval (int flushInterval) {
        // Stored without validation.
        mFlushInterval = flushInterval;
    }

    /**
     * get the bulk size of uploader
     */
    public static int getFlushBulkSize () {
        return mFlushBulkSize;
    }

    /**
     * set the event bulk
     *
     * @param flushBulkSize event bulk
     */
    public static void setFlushBulkSize (int flushBulkSize) {
        // Stored without validation; no code here reads it.
        mFlushBulkSize = flushBulkSize;
    }


    /**
     * 立即向服务器上传数据
     */
    public static void flush () {
        // Runs on the calling thread, not the handler, and does not check sHasInit.
        CollectedDataPersister.mergeCurrentToPending();
        CollectedDataUploader.triggerDataUpload();
    }
}
