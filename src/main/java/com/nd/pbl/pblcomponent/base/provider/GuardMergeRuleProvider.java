package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.sdk.dao.GuardDao;

/**
 * KV provider "com.nd.pbl.pblcomponent:guard_merge_rule": the rule of merging guards (the key is
 * not used), as the guard server's JSON; null when the request fails.
 */
public class GuardMergeRuleProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guard_merge_rule";
    }

    @Override
    public String getString(String key) {
        try {
            return GuardDao.getGuardMergeRule();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
