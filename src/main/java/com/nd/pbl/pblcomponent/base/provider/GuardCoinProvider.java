package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.sdk.dao.GuardDao;
import com.nd.smartcan.core.restful.ClientResourceUtils;

/**
 * KV provider "com.nd.pbl.pblcomponent:guard_coin": the guard coins of the user whose id the key
 * is, as the guard server's JSON; null when the request fails.
 */
public class GuardCoinProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guard_coin";
    }

    @Override
    public String getString(String key) {
        try {
            return ClientResourceUtils.turnObjectToJsonParams(GuardDao.getGuardCoinInfo(Long.parseLong(key)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
