/*
 * Holds the sign-out host and the daily page and host addresses as one lazily built, process-wide
 * instance. The first getInstance call builds the object and lets init replace each built-in
 * default with the matching property from the component's service config bean. Only after that is
 * the object published, so every caller reads the configured values. The setters change that
 * shared instance for every later reader.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.pbl.pblcomponent.sdk.dao.base.PblEnv;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * PBL组件属性
 */
public final class PblEnv2 {
    /**
     * Volatile so that the unlocked read in getInstance sees a fully initialized object without
     * taking the lock.
     */
    private volatile static PblEnv2 sInstance;

    //签退
    private String signOutHost = "https://sign-out.beta.app.example";
    //日报业务相关属性
    private String dailyPage = "https://sign-daily-completion.beta.app.example/?_maf_menu_ids=none#/daily";
    private String dailyHost = "https://sign-daily-completion.beta.app.example";

    private PblEnv2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PblEnv2 getInstance() {
        if (sInstance == null) {
            synchronized (PblEnv.class) {
                if (sInstance == null) {
                    PblEnv2 instance = new PblEnv2();
                    // init runs before the assignment below; if the field were assigned first,
                    // another thread could skip the lock and read the defaults.
                    instance.init();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    private void init() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getServiceBean("com.nd.pbl.pblcomponent");
            if (configBean != null) {
                // Each property falls back to the current field value, so a missing key keeps its
                // built-in default; a null manager or bean keeps all three.
                setSignOutHost(configBean.getProperty("signOutHost", signOutHost));
                setDailyPage(configBean.getProperty("dailyPage", dailyPage));
                setDailyHost(configBean.getProperty("dailyHost", dailyHost));
            }
        }
    }

    public String getSignOutHost()
    {
        return signOutHost;
    }

    public void setSignOutHost(String signOutHost) {
        this.signOutHost = signOutHost;
    }

    public String getDailyPage()
    {
        return dailyPage;
    }

    public void setDailyPage(String dailyPage) {
        this.dailyPage = dailyPage;
    }

    public String getDailyHost()
    {
        return dailyHost;
    }

    public void setDailyHost(String dailyHost) {
        this.dailyHost = dailyHost;
    }
}
