/*
 * Records in SharedPreferences whether the app's previous run ended in an uncaught exception, so
 * the next start can tell. setup creates a single instance, which installs itself as the default
 * uncaught-exception handler, keeps the earlier handler to forward to, and loads the stored flag
 * and uid before clearing the stored flag. When an exception arrives, the flag is written as true
 * unless the last run had crashed or unInstall was called, and the exception is then passed on.
 * The static getters read the loaded values, and gotoSafeModeUpgradePage starts an upgrade screen
 * found by class name.
 */
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.support.annotation.UiThread;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import javax.annotation.Nullable;

/**
 * @class CustomUncaughtExceptionHandler
 * 由于app崩溃，app上层无法判断app 是否正常运行之前崩溃过
  * (1) 用户异常操作。退出app后再启动
  * (2) app自动升级成功，自动重启
  *....
 * 因此定义该类，并且在 app的 onCreate() 起始位置调用setup() 来协助app 识别
 * 上次运行是否是崩溃状态的
 * 使用说明：
 *  在app的onCreate()中最先调用 setup() 方法
 *
 *
 * 新增识别app崩溃可调用gotoSafeModeUpgradePage(Activity)方法，拉起 升级界面，具体参考方法说明
 */
public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**存储在SharePreference中存储的 uid*/
    static final String KEY_UID = "uid";
    /**存储 crash flag 的 SharePreference-name*/
    static final String PREF_NAME = "exception";
    /**SharePreference中存储 crash flag 的 key*/
    static final String KEY_HAS_CRASH = "crashed";
    private static final String TAG = "CustomUncaughtException";
    /**
     * 存储 crash flag 与 uid 的 SharePreference
     */
    SharedPreferences mPref;
    /**
     * 上一次程序运行是否发生Crash的标记。
     */
    private boolean mIsLastStartupCrashedCache = false;
    /**
     * app crash 时的 uid
     */
    private Long mUid = 0L;
    /**
     * 在程序启动过程中，单实例 CustomUncaughtExceptionHandler 对象指针
     */
    private volatile static CustomUncaughtExceptionHandler sInstance = null;
    /**
     * 标示是否从默认的uncaught-exception-handler 中取消注册自身的标记
     */
    private static boolean mIsUninstall = false;
    /**
     * debug 用
     */
    static volatile int  mCount = 0;
    /**
     * 暂存app的applicationContext ...
     */
    private Context mContext;
    /**
     * 存储app的默认exceptionHandler，方便当前 handler 捕获到未知异常后，把异常再向外抛
     */
    Thread.UncaughtExceptionHandler mDefaultHandler;

    CustomUncaughtExceptionHandler(Context context) {
        mContext = context;
        // Captured before the replacement on the next line so that uncaughtException can still
        // forward to it; if no handler was set, this is null and forwarding is skipped.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mIsUninstall = false;
        mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Cached before the stored flag is reset below, so isLastStartupCrashed reports the
        // previous run for this whole process, while a later start with no new crash reads false.
        mIsLastStartupCrashedCache = mPref.getBoolean(KEY_HAS_CRASH, false);
        // Must be loaded before setCrashFlag runs, because that method writes mUid back together
        // with the flag; loading it afterwards would replace the saved uid with 0.
        mUid = mPref.getLong(KEY_UID,0);
        if (mIsLastStartupCrashedCache) {
            setCrashFlag(false);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 系统启动后，初始化异常处理设定。
     */
    public static void setup(Context context) {
        // With a null context, or a debuggable build where debugSafeMode finds no directory,
        // nothing is installed, and isLastStartupCrashed and getCrashUid then return false and 0.
        if (null == context) {
            Logger.i(TAG,"setup: context is null. skip");
        } else if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0//debug 模式
                && !CustomUncaughtExceptionHandler.debugSafeMode()) {
            Logger.i(TAG,"setup: debug version.skip");
        } else {
            Log.i(TAG,"setup: ...");
            // Double-checked locking on the volatile sInstance makes sure repeated or concurrent
            // setup calls create at most one instance, so the handler is not chained to itself.
            if (sInstance == null) {
                synchronized (CustomUncaughtExceptionHandler.class) {
                    if (sInstance == null) {
                        Log.i(TAG,"setup: new instance");
                        sInstance = new CustomUncaughtExceptionHandler(context);
                    } else {
                        Log.i(TAG,"setup: instance exists.Do nothing");
                    }
                }
            }
        }
    }

    /**
     * 修改SharePreference中crash-flag的值
     */
    synchronized void setCrashFlag( boolean isCrash) {
        Log.i(TAG,"setCrashFlag: flag:"+isCrash);
        // commit writes synchronously and returns the result, so the flag is stored before
        // uncaughtException hands the exception on; the uid is saved with every flag change.
        boolean ret =   mPref.edit()
                .putBoolean(KEY_HAS_CRASH, isCrash)
                        .putLong(KEY_UID, mUid)
                .commit();
        if (!ret){
            Log.e(TAG,"preference-commit-error");
        }
    }

    /**
     * 设置app 崩溃时的当前登录 uid
     */
    public static synchronized void setUid(Long uid){
        // Only changes the value in memory; it reaches storage the next time setCrashFlag runs,
        // for example on an uncaught exception. Calls made before setup are ignored.
        if (sInstance!=null){
            sInstance.mUid = uid;
        }
    }

    /**
     * 判断上次app启动过程中是否崩溃
     * @return boolean false: 正常状态
     *       true：之前曾经崩溃过
     */
    public static boolean isLastStartupCrashed() {
        return (sInstance==null) ? false : sInstance.mIsLastStartupCrashedCache;
    }

    /**
     *
     * @return 对于崩溃的app，可以获取其工作在哪个uid下
     */
    public static Long getCrashUid (){
        return (sInstance==null) ? Long.valueOf(0L) : sInstance.mUid;
    }

    /**
     * debug 用。通过把 mIsUninstall 设置为 true ,该类不能捕获到 uncaught-exception事件
     */
    public static void unInstall(){
        Log.i(TAG,"unInstall: ...");
        if (sInstance == null){
            Log.i(TAG,"unInstall: no instance. Do nothing");
        }else {
            // Sets a static flag instead of restoring mDefaultHandler, so this handler stays
            // registered and keeps forwarding exceptions, but it no longer records them as
            // crashes.
            mIsUninstall = true;//debug 用
            Log.i(TAG,"unInstall: ... ok");
        }
    }

    /**
     * 重载 Thread.UncaughtExceptionHandler 方法，捕获 uncaught-exception
     * 抛给 app
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d(TAG,"uncaughtException catched ...");
        //在safemode 中，不算crash
        if(!mIsLastStartupCrashedCache){
            if(!mIsUninstall){
                setCrashFlag(true);
            }
        }else{
            Log.e(TAG, "catch exception in safe-mode");
            e.printStackTrace();
        }
        if(mDefaultHandler == null){
            Log.w(TAG, "uncaughtException()  mDefaultHandler is null");
        }else{
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    public static void debugMakeCrashAtAppCreate(){
        // Throws a NullPointerException on purpose only when this path exists; otherwise it just
        // logs.
        File file = new File("/sdcard/fck/app");
        if (file.exists()){
            Log.d(TAG,"debugMakeCrashAtAppCreate: make nullPointer Exception");
            String a = null;
            a.indexOf('b');

        }else{
            Log.d(TAG,"debugMakeCrashAtAppCreate: do nothing");
        }
    }
    public static void debugMakeCrashAtContainer(){
        File file = new File("/sdcard/fck/ctn");
        if (file.exists()){
            Log.d(TAG,"debugMakeCrashAtContainer: make nullPointer Exception");
            String a = null;
            a.indexOf('b');

        }else{
            Log.d(TAG,"debugMakeCrashAtContainer: do nothing");
        }
    }

    /**
     * debug 用: 开关打开时，不管是 正式包 还是 debug 包 都进入 CrashMode
     */
    static boolean debugSafeMode(){
        final String FLAG_FILE_DIR = "/sdcard/fck";
        boolean ret = false;
        File file = new File(FLAG_FILE_DIR);
        if(file.exists()&&file.isDirectory()){
            Log.d(TAG,"debugSafeMode?: yes");
            ret =  true;
        }else {
            Log.d(TAG,"debugSafeMode?: no");
        }
        return ret;
    }


    /**
     * 拉起 crash模式的 升级hint 界面
     * @param atvt 调用该接口的Activity。如果传默认值null,将用当前context 启动 crash模式的 升级hint 界面
     */
    @UiThread
    public static  void gotoSafeModeUpgradePage(@Nullable Activity atvt){
        if (sInstance!=null){
            Log.d(TAG,"gotoSafeModeUpgradePage: ");
            sInstance.triggerSafeModeUpgradeUI(atvt);
        }
    }

    void triggerSafeModeUpgradeUI(@Nullable Activity atvt) {
        // Looked up by name at runtime, so when the class is not present nothing is started.
        String className = "com.nd.android.common.update.UpgradeOnCrashActivity";
        Class targetClazz = null;
        try {
            targetClazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(targetClazz==null){
            Log.d(TAG,"triggerSafeModeUpgradeUI: no class UpgradeOnCrashActivity");
        }else {
            mCount++;
            // An Activity can start the screen in its own task; the stored context needs
            // FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK clears any activities already in that task
            // first.
            if (atvt!=null){
                Intent i = new Intent(atvt,targetClazz);
                atvt.startActivity(i);
            }else{
                Intent i = new Intent(mContext,targetClazz);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(i);
            }
        }
    }
}
