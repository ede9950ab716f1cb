package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.sdk.dao.GuardDao;
import java.util.Arrays;

/**
 * KV provider "com.nd.pbl.pblcomponent:guard_info": the guard information of the slaves whose ids
 * the key lists (comma-separated), as the guard server's JSON; null when the request fails.
 */
public class GuardInfoProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guard_info";
    }

    @Override
    public String getString(String key) {
        try {
            return GuardDao.getBatchGuardInfo(Arrays.asList(key.split(",")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
