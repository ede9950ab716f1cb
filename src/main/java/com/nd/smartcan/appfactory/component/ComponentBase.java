/*
 * Abstract base that a component extends to get page routing hooks, property lookup, event
 * dispatch, a data folder and a set of string state flags. The property getters all read through
 * the IConfigBean given to setPropertySource and fall back to the caller's default while none is
 * set. receiveEvent finds a handler method on the runtime subclass by name through reflection and
 * returns its result only when it is a MapScriptable, while triggerEvent calls go out through the
 * AppFactory singleton. State flags are "{name}" tokens concatenated into one string, and every
 * access is guarded by mStateLock.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.mvpextend.IBasePresenter;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用组件抽象类，方便组件加载通用业务逻辑的类
 */
public abstract class ComponentBase {

    private static final String TAG = "ComponentBase";
    /**
     * Property source; while it is null every property getter returns the caller's default and
     * setProperty does nothing.
     */
    private IConfigBean propertyBean;

    /**
     * Written only while still empty, see setId.
     */
    private String mComponentBaseid;
    private Context mContext;
    /**
     * Concatenation of valid "{name}" tokens, for example "{login}{sync}"; volatile makes each new
     * string visible across threads, while changes happen under mStateLock.
     */
    private volatile String mState = "";
    // mState 会被重新赋值，不能作为锁对象
    private final Object mStateLock = new Object();

    public ComponentBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Routing hooks each component implements: build a page wrapper, open a page, or open one and
     * report back through the listener.
     */
    public abstract PageWrapper getPage(Context context, PageUri pageUri);

    public abstract void goPage(Context context, PageUri pageUri);

    public abstract void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener);

    /**
     * 全局初始化方法
     */
    public abstract void onInit();

    /**
     * 析构方法，释放资源
     */
    public abstract void onDestroy();

    public final Context getContext() {
        return mContext;
    }

    public final void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public final void setPropertySource(IConfigBean propertyBean) {
        this.propertyBean = propertyBean;
    }

    @Deprecated
    public final JSONObject getJson() {
        // Yields null, not an empty object, when no source is set or it has no single properties;
        // a key that JSONObject rejects is logged and skipped while the rest are still copied.
        JSONObject mDefJson = null;
        HashMap<String, String> mapProperty = getmPropertyMap();
        if (null != mapProperty && mapProperty.size() > 0) {
            mDefJson = new JSONObject();
            Set<String> keys = mapProperty.keySet();
            for (String key : keys) {
                Object value = mapProperty.get(key);
                try {
                    mDefJson.put(key, value);
                } catch (JSONException e) {
                    LogHandler.w(TAG, "getProperty error " + e.getMessage());
                }
            }
        }
        return mDefJson;
    }

    public final IConfigBean getComponentConfigBean() {
        return propertyBean;
    }

    @Deprecated
    public final HashMap<String, String> getmPropertyMap() {
        // Null when no property source has been set.
        return (null != propertyBean) ? propertyBean.getAllSingleProperty() : null;
    }

    /**
     * 获取属性值
     *
     * @param propName
     * @return 属性值
     */
    public final String getProperty(String propName) {
        return getProperty(propName, null);
    }

    /**
     * 获取属性值
     *
     * @param propName
     * @param defValue
     * @return 属性值
     */
    public final String getProperty(String propName, String defValue) {
        // Delegates to the source with the given default; the default is also the result while no
        // source is set.
        return (null != propertyBean) ? propertyBean.getProperty(propName, defValue) : defValue;
    }

    /**
     * 获取属性，以布尔型返回
     *
     * @param propertyName 属性名
     * @param defValue     默认值
     * @return 属性值
     */
    @Deprecated
    public final boolean getPropertyBoo(String propertyName, boolean defValue) {
        // Deprecated spelling; forwards unchanged to getPropertyBool.
        return getPropertyBool(propertyName, defValue);

    }

    /**
     * 获取属性，以布尔型返回
     *
     * @param propertyName 属性名
     * @param defValue     默认值
     * @return 属性值
     */
    public final boolean getPropertyBool(String propertyName, boolean defValue) {
        return (null != propertyBean) ? propertyBean.getPropertyBool(propertyName, defValue) : defValue;
    }

    public final int getPropertyInt(String propertyName, int defValue) {
        return (null != propertyBean) ? propertyBean.getPropertyInt(propertyName, defValue) : defValue;
    }

    /**
     * 获取属性值，返回PageUri对象
     *
     * @param propName 属性值名
     * @param defValue 默认值
     * @return PageUri 对象
     */
    public final PageUri getPropertyPageUri(String propName, PageUri defValue) {
        return (null != propertyBean) ? propertyBean.getPropertyPageUri(propName, defValue) : defValue;
    }

    /**
     * 动态设置属性
     *
     * @param propName
     * @param value
     */
    public final void setProperty(String propName, String value) {
        // Changes made before setPropertySource are dropped, not queued.
        if (null != propertyBean) {
            propertyBean.setProperty(propName, value);
        }
    }

    /**
     * 获取组件唯一id
     *
     * @return uniqueId
     */
    public final String getId() {
        return mComponentBaseid;
    }

    /**
     * 设置组件唯一id
     *
     * @param comId
     */
    public final void setId(String comId) {
        // The first non-empty id wins: setId("a") then setId("b") keeps "a" and only logs a
        // warning. An empty or null comId leaves the id empty, so a later call can still set it.
        if (TextUtils.isEmpty(mComponentBaseid)) {
            mComponentBaseid = comId;
        } else {
            Log.w(TAG, "mComponentBaseid 已经有值，不可以再次设置组件id 已经设置的值是 " + mComponentBaseid);
        }
    }

    /**
     * 配置组件后执行的逻辑
     */
    public void afterInit() {
    }

    /**
     * 异步初始化时执行的逻辑
     */
    public void beforeInitByAsyn() {
    }

    /**
     * 异步初始化后执行的逻辑
     */
    public void afterInitByAsyn() {
    }

    /**
     * 决定是否由由框架触发initWithBlock（即回调并执行此方法）
     *
     * @return true 框架客户初始化加载阻止； false 取消阻止
     */
    public boolean enableInitWithBlock() {
        // Defaults to false; override it to return true together with initWithBlock.
        return false;
    }

    /**
     * 阻断初始化加载，注意长时间阻塞
     */
    public void initWithBlock() {
    }

    /**
     * 当内存紧张时回调
     *
     * @param level
     * @param context
     */
    public void onTrimMemory(int level, Context context) {
    }

    public Fragment getFragment(Context activityContext, PageUri pageUri) {
        // By default the component supplies no fragment.
        return null;
    }

    /**
     * 接收并处理事件,如果 methodName 不为空，在当前类中查找名为 methodName 的方法并调用，
     * 需要被处理的方法格式为： methodName (SmcContext context, MapScriptable param);
     *
     * @param appContext
     * @param methodName
     * @param param
     * @return
     */
    protected MapScriptable receiveEvent(SmcContext appContext, String methodName, MapScriptable param) {
        // The dispatch result is null when methodName is empty, no matching method exists, the
        // call fails or the method returns something other than a MapScriptable.
        MapScriptable object = receiveEventEx(appContext, methodName, param);
        return object;
    }

    /**
     * 接收并处理事件,如果 methodName 不为空，在当前类中查找名为 methodName 的方法并调用，
     * 需要被处理的方法格式为： methodName (Context context, MapScriptable param) 或 methodName (MapScriptable param);
     *
     * @param activityContext
     * @param methodName
     * @param param
     * @return
     */
    protected MapScriptable receiveEvent(Context activityContext, String methodName, MapScriptable param) {
        // Unlike the SmcContext overload, this one also accepts a handler that takes only a
        // MapScriptable; see receiveEventEx.
        MapScriptable object = receiveEventEx(activityContext, methodName, param);
        return object;
    }

    /**
     * 接收并处理事件
     *
     * @param appContext
     * @param methodName
     * @param param
     * @return
     */
    private MapScriptable receiveEventEx(SmcContext appContext, String methodName, MapScriptable param) {
        MapScriptable methodRet = null;
        try {
            if (!TextUtils.isEmpty(methodName)) {
                // Looks up the handler on the runtime subclass with exactly (SmcContext,
                // MapScriptable) parameters; this path has no single-argument fallback.
                Method method = ReflectHelper.getMethod(this.getClass(), methodName, SmcContext.class, MapScriptable.class);
                Object ret = null;
                if (method != null) {
                    ret = ReflectHelper.invoke(method, this, appContext, param);
                }

                // A void handler or any non-MapScriptable return value ends up as null, and
                // instanceof also filters out a null ret.
                if (ret instanceof MapScriptable) {

                    methodRet = (MapScriptable) ret;
                }
            }

        } catch (Exception e) {
            // Any reflection or handler exception is logged here and swallowed, so the caller sees
            // only a null result.
            Logger.e(TAG, "receiveEvent error methodName=" + methodName + " " + e.getMessage());
        }

        return methodRet;
    }

    /**
     * 接收并处理事件
     *
     * @param activityContext
     * @param methodName
     * @param param
     * @return
     */
    private MapScriptable receiveEventEx(Context activityContext, String methodName, MapScriptable param) {
        MapScriptable methodRet = null;
        try {
            if (!TextUtils.isEmpty(methodName)) {
                // The (Context, MapScriptable) signature is tried first, so if both signatures
                // exist under this name the single-argument one is never reached.
                Method method = ReflectHelper.getMethod(this.getClass(), methodName, Context.class, MapScriptable.class);
                Object ret = null;
                if (method != null) {
                    ret = ReflectHelper.invoke(method, this, activityContext, param);
                } else {
                    // Fallback to a handler that takes just the parameter map; the context is not
                    // passed on.
                    Method methodtemp = ReflectHelper.getMethod(this.getClass(), methodName, MapScriptable.class);
                    if (methodtemp != null) {
                        ret = ReflectHelper.invoke(methodtemp, this, param);
                    }
                }
                if (ret instanceof MapScriptable) {

                    methodRet = (MapScriptable) ret;
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "receiveEvent error methodName=" + methodName + " " + e.getMessage());
        }

        return methodRet;
    }

    /**
     * 异步触发事件
     *
     * @param activityContext
     * @param event
     * @param param
     */
    public final void triggerEventAsync(Context activityContext, String event, MapScriptable param) {
        // Forwards to the AppFactory singleton; only the given arguments are passed along.
        AppFactory.instance().triggerEventAsync(activityContext, event, param);
    }

    /**
     * 同步触发事件
     *
     * @param activityContext 上下文
     * @param event           事件名
     * @param param           事件参数
     * @return 事件处理结果
     */
    public final MapScriptable[] triggerEventSync(Context activityContext, String event, MapScriptable param) {
        return AppFactory.instance().triggerEventSync(activityContext, event, param);
    }

    /**
     * 网络状态变化时调用
     */
    public void onNetWorkChange(MapScriptable param) {
    }

    /**
     * 用户登录成功后的时候请求
     */
    @Deprecated
    public void loginInEvent(MapScriptable param) {
        // Deprecated entry that forwards to loginEvent, so overriding loginEvent handles calls
        // made through either name.
        loginEvent(param);
    }

    public void loginEvent(MapScriptable param) {
    }

    /**
     * 用户登出后的时候请求
     *
     * @param param
     */
    @Deprecated
    public void loginOutEvent(MapScriptable param) {
    }

    /**
     * 用户登出后的时候请求
     */
    public void logOutEvent(MapScriptable param) {
        // Forwards the opposite way to login: the new name calls the deprecated loginOutEvent, so
        // a subclass that overrides only loginOutEvent still sees logouts arriving through
        // logOutEvent.
        loginOutEvent(param);
    }

    /**
     * 返回当前环境类型
     *
     * @return
     */
    @Deprecated
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        // Reads the environment from the AppFactory singleton's config manager, not from this
        // component's properties.
        return AppFactory.instance().getConfigManager().getEnvironment();
    }

    /**
     * 切换API环境回调
     *
     * @param activityContext
     * @param param
     */
    public void onSwitchAppAsync(Context activityContext, MapScriptable param) {
    }

    /**
     * 获取当前用户的组件的存储数据目录
     */
    public String getDataDir() {
        // Passing null means the folder is just the component id.
        return this.getDataDir(null);
    }


    public String getDataDir(String uid) {
        String folder = getId();
        // A null, empty or whitespace-only uid is ignored; with id "chat" and uid "42" the folder
        // becomes "chat" + File.separator + "42" before ProtocolUtils resolves it against the
        // context.
        if (uid != null && uid.trim().length() != 0) {

            folder += File.separator + uid;
        }
        return ProtocolUtils.getDataDir(getContext(), folder);
    }

    /**
     * 加入相应的 state
     * state 格式{xxx}
     *
     * @param state
     */
    public final void addState(String state) {
        // There is no duplicate check, so adding "{a}" twice yields "{a}{a}"; invalid tokens are
        // ignored without notice.
        synchronized (mStateLock) {
            if (isStateValid(state)) {
                mState += state;
            }
        }
    }

    /**
     * 去除相应的 state
     * state 格式{xxx}
     *
     * @param state
     */
    public final void removeState(String state) {
        synchronized (mStateLock) {
            // String.replace removes every occurrence, so one call undoes all earlier adds of the
            // same token.
            if (isStateValid(state) && mState.contains(state)) {
                mState = mState.replace(state, "");
            }
        }
    }

    /**
     * 判断相应的 state 是否存在
     * state 格式{xxx}
     *
     * @param state
     */
    public final boolean isStateExist(String state) {
        synchronized (mStateLock) {
            boolean isExist = false;
            if (isStateValid(state)) {
                // A plain substring search is exact here because valid tokens hold only letters
                // and underscores between braces: "{a}" is not found in "{ab}", since the closing
                // brace must follow directly.
                isExist = mState.contains(state);
            }
            return isExist;
        }
    }

    /**
     * 判断 state 正确性
     * 格式为{xxx}
     *
     * @param state
     * @return
     */
    private boolean isStateValid(final String state) {
        if (!TextUtils.isEmpty(state)) {
            boolean isValid = false;
            // Accepts one brace-wrapped name of ASCII letters or underscores: "{login}" and
            // "{user_ok}" pass, while "{}", "{a1}", "login" and "{a}{b}" fail.
            final String regex = "^[{][A-Za-z_]+[}]$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(state);
            isValid = m.matches();
            return isValid;
        } else {
            return false;
        }
    }

    /**
     * 默认返回 null
     *
     * @param pageUri
     * @param view
     * @return
     */
    public IBasePresenter getPresenterByPage(String pageUri, IBaseView view) {
        // By default there is no presenter; subclasses override this to supply one for a page uri
        // and view.
        return null;
    }
}
