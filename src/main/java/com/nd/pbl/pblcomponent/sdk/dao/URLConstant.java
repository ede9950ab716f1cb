/*
 * Holds the request URL templates used by GuardDao, where each ${name} marks a placeholder. Guard
 * calls sit under ${_guardUrl}, level calls under ${_cultureUrl}, and the coin query under
 * ${_url}.
 */
package com.nd.pbl.pblcomponent.sdk.dao;

public interface URLConstant {
    String GUARD_BOOST_RULE_PROVIDER = "${_guardUrl}/v0.1/slaves/upgrade/rule/boostRule";
    String GUARD_BOOST_UPGRADE = "${_guardUrl}/v0.1/slaves/boostUpgrade";
    /**
     * This template carries uid and field in its query string, and GuardDao supplies uid under the
     * matching key.
     */
    String GUARD_COIN_PROVIDER = "${_url}/v0.9/${_orgName}/data?uid=${uid}&field=guardCoin";
    String GUARD_UPGRADE = "${_guardUrl}/v0.1/slaves/upgrade";
    String GUARD_INFO_PROVIDER = "${_guardUrl}/v0.1/slaves/batchGetGuardInfo";
    String GUARD_MERGE_RULE_PROVIDER = "${_guardUrl}/v0.1/slaves/upgrade/rule/mergeRule";
    String GUARD_TASK_IS_FINISH = "${_guardUrl}/v0.1/slaves/guardTaskIsFinish";
    String CULTURE_GET_LEVELS_TITLE = "${_cultureUrl}/v0.1/levels/title?level_type=${levelType}";
    String POST_QUERY_OTHER_LEVELS = "${_cultureUrl}/v0.1/levels/actions/other_query";
    String POST_LEVELS_BATCH_DIFF_QUERY = "${_cultureUrl}/v0.1/levels/actions/batch_diff_query";
}
