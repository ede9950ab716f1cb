/*
 * Holds the user-feedback module's shared settings and passes form events on to registered
 * listeners. The component calls init with its service config, which builds the server path. It
 * also pushes the default org id and name and the component id through setters that turn null into
 * an empty string. Listeners are kept behind weak references in two sets. onChoice and onInput
 * hand the model to the Android main thread, then call every listener still alive and drop the
 * cleared ones. getServer returns null until init has run.
 */
package com.nd.android.sdp.userfeedback;

import android.util.Log;

import com.nd.android.sdp.userfeedback.sdk.DisplayModel;
import com.nd.android.sdp.userfeedback.sdk.di.Dagger;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Single-constant enum, so the JVM creates the one instance, and runs the constructor below, on
 * first access to Feedback.instance.
 */
public enum Feedback {
    instance;
    private static final String TAG = "Feedback";
    public static final String VERSION = "/v0.1";
    private String mDefaultOrgName = "";
    private String mDefaultOrgId = "491036507240";
    private String mComponentId = "";
    /**
     * Weak references let a registered screen be collected without unregistering. WeakReference
     * keeps identity equality, so adding the same listener twice stores two entries and it is
     * notified twice.
     */
    private Set<WeakReference<ChoiceListener>> mChoiceListeners;
    private Set<WeakReference<GetInputListener>> mGetInputListeners;
    private String mServer;
    private final ILog mILog;

    Feedback() {
        mChoiceListeners = new HashSet<>();
        mGetInputListeners = new HashSet<>();
        // The logger is taken from Dagger.instance.getSDKCmp() while the enum constant is being
        // built, so that component must be ready before Feedback is first touched.
        mILog = Dagger.instance.getSDKCmp().getILog();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(IConfigBean componentConfigBean) {
        setServer(componentConfigBean);
    }

    /**
     * 返回服务接口路径
     *
     * @return 服务接口路径
     */
    public String getServer() {
        return mServer;
    }

    /**
     * 设置服务接口路径
     *
     * @param componentConfigBean 组件配置
     */
    private void setServer(IConfigBean componentConfigBean) {
        // Appends the version suffix to the configured host: a service_host of H gives H/v0.1, and
        // a missing property gives just /v0.1.
        mServer = componentConfigBean.getProperty("service_host", "") + VERSION;
    }

    public interface ChoiceListener {
        void onChoice(DisplayModel pDisplayModel, boolean submit);
    }

    public interface GetInputListener {
        void onInput(DisplayModel pDisplayModel, boolean submit);
    }

    /**
     * 当表单条目选择确定时调用，向外传送数据
     *
     * @param pDisplayModel 数据
     * @param submit        是否使用提交视图处理事件
     */
    public void onChoice(DisplayModel pDisplayModel, final boolean submit) {
        if (pDisplayModel == null) {
            return;
        }
        // observeOn defers delivery to the main thread, so listeners run later and always on that
        // thread, even when onChoice is called from it.
        Observable.just(pDisplayModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DisplayModel>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(final DisplayModel pDisplayModel) {
                        // Removal goes through the iterator; calling remove on the set inside this
                        // loop would throw ConcurrentModificationException.
                        Iterator<WeakReference<ChoiceListener>> iterator = mChoiceListeners.iterator();
                        while (iterator.hasNext()) {
                            final WeakReference<ChoiceListener> l = iterator.next();
                            // A cleared reference means its listener was collected, so the entry
                            // is dropped and logged and the loop moves on.
                            if (l.get() == null) {
                                iterator.remove();
                                Log.w(TAG + "-enum", "remove ChoiceListener");
                                continue;
                            }
                            l.get().onChoice(pDisplayModel, submit);
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable t) {
                        // Errors reaching this subscriber, such as one thrown by a listener, are
                        // only logged as warnings. Listeners after a failing one are not called
                        // for that model, because the exception leaves the loop.
                        mILog.w(TAG, t);
                    }
                });
    }

    /**
     * 当表单条目输入确定时调用，向外传送数据
     *
     * @param pDisplayModel 数据
     * @param pInput        是否使用提交视图处理事件
     */
    public void onInput(DisplayModel pDisplayModel, final boolean pInput) {
        // Same path as onChoice, but for input listeners: pInput is forwarded as the submit flag,
        // and cleared references are pruned without logging.
        if (pDisplayModel == null) {
            return;
        }
        Observable.just(pDisplayModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DisplayModel>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(final DisplayModel pDisplayModel) {
                        Iterator<WeakReference<GetInputListener>> iterator = mGetInputListeners.iterator();
                        while (iterator.hasNext()) {
                            final WeakReference<GetInputListener> l = iterator.next();
                            if (l.get() == null) {
                                iterator.remove();
                                continue;
                            }
                            l.get().onInput(pDisplayModel, pInput);
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable t) {
                        mILog.w(TAG, t);
                    }
                });
    }

    public String getDefaultOrgId() {
        return mDefaultOrgId;
    }

    public void setDefaultOrgId(String defaultOrgId) {
        // Null becomes an empty string, so with the non-null initial value getDefaultOrgId never
        // returns null. The org name and component id setters below keep the same rule.
        if (defaultOrgId == null) {
            mDefaultOrgId = "";
        }else {
            mDefaultOrgId = defaultOrgId;
        }
    }

    public String getDefaultOrgName() {
        return mDefaultOrgName;
    }

    public void setDefaultOrgName(String defaultOrgName) {
        if(defaultOrgName == null){
            mDefaultOrgName = "";
        }else {
            mDefaultOrgName = defaultOrgName;
        }
    }

    public String getComponentId() {
        return mComponentId;
    }

    public void setComponentId(String componentId) {
        if (componentId == null) {
            mComponentId = "";
        } else {
            mComponentId = componentId;
        }
    }

    public void addChoiceListener(ChoiceListener pListener) {
        // A null listener is ignored rather than wrapped.
        if (pListener != null) {
            mChoiceListeners.add(new WeakReference<ChoiceListener>(pListener));
        }
    }

    public void addGetInputListener(GetInputListener pListener) {
        if (pListener != null) {
            mGetInputListeners.add(new WeakReference<GetInputListener>(pListener));
        }
    }
}
