package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.mvpextend.IBasePresenter;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ApfConstant;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:  延迟加载和初始化，只有在需要的时候才会有这个类
 */
public abstract class LazyComponentBase {
    /**
     * 日志TAG
     */
    private final static String TAG = LazyComponentBase.class.getSimpleName();
    /**
     * 组件上下文
     */
    private Context mContext;

    /**
     * 组件根路径Id
     */
    private String mComponentBaseid;

    /**
     * 组件配置
     */
    protected IConfigBean propertyBean;

    /**
     * 组件当前状态
     */
    private volatile String mState = "";
    // mState 会被重新赋值，不能作为锁对象
    private final Object mStateLock = new Object();

    public LazyComponentBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * 设置组件上下文
     *
     * @param context 上下文
     */
    public final void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 设置组件配置
     *
     * @param source 组件配置
     */
    public final void setPropertySource(IConfigBean source) {
        propertyBean = source;
    }

    /**
     * 获得组件配置
     *
     * @return 组件配置
     */
    public final IConfigBean getComponentConfigBean() {
        return propertyBean;
    }

    /**
     * 获取组件ID
     *
     * @return 组件ID
     */
    public final String getId() {
        return mComponentBaseid;
    }

    /***
     * 设置组件ID，只能设置一次
     *
     * @param id 组件ID
     */
    public final void setId(String id) {
        // The id can be set only while it is null or empty; later calls keep the first value and
        // only log a warning.
        if (TextUtils.isEmpty(mComponentBaseid)) {
            mComponentBaseid = id;
        } else {
            Log.w(TAG, "mComponentBaseid 已经有值，不可以再次设置组件id 已经设置的值是 " + mComponentBaseid);
        }
    }

    /**
     * 进入对应页面Uri，有返回
     *
     * @param context   上下文
     * @param targetUri 目标要打开页面Uri
     * @return map
     */
    public Map<String, String> goPageWithReturn(Context context, PageUri targetUri) {
        // Subclasses that support this override it; the default returns a result map carrying a
        // not-implemented message.
        return ApfConstant.getGoPageResult(new HashMap<String, String>(), "This method is not implemented");
    }

    /**
     * 进入对应页面Uri，有返回
     *
     * @param targetUri       目标要打开页面的Uri
     * @param onBackPageValue onback接口，用于接受hybrid页面返回值
     * @return Map
     */
    public Map<String, String> goPageForResultWithReturn(PageUri targetUri, ICallBackListener onBackPageValue) {
        return ApfConstant.getGoPageResult(new HashMap<String, String>(), "This method is not implemented");
    }

    /**
     * 获取Fragment
     *
     * @param context      当前上下文
     * @param targetFragmentUri FragmentUri
     * @return Fragment
     */
    public Fragment getFragment(Context context, PageUri targetFragmentUri) {
        return null;
    }

    /**
     * 进入对应页面Uri，有返回
     *
     * @param targetUri       目标要打开页面的Uri
     * @param onBackPageValue 容器activity
     * @return map
     */
    public Map<String, String> goPageForResult(PageUri targetUri, IApfActivity onBackPageValue) {

        return ApfConstant.getGoPageResult(new HashMap<String, String>(), "This method is not implemented");
    }

    /**
     * 组件间调用接口
     *
     * @param context    上下文
     * @param methodName 请求接口名称
     * @param params     请求参数
     * @return 接口返回值，未找到方法或返回值类型不符时为null
     */
    protected MapScriptable receiveEvent(SmcContext context, String methodName, MapScriptable params) {
        return receiveEventEx(context, methodName, params);
    }

    /**
     * 组件间调用接口
     *
     * @param context    上下文
     * @param methodName 请求接口名称
     * @param params     请求参数
     * @return 接口返回值，未找到方法或返回值类型不符时为null
     */
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable params) {
        return receiveEventEx(context, methodName, params);
    }

    /**
     * 组件间调用接口, 通过反射调用组件中同名的方法
     *
     * @param context    上下文
     * @param methodName 请求接口名称
     * @param params     请求参数
     * @return 接口返回值，未找到方法或返回值类型不符时为null
     */
    private MapScriptable receiveEventEx(SmcContext context, String methodName, MapScriptable params) {
        try {
            if (!TextUtils.isEmpty(methodName)) {
                // The target must have the exact parameter types (SmcContext, MapScriptable); a
                // method declared with Context instead is not found on this path.
                Method e = ReflectHelper.getMethod(this.getClass(), methodName, new Class[]{SmcContext.class, MapScriptable.class});
                Object ret = null;
                if (e != null) {
                    ret = ReflectHelper.invoke(e, this, context, params);
                }
                // A missing method, a void method or any other return type all give null, so
                // callers cannot tell these cases apart.
                return ret instanceof MapScriptable ? (MapScriptable) ret : null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "receiveEvent error methodName=" + methodName + " " + e.getMessage());
        }
        return null;
    }

    /**
     * 组件间调用接口, 通过反射调用组件中同名的方法，
     * 找不到(Context, MapScriptable)参数的方法时再找只有MapScriptable参数的方法
     *
     * @param context    上下文
     * @param methodName 请求接口名称
     * @param params     请求参数
     * @return 接口返回值，未找到方法或返回值类型不符时为null
     */
    private MapScriptable receiveEventEx(Context context, String methodName, MapScriptable params) {
        try {
            if (!TextUtils.isEmpty(methodName)) {
                // The two-argument form (Context, MapScriptable) is looked up first, and only if
                // it is absent is a single MapScriptable form tried.
                Method e = ReflectHelper.getMethod(this.getClass(), methodName, new Class[]{Context.class, MapScriptable.class});
                Object ret = null;
                if (e != null) {
                    ret = ReflectHelper.invoke(e, this, context, params);
                } else {
                    Method e1 = ReflectHelper.getMethod(this.getClass(), methodName, new Class[]{MapScriptable.class});
                    if (e1 != null) {
                        ret = ReflectHelper.invoke(e1, this, params);
                    }
                }
                return ret instanceof MapScriptable ? (MapScriptable) ret : null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "receiveEvent error methodName=" + methodName + " " + e.getMessage());
        }
        return null;
    }

    /**
     * 网络状态改变回调，每次网络有变化的时候一定会调用的方法
     *
     * @param jsonObj {mac: ".", //设备唯一识别码ip: "",中断类型,//是网络连接中断还是外网中断 ,网络类型,//网络类型,比如WIFI,2G等Ssid: "",//设备的SSID如果手机连接了一个WIFI热点， 那么SSID就是这个热点的标识；如果手机没有连接WIFI热点， 这个是为空ping: "", 2030ms,//ping命令，连接百度 , 返回ping连接的时间},
     */
    public void onNetWorkChange(MapScriptable jsonObj) {

    }

    /**
     * 登入回调
     *
     * @param jsonObj {"companyid": ".", //公司Idappid: "",sessionId: "", accountType: "账号类型", token: "token", userId, "loginId": "用户登录ID", index: "索引", mocList {moc: "mocmoc", faid: ""} }
     */
    public void loginEvent(MapScriptable jsonObj) {
        // Forwards to the deprecated loginInEvent so subclasses that only override the old name
        // still get the event.
        loginInEvent(jsonObj);
    }

    /**
     * 登出回调
     *
     * @param jsonObj jsonObj {companyid: ".", //公司Idappid: "",sessionId: "", accountType: "账号类型", token: "token", userId, loginId: "用户登录ID", index: "索引", mocList {moc: "mocmoc", faid: ""} }
     */
    public void logOutEvent(MapScriptable jsonObj) {
        // Forwards to the deprecated loginOutEvent for the same reason as loginEvent.
        loginOutEvent(jsonObj);
    }

    /**
     * 登入回调，由 loginEvent 调用
     *
     * @param jsonObj {"companyid": ".", //公司Idappid: "",sessionId: "", accountType: "账号类型", token: "token", userId, "loginId": "用户登录ID", index: "索引", mocList {moc: "mocmoc", faid: ""} }
     * @see #loginEvent(MapScriptable jsonObj)
     */
    @Deprecated
    public void loginInEvent(MapScriptable jsonObj) {

    }

    /**
     * 登出回调，由 logOutEvent 调用
     *
     * @param jsonObj jsonObj {companyid: ".", //公司Idappid: "",sessionId: "", accountType: "账号类型", token: "token", userId, loginId: "用户登录ID", index: "索引", mocList {moc: "mocmoc", faid: ""} }
     * @see #logOutEvent(MapScriptable jsonObj)
     */
    @Deprecated
    public void loginOutEvent(MapScriptable jsonObj) {

    }

    /**
     * 切换用户，异步执行函数
     *
     * @param appContext appContext
     * @param user       {token:"", userid:""}
     */
    public void onSwitchAppAsync(final Context appContext, final MapScriptable user) {

    }

    /**
     * 系统要求释放内存时的回调
     *
     * @param level 级别
     * @param host  Context
     */
    public void onTrimMemory(int level, Context host) {

    }

    /**
     * 此接口已废弃，使用PageWrapper getPage(Context , PageUri);
     *
     * @param context   上下文
     * @param targetUri 目标Uri
     * @see #getPage(Context, PageUri)
     */
    @Deprecated
    public abstract void goPage(Context context, PageUri targetUri);

    /**
     * 此接口已废弃，使用PageWrapper getPage(Context , PageUri);
     *
     * @param targetUri       目标Uri
     * @param onBackPageValue 页面返回值回调
     * @see #getPage(Context, PageUri)
     */
    @Deprecated
    public abstract void goPageForResult(PageUri targetUri, ICallBackListener onBackPageValue);

    /**
     * 获取pagewrapper
     *
     * @param context      上下文
     * @param mPageSchema  目标Uri
     * @return pagewapper
     */
    public abstract PageWrapper getPage(Context context, PageUri mPageSchema);

    /**
     * 获取去缓存 Ibasepresenter
     *
     * @param mHostPageurl host页面url
     * @param baseView     IBaseview
     * @return IBasePresenter
     */
    public IBasePresenter getPresenterByPage(String mHostPageurl, IBaseView baseView) {
        return null;
    }

    /**
     * 获取data目录，用于组件内部业务数据存储
     *
     * @return String
     * @see {@link #getDataDir(String)}
     */
    public String getDataDir() {
        return getDataDir(null);
    }

    /**
     * 获取data/uid目录，会生成在data目录下新建一个以参数uid为目录名的目录
     * 用于组件内部业务数据存储
     *
     * @param uid 用户id
     * @return String
     */
    public String getDataDir(String uid) {
        String subPath = getId();
        // A null, empty or blank uid falls back to the bare component directory; for example an id
        // "comp" and uid "42" gives the subpath "comp/42".
        if (uid != null && uid.trim().length() != 0) {
            subPath += File.separator + uid;
        }
        return ProtocolUtils.getDataDir(getContext(), subPath);
    }

    /**
     * 添加组件状态
     * 状态是一个字符串 ，格式为：
     * </p>状态名放入{}中， 增加或者删除的时候传入这个状态名
     * 如：{_componentRun}, {_inflaterCom}, {_componentOnPagePause}
     *
     * @param state 状态 以字母开头,可以有下划线，放入{}中,
     */
    public final void addState(String state) {
        synchronized (mStateLock) {
            if (isStateValid(state)) {
                // Nothing checks for duplicates, so adding the same state twice stores it twice.
                mState += state;
            }
        }
    }

    /**
     * 移除一个状态，如果状态不存在，什么也不做
     *
     * @param state 状态值
     */
    public final void removeState(String state) {
        synchronized (mStateLock) {
            if (isStateValid(state)) {
                if (mState.contains(state)) {
                    // replace drops every copy of the state, so one remove clears states that were
                    // added more than once.
                    mState = mState.replace(state, "");
                }
            }
        }
    }

    /**
     * 判断状态是否存在
     *
     * @param state String
     * @return boolean
     */
    public final boolean isStateExist(String state) {
        synchronized (mStateLock) {
            return isStateValid(state) && mState.contains(state);
        }
    }

    /**
     * 判断状态值是否合法
     *
     * @param state String
     * @return boolean
     */
    private boolean isStateValid(String state) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(state)) {
            Pattern pattern = null;
            // The whole value must be letters or underscores inside braces, such as
            // "{_componentRun}"; digits, spaces or several states in one string are rejected.
            String regEx = "^[{][A-Za-z_]+[}]$";
            // 以字母开头,可以有下划线，放入{}中
            pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(state);
            isValid = matcher.matches();
        }
        return isValid;
    }

}
