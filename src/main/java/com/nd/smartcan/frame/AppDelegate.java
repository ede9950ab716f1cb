/*
 * Brings up the framework inside the constructor. A MafAssembleConfig builder first pushes
 * concrete implementations into static utility classes. Then the Application is stored globally,
 * the global config files are optionally loaded, the default user agent and app name are set, and
 * the data layer is initialised. Last, a background thread creates the ORM database and the cache
 * database manager. The time taken by the synchronous part is stored through AppContextUtils.
 * Static methods forward send interceptor registration to the SecurityDelegate singleton, and
 * release tears down the data layer and ORM resources.
 */
package com.nd.smartcan.frame;

import android.app.Application;

import com.nd.android.smartcan.networkimp.JacksonConverterImpFactory;
import com.nd.android.smartcan.networkimp.NetworkClientOkImpFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.utilsimp.helper.MafFileUtilImp;
import com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelperImp;
import com.nd.smartcan.commons.utilsimp.language.JsTempFileManagerImp;
import com.nd.smartcan.commons.utilsimp.language.Json2StdImpFactory;
import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.core.security.SendInterceptor;
import com.nd.smartcan.coreimp.restful.ClientResourceUtilsImp;
import com.nd.smartcan.coreimp.restful.RequestDelegateImplImp;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.DataLayerAdapter;
import com.nd.smartcan.frame.util.GlobalOptions;
import com.nd.smartcan.frameimp.dao.DataRetrieveUtilsImp;
import com.nd.smartcan.frameimp.view.PageDelegateImpFactory;

/**
 * Maf 全局代理类，构造时完成框架的全部初始化工作
 */
public final class AppDelegate {

    /**
     * 全局构造入口
     *
     * @param app
     *            传入全局实例application
     */
    public AppDelegate(final Application app) {
        // Always passes true, so this entry point loads the global config files and checks the DNS
        // converter option.
        this(app,true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AppDelegate(final Application app,boolean isUserProFile) {
        long beginTimeAll = System.currentTimeMillis();
        initialzie(app,isUserProFile);
        // Stores the elapsed milliseconds of initialzie. The database thread it starts keeps
        // running afterwards, so that thread's time is not included.
        AppContextUtils.setMafInitMilTime(System.currentTimeMillis() - beginTimeAll);
    }

    private void initialzie(final Application app,boolean isUserProFile) {
        long time = System.currentTimeMillis();
        // The builder call below runs before every other step. build() throws
        // IllegalArgumentException when a required implementation is missing, which aborts
        // construction. It also injects ClientResourceUtils, which is called later in this method.
        Logger.i(getClass(), "初始化AppDelegate ------------------begin-----------------------");
        // 注入初始化参数
		new MafAssembleConfig.Builder()
                .mafFileUtil(new MafFileUtilImp())
                .clientResourceUtils(new ClientResourceUtilsImp())
                .dataRetrieveUtils(new DataRetrieveUtilsImp())
                .jacksonConverterFactory(new JacksonConverterImpFactory())
                .json2StdFactory(new Json2StdImpFactory())
                .jsTempFileManager(new JsTempFileManagerImp())
                .networkClientOkImplFactory(new NetworkClientOkImpFactory())
                .pageDelegateFactory(new PageDelegateImpFactory())
                .requestDelegate(new RequestDelegateImplImp())
                .jsonUtils(new JsonUtilsImp())
                .objectMapperHelper(new ObjectMapperHelperImp())
                .build();
        // 保存全局 Application 语境引用
        AppContextUtils.init(app);
        //加载配置文件
        if (isUserProFile){
            GlobalHttpConfig.loadGlobalConfig();
            GlobalOptions.loadGlobalConfig();
            String enableDnsConverter = GlobalOptions.getConfig("enable_dns_converter");
            // Only a value equal to true, ignoring case, enables the converter. A missing key
            // gives null and, like any other value, leaves the option untouched, so false never
            // switches it off here.
            if (enableDnsConverter != null && enableDnsConverter.equalsIgnoreCase("true")){
                ClientResourceOption.enableNetworkConverter(true);
            }
        }
        // 设置默认 UserAgent 和应用名
        ClientResource.setDefaultUserAgent(ClientResourceUtils.getMafUserAgent(app));
        ClientResource.setAppName(ClientResourceUtils.getAppName(app));
        // 初始化DataLayer缓存
        DataLayerAdapter.init(app);
        OrmHandler.setAppContext(app);
        // 开启线程初始化数据库
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Runs on a new unnamed thread that nobody joins, so the constructor returns
                // before the ORM database and the cache manager exist. Within that thread, ORM
                // setup runs before CacheProxyDb.instance().
                OrmHandler.initialize(app);
                // 初始化缓存数据库的管理器
                CacheProxyDb.instance();
            }
        }).start();

        long endTime = System.currentTimeMillis();
        // Logs only the synchronous time, measured from the start of initialzie.
        Logger.i(getClass(), "结束初始化，初始化AppDelegate 用{" + (endTime - time) + "}毫秒");
    }

	/**
     * 注册需要创建表的ormClass
     *
     * @param wantRegisterOrmClass
     *            想要创建表的ormClass
     */
    public void registerOrmClass(Class<?> wantRegisterOrmClass) {
        // No null check here; SmartCanApp.registerOrmClass filters out null classes and a missing
        // delegate before calling this.
        OrmHandler.registerOrmClass(wantRegisterOrmClass);
    }


    /**
     * 注册某业务组件的拦截参数
     */
    public static void registerSendInterceptor(final String key, SendInterceptor sendInterceptor){
        // Static, so callers can register by key without holding the AppDelegate instance.
        SecurityDelegate.getInstance().registerSendInterceptor(key,sendInterceptor);
    }

    /**
     * 反注册某业务组件的拦截参数
     */
    public static void unregisterSendInterceptor(final String key){
        SecurityDelegate.getInstance().unregisterSendInterceptor(key);
    }

    /**
     * 注册某拦截参数状态
     */
    public static void registerSendInterceptorStatus(final String key, final boolean status){
        SecurityDelegate.getInstance().registerSendInterceptorStatus(key,status);
    }

    /**
     * 反注册某拦截参数状态
     */
    public static void unregisterSendInterceptorStatus(final String key){
        SecurityDelegate.getInstance().unregisterSendInterceptorStatus(key);
    }

	/**
     * 全局执行析构函数
     */
    public void release() {
        // The steps run in this order, and an exception in one skips the remaining ones. Only
        // Exception is caught, so Errors still propagate.
        try {
            DataLayerAdapter.release();
            OrmHandler.releaseResource();
            OrmHandler.releaseResourceAll();
        } catch (Exception e) {
            // 退出时出现的异常只记录，不影响使用
            LogHandler.w("AppDelegate", "退出的时候异常，不影响使用 " + e.getMessage());
        }
    }
}
