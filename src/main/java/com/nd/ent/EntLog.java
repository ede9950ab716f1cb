/*
 * Process-wide singleton that caches one ILog per package key. The first get call for a key
 * decides between DebugLog and ProductLog and fixes the tag prefix; later calls with the same key
 * return that cached logger whatever arguments they pass. Static helpers format tags, extract
 * throwable messages and map a branch name to a build type.
 */
package com.nd.ent;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class EntLog {

    private static final String BUILD_TYPE_DEBUG = "debug";
    private static final String BUILD_TYPE_PRODUCT = "release";

    /**
     * Sentinel marking the lazy instance as not yet created; instance() uses volatile
     * double-checked locking so only one EntLog is ever built.
     */
    private static final Object UNINITIALIZED = new Object();
    private static volatile Object instance = UNINITIALIZED;

    private final Map<String, ILog> mStringILogMap = new HashMap<>();

    private EntLog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static EntLog instance() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (EntLog.class) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = new EntLog();
                    instance = result;
                }
            }
        }

        return (EntLog) result;
    }

    /**
     * 获取输出代理类
     *
     * @param aarPackage 例如 "com.nd.ent.conferencelist"
     * @return 输出代理
     * @see #get(java.lang.String, java.lang.String)
     * @deprecated 使用 {@link #get(java.lang.String, java.lang.String)}
     */
    @Deprecated
    public ILog get(String aarPackage, String tagPrefix, String buildType) {
        synchronized (mStringILogMap) {
            ILog iLog;
            // A cache hit ignores tagPrefix and buildType, so the first caller for a package
            // decides both.
            if (mStringILogMap.containsKey(aarPackage)) {
                iLog = mStringILogMap.get(aarPackage);
            } else {
                // 创建
                if (BUILD_TYPE_DEBUG.equals(buildType)) {
                    iLog = new DebugLog(tagPrefix);
                } else {
                    iLog = new ProductLog(tagPrefix);
                }
                mStringILogMap.put(aarPackage, iLog);
            }
            return iLog;
        }
    }

    /**
     * 获取输出代理类
     *
     * @param aarPackage 例如 "com.nd.ent.conferencelist"
     * @return 输出代理
     */
    public ILog get(String aarPackage, String tagPrefix) {
        synchronized (mStringILogMap) {
            ILog iLog;
            if (mStringILogMap.containsKey(aarPackage)) {
                iLog = mStringILogMap.get(aarPackage);
            } else {
                // 创建
                if (EntAppContext.isAppDebuggable()) {
                    iLog = new DebugLog(tagPrefix);
                } else {
                    iLog = new ProductLog(tagPrefix);
                }
                mStringILogMap.put(aarPackage, iLog);
            }
            return iLog;
        }
    }

    @NonNull
    public static String getMessage(Throwable throwable) {
        // Never returns null: a null throwable or a null message both give "".
        return throwable == null || throwable.getMessage() == null ? "" : throwable.getMessage();
    }

    /**
     * 获取编译类型，是否是生产系统
     *
     * @param mSdpBuildBranch 例如，master 为生产系统
     * @return {@link #BUILD_TYPE_PRODUCT} 或 {@link #BUILD_TYPE_DEBUG}
     * @see #BUILD_TYPE_PRODUCT
     * @see #BUILD_TYPE_DEBUG
     */
    @Deprecated
    public static String getBuildType(String mSdpBuildBranch) {
        // Only "master" maps to "release"; any other branch, including null, maps to "debug".
        return "master".equals(mSdpBuildBranch) ? BUILD_TYPE_PRODUCT : BUILD_TYPE_DEBUG;
    }

    static String getTag(String componentId, String tag) {
        // Joins with a dash, e.g. ("conf", "List") gives "conf-List".
        return String.format("%s-%s", componentId, tag);
    }
}
