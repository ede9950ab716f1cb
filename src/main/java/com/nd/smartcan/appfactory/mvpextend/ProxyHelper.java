/*
 * Connects views and presenters that live in different components by wrapping objects in dynamic
 * proxies. The singleton loads a map from page URL to extension page URL once, at construction,
 * and also builds its reverse. A view proxy can wrap any object. A presenter proxy first resolves
 * a host page URL, either from a key-value provider or through the reverse map. It then asks that
 * page's component for a presenter, requires that presenter's version to equal the view's, and
 * wraps it. Calls on either proxy are forwarded by method name and parameter types through
 * MyInvocationHandler. getRealViewClassName uses the same map to swap a page's default view class
 * for an extension's.
 */
package com.nd.smartcan.appfactory.mvpextend;

import android.support.annotation.UiThread;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ExtendComponentBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProxyHelper {

    private final static String TAG = "ProxyHelper";
    /**
     * Volatile so the double-checked locking in instance() publishes a fully constructed helper.
     */
    private static volatile ProxyHelper sInstance = null;

    /**
     * Page URL, looked up without its sequence parameter, to the extension page URL that replaces
     * it; filled once in the constructor.
     */
    private Map<String, String> mExtUriMap = null;
    /**
     * Reverse of mExtUriMap (extension URL to page URL). It is only created when the first entry
     * is added, so it stays null if the extension map is null or empty. If two pages share one
     * extension URL, the one met later in key-set iteration wins.
     */
    private Map<String, String> mHostMap = null;

    private ProxyHelper() {
        mExtUriMap = Json2JavaUtil.presetExtension2Map(AppFactory.instance().getJsonFactory());
        // Must run after mExtUriMap is assigned, since the reverse map is built from it.
        initHostMap();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ProxyHelper instance() {
        if (null == sInstance) {
            synchronized (ProxyHelper.class) {
                if (null == sInstance) {
                    sInstance = new ProxyHelper();
                }
            }
        }
        return sInstance;
    }

    @UiThread
    public <T> T createViewProxy(Object realObject, Class<T> service) {
        Logger.i(TAG, "createViewProxy: className=" + service.getName());
        // The proxy implements only the given interface, and calls are forwarded to realObject by
        // name and signature, so realObject does not have to implement that interface itself.
        return (T) Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service},
                new MyInvocationHandler(realObject));
    }

    @UiThread
    public <T> T createPresenterProxy(String providerName, String dataKey, IBaseView view, Class<T> service) {
        Logger.i(TAG, "createPresenterProxy: className=" + service.getName());
        String hostPageUrl = null;
        // If no key-value provider has this name, hostPageUrl stays null and is passed on as is.
        IKvDataProvider kvProvider = AppFactory.instance().getDataCenter()
                .getKvProvider(providerName);
        if (kvProvider != null) {
            hostPageUrl = kvProvider.getString(dataKey);
        }
        return createPresenterProxy(hostPageUrl, view, service);
    }

    @UiThread
    public <T> T createPresenterProxy(PageUri pageUrl, IBaseView view, Class<T> service) {
        Logger.i(TAG, "createPresenterProxy: className=" + service.getName());
        String extUrl = mExtUriMap.get(pageUrl);
        // The URL of an extension page is mapped back to the host page URL whose presenter it
        // should use.
        String hostPageUrl = mHostMap.get(pageUrl.getPageUrl());
        return createPresenterProxy(hostPageUrl, view, service);
    }

    @UiThread
    private <T> T createPresenterProxy(String hostPageUrl, IBaseView view, Class<T> service) {
        Logger.i(TAG, "createPresenterProxy: className=" + service.getName());
        // The component is chosen by the plugin part that ProtocolUtils parses from the host URL;
        // that component builds the presenter for this page and view.
        IBasePresenter hostPresenter = AppFactory.instance().getComponent(ProtocolUtils
                .parsePlugin(hostPageUrl)).getPresenterByPage(hostPageUrl, view);
        if (hostPresenter == null) {
            throw new RuntimeException("failed to create host presenter ");
        }
        // Host presenter and view must report the same version, e.g. presenter 2 with view 3
        // throws here rather than failing on some later call.
        if (hostPresenter.getVersion() != view.getVersion()) {
            throw new RuntimeException("Version mis-match. Presenter-ver:"
                    + hostPresenter.getVersion() + " View-ver:" + view.getVersion());
        }
        T proxyPresenter = (T) Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service},
                new MyInvocationHandler(hostPresenter));
        return proxyPresenter;
    }

    public void onDestroy() {
    }

    public String getRealViewClassName(PageUri pageUri, String defaultViewName) {
        if (pageUri == null) {
            return defaultViewName;
        }
        if (!pageUri.isValid()) {
            Logger.i(TAG, "getRealViewClassName: pageUri is invalid");
            return defaultViewName;
        }
        // Lookups ignore the sequence parameter, so a page matches its extension however that
        // parameter is set.
        String srcUrl = pageUri.getUrlWithOutSeqParam();
        String desUrl = mExtUriMap.get(srcUrl);
        if (desUrl == null) {
            Logger.i(TAG, "getRealViewClassName: extension is not configed. Use default:" + defaultViewName);
            return defaultViewName;
        }


        PageUri desPage = new PageUri(desUrl);
        // The extension URL's plugin names the component that must supply the real view class.
        String desComId = desPage.getPlugin();
        ComponentBase componentBase = AppFactory.instance().getComponent(desComId);
        // Also covers a null component, since instanceof is false for null.
        if (!(componentBase instanceof ExtendComponentBase)) {
            Logger.w(TAG, "getRealViewClassName: Something error!!! component should be type-extend. component:"
                    + desComId);
            return defaultViewName;
        }

        ExtendComponentBase desComponent = (ExtendComponentBase) componentBase;
        String realViewName = desComponent.getRealView(desUrl);
        if (StringUtils.isEmpty(realViewName)) {
            Logger.i(TAG, "getRealViewClassName: find no ext prop with pageurl:" + desUrl);
            return defaultViewName;
        }
        return realViewName;
    }

    private void initHostMap() {
        if (mExtUriMap != null) {
            Set<String> hostSet = mExtUriMap.keySet();
            for (String host : hostSet) {
                if (mHostMap == null) {
                    mHostMap = new HashMap<>();
                }
                mHostMap.put(mExtUriMap.get(host), host);
            }
        }
    }

    /**
     * Forwards every proxy call to the wrapped object reflectively.
     */
    class MyInvocationHandler implements InvocationHandler {

        private Object mRealObject;

        public MyInvocationHandler(Object realObject) {
            mRealObject = realObject;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();
            Logger.i(TAG, "invoke: methodname=" + methodName);

            Object result;
            // Methods declared on Object, such as toString, hashCode and equals, run on this
            // handler rather than on the wrapped object.
            if (method.getDeclaringClass() == Object.class) {
                result = method.invoke(this, args);
            } else {
                // getMethod finds only public methods, inherited ones included, with this name and
                // exactly these parameter types; no match throws NoSuchMethodException. Exceptions
                // thrown by the target come back wrapped in InvocationTargetException by
                // Method.invoke.
                Method hostMethod = mRealObject.getClass().getMethod(methodName, method.getParameterTypes());
                result = hostMethod.invoke(mRealObject, args);
            }
            return result;
        }
    }


}
