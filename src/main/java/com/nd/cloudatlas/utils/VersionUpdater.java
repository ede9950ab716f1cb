/*
 * Uses the persisted SDK version string as a marker to detect a version change.
 */
package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.CloudAtlasImpl;
import com.nd.cloudatlas.persist.IPersist;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 对SDK版本号的维护
 *
 */
public class VersionUpdater {
    public VersionUpdater() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断数据版本是否和当前SDK的版本相同，如果不相同需要做适当的调整
     * @param daoImpl 数据库句柄
     */
    public static void updateIfNeeded(IPersist daoImpl) {
        // A null stored version first resets storage; any other mismatch keeps existing data.
        // Either way, a ca_sdk_version event is sent and the new version saved, so later calls do
        // nothing.
        String dataVer = daoImpl.querySdkVersion();
        if (!"1.3.2.2".equals(dataVer)) {
            if (dataVer == null) {
                daoImpl.reset();
            }

            //记录下当前使用的版本
            Map<String, String> map = new HashMap<>();
            map.put("ca_sdk_version", "1.3.2.2");
            CloudAtlasImpl.onEvent("ca_sdk_version", map);

            //和当前版本不同,更新
            daoImpl.saveSdkVersion("1.3.2.2");
        }
    }
}
