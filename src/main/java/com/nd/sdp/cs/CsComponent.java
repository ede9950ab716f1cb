/*
 * Connects the content-service SDK to the app's component framework. On init it reads base URLs
 * and an image host list from this component's service config and passes them to CsManager,
 * CsBaseManager and Monet. It also registers getOpenTab as the handler of the open-tab event and
 * sets a download host agent on UCManager. The async init step sets up the shared image loaders,
 * and onDestroy tears down both managers. The CS SDK itself is only initialized when the event
 * fires, and the page methods do nothing.
 */
package com.nd.sdp.cs;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.obj.CSObjectManager;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.ICsManagerImpl;
import com.nostra13.universalimageloader.cache.disc.naming.CSMd5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.ext.RedirectKeyGenerator;

public class CsComponent extends ComponentBase
{
    public static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";

	private static final String TAG = CsComponent.class.getSimpleName();

    public CsComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
	public void onInit() {

	}

    @Override
    public void afterInit() {

        long begin = System.currentTimeMillis();

        // setEnv runs before the event is registered, so the base URLs are already set when
        // getOpenTab can first initialize the SDK.
        setEnv();

        // All three timing logs measure from the same begin, so each value is cumulative and not
        // the cost of a single step.
        Logger.i(TAG, "afterInit-setEnv()-end=" + (System.currentTimeMillis() - begin));

        // The fourth argument names the handler method getOpenTab below, so the two must stay in
        // step.
        AppFactory.instance().registerEvent(getContext(), EVENT_SEND_OPEN_TAB_ACTIVITY, this.getId(), "getOpenTab", true);

        Logger.i(TAG, "afterInit-registerEvent-end=" + (System.currentTimeMillis() - begin));

        //设置cs前置链接的代理
        UCManager.getInstance().setCsDownPreHostAgent("cs sdk 注册代理", "${ContentDownBaseUrl}");


        Logger.i(TAG, "afterInit-setCsDownPreHostAgent-end=" + (System.currentTimeMillis() - begin));


    }

    @Override
    public void afterInitByAsyn() {

        super.afterInitByAsyn();
        //Cs管理的图片加载器初始化
        final CsImageLoader csImageLoader = CsImageLoader.getInstance();
        // The CS manager implementation is set on the CsImageLoader singleton on every async init,
        // whatever the state of the shared ImageLoader.
        csImageLoader.setICsManager(new ICsManagerImpl());

        // ImageLoader is a process-wide singleton, so another component may have configured it
        // first; in that case its settings are kept.
        ImageLoader imageLoader = ImageLoader.getInstance();
        //未初始化时才进行配置
        if (!imageLoader.isInited()) {
            // Thread priority is 5 - 2 = 3. The memory cache is capped at 4 * 1024 * 1024 =
            // 4,194,304 bytes. With LIFO, the newest requests load first.
            ImageLoaderConfiguration imgLoaderConfig = new ImageLoaderConfiguration.Builder(getContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .diskCacheFileNameGenerator(new CSMd5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            //初始化
            imageLoader.init(imgLoaderConfig);
        }
    }

    @Override
	public void onDestroy() {
        LogHandler.i(TAG, "--onDestroy--");

        // Releases the two managers whose base URLs setEnv configured.
        CsManager.onDestroy();

        CsBaseManager.onDestroy();
	}

    @Override
    protected MapScriptable receiveEvent(Context context, String requestId, MapScriptable param) {
        return super.receiveEvent(context, requestId, param);
    }

    /**
     * The component has no pages. Navigation calls do nothing, and getPage always returns null.
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    /**
     * Each property defaults to "" when missing and is applied only when non-empty, so an absent
     * key leaves the managers' current values as they are. Nothing happens when there is no
     * service bean for this component's id.
     */
    private void setEnv() {

        IConfigBean configBean = AppFactory.instance().getConfigManager().getServiceBean(this.getId());

        if (configBean != null) {
            String domain = "";
            String contentBaseUrl = configBean.getProperty("ContentBaseUrl", domain);
            Logger.i(TAG, "contentBaseUrl=" + contentBaseUrl);
            if (!TextUtils.isEmpty(contentBaseUrl)) {
                CsManager.setContentBaseUrl(contentBaseUrl);
                CsBaseManager.setContentBaseUrl(contentBaseUrl);
            }

            String contentDownBaseUrl = configBean.getProperty("ContentDownBaseUrl", domain);
            Logger.i(TAG, "contentDownBaseUrl=" + contentDownBaseUrl);
            if (!TextUtils.isEmpty(contentDownBaseUrl)) {
                CsManager.setContentDownBaseUrl(contentDownBaseUrl);
                CsBaseManager.setDownloadBaseUrl(contentDownBaseUrl);
            }

            // The value is a comma-separated list. For example, "a.com,b.com" becomes ["a.com",
            // "b.com"] and is registered under the key "pic_fansway".
            String imgHost = configBean.getProperty("ContentImageHost", "");
            Logger.i(TAG, "contentImageHost=" + imgHost);
            if( !TextUtils.isEmpty(imgHost) )
            {
                Monet.get( getContext() ).setKeyGenerator(
                        RedirectKeyGenerator.create().register( "pic_fansway", imgHost.split(",") ) );
            }
        }
    }


    /**-------------JS----------*/

    //事件 event_send_open_tab_activity 的处理方法：初始化cs sdk
    public MapScriptable getOpenTab(Context context, MapScriptable table) {

        Logger.i(TAG, "getOpenTab-run");

        // SDK init starts asynchronously, then the object manager is initialized. The handler
        // always returns null.
        CsManager.initializeByAsyn();

        CSObjectManager.initialize();

        return null;
    }

}
