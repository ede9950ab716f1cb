package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.sdk.dao.GuardDao;

/**
 * KV provider "com.nd.pbl.pblcomponent:guard_boost_rule": the rule of a boosted guard upgrade (the
 * key is not used), as the guard server's JSON; null when the request fails.
 */
public class GuardBoostRuleProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guard_boost_rule";
    }

    @Override
    public String getString(String key) {
        try {
            return GuardDao.getGuardBoostRule();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
