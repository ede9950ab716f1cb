/*
 * Holds the base hosts and the environment number for this component as a lazily built singleton.
 * getInstance creates the object and runs init, which overwrites the built-in defaults with values
 * from the app factory's service configuration for the component name. Only then does it publish
 * the object, so callers never see a half-configured instance. The public setters change the
 * shared instance for every later reader, such as URLParam.getGlobalParam.
 */
package com.nd.pbl.pblcomponent.sdk.dao.base;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public final class PblEnv {
    /**
     * Configuration property names read by init; COMPONENT_NAME selects which service bean is
     * read.
     */
    protected interface KEY {
        String COMPONENT_NAME = "com.nd.pbl.pblcomponent";
        String ENV_INT = "envInt";
        String USER_HOST = "userHost";
        String GUARD_HOST = "guardHost";
        String LEVEL_HOST = "levelHost";
        String PERSONAL_HOST = "pblHost";
        String H5_HOST = "h5Host";
        String TASK_HOST = "taskHost";
        String SIGN_HOST = "signHost";
    }

    /**
     * volatile is needed so that the double-checked locking in getInstance publishes a fully built
     * object.
     */
    private static volatile PblEnv sInstance;

    /**
     * These defaults remain when the configuration is absent or lacks a key.
     */
    private int envInt = 5;
    private String userHost = "http://account-service.example";
    private String guardHost = "http://protect-service.example";
    private String h5Host = "http://pages.example";
    private String taskHost = "http://jobs-service.example";
    private String signHost = "https://checkin.example";
    private String levelHost = "https://ranks.example";
    private String personalHost = "https://profile-service.example";

    private PblEnv() {
    }

    public static PblEnv getInstance() {
        // The unlocked check is the fast path; the second check inside the lock stops two threads
        // from both building an instance.
        if (sInstance == null) {
            synchronized (PblEnv.class) {
                if (sInstance == null) {
                    PblEnv env = new PblEnv();
                    env.init();
                    sInstance = env;
                }
            }
        }
        return sInstance;
    }

    /**
     * If there is no config manager or no bean, every field keeps its default. Each property
     * lookup falls back to the field's current value, so a missing key leaves that host unchanged.
     */
    private void init() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager == null) {
            return;
        }
        IConfigBean bean = configManager.getServiceBean(PblEnv.KEY.COMPONENT_NAME);
        if (bean == null) {
            return;
        }
        setUserHost(bean.getProperty(PblEnv.KEY.USER_HOST, userHost));
        setGuardHost(bean.getProperty(PblEnv.KEY.GUARD_HOST, guardHost));
        setEnvInt(bean.getPropertyInt(PblEnv.KEY.ENV_INT, envInt));
        setH5Host(bean.getProperty(PblEnv.KEY.H5_HOST, h5Host));
        setTaskHost(bean.getProperty(PblEnv.KEY.TASK_HOST, taskHost));
        setSignHost(bean.getProperty(PblEnv.KEY.SIGN_HOST, signHost));
        setLevelHost(bean.getProperty(PblEnv.KEY.LEVEL_HOST, levelHost));
        setPersonalHost(bean.getProperty(PblEnv.KEY.PERSONAL_HOST, personalHost));
    }


    public int getEnvInt() {
        return envInt;
    }

    public void setEnvInt(int envInt) {
        this.envInt = envInt;
    }

    public String getUserHost() {
        return userHost;
    }

    public void setUserHost(String userHost) {
        this.userHost = userHost;
    }

    public String getGuardHost() {
        return guardHost;
    }

    public void setGuardHost(String guardHost) {
        this.guardHost = guardHost;
    }

    public String getH5Host() {
        return h5Host;
    }

    public void setH5Host(String h5Host) {
        this.h5Host = h5Host;
    }

    public String getTaskHost() {
        return taskHost;
    }

    public void setTaskHost(String taskHost) {
        this.taskHost = taskHost;
    }

    public String getSignHost() {
        return signHost;
    }

    public void setSignHost(String signHost) {
        this.signHost = signHost;
    }

    public String getLevelHost() {
        return levelHost;
    }

    public void setLevelHost(String levelHost) {
        this.levelHost = levelHost;
    }

    public String getPersonalHost() {
        return personalHost;
    }

    public void setPersonalHost(String personalHost) {
        this.personalHost = personalHost;
    }
}
