/*
 * Runs app update checks through a shared instance. Each beginCheckUpdate call checks its
 * arguments and fills in a default listener and version parser when none is given. It then copies
 * the stored timing and version state into an UpdateRequest and passes it down an ordered
 * interceptor chain. The built-in interceptors are created lazily and reused across checks, and
 * caller-supplied interceptors are spliced in at two fixed points. The timing, check code and
 * version fields are changed through public setters and read by the next check. destroy resets
 * them and drops the interceptors, so the next check builds new ones.
 */
package com.nd.android.common.update;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import android.text.TextUtils;

import com.nd.android.common.update.download.DownloadEntityMgr;
import com.nd.android.common.update.interceptor.CheckUpdateInterceptor;
import com.nd.android.common.update.interceptor.DownloadsInterceptor;
import com.nd.android.common.update.interceptor.PatchInterceptor;
import com.nd.android.common.update.interceptor.RetryInterceptor;
import com.nd.android.common.update.interceptor.ShouldCheckInterceptor;
import com.nd.android.common.update.interceptor.ShouldShowUIInterceptor;
import com.nd.android.common.update.interceptor.ShowUIInterceptor;
import com.nd.android.common.update.interceptor.UpdateInterceptorChain;
import com.nd.android.common.update.interceptor.UpdateRequest;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IUpdateParam;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.DownloadManager;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class AppUpdate {
    /**
     * Volatile, so the double-checked locking in instance() publishes a fully built object to
     * other threads.
     */
    private static volatile AppUpdate mInstance = null;// 单例变量
    /** CLASS名字 **/
    private final static String TAG = AppUpdate.class.getSimpleName();

    /**
     * 默认过期时长1小时
     **/
    private long mExpireTick = 60 * 60 * 1000;

    /** 最后一次请求成功的时间 **/
    private long mLastTick = -mExpireTick;
    /** 最后一次下载版本的时间 **/
    private long mLastDownFileTime = 0;
    /** 检测结果 初始化值为-1 **/
    private int mCheckCode = -1;
    /** 上次成功检测到的版本信息 **/
    private IVersionInfo mVersionInfo;
    /** 自定义的参数map **/
    private Map<String, String> mParamMap;

    private Context appContext;

    /**
     * Either the caller's listener or a DefaultAppUpdateListener from the latest accepted check.
     * destroy sets it to null.
     */
    private IAppUpdateListener mAppUpdateListener;


    /**
     * 请求拦截器
     */
    private ShouldCheckInterceptor shouldCheckInterceptor;

    /**
     * getCode also reads this field's mCode, so the value from the last check stays readable until
     * destroy.
     */
    private CheckUpdateInterceptor checkUpdateInterceptor;

    private ShouldShowUIInterceptor shouldShowUIInterceptor;

    private ShowUIInterceptor showUIInterceptor;

    private DownloadsInterceptor downloadsInterceptor;

    private PatchInterceptor patchInterceptor;

    private RetryInterceptor retryInterceptor;

    private UpdateRequest originalRequest;


    /**
     * Public, so objects other than the instance() singleton can be made, each with its own state.
     * The Boolean.FALSE branch never runs.
     */
    public AppUpdate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 获取单例 **/
    public static AppUpdate instance() {
        // The outer check skips the lock once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (AppUpdate.class) {
                if (mInstance == null) {
                    mInstance = new AppUpdate();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化mCheckCode
     */
    public void initCheckCode() {
        mCheckCode = -1;
    }

    public void beginCheckUpdate(Context context, IAppUpdateListener listener, boolean isMulCheck, boolean isUserTriggerd, String mainClsName) {
        beginCheckUpdate(context, null, listener, isMulCheck, isUserTriggerd, mainClsName);
    }

    /**
     * Passes null for both the parser and the listener, so the defaults are used for each.
     */
    public void beginCheckUpdate(Context context, boolean isMulCheck, boolean isUserTriggerd, String mainClsName) {
        beginCheckUpdate(context, null, null, isMulCheck, isUserTriggerd, mainClsName);
    }

    /**
     * 检查自动升级
     *
     * @param context         上下文Context
     * @param parseVersionInfo 解析远端返回的数据 为null则使用默认的解析类，返回的版本相关信息类需实现IVersionInfo接口
     * @param listener        检查更新自定义回调 为null则使用默认的回调
     * @param isMulCheck      是否进行频繁检测
     * @param isUserTriggerd  是否是用户操作触发
     * @param mainClsName     主页面的类名(带包名)
     */
    public void beginCheckUpdate(final Context context, final IParseVersionInfo parseVersionInfo, final IAppUpdateListener listener, final boolean isMulCheck,
        final boolean isUserTriggerd, final String mainClsName) {
        // A null uid is what DefaultParseVersionInfo receives when no parser is given.
        beginCheckUpdate(context, parseVersionInfo, listener, isMulCheck, isUserTriggerd, mainClsName, null);
    }

    /**
     * 检查自动升级
     *
     * @param context         上下文Context
     * @param parseVersionInfo 解析远端返回的数据 为null则使用默认的解析类，返回的版本相关信息类需实现IVersionInfo接口
     * @param listener        检查更新自定义回调 为null则使用默认的回调
     * @param isMulCheck      是否进行频繁检测
     * @param isUserTriggerd  是否是用户操作触发
     * @param mainClsName     主页面的类名(带包名)
     * @param uid             传给默认解析类的参数
     */
    public void beginCheckUpdate(final Context context, final IParseVersionInfo parseVersionInfo, final IAppUpdateListener listener, final boolean isMulCheck,
        final boolean isUserTriggerd, final String mainClsName, final String uid) {
        // Wraps the arguments in a param object. Its interceptor getters return null, so a check
        // started this way runs only the built-in interceptors and sets both custom lists to null.
        final IUpdateParam param = new IUpdateParam() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public IParseVersionInfo getParseVersionInfo() {
                return parseVersionInfo;
            }

            @Override
            public IAppUpdateListener getIAppUpdateListener() {
                return listener;
            }

            @Override
            public boolean getIsMulCheck() {
                return isMulCheck;
            }

            @Override
            public boolean getIsUserTriggerd() {
                return isUserTriggerd;
            }

            @Override
            public String getMainClsName() {
                return mainClsName;
            }

            @Override
            public List<UpdateInterceptor> getInterceptor() {
                return null;
            }

            @Override
            public List<UpdateInterceptor> getDownloadUIInterceptor() {
                return null;
            }
            @Override
            public String getUid() {
                return uid;
            }

        };
        beginCheckUpdate(param);
    }

    /**
     * 启动版本检测
     *
     * @param param 参数
     */
    public void beginCheckUpdate(final IUpdateParam param) {
        if (param == null) {
            Logger.e(TAG, "beginCheckUpdate param == null ");
            return;
        }
        Context context = param.getContext();
        IParseVersionInfo parseVersionInfo = param.getParseVersionInfo();
        IAppUpdateListener listener = param.getIAppUpdateListener();
        boolean isMulCheck = param.getIsMulCheck();
        boolean isUserTriggerd = param.getIsUserTriggerd();
        String mainClsName = param.getMainClsName();
        /*
         * 自定义的拦截器
         */
        interceptors = param.getInterceptor();
        // Both fields are replaced, not merged, on every call, and this happens before validation.
        // Even a call rejected below for a missing context or class name changes them.
        downloadUIInterceptors = param.getDownloadUIInterceptor();
        String uid = param.getUid();

        if (context == null) {
            Logger.e(TAG, "context is empty");
            return;
        }

        // TextUtils.isEmpty covers both null and "", and either one stops the check.
        if (TextUtils.isEmpty(mainClsName)) {
            Logger.e(TAG, "MainContainerActivity 的类名（带包名）为空，因此不能检查更新");
            return;
        }

        Logger.i(TAG, "传入的MainContainerActivity的类名为： " + mainClsName);

        // The application context is stored instead of the given one, so the stored reference is
        // not tied to the lifetime of a passed-in activity.
        appContext = context.getApplicationContext();

        // isUserTriggerd shapes the listener only when the default is chosen. The request below
        // also carries it.
        if (listener == null) {
            mAppUpdateListener = new DefaultAppUpdateListener(appContext, isUserTriggerd);
        } else {
            mAppUpdateListener = listener;
        }

        IParseVersionInfo _parseVersionInfo = null;
        if (parseVersionInfo == null) {
            _parseVersionInfo = new DefaultParseVersionInfo(appContext, uid);
        } else {
            _parseVersionInfo = parseVersionInfo;
        }

        // lastTick, lastDownFileTime and expireTick are read here as primitive values, so setter
        // calls made afterwards do not change this request.
        originalRequest = new UpdateRequest.Builder().context(appContext).mainContainerActivityName(mainClsName)
            .appUpdateListener(mAppUpdateListener).parseVersionInfo(_parseVersionInfo).versionInfo(getmVersionInfo())
            .isMultiCheck(isMulCheck).lastTick(mLastTick).lastDownFileTime(getLastDownFileTime()).isUserTriggerd(isUserTriggerd).expireTick(getExpireTime()).uid(uid).build();
        getResponseWithInterceptorChain();
    }

    /**
     * Builds the chain in a fixed order: shouldCheck, caller interceptors, checkUpdate,
     * shouldShowUI, caller download-UI interceptors, showUI, downloads, patch, retry.
     */
    private void getResponseWithInterceptorChain() {
        // Each built-in interceptor is created once and reused by later checks until destroy sets
        // it to null.
        if (null == shouldCheckInterceptor) {
            shouldCheckInterceptor = new ShouldCheckInterceptor();
        }
        if (null == checkUpdateInterceptor) {
            checkUpdateInterceptor = new CheckUpdateInterceptor();
        }
        if (null == shouldShowUIInterceptor) {
            shouldShowUIInterceptor = new ShouldShowUIInterceptor();
        }
        if (null == showUIInterceptor) {
            showUIInterceptor = new ShowUIInterceptor();
        }
        if (null == downloadsInterceptor) {
            downloadsInterceptor = new DownloadsInterceptor();
        }
        if (null == patchInterceptor) {
            patchInterceptor = new PatchInterceptor();
        }
        if (null == retryInterceptor) {
            retryInterceptor = new RetryInterceptor();
        }

        // A new list for each call, so splicing in caller interceptors never alters the cached
        // fields.
        List<UpdateInterceptor> interceptorList = new ArrayList<UpdateInterceptor>();
        interceptorList.add(shouldCheckInterceptor);
        if (null != interceptors) {
            interceptorList.addAll(interceptors);
        }

        interceptorList.add(checkUpdateInterceptor);
        interceptorList.add(shouldShowUIInterceptor);

        if (null != downloadUIInterceptors) {
            interceptorList.addAll(downloadUIInterceptors);
        }

        interceptorList.add(showUIInterceptor);

        interceptorList.add(downloadsInterceptor);
        interceptorList.add(patchInterceptor);

        interceptorList.add(retryInterceptor);

        UpdateInterceptor.Chain chain = new UpdateInterceptorChain(interceptorList, originalRequest, 0);
        chain.execute(chain.request());
    }

    /**
     * 取消已经开放的更新检测
     */
    public boolean cancelCheckUpdate() {
        boolean isCanceled = false;
        /**
         * 暂不支持
         */
        return isCanceled;
    }

    /**
     * 获取过期时间
     */
    public long getExpireTime() {
        return mExpireTick;
    }

    /**
     * 设置过期时间
     */
    public void setExpireTime(long minute) {
        // The argument is in minutes and the math is done in long: 30 gives 30 * 60 * 1000 =
        // 1,800,000 ms. mLastTick is not recalculated, so its starting value of -3,600,000 stays
        // until a setter or destroy changes it.
        mExpireTick = minute * 60 * 1000;
    }

    /**
     * <p>
     * 方法用途: 获取上次下载新版本文件的开始下载时间<br>
     * 操作步骤: 无<br>
     * </p>
     *
     * @return 上次下载新版本文件时间
     */
    public long getLastDownFileTime() {
        return mLastDownFileTime;
    }

    /**
     * <p>
     * 方法用途: 设置上次下载新版本文件的开始下载时间<br>
     * 操作步骤: 无<br>
     * </p>
     *
     * @param time
     */
    public void setLastDownFileTime(long time) {
        mLastDownFileTime = time;
    }

    /**
     * 设置最近一次的时间
     */
    public void setmLastTick(long lastTick) {
        mLastTick = lastTick;
    }

    /**
     * 获取最后一次的时间
     */
    public long getmLastTick() {
        return mLastTick;
    }

    /**
     * 设置检测是否有新版本的返回码
     */
    public void setmCheckCode(int mCheckCode) {
        this.mCheckCode = mCheckCode;
    }

    /**
     * 获取检测是否有新版本的返回码
     */
    public int getmCheckCode() {
        return mCheckCode;
    }

    /**
     * 获取远端的版本信息
     */
    public IVersionInfo getmVersionInfo() {
        return mVersionInfo;
    }

    /**
     * 保存远端的版本信息
     */
    public void setmVersionInfo(IVersionInfo versionInfo) {
        this.mVersionInfo = versionInfo;
    }

    /**
     * 检测是否已经过期
     */
    public boolean isExpire() {
        // With the default one hour, mLastTick starts at -3,600,000, so any time t ≥ 0 gives t +
        // 3,600,000 ≥ 3,600,000 and the first test counts as expired. After setmLastTick(t0), it
        // stays unexpired until t0 + 3,600,000 ms.
        long tick = System.currentTimeMillis();
        return (tick - mLastTick >= mExpireTick);
    }

    /**
     * 给请求带上已存在的参数
     *
     * @param map 待添加的参数
     */
    public boolean setParam(final Map<String, String> map) {
        // A null map is rejected and the previous map is kept. An empty map is accepted.
        if (map == null) {
            Logger.i(TAG, "想要设置的升级地址 参数非法");
            return false;
        }
        Logger.i(TAG, "设置自动更新参数");
        mParamMap = map;
        return true;
    }

    /**
     * 获取自定义的参数map
     */
    public Map<String, String> getParam() {
        return mParamMap;
    }

    /**
     * 获取检查更新的错误代码
     *
     * @return code, code默认为""
     */
    public String getCode() {
        String result = "";
        // Before the first check, or after destroy, the interceptor is null and "" is returned.
        if (null != checkUpdateInterceptor) {
            result =  checkUpdateInterceptor.mCode;
        }
        return result;
    }

    /**
     * 获取错误信息
     *
     * @return message, 总是为""
     */
    public String getMessage() {

        String result = "";
        return result;
    }

    /**
     * 获取监听类实例
     */
    /**
     * The application context of the last check, null before one.
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * A value of the app factory's environment (stage, env_client, update_host ...).
     */
    public String getEnvironment(String key) {
        return AppFactory.instance().getEnvironment(key);
    }

    /**
     * The executor the update's background work runs on: the app factory's.
     */
    public Executor getExecutor() {
        return AppFactory.instance().getExecutor();
    }

    public IAppUpdateListener getAppUpdateListener() {
        return mAppUpdateListener;
    }

    /**
     * mLastTick is reset from the current mExpireTick, so whatever expiry is set, the next
     * isExpire call returns true.
     */
    public void destroy() {
        mLastTick = -mExpireTick;
        mCheckCode = -1;
        mLastDownFileTime = 0;

        DownloadEntityMgr.instance().removeAll();

        // The download manager and its observers are torn down only for a forced update.
        // mVersionInfo itself stays set, so getmVersionInfo still returns it after destroy.
        if (mVersionInfo != null && mVersionInfo.isForceUpdate()) {

            DownloadManager.instance().destroy(appContext);
            DownloadObsManager.getInstance().removeAll();
        }
        // Setting the built-ins to null makes the next chain build create new ones, and getCode
        // returns "" until then.
        if (null != shouldCheckInterceptor) {
            shouldCheckInterceptor = null;
        }

        if (null != checkUpdateInterceptor) {
            checkUpdateInterceptor = null;
        }


        if (null != shouldShowUIInterceptor) {
            shouldShowUIInterceptor = null;
        }

        if (null != showUIInterceptor) {
            showUIInterceptor = null;
        }

        if (null != downloadsInterceptor) {
            downloadsInterceptor = null;
        }


        if (null != patchInterceptor) {
            patchInterceptor = null;
        }

        if (null != retryInterceptor) {
            retryInterceptor = null;
        }


        if (null != mAppUpdateListener) {

            mAppUpdateListener = null;
        }

        // After destroy both lists are null. The next beginCheckUpdate sets them again from its
        // param.
        if (null != interceptors) {
            interceptors.clear();
            interceptors = null;
        }

        if (null != downloadUIInterceptors) {
            downloadUIInterceptors.clear();
            downloadUIInterceptors = null;
        }

    }

    /**
     * These start as empty lists, but each beginCheckUpdate replaces them with whatever its param
     * returns, null included.
     */
    private List<UpdateInterceptor> interceptors = new ArrayList<UpdateInterceptor>();
    private List<UpdateInterceptor> downloadUIInterceptors = new ArrayList<UpdateInterceptor>();

}
